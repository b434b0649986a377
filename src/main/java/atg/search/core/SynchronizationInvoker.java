package atg.search.core;

import atg.search.SearchAdminException;

import java.util.Map;
import java.util.Set;

/**
 * This interface provides methods that are related to invoking synchronizations from external code.
 * 
  */
public interface SynchronizationInvoker {

  /**
   * CVS Version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/core/SynchronizationInvoker.java#2 $$Change: 768669 $";
  
  /** 
   * Represents a synchronization being of full synchronization type  
   */
  public static final String SYNC_TYPE_FULL = "full";
  
  /**
   * Represents a synchronization being of incremental synchronization type
   */
  public static final String SYNC_TYPE_INCREMENTAL = "incremental";
  
  /**
   * Represents a synchronization being of post index customization synchronization type
   */
  public static final String SYNC_TYPE_POST_INDEX_CUSTOMIZATIONS = "postIndexCustomizationsOnly";

  /**
   * Executes a synchronization based on a synchronization task definition ID.
   * @param pSyncTaskDefId - the synchronization task definition ID
   */
  public String executeSynchronizationBySyncTaskDefId(
      String pSyncTaskDefId
  )
      throws SearchAdminException;

  /**
   * Executes a basic synchronization task based on input.
   * @param pProjectName - name of the project for this synchronization
   * @param pSyncTaskDescription - description for this synchronization task
   * @param pType - the type of this synchronization task
   * @param pTargetEnvironmentNames - an array of names of the target environments for this synchronization task
   */
  public String executeBasicSynchronization(
      String pProjectName,
      String pSyncTaskDescription,
      String pType,
      String[] pTargetEnvironmentNames
  )
      throws SearchAdminException;

  /**
   * Executes indexing jobs with provided information.
   * @param pCATargetName
   * @param pIndexingType
   * @param pAffectedItemTypes
   * @param pBulkIndexingOutputConfigPaths
   * @param pIncrementalIndexingOutputConfigPaths
   * @param pAncillaryIndexingOutputConfigPaths
   * @throws SearchAdminException
   */
  public void executeIndexingJobsFor(
      String pCATargetName,
      String pIndexingType,
      Map<String, String> pAffectedItemTypes,
      Set<String> pBulkIndexingOutputConfigPaths,
      Set<String> pIncrementalIndexingOutputConfigPaths,
      Set<String> pAncillaryIndexingOutputConfigPaths
  )
      throws SearchAdminException;

  /**
   * This is used by a remote {@link SynchronizationInvoker} component to notify a Content Administration instance that
   * some of the IOCs should be marked dirty if they're found in the HSS deployment.
   *
   * @param pAffectedIOCPaths a set of IOC paths which should be marked dirty. Removed IOCPath
   * (i.e. IOC that was marked for REMOVE operation) should begin with "-" in the path.
   */
  public void onCADeploymentChanges(Set<String> pAffectedIOCPaths);
  
}
