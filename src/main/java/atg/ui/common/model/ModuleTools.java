/*
 * Hooks a module supplies so the shared model can be set up per module. One prepares a
 * ProjectModel and may refuse with DevSecurityException; the other prepares a TaskManager. Both
 * declare RemoteException, so implementations may call remote services.
 */
package atg.ui.common.model;

import atg.ui.hub.task.TaskManager;

import java.rmi.RemoteException;

/**
 * Module-specific hooks for initializing the project model and
 * the task manager.
 */
public interface ModuleTools {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/ModuleTools.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Required methods for implementations of ModuleTools
  //-------------------------------------

  /**
   * Initializes the given project model.
   */
  public void initializeProjectModel(ProjectModel pProjectModel)
    throws RemoteException, DevSecurityException;

  /**
   * Initializes the given task manager.
   */
  public void initializeTaskManager(TaskManager pTaskManager) 
    throws RemoteException;
}
