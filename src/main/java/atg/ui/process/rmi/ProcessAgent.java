package atg.ui.process.rmi;

import atg.process.ProcessException;
import atg.process.configuration.ProcessManagerConfiguration;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The server side of the process editor: what the editor asks the process manager it edits for.
 */
public interface ProcessAgent
  extends Remote
{
  /** The configuration (editor, grammar and server settings) of the process manager. */
  public ProcessManagerConfiguration getProcessManagerConfiguration()
    throws RemoteException;

  /** Whether this server is the process editor server of its cluster. */
  public boolean isProcessEditorServer()
    throws RemoteException;

  /** Whether processes may only be edited here, not run. */
  public boolean isEditOnlyMode()
    throws RemoteException;

  /** Whether the named process has instances running for individual subjects. */
  public boolean processHasIndividualInstances(String pProcessName)
    throws RemoteException, ProcessException;
}
