/*
 * Implements the version agent as an RMI service that works on two injected collaborators, a
 * DevSessionImpl and a VersionManager. setSessionLayer looks up a workspace by name and registers
 * it, or null, against the session's id with UserSessionProxy. containsVersionedVirtualFileSystem
 * scans the manager's versioned file systems for a matching absolute name, and
 * setRepositoryVFSTypeContext forwards to RepositoryVFSContext. setSession must be called before
 * setSessionLayer, because mSession is dereferenced without a check.
 */
package atg.ui.common.model;

import atg.nucleus.GenericRMIService;
import atg.nucleus.GenericService;
import atg.security.proxy.UserSessionProxy;
import atg.versionmanager.DevelopmentLine;
import atg.versionmanager.VersionManager;
import atg.versionmanager.exceptions.VersionException;
import atg.vfs.repository.RepositoryVFSContext;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Set;

/**
 * VersionAgent implementation.
 */

public class VersionAgentImpl
  extends GenericRMIService
  implements VersionAgent
{
  //-------------------------------------
  /**
   * Version Number
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/VersionAgentImpl.java#2 $$Change: 768621 $";

  DevSessionImpl mSession;
  VersionManager mVersionManager;

  public VersionAgentImpl() throws RemoteException {}


  /**
   * Set the user session ids layer registration.  Just call the UserSessionProxy
   * with the current sessionId and the named workspace.
   */
  public void setSessionLayer (String id) {
    VersionManager vm = getVersionManager ();

    String workspaceName = id;
    DevelopmentLine workspace = null;

    if (vm != null  && id != null) {
      try {
        workspace = vm.getWorkspaceByName (workspaceName);
      }
      catch (VersionException ve) {
      }
    }

    // When the manager is absent, the id is null or the lookup throws VersionException, workspace
    // stays null, and null is registered for the session.
    UserSessionProxy.registerLayer (mSession.getId(), workspace);
  }

  /**
   * Is this the absolute name of a versioned virtual file system
   */
  public boolean containsVersionedVirtualFileSystem (String path) {
    if (mVersionManager == null)
      return false;

    Set vmds = mVersionManager.getVersionedVirtualFileSystemsSet();

    if (vmds == null)
      return false;

    Iterator iter = vmds.iterator ();

    while (iter.hasNext ()) {
      Object vmd = iter.next ();

      // Entries that are not GenericService instances are skipped, since only those expose an
      // absolute name to compare.
      if ( vmd instanceof GenericService ) {
        String absoluteName = ((GenericService)vmd).getAbsoluteName();

		  if (absoluteName.equals(path)) return true;
      }
    }

    return false;
  }



  public void setRepositoryVFSTypeContext (String type) {
    RepositoryVFSContext.setItemTypeContext(type);
  }

  public void setSession (DevSessionImpl session) {
    mSession = session;
  }

  public DevSessionImpl getSession () {
    return mSession;
  }

  public VersionManager getVersionManager () {
    return (mVersionManager);
  }

  /**
   * Set the Version Manger
   */
  public void setVersionManager (VersionManager vm) {
    mVersionManager = vm;
  }

}
