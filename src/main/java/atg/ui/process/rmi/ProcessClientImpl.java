/*
 * Turns each ProcessClient call into a call on the wrapped ProcessAgent. Any RemoteException goes
 * to the inherited handleRemoteException, and the method then returns a fallback value instead of
 * throwing. The configuration is the one value kept between calls.
 */
package atg.ui.process.rmi;

import atg.process.ProcessException;
import atg.process.configuration.ProcessManagerConfiguration;
import atg.ui.common.model.BasicClientImpl;
import atg.ui.common.model.ProjectModel;

import java.rmi.RemoteException;

/**
 * Wraps a ProcessAgent for the editor; the configuration is fetched once and kept.
 */
public class ProcessClientImpl
  extends BasicClientImpl
  implements ProcessClient
{
  private ProcessAgent mProcessAgent;
  private ProjectModel mProjectModel;
  private ProcessManagerConfiguration mConfiguration;

  public ProcessClientImpl(ProcessAgent pAgent, ProjectModel pModel)
  {
    mProcessAgent = pAgent;
    mProjectModel = pModel;
  }

  public ProcessAgent getProcessAgent()
  {
    return mProcessAgent;
  }

  public ProjectModel getProjectModel()
  {
    return mProjectModel;
  }

  /**
   * Synchronized so that concurrent first callers make only one remote fetch and all see the same
   * cached object.
   */
  public synchronized ProcessManagerConfiguration getProcessManagerConfiguration()
  {
    // Caching depends on a non-null result: if the agent returns null or the call fails, the next
    // call tries again.
    if (mConfiguration == null) {
      try {
        mConfiguration = mProcessAgent.getProcessManagerConfiguration();
      }
      catch (RemoteException exc) {
        // After handling, mConfiguration is still null, so this call returns null.
        handleRemoteException(exc);
      }
    }
    return mConfiguration;
  }

  public boolean isProcessEditorServer()
  {
    try {
      return mProcessAgent.isProcessEditorServer();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      // A failed call counts as "not the editor server", the same answer as a server that says no.
      return false;
    }
  }

  public boolean isEditOnlyMode()
  {
    try {
      return mProcessAgent.isEditOnlyMode();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      // A failed call reports that running is allowed, the same as the agent's default.
      return false;
    }
  }

  public boolean processHasIndividualInstances(String pProcessName)
    throws ProcessException
  {
    try {
      return mProcessAgent.processHasIndividualInstances(pProcessName);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      // A failed call gives the agent's own usual answer, so callers cannot tell it from a real
      // false; a ProcessException from the agent still reaches the caller.
      return false;
    }
  }
}
