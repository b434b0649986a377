package atg.search.core;

import atg.search.SearchAdminException;

/**
 * Interface that allows callers to call into a synchronization callback.
 * Defines the calls necessary for a synchronization callback to fire up.
 * 
  */
public interface SynchronizationCallback {
  
  /**
   * CVS Version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/core/SynchronizationCallback.java#2 $$Change: 768669 $";
  
  /**
   * Called during the prepare phase of a 2-phase commit.
   * @throws SearchAdminException
   */
  public void prepare() throws SearchAdminException;
  
  /**
   * Called during the commit phase of a 2-phase commit
   */
  public void commit() throws SearchAdminException;
  
  /**
   * Called during cleanup when commit fails.
   */
  public void rollback() throws SearchAdminException;

}
