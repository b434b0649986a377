package atg.search.core;

import atg.search.SearchAdminException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

/**
 * This interface exposes methods called by a remote component.
 * 
  */
public interface RemoteSynchronizationInvoker
extends Remote {

  /**
   * CVS Version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/core/RemoteSynchronizationInvoker.java#3 $$Change: 768669 $";
  
  /**
   * Executes a synchronization task with the synchronization task definition ID.
   * @param pSyncTaskDefId the target synchronization task definition ID to execute with
   * @return the synchronization status ID
   * @throws SearchAdminException if internal error happens
   */
  public String executeSynchronizationBySyncTaskDefId(
      String pSyncTaskDefId
  )
      throws SearchAdminException, RemoteException;
  
  /**
   * Executes a synchronization task with all the basic information provided.
   * @param pProjectName the name of the project this synchronization is run for
   * @param pSyncTaskDescription the description of this synchronization
   * @param pType the synchronization type
   * @param pTargetEnvironmentNames an array of names of the affected environments by this synchronization
   * @return the synchronization status ID
   */
  public String executeBasicSynchronization(
      String pProjectName,
      String pSyncTaskDescription,
      String pType,
      String[] pTargetEnvironmentNames
  )
      throws SearchAdminException, RemoteException;

  /**
   * Executes indexing jobs with provided information.
   * 
   * @param pCATargetName the Content Administration target
   * @param pIndexingType the indexing type
   * @param pAffectedItemTypes a map of affected item types
   * @param pBulkIndexingOutputConfigPaths a set of IOCs for bulk indexing
   * @param pIncrementalIndexingOutputConfigPaths a set of IOCs for incremental indexing
   * @param pAncillaryIndexingOutputConfigPaths a set of IOCs for ancillary content indexing
   * @throws SearchAdminException
   * @throws RemoteException
   */
  public void executeIndexingJobsFor(
      String pCATargetName,
      String pIndexingType,
      Map<String, String> pAffectedItemTypes,
      Set<String> pBulkIndexingOutputConfigPaths,
      Set<String> pIncrementalIndexingOutputConfigPaths,
      Set<String> pAncillaryIndexingOutputConfigPaths)
    throws SearchAdminException, RemoteException;
  
  /**
   * This is used by a remote {@link SynchronizationInvoker} component to notify a Content 
   * Administration instance that some of the IOCs should be marked dirty if they're found in the HSS
   * deployment. 
   * @param pAffectedIOCPaths a set of IOC paths which should be marked dirty. Removed IOCPath
   * (i.e. IOC that was marked for REMOVE operation) should begin with "-" in the path.
   * @throws RemoteException
   */
  public void onCADeploymentChanges(Set<String> pAffectedIOCPaths) throws RemoteException;
  
  /**
   * Returns all IOCs being managed by this Content Administration instance.
   * @return all IOCs being managed by this Content Administration instance.
   */
  public Set<String> getIndexingOutputConfigPaths() throws RemoteException;
}
