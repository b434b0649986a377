/*
 * Browses one registry of process definitions. It takes the process task's strings, and it passes
 * creation of a new item to the owning ProcessTask, which stores a default process and opens it.
 */
package atg.ui.process.task;

import atg.service.registry.RegistryTreeObject;
import atg.ui.common.registry.interim.RegistryBrowser60;

/**
 * The commands on the process definitions of a process task; a new item is a new default
 * process, opened for editing.
 */
public class ProcessBrowser extends RegistryBrowser60
{
  private ProcessTask mProcessTask;

  public ProcessBrowser(String pRegistryName, ProcessTask pProcessTask)
  {
    super(pRegistryName);
    mProcessTask = pProcessTask;
    // Adds the process task strings to this browser's resources so that the command labels resolve
    // here as well.
    getResources().insertBundle(ProcessTask.RESOURCES);
  }

  public ProcessTask getProcessTask()
  {
    return mProcessTask;
  }

  protected RegistryTreeObject createItem(String pName)
  {
    // Null when the process could not be built or stored, in which case nothing is opened.
    return mProcessTask.createProcess(pName);
  }
}
