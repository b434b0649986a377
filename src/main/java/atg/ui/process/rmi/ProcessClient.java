/*
 * Offers the same questions as ProcessAgent, but without RemoteException, so editor code can call
 * them without handling remote failures.
 */
package atg.ui.process.rmi;

import atg.process.ProcessException;
import atg.process.configuration.ProcessManagerConfiguration;

/**
 * The client view of a ProcessAgent; remote failures are handled by the client.
 */
public interface ProcessClient
{
  public ProcessManagerConfiguration getProcessManagerConfiguration();

  public boolean isProcessEditorServer();

  public boolean isEditOnlyMode();

  public boolean processHasIndividualInstances(String pProcessName)
    throws ProcessException;
}
