/*
 * Fetches the server's J2EE application directory from the project model and adds one J2eeAppTask
 * per application name of each installed module. A missing tool shows up as an
 * IllegalArgumentException from getTool and is turned into a RemoteException, which Hub.loadTasks
 * prints before carrying on. Unlike the task list, these tasks are added without shouldInstall or
 * init.
 */
package atg.ui.j2edit;

import atg.ui.common.model.ModuleTools;
import atg.ui.common.model.ProjectModel;
import atg.ui.hub.task.TaskManager;
import atg.ui.j2edit.model.J2eeContainerApplicationDirectoryClient;
import atg.ui.j2edit.model.J2eeModuleInfo;

import java.rmi.RemoteException;

/**
 * Adds to the task manager one J2eeAppTask for each J2EE application of the server's modules,
 * as the project model tool <code>j2eeApplicationDirectoryClient</code> lists them; each task
 * gets a document browser tab a web module through a DocBrowserTaskConnector.
 */
public class J2eeAppModuleTools implements ModuleTools
{
  /** The project model tool that lists the server's J2EE applications */
  public static final String DIRECTORY_CLIENT = "j2eeApplicationDirectoryClient";

  ProjectModel mProjectModel;

  public J2eeAppModuleTools(ProjectModel pProjectModel)
  {
    mProjectModel = pProjectModel;
  }

  /** The project model makes the directory client when asked */
  public void initializeProjectModel(ProjectModel pProjectModel)
  {
    mProjectModel = pProjectModel;
  }

  /**
   * @exception RemoteException if the server serves no directory of its J2EE applications
   */
  public void initializeTaskManager(TaskManager pTaskManager) throws RemoteException
  {
    J2eeContainerApplicationDirectoryClient client;
    try {
      client = (J2eeContainerApplicationDirectoryClient) mProjectModel.getTool(DIRECTORY_CLIENT);
    }
    catch (IllegalArgumentException exc) {
      throw new RemoteException(exc.getMessage());
    }
    J2eeModuleInfo [] modules = client.getInstalledJ2eeModules();
    // A null module array adds no task; two modules with two and one application names yield three
    // tasks.
    for (int i = 0; modules != null && i < modules.length; i++) {
      String [] apps = modules[i].getApplicationNames();
      for (int j = 0; j < apps.length; j++) {
        J2eeAppTask task = new J2eeAppTask(client, modules[i], apps[j]);
        task.setProjectModel(mProjectModel);
        task.addConnector(new DocBrowserTaskConnector());
        pTaskManager.addTask(task);
      }
    }
  }
}
