/*
 * Holds two configured properties, a process manager and a server id, with plain getters and
 * setters and no logic or checks.
 */
package atg.process;

import atg.nucleus.GenericService;

/**
 * Names the server of a cluster that runs the process editor for a process manager.
 */
public class ProcessClusterManager extends GenericService
{
  ProcessManagerService mProcessManager;
  /**
   * Stays null until configured.
   */
  String mProcessEditorServerId;

  public ProcessManagerService getProcessManager() { return mProcessManager; }
  public void setProcessManager(ProcessManagerService pProcessManager) { mProcessManager = pProcessManager; }

  public String getProcessEditorServerId() { return mProcessEditorServerId; }
  public void setProcessEditorServerId(String pId) { mProcessEditorServerId = pId; }
}
