/*
 * Serves a process editor over RMI. Nucleus sets the process manager, its configuration and two
 * flags through the setters, and the remote getters return those values unchanged. The agent holds
 * only the values it was given and works nothing out from the process manager.
 */
package atg.ui.process.rmi;

import atg.nucleus.GenericRMIService;
import atg.process.ProcessException;
import atg.process.ProcessService;
import atg.process.configuration.ProcessManagerConfiguration;

import java.rmi.RemoteException;

/**
 * The server side of the process editor, bound in Nucleus with the process manager it serves
 * (property processManager) and that manager's configuration.
 */
public class ProcessAgentImpl
  extends GenericRMIService
  implements ProcessAgent
{
  static final long serialVersionUID = -361662480400467951L;

  private ProcessService mProcessManager;
  private ProcessManagerConfiguration mProcessManagerConfiguration;
  /**
   * True by default, so an agent whose configuration never sets this property reports itself as
   * the editor server.
   */
  private boolean mProcessEditorServer = true;
  /**
   * False by default, so processes can be run as well as edited unless the configuration sets
   * this.
   */
  private boolean mEditOnlyMode;

  public ProcessAgentImpl()
    throws RemoteException
  {
  }

  public void setProcessManager(ProcessService pProcessManager)
  {
    mProcessManager = pProcessManager;
  }

  public ProcessService getProcessManager()
  {
    return mProcessManager;
  }

  public void setProcessManagerConfiguration(ProcessManagerConfiguration pConfiguration)
  {
    mProcessManagerConfiguration = pConfiguration;
  }

  public ProcessManagerConfiguration getProcessManagerConfiguration()
    throws RemoteException
  {
    // Null until setProcessManagerConfiguration has been called; ProcessClientImpl asks again on
    // its next call while the value is null.
    return mProcessManagerConfiguration;
  }

  public void setProcessEditorServer(boolean pProcessEditorServer)
  {
    mProcessEditorServer = pProcessEditorServer;
  }

  public boolean isProcessEditorServer()
    throws RemoteException
  {
    return mProcessEditorServer;
  }

  public void setEditOnlyMode(boolean pEditOnlyMode)
  {
    mEditOnlyMode = pEditOnlyMode;
  }

  public boolean isEditOnlyMode()
    throws RemoteException
  {
    return mEditOnlyMode;
  }

  /**
   * The process managers here run each definition directly for every message and keep no
   * instances per subject, so no process has individual instances.
   */
  public boolean processHasIndividualInstances(String pProcessName)
    throws RemoteException, ProcessException
  {
    // The answer does not depend on pProcessName or on the process manager, so an unknown name
    // also gives false.
    return false;
  }
}
