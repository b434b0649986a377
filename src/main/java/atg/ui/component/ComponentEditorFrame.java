package atg.ui.component;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.DevFrame;
import atg.ui.common.DevLabel;
import atg.ui.common.event.MethodSelectEvent;
import atg.ui.common.event.MethodSelectListener;
import atg.ui.common.event.PropertySelectEvent;
import atg.ui.common.event.PropertySelectListener;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentTreeObject;
import java.awt.BorderLayout;
import java.beans.MethodDescriptor;

/**
 * The window in which one component is customized. The customizer tabs
 * report the property or method the user selects; the frame shows that
 * member's description in its status line.
 */
public class ComponentEditorFrame extends DevFrame
  implements PropertySelectListener, MethodSelectListener
{
  public static String CLASS_VERSION = "$Id$";

  ProjectModel mModel;
  ComponentTreeObject mComponent;
  DevLabel mDescription = new DevLabel(" ");

  //-------------------------------------
  public ComponentEditorFrame(ProjectModel pModel, ComponentTreeObject pComponent)
  {
    super(pComponent.getPathname());
    mModel = pModel;
    mComponent = pComponent;
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(mDescription, BorderLayout.SOUTH);
  }

  //-------------------------------------
  public ComponentTreeObject getComponentTreeObject()
  {
    return mComponent;
  }

  //-------------------------------------
  /** Shows the description of the selected property */
  public void propertySelect(PropertySelectEvent pEvent)
  {
    String text = pEvent.getName();
    try {
      DynamicBeanInfo info = mModel.getComponentClient().getBeanInfo(mComponent.getPathname());
      DynamicPropertyDescriptor desc = info == null ? null : info.getPropertyDescriptor(pEvent.getName());
      if (desc != null && desc.getShortDescription() != null)
        text = desc.getShortDescription();
    }
    catch (java.beans.IntrospectionException exc) {
      text = exc.getMessage();
    }
    setDescription(text);
  }

  //-------------------------------------
  /** Shows the description of the selected method */
  public void methodSelect(MethodSelectEvent pEvent)
  {
    MethodDescriptor desc = pEvent.getMethodDescriptor();
    setDescription(desc == null ? null : desc.getShortDescription());
  }

  //-------------------------------------
  void setDescription(String pText)
  {
    mDescription.setText(pText == null || pText.length() == 0 ? " " : pText);
  }
}
