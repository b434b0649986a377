package atg.ui.common.model;

import java.rmi.RemoteException;

/**
 * VersionClient implementation.
 **/

public class VersionClientImpl
  extends BasicClientImpl
  implements VersionClient
{
  //-------------------------------------
  /**
   * Version Number
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/VersionClientImpl.java#2 $$Change: 768621 $";

  private VersionAgent mAgent;

  /**
   * The agent is not null-checked, and every method dereferences it.
   */
  public VersionClientImpl (VersionAgent agent)
  {
    mAgent = agent;
  }

  /**
   * Register the appropriate session with the layerId
   */
  public void setSessionLayer(String layerId) {
    // Remote failures go to handleRemoteException instead of reaching the caller.
    try { mAgent.setSessionLayer (layerId); }
    catch (RemoteException exc) { handleRemoteException (exc); }
  }

  /**
   * Is this the name of a versioned virtual file system
   */
  public boolean containsVersionedVirtualFileSystem (String versionedName) {
    try { return mAgent.containsVersionedVirtualFileSystem (versionedName); }
    catch (RemoteException exc) { handleRemoteException (exc); }
      // Reached only after a RemoteException was handled, so a failed call reads as "not
      // versioned".
      return (false);
  }
  
  /**
   * Set the Repository Context based on the selected ItemDescriptor
   */
  public void setRepositoryVFSTypeContext (String name) {
    try { mAgent.setRepositoryVFSTypeContext (name); }
    catch (RemoteException exc) { handleRemoteException (exc); }
  } 
}
