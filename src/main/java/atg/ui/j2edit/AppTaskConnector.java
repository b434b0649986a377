package atg.ui.j2edit;

import atg.ui.hub.task.MultiTask;

/**
 * Plugins that want to be connected in the app task must implement this
 * interface.
 * 
 * This allows each connector to modify the structure of the task as desired.
 * 
 */
public interface AppTaskConnector
{
  /**
   * Interface fields are implicitly public, static and final, so every implementing connector
   * inherits this constant under the same name. The modifiers written here change nothing.
   */
  static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/j2edit/AppTaskConnector.java#2 $$Change: 768621 $";

  /**
   * This method initializes a connector to the application task. This includes
   * whatever UI stuff is required and processing any current application
   * information into internal data structures etc.
   * 
   * @param pAppTask
   */
  public boolean initialize( J2eeAppTask pAppTask );


  /**
   * This method refreshes the connector HUD tasks
   * 
   * @param pAppTask
   */
  public void refreshTasks( J2eeAppTask pAppTask );


  /**
   * This method should return the tasks tabbed pane position to be added at. If
   * the preferred position is not valid it will be added to the end. If the
   * default return value in the unimplemented interface method is zero, the
   * convention should be to add the new task at the end.
   * 
   * @param pAppTask
   * @param pTaskToAdd
   * 
   * @return
   */
  public int getTaskTabPosition( J2eeAppTask pAppTask, MultiTask pTaskToAdd );
}
