package atg.remote.assetmanager.common.service;

/**
 * Interface allowing for bypassing secured repository checks. Implemented by
 * Access Retrievers.
 *
 * 
 */
public interface AccessRetrieverBypass {
 
  /**
   * Implementations expose the bypass as a bean property pair. While it is true,
   * getBypassSecuredRepositoryAccess reports that the secured-repository checks are skipped.
   */
  public final static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/AccessRetrieverBypass.java#2 $$Change: 791340 $";
  /**
   * Returns true if secured access checks are bypassed.
   * @return true if secured access checks are bypassed
   */
  public boolean getBypassSecuredRepositoryAccess();
  
    /**
   * Set true if secured access checks should be bypassed.
   * @param pBypassSecuredRepositoryAccess true to bypass secured access checks
   */
  public void setBypassSecuredRepositoryAccess(boolean pBypassSecuredRepositoryAccess);
  
}
