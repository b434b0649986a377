/*
 * Declares the client-side form of the version agent's three operations with no RemoteException in
 * any signature, so callers make plain local calls; VersionClientImpl forwards each one to a
 * VersionAgent.
 */
package atg.ui.common.model;

/**
 * Version methods available on the client side.
 */
public interface VersionClient 
{
  //-------------------------------------
  /**
   * Version Number
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/VersionClient.java#2 $$Change: 768621 $";
 
  //----------------------------------------------------------------------------
  // Public Methods
  //----------------------------------------------------------------------------

  public void setSessionLayer (String port);

  public boolean containsVersionedVirtualFileSystem (String absName);

  public void setRepositoryVFSTypeContext (String path);
}
