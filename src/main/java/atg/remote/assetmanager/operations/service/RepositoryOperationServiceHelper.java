package atg.remote.assetmanager.operations.service;

import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.remote.assetmanager.operations.model.RepositoryOperationResultState;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.List;
import java.util.Map;

/**
 * This interface defines hooks invoked around delete, custom and link operations
 */
public interface RepositoryOperationServiceHelper {
    /**
     * The hooks come in three groups: delete, custom operation and link. The before hooks veto by
     * returning a message, and an implementation with no objection returns null.
     */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/operations/service/RepositoryOperationServiceHelper.java#3 $$Change: 788278 $";

    /**
     * This method is invoked just before an attempt to delete any items.
     * If an override message is to be sent, it should be returned.
     * 
     * @param pState struct containing all contextual information about this delete operation
     * @return override message to be returned if a delete should not be attempted
     */
    public String beforeDeleteItems(RepositoryOperationInvocationState pState);
    
    /**
     * This method is invoked just before an attempt to delete a specific item.
     * If any message is returned by this method, the delete will not be attempted.
     * 
     * @param pKeyString The string identifying the repository and item to be deleted
     * @return message to be returned if the delete should not be attempted
     */
    public String beforeDeleteItem(String pKeyString);
    
    /**
     * This method is invoked after the specified item has been deleted.
     * @param pItemKeyString The string identifying the repository and item that was deleted
     */
    public void afterDeleteItem(String pItemKeyString);
    
    /**
     * The method is invoked before any attempt to do one of the "Custom Operations".
     * If any message is returned the custom operation will not happen and the message returned.
     * @param pState struct containing all contextual information about this custom operation
     * @return contains a message indicating why the operation cannot be performed
     */
    public String beforeCustomOperation(RepositoryOperationInvocationState pState);
    
    /**
     * This method is invoked to actually perform the custom operation.
     * 
     * @param pOperationName the name of the operation
     * @param pState struct containing all contextual information about this custom operation.
     * @param pResultState an initialized result structure that should be populated with the results of the
     *        operation.
     * @return the "key string" identifying the first repository item for which this operation
     *         was performed successfully
     */
    public String customOperation(String pOperationName, RepositoryOperationInvocationState pState,
                                                                                    RepositoryOperationResultState pResultState);
    
    /**
     * This method is invoked after the specified custom operation has executed
     * @param pState struct containing all contextual information about this custom operation
     * @param pResultState the result structure of the operation
     * @param pViewableItemIds the list of viewable item IDs
     * @param pOperationIds the ids on which the operation acted
     */
    public void afterCustomOperation(RepositoryOperationInvocationState pState, RepositoryOperationResultState pResultState,
                                                                                List<String> pViewableItemIds, Map<String, List<String>> pOperationIds);
    
    /**
     * Invoked to obtain a special confirmation message for a delete operation
     * @param pItemOpData the item operation data
     * @return the special confirmation message
     */
    public String getSpecialDeleteConfirmationMessage(Map<String, String> pItemOpData);

    /**
     * Invoked to allow the helper to access item operation details before the RepositoryOperationService
     * processes the request.
     * @param pState the invocation state
     * @param pService the operation service
     * @param pOpDetails the operation details
     */
    public void preProcessLinkOperationInvocationState(RepositoryOperationInvocationState pState, 
                                                RepositoryOperationService pService, List<RepositoryOperationService.OperationDetail> pOpDetails);
    /**
     * Indicates whether a "custom relationship" exists between the given items that requires a custom
     * link operation.
     * @param pSourceItem the source item
     * @param pTargetItem the target item
     * @return true if a custom link operation applies
     * @throws RepositoryException 
     */
    public boolean implementsCustomLinkOperation(RepositoryItem pSourceItem, RepositoryItem pTargetItem) throws RepositoryException;
    
    /**
     * Evaluates whether or not to create an operation detail record for the given link operation.
     * 
     * @param pSourceItem the source item
     * @param pSourcePropertyName the property to be manipulated
     * @param pTargetItem the target item
     * @param pTargetPropertyName the target property name
     * @param pLinkType the link type
     * @param pService the operation service
     * @param pOps the operation details
     * @param pResultState the result state
     * @return true if we had a match
     * @throws RepositoryException 
     * @throws BrowseException 
     */
    public boolean createOperationDetailForLink(RepositoryItem pSourceItem, String pSourcePropertyName,
                                                  RepositoryItem pTargetItem, String pTargetPropertyName, String pLinkType, RepositoryOperationService pService, List<RepositoryOperationService.OperationDetail> pOps, RepositoryOperationResultState pResultState) throws RepositoryException, BrowseException;
 
    /**
     * Evaluates the incoming operations and the source/target item combination to see if a special move operation
     * is desired. 
     * 
     * @param pSourceItem the source item
     * @param pSourcePropertyName the source property name
     * @param pTargetItem the target item
     * @param pTargetPropertyName the target property name
     * @param pService the operation service
     * @param pOps the operation details
     * @throws RepositoryException 
     */
    public void updateOperationDetailsForMove(RepositoryItem pSourceItem, String pSourcePropertyName,
                                                  RepositoryItem pTargetItem, String pTargetPropertyName, RepositoryOperationService pService, List<RepositoryOperationService.OperationDetail> pOps) throws RepositoryException;
}
