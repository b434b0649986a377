package atg.remote.assetmanager.operations.service;

import atg.core.util.StringUtils;
import atg.dtm.TransactionDemarcationException;
import atg.epub.PublishingException;
import atg.epub.project.InvalidAssetException;
import atg.epub.project.Project;
import atg.epub.servlet.VersioningLayerTools;
import atg.remote.assetmanager.common.service.RefreshUtils;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.remote.assetmanager.operations.model.RepositoryOperationResultState;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.service.lockmanager.LockManagerException;
import atg.servlet.ServletUtil;
import atg.versionmanager.VersionManager;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.exceptions.VersionException;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;

/**
 * Service implementing (some) repository operations
 * in a Versioned environment.
 */
public class VersionedOperationService extends RepositoryOperationService
{
   public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/operations/service/VersionedOperationService.java#3 $$Change: 788278 $";

   /**
    * Message keys that are stored as error or warning codes on an OperationDetail.
    */
   public static String FAILURE_ITEM_NOT_FOUND = "operation.general.failure.notFound";
   public static String FAILURE_ALREADY_ADDED  = "operation.addToProject.alreadyAdded";

   //---------------------------------------------------
   // VersioningLayerTools
   //---------------------------------------------------
   /**
    *    VersioningLayerTools component
    */
   VersioningLayerTools mVersioningLayerTools;

   /**
    *    Returns the VersioningLayerTools component.
    **/
   public VersioningLayerTools getVersioningLayerTools() 
   {
      return mVersioningLayerTools;
   }

   /**
    *    Sets the versioningLayerTools component.
    **/
  public void setVersioningLayerTools( VersioningLayerTools pVersioningLayerTools) {
    mVersioningLayerTools = pVersioningLayerTools;
  }

   //---------------------------------------------------
   // VersionManager
   //---------------------------------------------------
   /**
    *   The versionManager component
    */
   VersionManager mVersionManager;

   /**
    *   Returns the version manager.
    **/
   public VersionManager getVersionManager()
   {
      return mVersionManager;
   }

   /**
    *   Set the version manager.
    **/
  public void setVersionManager( VersionManager pVersionManager) {
    mVersionManager = pVersionManager;
  }

  //-----------------------------------------------------------------------
  /**
   * Add a list of assets to the current project.
   *
   * @param pInvocationState the object that maintains the currently edited
   *           values.
   * @return RepositoryOperationResultState with the refresh info and
   *           messages of the operation.
   **/
  public RepositoryOperationResultState addItemsToProject( 
                RepositoryOperationInvocationState pInvocationState )
  {
     // sleep for a while.
     try
     {
        // This is an optional delay before any work starts. The setting is in seconds and is
        // scaled to milliseconds, so 3 gives 3000 ms. An interrupt ends the sleep early and
        // processing continues.
        if (getDelaySeconds() > 0)
           Thread.sleep(1000 * getDelaySeconds());
     }
     catch(java.lang.InterruptedException vTimerException)
     {
     }

     // Create result object
     RepositoryOperationResultState vResult = 
                                  new RepositoryOperationResultState();

     // Add the items
     List<OperationDetail> vOperationDetails = new ArrayList<OperationDetail>();
     int transactionCount = 0;
     // Each URI is handled on its own, so one failed item does not stop the rest. Every detail is
     // kept so the result messages can be built from it.
     for ( String vUri : pInvocationState.getSubjectAssetURIs())
     {
        OperationDetail vDetail = addItemToProject( vUri );
        vOperationDetails.add( vDetail );
        // Only details with a blank error code count as added. Only these get refresh info and
        // count toward the batch.
        if ( StringUtils.isBlank( vDetail.getErrorCode() ) )
        {
           RefreshUtils.addChangeDetails( vResult.getRefreshInfo(), 
                                          vUri, 
                                          false,
                                          false,
                                          true );
           transactionCount++;
           // Adds are committed in batches. After every getTransactionBatchSize() successful adds,
           // batchTransaction() runs and the count restarts. For example, a batch size of 50 and
           // 120 successes gives batches after the 50th and 100th adds, and this loop does not
           // batch the last 20.
           if(transactionCount >= getTransactionBatchSize()) {
              batchTransaction();
              transactionCount = 0;
           }
        }
     }
     assembleResultMessages( vOperationDetails, 
                             vResult, 
                             "operation.addToProject.success" );
     return vResult;
  
  }

  /**
   * Add an item to the current project.
   *
   * @param pAssetURI the Asset URI.
   * @return OperationDetail
   **/
  public OperationDetail addItemToProject( String pAssetURI )
  {
     // The detail always carries the URI so each item can be reported. A null URI fails right away
     // without any resolution.
     OperationDetail vDetail = new OperationDetail( this );
     vDetail.setItemToChangeURI( pAssetURI );
     if  (pAssetURI == null )
     {
        vDetail.setErrorCode( FAILURE_UNEXPECTED );
        return vDetail;
     }

     AssetWrapper vWrapper = null;
     RepositoryItem vItemToAdd = null;
     try {

        // Resolve the asset
        vWrapper = AssetUtils.getAssetResolver().resolveAsset( pAssetURI );

        // Get item to add to the project
        vItemToAdd = ServiceUtils.getAssetRepositoryItem( vWrapper );

        // An asset that does not resolve to a repository item is reported as not found.
        if ( vItemToAdd == null )
        {
           vDetail.setErrorCode( FAILURE_ITEM_NOT_FOUND );
           return vDetail;
        }

        // Make sure the item is not read-only
        if (SecurityUtils.isReadonlyAsset(vWrapper)) {
           vDetail.setWarningCode(FAILURE_NO_ACCESS);
           return vDetail;
        }

        // Get the current project
        Project vCurrentProject = getVersioningLayerTools().getProjectInSession( ServletUtil.getCurrentRequest() );

        // Make sure the item is not already in the project
        String vVMUriString = AssetUtils.convertAssetUriToVMUri( pAssetURI );
        // Project membership is checked with the version manager form of the URI. The add below
        // uses the original asset URI.
        VersionManagerURI vResourceURI =
          VersionManagerURI.getURI( vVMUriString, getVersionManager() );
        // An asset already in the project gets a warning and is not added again.
        if (vCurrentProject.assetInProject(vResourceURI))
        {
            vDetail.setWarningCode( FAILURE_ALREADY_ADDED );
            return vDetail;
        }

        // Add it to the current project
        vCurrentProject.addAsset(new String[] { pAssetURI });
     } catch ( InvalidAssetException vAE ) {
        vDetail.setErrorCode( FAILURE_UNEXPECTED );
        return vDetail;
     } catch ( TransactionDemarcationException vTDE ) {
        // Each remaining exception records the same unexpected-failure code and falls through to
        // the final return. The exception itself is not kept.
        vDetail.setErrorCode( FAILURE_UNEXPECTED );
     } catch ( LockManagerException vLME ) {
        vDetail.setErrorCode( FAILURE_UNEXPECTED );
     } catch ( EJBException vEJBE ) {
        // Transaction exception - shouldn't happen - but if it does, this reports it
        vDetail.setErrorCode( FAILURE_UNEXPECTED );
     } catch ( VersionException vVE ) {
        vDetail.setErrorCode( FAILURE_UNEXPECTED );
     } catch ( PublishingException vPE ) {
        vDetail.setErrorCode( FAILURE_UNEXPECTED );
     } catch ( RepositoryException vRE ) {
        vDetail.setErrorCode( FAILURE_UNEXPECTED );
     } catch ( AssetResolverException vARE ) {
        vDetail.setErrorCode( FAILURE_UNEXPECTED );
     }

     return vDetail;
  }
}
