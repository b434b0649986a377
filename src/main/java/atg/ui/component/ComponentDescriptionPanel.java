/*
 * Shows a text summary of the selected component: its pathname, class, scope and, when it differs
 * from the name, its description. Selection events feed setComponent, which writes the summary
 * into the panel. getDescriptionForFinder builds the same text for any component and returns it
 * without touching the display.
 */
package atg.ui.component;

import atg.nucleus.PropertyEditors;
import atg.ui.common.DescriptionPanel;
import atg.ui.common.DevApp;
import atg.ui.component.event.ComponentSelectionEvent;
import atg.ui.component.event.ComponentSelectionListener;
import atg.ui.component.model.ComponentTreeObject;

import java.beans.PropertyEditor;

/**
 * The ComponentDescription panel
 */
public class ComponentDescriptionPanel
  extends DescriptionPanel
  implements ComponentSelectionListener
{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/component/ComponentDescriptionPanel.java#2 $$Change: 768621 $";

  ComponentTreeObject mComponent = null;
  /**
   * One shared editor turns Class values into text; both builders overwrite its value, so after a
   * call it holds the last component's class.
   */
  PropertyEditor mClassEditor = new PropertyEditors.ClassPropertyEditor ();

  public ComponentTreeObject getComponent () {
    return mComponent;
  }

  public PropertyEditor getClassEditor () {
    return mClassEditor;
  }

  public void setComponent (ComponentTreeObject comp) {
    mComponent = comp;
    // A null component clears the panel to an empty text.
    if (mComponent == null) {
      setText ("");
    } else {
      StringBuffer sb = new StringBuffer ();
      mClassEditor.setValue (mComponent.getComponentClass ());
      sb.append (mComponent.getPathname ())
          .append ("\n "+DevApp.getResourceString("componentDescriptionPanelClass")+" ")
          .append (mClassEditor.getAsText ())
          .append ("\n "+DevApp.getResourceString("componentDescriptionPanelScope")+" ")
          .append (mComponent.getScope ());

      // Skipping a description equal to the name avoids repeating it; for a component named 'foo'
      // whose description is 'foo', only the pathname, class and scope lines appear.
      if (!mComponent.getDescription ().equals (mComponent.getName ())) {
          sb.append ("\n "+DevApp.getResourceString("componentDescriptionPanelDescription")+" ")
            .append (mComponent.getDescription ());
      }

      // The summary is cut to at most 60000 characters before display, so a longer description is
      // truncated mid-text.
      if (sb.length() > 60000) {
        sb.setLength(60000);
      }
      setText (sb.toString ());
    }
  }

  public String getDescriptionForFinder(ComponentTreeObject pComponent)
  {
    // A null component gives an empty string, matching the cleared panel.
    if (null == pComponent)
    {
      return "";
    }
    else
    {
      StringBuffer sb = new StringBuffer ();
      mClassEditor.setValue (pComponent.getComponentClass ());
      sb.append (pComponent.getPathname ())
          .append ("\n "+DevApp.getResourceString("componentDescriptionPanelClass")+" ")
          .append (mClassEditor.getAsText ())
          .append ("\n "+DevApp.getResourceString("componentDescriptionPanelScope")+" ")
          .append (pComponent.getScope ());

      if (!pComponent.getDescription ().equals (pComponent.getName ())) {
          sb.append ("\n "+DevApp.getResourceString("componentDescriptionPanelDescription")+" ")
            .append (pComponent.getDescription ());
      }

      if (sb.length() > 60000) {
        sb.setLength(60000);
      }
      return sb.toString ();
    }
  }

  /**
   * ComponentSelectionListener implementation
   */
  public void componentSelected(ComponentSelectionEvent e)
  {
    setComponent (e.getComponent ());
  }

}
