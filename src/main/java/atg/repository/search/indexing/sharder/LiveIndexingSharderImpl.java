package atg.repository.search.indexing.sharder;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.dtm.TransactionDemarcation;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.PostStartupAction;
import atg.nucleus.ServiceException;
import atg.nucleus.annotation.Service;
import atg.repository.ItemDescriptorImpl;
import atg.repository.PropertiesChangedEvent;
import atg.repository.PropertiesChangedListener;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.DocumentSubmitter;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.IndexingOutputConfig;
import atg.repository.search.indexing.LiveIndexingOutputConfig;
import atg.repository.search.indexing.submitter.LiveDocumentSubmitter;
import atg.repository.search.indexing.submitter.LiveDocumentSubmitterSession;
import atg.repository.search.routing.beans.RoutingHomes;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.Shard;
import atg.repository.search.routing.beans.ShardConfig;
import atg.repository.search.routing.beans.ShardConfigType;
import atg.search.routing.LiveIndexException;
import atg.search.routing.LiveIndexingSession;
import atg.search.routing.ShardService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.TransactionManager;

/**
 * The LiveIndexingSharder assigns shard ids to item adds and updates during incremental
 * and bulk indexing of Live Indexing.
 */
@Service (requiredProperties={
        "itemDescriptorName",
        "shardKeyPropertyName",
        "transactionManager",
        "shardService",
        "searchConfigurationRepository"
})
public class LiveIndexingSharderImpl
    extends GenericService
    implements LiveIndexingSharder, PropertiesChangedListener, PostStartupAction {
    
    public static String CLASS_VERSION =
            "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/repository/search/indexing/sharder/LiveIndexingSharderImpl.java#2 $$Change: 768669 $";
    // Taken from the hash of CLASS_VERSION when the class loads, so any edit to that string
    // changes the serial version.
    public static final long serialVersionUID = CLASS_VERSION.hashCode();

    /** Routing Repository Homes configname. **/
    public static final String ROUTING_REPOSITORY_HOMES = "RoutingHomes/repository";

    // These two descriptor names drive both listener setup in startMonitoring and event filtering
    // in propertiesChanged, so they must match the search configuration repository.
    private static final String SHARD_CONFIG_DESCRIPTOR_NAME = "shardConfig";
    private static final String SHARD_DESCRIPTOR_NAME= "shard";

    public TransactionManager mTransactionManager;
    public ShardService mShardService;

    //-------------------------------------
    // property: transactionManager
    //-------------------------------------
    public TransactionManager getTransactionManager() {
        return mTransactionManager;
    }

    public void setTransactionManager(TransactionManager pTransactionManager) {
        mTransactionManager = pTransactionManager;
    }

    //-------------------------------------
    // property: shardService
    //-------------------------------------
    /**
     * @return the shardService
     */
    public ShardService getShardService() {
        return mShardService;
    }

    /**
     * @param pShardService the shardService to set
     */
    public void setShardService(ShardService pShardService) {
        mShardService = pShardService;
    }

    //-------------------------------------
    // property: searchConfigurationRepository
    //-------------------------------------
    private Repository mSearchConfigurationRepository;

    /**
     * @return the searchConfigurationRepository
     */
    public Repository getSearchConfigurationRepository() {
        return mSearchConfigurationRepository;
    }

    /**
     * @param pSearchConfigurationRepository the searchConfigurationRepository to set
     */
    public void setSearchConfigurationRepository(
            Repository pSearchConfigurationRepository) {
        mSearchConfigurationRepository = pSearchConfigurationRepository;
    }

    //-------------------------------------
    // property: itemDescriptorName
    //-------------------------------------
    private String mItemDescriptorName;

    /**
     * @return the itemDescriptorName
     */
    public String getItemDescriptorName() {
        return mItemDescriptorName;
    }

    /**
     * @param pItemDescriptorName the itemDescriptorName to set
     */
    public void setItemDescriptorName(String pItemDescriptorName) {
        mItemDescriptorName = pItemDescriptorName;
    }

    //-------------------------------------
    // property: shardKeyPropertyName
    //-------------------------------------
    private String mShardKeyPropertyName;

    /**
     * Return the name of the item property queried to determine the shard key value
     *
     * @return the shardKeyPropertyName
     */
    public String getShardKeyPropertyName() {
        return mShardKeyPropertyName;
    }

    /*
     * Specify the name of the property on a repository item that determines the shard key (
     * a date, a string or an int ).
     *
     * @param pShardKeyPropertyName
     */
    public void setShardKeyPropertyName(String pShardKeyPropertyName) {
        mShardKeyPropertyName = pShardKeyPropertyName;
    }

    // Keyed by environment name. Filled lazily by findShard through initializeShardCache, and
    // emptied for every environment at once by clearShardCache.
    protected Map<String, List<Shard>> mEnvToShardCache = new HashMap<String, List<Shard>>(10);

    //-------------------------------------
    // property: rotateIfNewer
    //-------------------------------------
    /**
     * Return boolean indicating whether to rotate the
     * shards if an add item is newer than the newest shard.
     * 
     * @return boolean
     */
    public boolean isRotateIfNewer() {
        return mRotateIfNewer;
    }
    
    /**
     * Set to true if we should rotate the shards
     * if a add item is newer than the newest shard.
     * 
     * @param pRotateIfNewer
     */
    public void setRotateIfNewer(boolean pRotateIfNewer) {
        mRotateIfNewer = pRotateIfNewer;
    }
    
    private boolean mRotateIfNewer = true;
    
    //-------------------------------------
    // property: MaxRotationAttempts
    //-------------------------------------
    /**
     * Get the maximum number of times we will try to
     * rotate shards if an item is newer than the newest shard.
     * 
     * @return int
     */
    public int getMaxRotationAttempts() {
        return mMaxRotationAttempts;
    }
    
    /**
     * Set the maximum number of times we will try to
     * rotate shards if an item is newer than the newest shard.
     * This number affects the length of the processing delay
     * that may be introduced while the shards are being rotated.
     * 
     * @param pMaxRotationAttempts
     */
    public void setMaxRotationAttempts(int pMaxRotationAttempts) {
        mMaxRotationAttempts = pMaxRotationAttempts;
    }
    
    // Zero or a negative value means the rotation loop in assignShard never runs.
    private int mMaxRotationAttempts = 10;
    
    //-------------------------------------

    protected static RoutingHomes getRepositoryHomes() {
        return (RoutingHomes) RoutingHomes.getHomes(LiveIndexingSharderImpl.ROUTING_REPOSITORY_HOMES);
    }

    /**
     * Determines the shard that a date / string / int value would be in.
     *
     * @param pValue
     * @return The shard that a date / string / int value would be in (this function may return null)
     * @throws LiveIndexException
     */
    private Shard findShard(String pEnvName, Object pValue, FindShardDetails pRtnDetails) throws LiveIndexException {
        Shard shard = null;
        String value = null;

        if (pValue == null) {
            throw new LiveIndexException("Cannot find shard for null value");
        }
        
        // Reset on every call so the retry loop in assignShard stops once a lookup no longer finds
        // the value beyond the newest shard.
        pRtnDetails.mNeedsRotation = false;

        List<Shard> shards = mEnvToShardCache.get(pEnvName);
        if (shards == null) {
            shards = initializeShardCache(pEnvName);
        }

        // java.sql.Timestamp is a Date subclass, so timestamp keys also take this branch.
        if (pValue instanceof Date) {
            // time
            long valueMSec = ((Date)pValue).getTime();
            Timestamp oldest = null; 
            Timestamp newest = null; 
            for (Shard cachedShard : shards) {
                Timestamp start = cachedShard.getTimestampStart();
                Timestamp end = cachedShard.getTimestampEnd();
                
                // oldest and newest cover every shard only when nothing matched, because the loop
                // breaks on a match. They are read only in that case.
                if (oldest == null || start.getTime() < oldest.getTime())
                    oldest = start;
                
                if (newest == null || end.getTime() > newest.getTime())
                    newest = end;
                
                long startTimeMSec = start.getTime();
                long endTimeMSec = end.getTime();
                if ((valueMSec >= startTimeMSec) && (valueMSec < endTimeMSec)) {
                    shard = cachedShard;
                    break;
                }
            }
            
            if (shard == null) {
                if (newest != null) {
                    long newestMSec = newest.getTime();
                    // Only values strictly after the newest end ask for rotation. A value equal to
                    // the newest end, one older than the oldest start, or an empty shard list does
                    // not.
                    if (valueMSec > newestMSec) {
                        pRtnDetails.mNeedsRotation = true;
                    }
                }
                if (isLoggingDebug())
                    logDebug("item with value " + pValue + " is outside shard range " + oldest + " - " + newest + ""
                    		+ ".  Shards " + (pRtnDetails.mNeedsRotation ? "need " : "do not need ") + " rotation");
            }
        } else if (pValue instanceof String) {
            String start = null;
            String end = null;

            // string
            value = (String)pValue;
            for (Shard cachedShard : shards) {
                start = cachedShard.getStringStart();
                end = cachedShard.getStringEnd();
                // Case-insensitive, so "abc" and "ABC" land in the same shard. Each shard needs
                // non-null string bounds here.
                if (value.compareToIgnoreCase(start) >= 0 && value.compareToIgnoreCase(end) < 0) {
                        shard = cachedShard;
                        break;
                }
            }
        } else if (pValue instanceof Integer) {
            Long start = null;
            Long end = null;

            Integer iValue = (Integer) pValue;
            for (Shard cachedShard : shards) {
                start = cachedShard.getLongStart();
                end = cachedShard.getLongEnd();

                // Both bounds are unboxed, so a shard with a null long bound throws
                // NullPointerException. Only Integer keys reach this branch; a Long key falls
                // through to the exception below.
                if (start <= iValue && iValue < end) {
                    shard = cachedShard;
                    break;
                }
            }
        } else {
            throw new LiveIndexException("Unrecognized shard key type " + pValue.getClass().getName());
        }

        return shard;
    }

    // Reuses and refills an existing list for the environment instead of replacing it. Anyone
    // holding that list sees it cleared and rebuilt.
    protected List<Shard> initializeShardCache(String pEnvName) throws LiveIndexException {
        List<Shard> cachedShards = mEnvToShardCache.get(pEnvName);
        if (cachedShards == null) {
            cachedShards = new ArrayList<Shard>(10);
        } else {
            cachedShards.clear();
        }

        ShardConfig shardConfig = getShardService().getShardConfigByEnvironmentName(pEnvName);

        if (shardConfig == null)
            throw new LiveIndexException("Unable to find shardConfig for environment '" + pEnvName + "'");

        // The shards are copied into the cache list, so later changes to the config's own list do
        // not alter the cache.
        List<Shard> shards = shardConfig.getShards();
        for (Shard shard : shards) {
            cachedShards.add(shard);
        }

        mEnvToShardCache.put(pEnvName, cachedShards);

        return cachedShards;
    }

    public void clearShardCache() {
        mEnvToShardCache.clear();
    }

    /**
     * @see atg.repository.search.indexing.sharder.LiveIndexingSharder#assignShard(atg.repository.search.indexing.Context, atg.repository.RepositoryItem)
     */
    public Shard assignShard(Context pContext, RepositoryItem pItem) throws LiveIndexException {
        Shard shard = null;
        IndexingOutputConfig ioc = pContext.getIndexingOutputConfig();
        if (ioc instanceof LiveIndexingOutputConfig == false) {
            throw new LiveIndexException("LiveIndexingSharder requires LiveIndexingOutputConfig class");
        }

        LiveIndexingOutputConfig liveIOC = (LiveIndexingOutputConfig) ioc;
        
        RepositoryItemDescriptor itemDesc = null;
        try {
            itemDesc = pItem.getItemDescriptor();
        } catch (RepositoryException e) {
            throw new LiveIndexException("Unable to retrieve item descriptor for item '" + pItem.getRepositoryId() + 
                                         "' of type '" + pItem.getItemDisplayName() + "'", e);
        }
        
        if (!itemDesc.getItemDescriptorName().equals(getItemDescriptorName())) {
            if (isLoggingInfo()) {
                logInfo("Unable to assign a shard for item '" + pItem.getRepositoryId() + 
                        "' of type '" + itemDesc.getItemDescriptorName() + "' because it does not match item type '" + getItemDescriptorName() + "'");
            }
            return null;
        }

        LiveDocumentSubmitter liveSubmitter = (LiveDocumentSubmitter) liveIOC.getDocumentSubmitter();
        LiveDocumentSubmitterSession session = (LiveDocumentSubmitterSession) pContext.getDocumentSubmitterSession();

        SearchEnvironment liveEnv = session.getLiveIndexingSession().getLiveSearchEnvironment();

        String envName;
        // The bulk environment is used only when the context is a bulk load and the submitter
        // enables it. Either flag alone selects the live environment.
        if (pContext.isBulkLoad() && liveSubmitter.isUseBulkSearchEnvironment()) {
            envName = liveEnv.getBulkEnv().getEnvName();
        } else {
            envName = liveEnv.getEnvName();
        }        

        if (envName == null) {
            throw new LiveIndexException("No search environment defined for bulk indexing for " + liveIOC.getAbsoluteName());
        }

        try {
            // Fresh per call. When the key property is null, findShard is skipped, the flag stays
            // false and no rotation is tried.
            FindShardDetails details = new FindShardDetails();
            Object propertyValue = DynamicBeans.getPropertyValue(pItem, getShardKeyPropertyName());
            if (propertyValue != null) {
                shard = findShard(envName, propertyValue, details);
            } else {
                if (isLoggingDebug())
                    logDebug("Unable to assign shard for item '" + pItem.getRepositoryId() + 
                             "' because '" + getShardKeyPropertyName() + "' is null.");
            }
            
            // If the shard we found to assign to the item was null (meaning that this item's value places it
            //    beyond the newest shard date) and the rotateIfNewer option is enabled then try to rotate
            //    the shards
            if (isRotateIfNewer() && shard == null && details.mNeedsRotation && !pContext.isBulkLoad()) {

                int maxRotationAttempts = getMaxRotationAttempts();
                // Ends when findShard clears the flag, either by finding a shard or by no longer
                // seeing the value as newer, or after maxRotationAttempts tries. The config is
                // read again on each try.
                for (int attemptCnt = 1; details.mNeedsRotation && attemptCnt <= maxRotationAttempts; attemptCnt++) {

                	ShardConfig shardConfig = getShardService().getShardConfigByEnvironmentName(envName);
                	
                	// Rotation is attempted only for timestamp-type shard configs. Bulk loads
                	// never reach this loop.
                	if (ShardConfigType.getTimestamp().equals(shardConfig.getType())) {
                        if (isLoggingInfo()) 
                            logInfo("Found an item " + pItem.getRepositoryId() + " newer than the newest shard config - attempt #" + attemptCnt + " to rotate the shards for environment " + envName);
                        
                        ShardRotationService rotationService = liveIOC.getShardRotationService();
                        if (rotationService != null) {
                            // findShard reads the cache, so the retry sees new ranges only after
                            // the cache is cleared. propertiesChanged does that on shard or
                            // shardConfig changes.
                            rotationService.rotateShardsIfNeeded();
	                        
	                        // Try to find the item again
	                	       shard = findShard(envName, propertyValue, details);
                        }    
                    }
                }
            }
        
        } catch (PropertyNotFoundException e) {
            throw new LiveIndexException("Unable to locate property '" + getShardKeyPropertyName() + " on item '" +
                                         pItem.getRepositoryId() + 
                                         "' of type '" + itemDesc.getItemDescriptorName() + "'");
        }
        
        return shard;
    }

    /**
     * Call when a LiveIndexingSubmitterSession starts to set up the shard config and shards and acquire a shard write lock for the bulk shard config.
     * @param pIOC CollectionCreatorOutputConfig
     * @param pLiveDocumentSubmitterSession LiveDocumentSubmitterSession
     * @return shard lock name
     * @throws LiveIndexException
     */
    public String beginSession(IndexingOutputConfig pIOC, LiveDocumentSubmitterSession pLiveDocumentSubmitterSession) throws LiveIndexException {
        String shardLockName = null;
        try {
            shardLockName = getShardService().acquireWriteLock(pIOC.getAbsoluteName());
        } catch (Exception e) {
            throw new LiveIndexException("Unable to acquire write lock for IOC " + 
            		                     pIOC.getAbsoluteName(),
            		                     e);
        }

        if (LiveIndexingSession.IndexingMode.INCREMENTAL == pLiveDocumentSubmitterSession.getLiveIndexingSession().getIndexingMode()) {
            // really meant for bulk load - if incremental, release the lock and return right away
            getShardService().releaseWriteLock(shardLockName);
            return shardLockName;
        }
        
        // Stays true unless every step succeeds. The finally block then rolls back and releases
        // the lock, so a failed begin leaves no lock held.
        boolean rollback = true;
        TransactionDemarcation td = new TransactionDemarcation();
        String envName = null;
        try {
            td.begin(getTransactionManager(), TransactionDemarcation.REQUIRES_NEW);

            DocumentSubmitter submitter = pIOC.getDocumentSubmitter();
            if (submitter instanceof LiveDocumentSubmitter == false) {
                throw new IndexingException(pIOC.getAbsoluteName() + " is not a LiveDocumentSubmitter.");
            }
            
            LiveDocumentSubmitter liveSubmitter = (LiveDocumentSubmitter) submitter;

            SearchEnvironment liveEnv = pLiveDocumentSubmitterSession.getLiveIndexingSession().getLiveSearchEnvironment();

            if (liveSubmitter.isUseBulkSearchEnvironment()) {
                envName = liveEnv.getBulkEnv().getEnvName();
            } else {
                envName = liveEnv.getEnvName();
            }

            if (envName == null) {
                throw new IndexingException("No search environment defined for bulk indexing for " + pIOC.getAbsoluteName());
            }

            ShardConfig shardConfig = getShardService().getShardConfigByEnvironmentName(envName);
            if (shardConfig != null) {
                // Ranges are assigned and each shard written before the cache is rebuilt, so
                // assignShard sees the new ranges within the same transaction. With no shard
                // config these steps are skipped, but the lock is still recorded.
                getShardService().assignKeyRangeToEachShard(shardConfig);

                List<Shard> shards = shardConfig.getShards();
                for (Shard shard : shards) {
                    shard.writeInstance();
                }

                initializeShardCache(envName);
            }
            // Storing the lock name on the session is what lets endSession or cancelSession
            // release it later.
            pLiveDocumentSubmitterSession.getLiveIndexingSession().setShardLockName(shardLockName);

            rollback = false;   
        } catch (LiveIndexException e) {
            throw e;
        } catch (Exception e) {
            throw new LiveIndexException(e);
        } finally {
            try {
                td.end(rollback);
                if (rollback && shardLockName != null) {
                    getShardService().releaseWriteLock(shardLockName);
                }
            } catch (Exception e) {
                // An exception thrown here replaces any exception from the try block. If td.end
                // throws, the lock release above is skipped.
                throw new LiveIndexException(e);
            }
        }
        return shardLockName;
    }

    /**
     * Call when a LiveIndexingSubmitterSession ends to copy the bulk shards to the incremental shards and release the shard write lock.
     * @param pIOC CollectionCreatorOutputConfig
     * @param pLiveDocumentSubmitterSession LiveDocumentSubmitterSession
     * @throws LiveIndexException
     */
    public void endSession(IndexingOutputConfig pIOC, LiveDocumentSubmitterSession pLiveDocumentSubmitterSession) throws LiveIndexException {
        String iocPath = pIOC.getAbsoluteName();

        /*
        The entire shard config and all of its shards get copied over rather than
        specific shards based on item timestamps.
         */
        try {
            // Only bulk sessions copy shards. Incremental sessions just release the lock in the
            // finally block.
            if (LiveIndexingSession.IndexingMode.BULK == pLiveDocumentSubmitterSession.getLiveIndexingSession().getIndexingMode()) {
                ShardConfig bulkShardConfig = getShardService().getBulkShardConfigByIOCPath(iocPath);

                ShardConfig liveShardConfig = getShardService().getIncrementalShardConfigByIOCPath(iocPath);

                List<Shard> bulkShards = bulkShardConfig.getShards();
                // Must run before the live shards are read, because the loop indexes the live list
                // by bulk position and needs at least as many live shards.
                getShardService().adjustNumShards(liveShardConfig, bulkShards.size());
                
                List<Shard> liveShards = liveShardConfig.getShards();
                for (int i = 0; i < bulkShards.size(); i++) {
                    Shard bulkShard = bulkShards.get(i);
                    Shard liveShard = liveShards.get(i);

                    getShardService().copyShard(bulkShard, liveShard);
                }

                liveShardConfig.setNumberOfSecondsPerShard(bulkShardConfig.getNumberOfSecondsPerShard());

                getShardService().saveShardConfig(liveShardConfig);
            }
        } finally {
            // Runs even if the copy fails. Setting the name to null makes a second end or cancel a
            // no-op.
            LiveIndexingSession liveIndexingSession = pLiveDocumentSubmitterSession.getLiveIndexingSession();
            String shardLockName = liveIndexingSession.getShardLockName();
            if (shardLockName != null) {
                getShardService().releaseWriteLock(shardLockName);
                liveIndexingSession.setShardLockName(null);
            }
        }
    }

    /**
     * Call when a LiveIndexingSubmitterSession is cancelled to release the shard write lock [during bulk index].
     * @param pIOC CollectionCreatorOutputConfig
     * @param pLiveDocumentSubmitterSession LiveDocumentSubmitterSession
     * @throws LiveIndexException
     */
    public void cancelSession(IndexingOutputConfig pIOC, LiveDocumentSubmitterSession pLiveDocumentSubmitterSession) throws LiveIndexException {
        // Releases only a lock recorded on the session, which beginSession does only for bulk
        // sessions. Safe to call repeatedly.
        LiveIndexingSession liveIndexingSession = pLiveDocumentSubmitterSession.getLiveIndexingSession();
        String shardLockName = liveIndexingSession.getShardLockName();
        if (shardLockName != null) {
            getShardService().releaseWriteLock(shardLockName);
            liveIndexingSession.setShardLockName(null);
        }
    }

    /* (non-Javadoc)
     * @see atg.repository.PropertiesChangedListener#propertiesChanged(atg.repository.PropertiesChangedEvent)
     */
    public void propertiesChanged(PropertiesChangedEvent pPropEvent) {
        // event type 3 is ignored
        if (3 != pPropEvent.getType()) {
            // Any change to a shard or shardConfig clears the cache for every environment, not
            // just the affected one.
            if (SHARD_DESCRIPTOR_NAME.equals(pPropEvent.getItemDescriptorName()) ||
                SHARD_CONFIG_DESCRIPTOR_NAME.equals(pPropEvent.getItemDescriptorName())) {
                clearShardCache();
            }
        }
    }

    /**
     * Do what needs to be done after the service manager is up and running.
     * Basically attach listener to the shard/shardConfig descriptors so we can
     * clear the cache when anything in the repository changes.
     */
    public void performAction() {
        startMonitoring();
    }

    /**
     * Do what needs to be done after the service manager is up and running.
     * Basically attach listener to the shard/shardConfig descriptors so we can
     * clear the cache when anything in the repository changes.
     * This is separate from performAction() so we can call this independent
     * of a service manager coming up.
     */
    public void startMonitoring() {
        if (isLoggingDebug()) {
            logDebug("monitoring item descriptor: " + SHARD_DESCRIPTOR_NAME);
            logDebug("monitoring item descriptor: " + SHARD_CONFIG_DESCRIPTOR_NAME);
        }
        try {
            // A failure here is logged, not thrown. The cache then refreshes only through
            // beginSession, since change events never clear it.
            ItemDescriptorImpl desc = (ItemDescriptorImpl) getSearchConfigurationRepository().getItemDescriptor(SHARD_DESCRIPTOR_NAME);
            desc.addPropertiesChangedListener(this);
            desc = (ItemDescriptorImpl) getSearchConfigurationRepository().getItemDescriptor(SHARD_CONFIG_DESCRIPTOR_NAME);
            desc.addPropertiesChangedListener(this);
        } catch (RepositoryException ex) {
            if (isLoggingError())
                logError("Unexpected exception starting monitoring of " + SHARD_DESCRIPTOR_NAME + " or shardCOnfig item property changes", ex);
        }
    }

    /* (non-Javadoc)
     * @see atg.nucleus.GenericService#doStartService()
     */
    public void doStartService() throws ServiceException {
        super.doStartService();
        // Registering as a post-startup action delays monitoring until Nucleus has finished
        // starting.
        Nucleus.getGlobalNucleus().addPostStartupAction(this);
    }

    /**
     * Wrapper for information related to the results of findShard().
     *
     */
    private class FindShardDetails
    {
        // Indicates whether shards need rotating because an item with a shard property
        //     value that is outside the shard date range was added
        boolean mNeedsRotation = false;
    }
    
}
