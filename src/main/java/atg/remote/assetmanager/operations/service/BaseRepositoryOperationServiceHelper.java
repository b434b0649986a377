package atg.remote.assetmanager.operations.service;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.remote.assetmanager.operations.model.RepositoryOperationResultState;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.List;
import java.util.Map;

/**
 * This class is a stub implementation for pluggable business logic for {@link atg.remote.assetmanager.operations.service.RepositoryOperationService}. Its methods do nothing and should be overridden to provide the correct hooks for redefining this functionality
 *
 */
public class BaseRepositoryOperationServiceHelper extends GenericService implements RepositoryOperationServiceHelper{

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/operations/service/BaseRepositoryOperationServiceHelper.java#3 $$Change: 788278 $";

  /**
   * pre-processing logic before deleteing items
   *
   * @param pInvocationState
   * @return statusCode for pre-processing of delete item
   */
  public String beforeDeleteItems(RepositoryOperationInvocationState pInvocationState) {
    // The default returns null for the whole batch. Subclasses that override it decide what
    // non-null status codes mean to the calling service.
    return null;
  }

  /** 
   * pre-processing logic before delete item
   *
   * @param pAssetURI
   */
  public String beforeDeleteItem(String pAssetURI) {
    // Called per asset URI. The stub returns null, so an override that returns null behaves the
    // same as this default.
    return null;			
  }

  /** 
   * post-processing logic after deleting the item
   *
   * @param pAssetURI
   */
  public void afterDeleteItem(String pAssetURI) {
  }

  /**
   * performs the pre-processing before the custom operation is performed.
   * 
   * @param pInvocationState
   */
  public String beforeCustomOperation(RepositoryOperationInvocationState pInvocationState){
    return null;
  }
  /**
   * Runs once per asset URI with the shared invocation and result state. The default does nothing
   * to the result and returns null.
   */
  public String customOperation(String pAssetURI, RepositoryOperationInvocationState pInvocationState,RepositoryOperationResultState pResult) {
    return null;	  
  }
  
  /**
   * performs the post-processing after the custom operation is performed.
   * 
   * @param pInvocationState
   * @param pResult
   * @param pSuccessURIs
   * @param pFailedURIs
   */
  public void afterCustomOperation(RepositoryOperationInvocationState pInvocationState,RepositoryOperationResultState pResult, List<String> pSuccessURIs, Map<String, List<String>> pFailedURIs){
  }

  /**
   * get a customized delete confirmation message for the items to be deleted.
   *
   * @param pTypeNameMap
   * @return a confirmation message to show.
   */
  public String getSpecialDeleteConfirmationMessage(Map<String, String> pTypeNameMap) {
    return null;
  }

  /**
   * This methods accepts the RepositoryOperationInvocationState for the link operation and then invokes the
   * next chain method of the same method signature
   *
   * @param pInvocationState
   */
  public void preProcessLinkOperationInvocationState(RepositoryOperationInvocationState pInvocationState) {
    // Delegates with a null service and a null detail list. An override of the three-argument form
    // must accept nulls for both when reached through this overload.
    preProcessLinkOperationInvocationState(pInvocationState,null,null);
  }

  /**
   * This method accepts the RepositoryOperationInvocationState for the link operation and adjusts it
   *
   * @param pInvocationState
   */
  public void preProcessLinkOperationInvocationState(RepositoryOperationInvocationState pInvocationState,
                                                     RepositoryOperationService pRepositoryOperationService,
                                                     List<RepositoryOperationService.OperationDetail> pOperationDetailsList) {
  }
  /**
   * this method checks if there is any implementation for the given link operation.
   * @param pChildObject
   * @param pParentObject
   */
  public boolean implementsCustomLinkOperation(RepositoryItem pChildObject, RepositoryItem pParentObject) throws RepositoryException {
    // Returning false reports that no custom link handling exists for this child and parent pair.
    return false;
  }
    /**
     * this method allows us to get any operation detail list for the given link operation
     *
     * @param pChildObject
     * @param pChildURI
     * @param pParentObject
     * @param pParentURI
     * @param pBrowseContextId
     * @param pRepositoryOperationService
     * @param pOperationDetailsList
     * @param pResult
     */

  public boolean createOperationDetailForLink(RepositoryItem pChildObject, String pChildURI , RepositoryItem pParentObject,
                                                          String pParentURI , String pBrowseContextId, RepositoryOperationService pRepositoryOperationService,
                                                          List<RepositoryOperationService.OperationDetail> pOperationDetailsList,
                                                          RepositoryOperationResultState pResult) throws RepositoryException, BrowseException {
      // Returns false and adds nothing to pOperationDetailsList, which leaves the caller's list
      // exactly as passed in.
      return false;
  }

  /**
   * this method allows you to update the items to be moved before moving to another parent
   *
   * @param pChildObject
   * @param pChildURI
   * @param pParentObject
   * @param pParentURI
   * @param pRepositoryOperationService
   * @param pOperationDetailsList
   */
  public void updateOperationDetailsForMove(RepositoryItem pChildObject, String pChildURI, RepositoryItem pParentObject, String pParentURI,
                                                        RepositoryOperationService pRepositoryOperationService,
                                                        List<RepositoryOperationService.OperationDetail> pOperationDetailsList)
      throws RepositoryException {
  }


}
