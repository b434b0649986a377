/*
 * Builds Swing buttons from XML elements and wires child objects into them. buildObject lets the
 * superclass create the button, then may add it to a ButtonGroup that is shared through the
 * builder's context under the name in the "group" attribute, and may switch a DevRadioButton to
 * its underlined style. addToContainer handles Action and Icon children. An Action child fills in
 * missing text and icon, copies its enabled state and becomes an action listener. For an
 * AbstractAction, a listener from createActionChangeListener keeps the button in step with later
 * changes to the action.
 */
package atg.ui.xuill;

import atg.ui.common.DevRadioButton;
import atg.xcl.ContainerBuilder;
import atg.xcl.ContextBuilder;
import atg.xcl.DefaultObjectBuilder;
import atg.xcl.XclException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * This class creates a new AbstractButton, and adds it to its parent
 * container.
**/

public class AbstractButtonBuilder extends DefaultObjectBuilder implements ContainerBuilder {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/AbstractButtonBuilder.java#2 $$Change: 768621 $";

  ///////////// BEGIN ObjectBuilder Interface ///////////////////
  
  public Object buildObject (ContextBuilder pBuilder, Element pElement) 
    throws XclException {
      
      // The superclass builds the object, and the cast requires that the element produce an
      // AbstractButton.
      AbstractButton button = (AbstractButton) super.buildObject(pBuilder, pElement);

      String groupName = pElement.getAttribute("group");
      // By the DOM rule, getAttribute returns an empty string for an absent attribute, so length
      // zero means the button joins no group.
      if (groupName.length() > 0) {
        // Buttons naming the same group share one ButtonGroup through the context. The first
        // button with a given name creates and stores the group, and later buttons with that name
        // join it.
        ButtonGroup group = (ButtonGroup) pBuilder.getContext().getElement(groupName);
        if (group == null) {
          group = new ButtonGroup();
          pBuilder.getContext().putElement(groupName, group);
        }
        group.add(button);
      }
      
      if (button instanceof DevRadioButton) {
        String typeAttr = pElement.getAttribute("type");
        // Only the exact value "underline" changes the style; any other value, or none, leaves the
        // default.
        if (typeAttr.equals("underline"))
          ((DevRadioButton)button).setStyleUnderlined();
      }
      
      return button;
    }  

  //////////// END ObjectBuilder Interface ////////////////////////

  ////////////// BEGIN ContainerBuilder Interface //////////////////

  public void configureContainer (ContextBuilder pBuilder, Object pParent, Element pContainerElement)
    throws XclException 
  {
  }

  public void addToContainer (ContextBuilder pBuilder, Object pParent, Object pChild, Element pComponentElement) 
    throws XclException {

    // Children that are neither an Action nor an Icon are ignored.
    if (pChild instanceof Action) {
      // If the child is an action, set the name and icon of the button to the
      // name and icon of the action if they aren't set already.  And add the action
      // as an action listener.
      AbstractButton button = (AbstractButton) pParent;
      Action action = (Action) pChild;

      // The action's name and small icon are only defaults: text or an icon already on the button
      // is kept.
      if (button.getText() == null || button.getText().length() == 0)
        button.setText ((String)action.getValue(Action.NAME));
      if (button.getIcon() == null)
        button.setIcon ((Icon)action.getValue(Action.SMALL_ICON));
      // The enabled state is always copied, overriding any earlier setting on the button.
      button.setEnabled (action.isEnabled());

      // Action extends ActionListener, so a click on the button calls the action's
      // actionPerformed.
      button.addActionListener (action);
      // Other Action implementations get no change listener, so later changes to them do not reach
      // the button.
      if (action instanceof AbstractAction) {
        PropertyChangeListener actionPropertyChangeListener = createActionChangeListener (button);
        ((AbstractAction)action).addPropertyChangeListener (actionPropertyChangeListener);
      }      
    }
    else if (pChild instanceof Icon) {
      ((AbstractButton)pParent).setIcon ((Icon)pChild);
    }
  }

  /**
   * Subclasses can override this to supply their own listener; the default one mirrors name,
   * enabled and small-icon changes.
   */
  protected PropertyChangeListener createActionChangeListener( AbstractButton pButton ) {
    return (PropertyChangeListener) new ActionChangedListener(pButton);
  }

  private class ActionChangedListener implements PropertyChangeListener {

    AbstractButton button;

    ActionChangedListener ( AbstractButton pButton ) {
      button = pButton;
    }

    public void propertyChange( PropertyChangeEvent event ) {
      String propertyName = event.getPropertyName();
      if( event.getPropertyName().equals(Action.NAME) ) {
        String text = (String) event.getNewValue();
        button.setText(text);
        button.repaint();
      } else if ( propertyName.equals("enabled") ) {
        // The new value is unboxed with booleanValue, so a null value throws NullPointerException.
        Boolean enabledState = (Boolean) event.getNewValue();
        button.setEnabled(enabledState.booleanValue());
        button.repaint();
      } else if ( event.getPropertyName().equals(Action.SMALL_ICON) ) {
        Icon icon = (Icon) event.getNewValue();
        button.setIcon(icon);
        // invalidate marks the layout stale, because a new icon can change the button's preferred
        // size.
        button.invalidate();
        button.repaint();
      } 
    }
  }


}
