/*
 * Declares the RMI remote interface for a version agent, in which every method may throw
 * RemoteException and VERSION_AGENT holds the service path. Callers can set a session layer by
 * name, test whether an absolute name belongs to a versioned virtual file system, and set a
 * repository VFS type context.
 */
package atg.ui.common.model;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote methods available to a VersionClient.
 */
public interface VersionAgent extends Remote
{
  //-------------------------------------
  /**
   * Version Number
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/VersionAgent.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Constants
  //-------------------------------------
  public static final String VERSION_AGENT = "/atg/devtools/VersionAgent";

  //----------------------------------------------------------------------------
  // Public Methods
  //----------------------------------------------------------------------------

  // line is the name of the layer
  public void setSessionLayer (String line)
    throws RemoteException;

  public boolean containsVersionedVirtualFileSystem (String absName)
    throws RemoteException;

  public void setRepositoryVFSTypeContext (String path)
    throws RemoteException;
}
