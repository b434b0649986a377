package atg.remote.assetmanager.multiedit.service;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.common.service.MessageInfo;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.AssetService;
import atg.remote.assetmanager.multiedit.model.MultiEditReport;
import atg.remote.assetmanager.multiedit.model.MultiEditReportAssetDetailState;
import atg.remote.assetmanager.multiedit.model.MultiEditReportDetailedMessageState;
import atg.remote.assetmanager.workbench.service.Backgroundable;
import atg.remote.assetmanager.workbench.service.Workbench;
import atg.remote.assetmanager.workbench.service.WorkbenchException;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.service.asset.AssetInfo;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.ByteArrayServletOutputStream;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.servlet.sessiontracking.GenericHttpSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.TransactionManager;

/**
 * An implementation of multi edit which can run in the background
 * on a repository that supports transactions.
 */

public class MultiEditBackgroundable
    extends GenericService
    implements Runnable, Backgroundable {
    //-------------------------------------
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/" +
        "src/classes/atg/remote/assetmanager/multiedit/service/" +
        "MultiEditBackgroundable.java#3 $" +
        "$Change: 788278 $";
      
    //-------------------------------------
    /**
     * A map containing asset which could not be updated 
     * cancelled operation, etc
     */
    private Map<String,MultiEditReportAssetDetailState> mFailedAssets =
        new HashMap<String,MultiEditReportAssetDetailState>();
      
    /**
     * A map containing asset which have been updated during the operation
     **/
    private Map<String,MultiEditReportAssetDetailState> mUpdatedAssets =
        new HashMap<String,MultiEditReportAssetDetailState>();
      
    /**
     * A map containing asset which have not been modified during the operation
     */
    private Map<String,MultiEditReportAssetDetailState> mUnchangedAssets =
        new HashMap<String,MultiEditReportAssetDetailState>();
      
    /**
     * A map containing asset which have not been processed due to a cancel
     **/
    private Map<String,MultiEditReportAssetDetailState> mCancelledAssets =
        new HashMap<String,MultiEditReportAssetDetailState>();

    //-------------------------------------
    private boolean mIsDataEditable = true;
    public boolean getIsDataEditable() {
        return mIsDataEditable;
    }
    public void setIsDataEditable(boolean pIsDataEditable) {
        mIsDataEditable = pIsDataEditable;
    }

    //-------------------------------------
    private Workbench mWorkbench;
    public void setWorkbench(Workbench pWorkbench) {
        mWorkbench = pWorkbench;
    }  
    public Workbench getWorkbench() {
        return mWorkbench;
    }

    //-------------------------------------
    private List<SimpleAsset> mItems;
    public void setItems(List<SimpleAsset> pItems) {
        mItems = pItems;
    }
    public List<SimpleAsset> getItems() {
        return mItems;
    }

    //-------------------------------------
    private Collection mUpdates;
    public void setUpdates(Collection pUpdates) {
        mUpdates = pUpdates;
    }
    public Collection getUpdates() {
        return mUpdates;
    }
      
    //-------------------------------------
    private AssetEditorInfo mAssetEditorInfo;
    public void setAssetEditorInfo(AssetEditorInfo pAssetEditorInfo) {
        mAssetEditorInfo = pAssetEditorInfo;
    }
    public AssetEditorInfo getAssetEditorInfo() {
        return mAssetEditorInfo;
    }
    
    //-------------------------------------
    /**
     * A flag indicating that the client elected to interrupt the 
     * multi edit process before it was complete.
     **/
    private boolean mMultiEditStopped = false;
    public boolean getMultiEditStopped() {
        return mMultiEditStopped;
    }
    public void setMultiEditStopped(boolean pStopped) {
        mMultiEditStopped = pStopped;
    }
    
    /**
     * Tile Id used to identify this multiEdit when talking to workbench
     */
    private String mTileId;
    public void setTileId(String pTileId) {
        mTileId = pTileId;
    }
    public String getTileId() {
        return mTileId;
    }
    
    /**
     * The multi edit report which contains a summary of
     * what went on during the operation
     **/
    private MultiEditReport mMultiEditReport = new MultiEditReport();
    public MultiEditReport getMultiEditReport() {
        return mMultiEditReport;
    }
    public void setMultiEditReport(MultiEditReport pMultiEditReport) {
        mMultiEditReport = pMultiEditReport;
    }

    /**
     * The user to execute the operation as
     **/
    private User mUser;
    public User getUser() {
        return mUser;
    }
    public void setUser(User pUser) { 
        mUser = pUser;
    }

    /**
     * The dynamo request to execute the operation as
     **/
    private DynamoHttpServletRequest mFakeRequest;
    public void setFakeRequest(DynamoHttpServletRequest pDynamoHttpServletRequest) {
        mFakeRequest = pDynamoHttpServletRequest;
    }
    public DynamoHttpServletRequest getFakeRequest() {
        return mFakeRequest;
    }

    /**
     * The number of assets to process before commiting the transaction
     **/
    private int mTransactionBatchSize = -1;
    public void setTransactionBatchSize(int pTransactionBatchSize) {
        mTransactionBatchSize = pTransactionBatchSize;
    }
    public int getTransactionBatchSize() {
        return mTransactionBatchSize;
    }
      
    /**
     * Global transaction demarcation object
     **/
    private TransactionDemarcation mTransactionDemarcation = null;
    /**
     * Created once and reused for every batch in the run.
     */
    protected TransactionDemarcation getTransactionDemarcation() {
        if (mTransactionDemarcation == null) {
            mTransactionDemarcation = new TransactionDemarcation();
        }
        return mTransactionDemarcation;
    }

    /** 
     * Time, in seconds, to sleep on each item in multi-edit
     */
    private int mDelaySeconds = 0;
    public void setDelaySeconds(int pDelaySeconds) {
        mDelaySeconds = pDelaySeconds;
    }
    public int getDelaySeconds() {
        return mDelaySeconds;
    }

    /**
     * The user profile
     */
    private RepositoryItem mProfile;
    public void setProfile(RepositoryItem pProfile) {
        mProfile = pProfile;
    }
    public RepositoryItem getProfile() {
        return mProfile;
    }

    /**
     * Generate a fake request based on the parameters of the
     * request passed in.
     **/
    public void createFakeRequest(DynamoHttpServletRequest pRequest) {

        // Generic request
        GenericHttpServletRequest greq = new SessionIdSettingGenericHttpServletRequest(ServletUtil.getParentSessionId(pRequest));
        greq.setMethod("GET");
        greq.setRequestURI(pRequest.getRequestURI());
        greq.getParameter("foo");
        greq.setMethod(pRequest.getMethod());

        DynamoHttpServletRequest fakeRequest = new DynamoHttpServletRequest();
        fakeRequest.setRequest(greq);
        fakeRequest.setMethod(pRequest.getMethod());
        fakeRequest.setRequestLocalePath(pRequest.getRequestLocalePath());
        fakeRequest.setRequestLocale(pRequest.getRequestLocale());
        fakeRequest.setNameResolverFactory(pRequest.getNameResolverFactory());

        // Generic response
        DynamoHttpServletResponse response = new DynamoHttpServletResponse();
        response.setResponse(new GenericHttpServletResponse());
        // Output written during the edit goes to an in-memory buffer, not to the client.
        response.setOutputStream(new ByteArrayServletOutputStream());
        fakeRequest.setResponse(response);

        Nucleus nucleus = pRequest.getNucleus();
        fakeRequest.setNucleus(nucleus);
        fakeRequest.setMimeTyper(pRequest.getMimeTyper());
        // The Nucleus, MIME typer and window scope manager are shared with the original request,
        // so components resolve as they would for the caller.
        fakeRequest.setWindowScopeManager(pRequest.getWindowScopeManager());

        setFakeRequest(fakeRequest);
    }


    /**
     * Main body of the multi edit process. This is usually
     * started as a thread.
     **/
    public void run() {
        // Set the user and the request
        ThreadSecurityManager.setThreadUser(getUser());
        // The edit runs on its own thread. The user, request and profile are thread-bound and must
        // be set here, before any asset is touched.
        ServletUtil.setCurrentRequest(getFakeRequest());
        // set the user profile, that will be accessed during multiEdit.
        ServletUtil.setCurrentUserProfile(mProfile);
        // Do the multi edit process
        ServiceUtils.setMultiEdit(true);
        doMultiEdit();
        ServiceUtils.setMultiEdit(false);
    }

    /** 
     * Main body of the multi edit process
     **/
    public void doMultiEdit() {
        processMultiEditAssets();
    }


    /**
     * Process an entire list of assets for a multi edit 
     * operation. If the repository supports transactions
     * then repository level transactions are used as specified
     * by the number of assets per transaction
     */
    public void processMultiEditAssets() {

        TransactionManager tm = null;
        TransactionDemarcation td = null;
        int transactionBatchSize = getTransactionBatchSize();
        int totalAssets = 0;
        // Stays -1 unless the run is stopped or a transaction, workbench or system error is
        // caught; the finally block then records every item from this index on as cancelled.
        int stoppedIndex = -1;
        int index = 0;
        List<SimpleAsset> items = getItems();

        try {
            // Notify that we are about to start processing
            getWorkbench().startOperation(getTileId(), this);

            // Create the transaction objects
            if (transactionBatchSize != -1) {
                // The transaction manager comes from the first asset's repository only. A value of
                // -1 means no transactions are used; any other value, including 0, turns batching
                // on.
                tm = getTransactionManager();
                td = getTransactionDemarcation();
                td.begin(tm, TransactionDemarcation.REQUIRED);
            }

            // Process each item
            if (items != null) {
                totalAssets = items.size();
                int skipMe = -1;
                int topOfBatch = 0;
                int currentBatchSize = transactionBatchSize;
                int batchIndex = 0;
                while (index < items.size()) {
                    // Have we been asked to stop?
                    if (getMultiEditStopped()) {
                        // Commit the transaction
                        if (tm != null && td != null) {
                            // A stop request still commits the work done so far in the open batch
                            // before leaving the loop.
                            td.end();
                        }
                    
                        // Don't process anymore assets
                        stoppedIndex = index;
                        break;
                    }
                    // skipMe holds the index of the item that marked the last batch for rollback.
                    // When the rewound loop reaches it again, it is stepped over once, so it is
                    // not replayed in the new transaction.
                    if (index == skipMe) {
                        index++;
                    }
                    // Remember where the current batch starts, so a rollback can rewind to it.
                    if (batchIndex == 0) {
                        topOfBatch = index;
                    }

                    // Double check good index
                    if (index >= items.size()) {
                        break;
                    }
                    // Process the item
                    SimpleAsset currentItem = items.get(index);
                    // One AssetEditorInfo and its AssetService are reused for every item, so the
                    // per-item state is reset inside doProcessSingleAsset.
                    doProcessSingleAsset(currentItem, getUpdates(), getIsDataEditable());

                    // Update the progres
                    getWorkbench().updateProgress(getTileId(), index, items.size());

                    if (transactionBatchSize != -1) {
                        // After every N assets determine if we should end and start the transaction
                        if (td != null && td.getTransaction().getStatus() == Status.STATUS_MARKED_ROLLBACK) {
                            skipMe = index;
                            if (batchIndex != 0) {
                                currentBatchSize = batchIndex;
                            }
                            batchIndex = 0;
                            // The increment at the bottom of the loop brings index back to topOfBatch.
                            // Items already recorded as failed return early from
                            // doProcessSingleAsset when they are met again.
                            index = topOfBatch - 1;
                            // rollback
                            if (tm != null) {
                                // Ending a transaction marked for rollback rolls it back rather
                                // than committing it.
                                td.end();
                            }
                            // Ready another transaction
                            if (tm != null) {
                                td.begin(tm, TransactionDemarcation.REQUIRED);
                            }
                        }
                        else if (batchIndex >=currentBatchSize) {
                            // A batch shrunk by a rollback goes back to the configured size once
                            // it commits.
                            currentBatchSize = transactionBatchSize;
                            batchIndex = 0;
                            // commit current
                            int status = -1;
                            if (tm != null && td != null) {
                                status = td.end();
                            }

                            // Record the assets as error processed
                            if (status == Status.STATUS_MARKED_ROLLBACK) {

                                List<MessageInfo> errorInfos = new ArrayList<MessageInfo>();

                                MessageInfo messageInfo = new MessageInfo(
                                    AssetManagerResources.format("propEditorAssetViewService.checkoutException", ServletUtil.getCurrentRequest()));
                                errorInfos.add(messageInfo);

                                // Walks back from the current index over the batch just ended.
                                // Each of those items is marked failed with the checkout message,
                                // which replaces any earlier result recorded for it.
                                for (int k = index; k >= index - currentBatchSize; k--) {
                                    SimpleAsset asset = items.get(k);
                                    appendToIdCollection(mFailedAssets, asset.getId(), asset.getDisplayName(), errorInfos);
                                }
                            }

                            // Ready another transaction
                            if (tm != null && td != null) {
                                td.begin(tm, TransactionDemarcation.REQUIRED);
                            }
                        }
                        else {
                            // otherwise increassed the batch count
                            batchIndex++;
                        }
                    }
                    index++;
                } // while
            }
        }
        catch (TransactionDemarcationException e) {
            try {
                getWorkbench().sendError(getTileId(), AssetManagerResources.format("multiEdit.error.general"), null);
                // stoppedIndex is only set if sendError succeeds. If sendError itself throws, no
                // items are marked cancelled.
                stoppedIndex = index;
            } 
            catch (WorkbenchException we) {
            }
            if (isLoggingError()) {
                logError(AssetManagerResources.format("multiEdit.error.general"), e);
            }
        }
        catch (WorkbenchException e) {
            try {
                getWorkbench().sendError(getTileId(), AssetManagerResources.format("multiEdit.error.general"), null);
                stoppedIndex = index;
            } 
            catch (WorkbenchException we) {
            }
            if (isLoggingError()) {
                logError(AssetManagerResources.format("multiEdit.error.general"), e);
            }
        }
        catch (SystemException e) {
            try {
                getWorkbench().sendError(getTileId(), AssetManagerResources.format("multiEdit.error.general"), null);
                stoppedIndex = index;
            } 
            catch (WorkbenchException we) {
            }
            if (isLoggingError()) {
                logError(AssetManagerResources.format("multiEdit.error.general"), e);
            }
        }
        finally {
            try {
                // Ends whatever batch is still open when the loop finishes or fails. Errors here
                // are swallowed so that the cancelled and completion reporting below still runs.
                if (transactionBatchSize != -1 && tm != null && td != null) {
                    td.end();
                }
            } 
            catch (TransactionDemarcationException e) {
                // Ignore
            }
            // If there are unprocessed assets then record them as cancelled now
            try {
                if (stoppedIndex != -1) {
                    // Everything from the stop point to the end of the list is reported as
                    // cancelled, including the item that was about to be processed. Null entries
                    // are skipped.
                    for (int i = stoppedIndex; i < items.size(); i++) {
                        SimpleAsset item = items.get(i);
                        if (item != null) {
                            String assetURI = item.getAssetURI();
                            AssetInfo assetInfo = AssetUtils.getAssetResolver().getAssetInfo(assetURI);
                            getMultiEditReport().increaseNumberCancelled();
                            appendToIdCollection(mCancelledAssets, assetInfo.getId(), item.getDisplayName());
                        }
                    }
                }
                // Did we terminate early?
                if (getMultiEditStopped()) {
                    getWorkbench().sendCanceled(getTileId(), stoppedIndex, totalAssets);
                }
                else {
                    // Ensure we haven't setup a good response already
                    if (getWorkbench().getRunningTileId() != null) {
                        // If there are failed assets then
                        // we completed with errors
                        if (mFailedAssets.size() != 0) {
                            // Any entry in the failed map turns the whole run into an error, even
                            // if other assets were updated.
                            getWorkbench().sendError(getTileId(), null, null);
                        }
                        else {
                            // Indicate that we are complete
                            getWorkbench().sendComplete(getTileId(), totalAssets, totalAssets);
                        }
                    }
                }
            } 
            catch (WorkbenchException we) {
                // Ignore 
            }
        } // finally

        // Pass the stopped asset info and the failed asset info
        getMultiEditReport().setFailedAssets(new ArrayList<MultiEditReportAssetDetailState>(mFailedAssets.values()));
        // The maps are copied into new lists, so the report does not see later changes to the
        // maps.
        getMultiEditReport().setUnchangedAssets(new ArrayList<MultiEditReportAssetDetailState>(mUnchangedAssets.values()));
        getMultiEditReport().setUpdatedAssets(new ArrayList<MultiEditReportAssetDetailState>(mUpdatedAssets.values()));
        getMultiEditReport().setCancelledAssets(new ArrayList<MultiEditReportAssetDetailState>(mCancelledAssets.values()));

        // Called last, after every result list has been placed on the report.
        getWorkbench().handleOperationReportComplete(getTileId());

    } // processMultiEditAssets

    /**
     * Do a single asset update 
     */   
    void doProcessSingleAsset(SimpleAsset pItem, Collection pUpdates, boolean pIsDataEditable) {
        try {
            // Optional delay
            if (getDelaySeconds() > 0) {
                // The delay is in seconds, converted to milliseconds, so 5 sleeps for 5000 ms. An
                // interrupt during the sleep lands in the catch below and fails the item.
                Thread.sleep(1000*getDelaySeconds());
            }
            // Get the assetId
            String assetURI = pItem.getAssetURI();

            // Retrieve/Set the asset editor info 
            AssetEditorInfo editorInfo = getAssetEditorInfo();
            AssetWrapper assetWrapper = AssetUtils.getAssetResolver().resolveAsset(assetURI);
            // The shared editor info is repointed at this asset before the asset service is asked
            // for.
            editorInfo.setAssetWrapper(assetWrapper);
            editorInfo.setAssetContainerPath(assetWrapper.getContainerPath());
            editorInfo.setAssetType(assetWrapper.getType());

            String assetId = assetWrapper.getId();

            // Did this asset already fail for whatever reason?
            if (mFailedAssets.get(assetId) != null) {
                return;
            }

            AssetService assetService = editorInfo.getAssetService();
            if (assetService == null) {
                if (isLoggingError()) {
                    logError(AssetManagerResources.format("multiEdit.invalidAssetService"));
                }
                getMultiEditReport().increaseNumberFailed();
                AssetInfo assetInfo = AssetUtils.getAssetResolver().getAssetInfo(assetURI);
                appendToIdCollection(mFailedAssets, assetInfo.getId(), pItem.getDisplayName());
                return;              
            }

            // Check if this asset is read-only and cannot be edited in multiedit 
            // or if this data is read only
            if (assetService.isLockedAsset(editorInfo) || !pIsDataEditable) {
                getMultiEditReport().increaseNumberFailed();
                AssetInfo assetInfo = AssetUtils.getAssetResolver().getAssetInfo(assetURI);
                List<MessageInfo> errorInfos = new ArrayList<MessageInfo>();
                MessageInfo errorInfo = new MessageInfo();
                errorInfo.setMessage(AssetManagerResources.format("multiEdit.error.readonlyItemError", ServletUtil.getCurrentRequest()));
                errorInfos.add(errorInfo);
                appendToIdCollection(mFailedAssets, assetInfo.getId(), pItem.getDisplayName(), errorInfos);
                return;
            }

            // Clear any previous messages.
            assetService.clearMessages();

            // Check isModified on the item, skip the item if it is unchanged
            boolean isModified = assetService.isModifiedAsset(editorInfo, pUpdates);
            if (isModified) {
                // Validate the update as we would in a regular single asset update
                assetService.validateUpdateAsset(editorInfo, pUpdates);

                // If there are no validation errors, then do an update asset
                if (!assetService.hasErrors()) {
                    // The update only runs when validation raised no errors. Errors raised by the
                    // update itself are caught by the check that follows.
                    assetService.updateAsset(editorInfo, pUpdates);
                }

                // Determine the next course of action. Add to error 
                // collection or increment updated number
                if (assetService.hasErrors()) {
                    List<MessageInfo> errorInfos = assetService.getErrors();
                    getMultiEditReport().increaseNumberFailed();
                    appendToIdCollection(mFailedAssets, assetId, pItem.getDisplayName(), errorInfos);
                }
                else {
                    getMultiEditReport().increaseNumberUpdated();
                    appendToIdCollection(mUpdatedAssets, assetId, pItem.getDisplayName());
                }
            }
            else {
                // Unchanged
                getMultiEditReport().increaseNumberUnchanged();
                appendToIdCollection(mUnchangedAssets, assetId, pItem.getDisplayName());
            }
        }
        catch (Exception e) {
            // Any exception fails only this asset; the loop goes on with the next one. The failed
            // entry is keyed by the resolver's id for the URI, since assetId may not have been
            // reached.
            if (isLoggingError()) {
                logError(AssetManagerResources.format("multiEdit.error.general"), e);
            }
            getMultiEditReport().increaseNumberFailed();
            String assetURI = pItem.getAssetURI();
            AssetInfo assetInfo = AssetUtils.getAssetResolver().getAssetInfo(assetURI);
            appendToIdCollection(mFailedAssets, assetInfo.getId(), pItem.getDisplayName());
        }
    } // doProcessSingleAsset

    /**
     * Return the transaction manager of the repository holding
     * the first asset. Return null if there are no assets.
     */ 
    TransactionManager getTransactionManager() {
        Repository r = null;
        List<SimpleAsset> assets = getItems();
        // Returns null when there are no items.
        if (assets != null && assets.size() > 0) {
            SimpleAsset firstAsset = assets.get(0);
            String assetURI = firstAsset.getAssetURI();
            String repPath = ServiceUtils.getContainerPath(assetURI);
            r = ServiceUtils.getRepositoryFromNameOrPath(repPath);
            return ServiceUtils.getRepositoryTransactionManager(r);
        }
        return null;
    }


    /**
     * Record the provided assetId in the given map of assets,
     * without detailed messages
     **/
    void appendToIdCollection(Map<String,MultiEditReportAssetDetailState> pAssets, String pAssetId, String pDisplayName) {
        appendToIdCollection(pAssets, pAssetId, pDisplayName, null);
    }


    /**
     * Record the provided assetId in the given map of assets,
     * removing it from every other result map first. This prevents
     * duplicates
     **/
    void appendToIdCollection(Map<String,MultiEditReportAssetDetailState> pAssets, String pAssetId, String pDisplayName, List<MessageInfo> pMessages) {

        // A null map gets a throwaway map, so the entry is built but not kept in any result map.
        if (pAssets == null) {
            pAssets = new HashMap<String,MultiEditReportAssetDetailState>();
        }
        // Removing the id from all four maps keeps each asset in at most one result; the latest
        // call wins. The report counters are raised separately by the callers and are not adjusted
        // here.
        mFailedAssets.remove(pAssetId);
        mUpdatedAssets.remove(pAssetId);
        mUnchangedAssets.remove(pAssetId);
        mCancelledAssets.remove(pAssetId);

        MultiEditReportAssetDetailState assetDetail = new MultiEditReportAssetDetailState();
        assetDetail.setAssetId(pAssetId);
        assetDetail.setDisplayName(pDisplayName);
        pAssets.put(pAssetId, assetDetail);

        appendToDetailedMessages(assetDetail, pMessages);
    } // appendToIdCollection

    /**
     * Convert a list of MessageInfo objects into 
     * a list of detailed messages stored as dyn props
     * @param pAssetDetail MultiEditReportAssetDetailState
     * @param pDetailMessages List<MessageInfo>
     */
    void appendToDetailedMessages(MultiEditReportAssetDetailState pAssetDetail, List<MessageInfo> pDetailMessages) {
        if (pAssetDetail == null) {
            return;
        }
        // A null message list adds no details; the asset entry itself is still recorded by the
        // caller.
        if (pDetailMessages == null) {
            return;
        }
        for (MessageInfo detailedMessage : pDetailMessages) {
            // Null messages in the list are skipped.
            if (detailedMessage != null) {
                MultiEditReportDetailedMessageState details = new MultiEditReportDetailedMessageState();
                details.setMessageCode(detailedMessage.getMessageCode());
                details.setMessageKey(detailedMessage.getMessageKey());
                details.setMessageKeyDisplayName(detailedMessage.getMessageKeyDisplayName());
                details.setMessage(detailedMessage.getMessage());
                // Add to the asset detail
                pAssetDetail.addReportDetail(details);
            }
        }
    }

    /**
     * (non-Javadoc)
     * @see atg.remote.assetmanager.workbench.service.Backgroundable#cancel()
     **/
    public void cancel() {
        // Only raises the flag. The loop notices it before the next item, so the item currently
        // being processed still finishes.
        setMultiEditStopped(true);
    }


    /**
     * (non-Javadoc)
     * @see atg.remote.assetmanager.workbench.service.Backgroundable#getOperationType()
     **/
    public String getOperationType() {
        return AssetManagerResources.format("multiEdit.operationType");
    }


    //-------------------------------------
    public static class SessionIdSettingGenericHttpServletRequest
        extends GenericHttpServletRequest 
    {
        public String mSessionId;

        /**
         * Constructor.
         */
        SessionIdSettingGenericHttpServletRequest(String pSessionId) {
            mSessionId = pSessionId;
        }
        /**
         * Allowing us to use a session id from the parent session
         */
        protected GenericHttpSession createDefaultGenericHttpSession() {
            // The session is created with the parent's id instead of a new one.
            return new GenericHttpSession(mSessionId);
        }  
    }

} // MultiEditBackgroundable
