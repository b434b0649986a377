/*
 * Contract for objects attached to an AWT component. The registry creates each one through a
 * no-argument constructor and then calls init with the component and project model; getExtension
 * returns a value by key.
 */
package atg.ui.hub.task;

import atg.ui.common.model.ProjectModel;

import java.awt.Component;

/**
 *  Interface to be implemented by component extensions.
 *
 */
public interface ComponentExtension
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/task/ComponentExtension.java#2 $$Change: 768621 $";
  //-------------------------------------
  
  void init (Component pComponent, ProjectModel pProjectModel);
  void destroy ();

  Object getExtension (String pKey);
  
  //-------------------------------------


}  // end of interface
