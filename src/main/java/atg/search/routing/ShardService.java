package atg.search.routing;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.annotation.Service;
import atg.repository.search.indexing.LiveIndexingOutputConfig;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.LogicalPartitionIndexingState;
import atg.repository.search.routing.beans.LogicalPartitionPartitionMode;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.RoutingHomes;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchIndex;
import atg.repository.search.routing.beans.Shard;
import atg.repository.search.routing.beans.ShardConfig;
import atg.repository.search.routing.beans.ShardConfigHome;
import atg.repository.search.routing.beans.ShardConfigType;
import atg.repository.search.routing.beans.ShardConfigTypeEditor;
import atg.repository.search.routing.beans.ShardHome;
import atg.service.dynamo.LangLicense;
import atg.service.lockmanager.ClientLockManager;
import atg.service.lockmanager.DeadlockException;
import atg.service.lockmanager.LockManagerException;
import atg.service.lockmanager.TimeExceededException;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.ejb.CreateException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

/**
 * The ShardService manages the creation and modification of ShardConfigurations.
 * The update* methods of this service take a number of seconds per shard parameter.
 * <p>
 * For incremental indexing the service adds and removes shards to/from the shard config as well as
 * the matching logical partitions and search engines of the live index.
 */
@Service(requiredProperties = {"lockManager", "routingSystemService", "liveIndexingService"})
public class ShardService extends GenericService{

    /** The Constant CLASS_VERSION. */
    public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/search/routing/ShardService.java#5 $$Change: 791340 $";
    
    /** The Constant serialVersionUID. */
    public static final long serialVersionUID = CLASS_VERSION.hashCode();
    
    /** The Constant MY_RESOURCE_NAME. */
    static final String MY_RESOURCE_NAME = "atg.search.Resources";
    
    /** The s resource bundle. */
    static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
    
    /** The Constant ERROR_GETTING_SHARD_CONFIG. */
    static final String ERROR_GETTING_SHARD_CONFIG = "errorGettingShardConfig";
    
    /** The Constant ERROR_GETTING_SHARD_CONFIG_FOR_IOC_PATH. */
    static final String ERROR_GETTING_SHARD_CONFIG_FOR_IOC_PATH = "errorGettingShardConfigForIOCPath";
    
    /** The Constant ERROR_UNSUPPORTED_SHARD_CONFIG_TYPE. */
    static final String ERROR_UNSUPPORTED_SHARD_CONFIG_TYPE = "errorUnsupportedShardConfigType";
    
    /** The Constant ERROR_UNABLE_TO_CREATE_SHARD_CONFIG_FOR_ENV. */
    static final String ERROR_UNABLE_TO_CREATE_SHARD_CONFIG_FOR_ENV = "errorUnableToCreateShardConfigForEnvironment";
    
    /** The Constant ERROR_UNABLE_TO_CREATE_SHARD_CONFIG_FOR_LP. */
    static final String ERROR_UNABLE_TO_CREATE_SHARD_CONFIG_FOR_LP = "errorUnableToCreateShardConfigForLogicalPartition";
    
    /** The Constant ERROR_UNABLE_TO_CREATE_SHARD_CONFIG. */
    static final String ERROR_UNABLE_TO_CREATE_SHARD_CONFIG = "errorUnableToCreateShardConfig";
    
    /** The Constant ERROR_SHARD_CONFIG_NO_SHARDS. */
    static final String ERROR_SHARD_CONFIG_NO_SHARDS = "errorShardConfigNoShards";
    
    /** The Constant ERROR_BULK_LOAD_IN_PROGRESS. */
    static final String ERROR_BULK_LOAD_IN_PROGRESS    = "errorBulkLoadInProgress";
    
    /** The Constant ERROR_DEADLOCK_ACQUIRING_LOCK_FOR_IOC_PATH. */
    static final String ERROR_DEADLOCK_ACQUIRING_LOCK_FOR_IOC_PATH = "errorDeadlockAcquiringLockForIOCPath";
    
    /** The Constant ERROR_UNABLE_TO_ACQUIRE_WRITE_LOCK_FOR_IOC. */
    static final String ERROR_UNABLE_TO_ACQUIRE_WRITE_LOCK_FOR_IOC = "errorUnableToAcquireWriteLockForIOC";
    
    /** The Constant ERROR_UNABLE_REMOVE_SHARD_CONFIG. */
    static final String ERROR_UNABLE_REMOVE_SHARD_CONFIG = "errorUnableRemoveShardConfig";
    
    /** The Constant ROUTING_REPOSITORY_HOMES. */
    public static final String ROUTING_REPOSITORY_HOMES = "RoutingHomes/repository";
    
    /** The Constant SHARD_LOCK_NAME. */
    private static final String SHARD_LOCK_NAME = "__shardLock:";
    
    /** The Constant SECONDS_PER_DAY. */
    public static int SECONDS_PER_DAY = 24 * 60 * 60;
    
    /** The lock manager. */
    private ClientLockManager mLockManager;
    
    /** The routing system service. */
    private RoutingSystemService mRoutingSystemService;
    
    /** The live indexing service. */
    private LiveIndexingService mLiveIndexingService;
    
    /**
     * Gets the lock manager.
     *
     * @return the lock manager
     */
    public ClientLockManager getLockManager() {
        return mLockManager;
    }
    
    /**
     * Sets the lock manager.
     *
     * @param pLockManager the new lock manager
     */
    public void setLockManager(ClientLockManager pLockManager) {
        mLockManager = pLockManager;
    }
    
    /**
     * Gets the routing system service.
     *
     * @return the routing system service
     */
    public RoutingSystemService getRoutingSystemService() {
        return mRoutingSystemService;
    }
    
    /**
     * Sets the routing system service.
     *
     * @param pRoutingSystemService the new routing system service
     */
    public void setRoutingSystemService(RoutingSystemService pRoutingSystemService) {
        mRoutingSystemService = pRoutingSystemService;
    }
    
    /**
     * Gets the live indexing service.
     *
     * @return the live indexing service
     */
    public LiveIndexingService getLiveIndexingService() {
        return mLiveIndexingService;
    }
    
    /**
     * Sets the live indexing service.
     *
     * @param pLiveIndexingService the new live indexing service
     */
    public void setLiveIndexingService(LiveIndexingService pLiveIndexingService) {
        mLiveIndexingService = pLiveIndexingService;
    }
    
    /**
     * Gets the lock timeout m secs.
     *
     * @return the lock timeout m secs
     */
    public long getLockTimeoutMSecs() {
        return mLockTimeoutMSecs;
    }
    
    /**
     * Sets the lock timeout m secs.
     *
     * @param pLockTimeoutMSecs the new lock timeout m secs
     */
    public void setLockTimeoutMSecs(long pLockTimeoutMSecs) {
        mLockTimeoutMSecs = pLockTimeoutMSecs;
    }

    /** The m lock timeout m secs. */
    private long mLockTimeoutMSecs = 5 * 1000L;

    /**
     * Gets the shard config home.
     *
     * @return the shard config home
     */
    protected ShardConfigHome getShardConfigHome() {
        RoutingHomes homes = (RoutingHomes)RoutingHomes.getHomes(ROUTING_REPOSITORY_HOMES);
        return homes.getShardConfigHome();
    }

    /**
     * Gets the shard home.
     *
     * @return the shard home
     */
    protected ShardHome getShardHome() {
        RoutingHomes homes = (RoutingHomes)RoutingHomes.getHomes(ROUTING_REPOSITORY_HOMES);
        return homes.getShardHome();
    }

    /**
     * Gets the shard config for search environment.
     *
     * @param pEnvironmentName the env name
     * @return the shard config
     * @throws LiveIndexException the live index exception
     */
    public ShardConfig getShardConfigByEnvironmentName(String pEnvironmentName) throws LiveIndexException {
        try {
            // A missing config returns null. Any other lookup failure is wrapped in a
            // LiveIndexException.
            return getShardConfigHome().findByEnvironmentName(pEnvironmentName);
        } catch (ObjectNotFoundException e) {
            // no shard config exists for this environment
            return null;
        } catch (Exception e) {
            Object[] args = { pEnvironmentName };
            String msg = ResourceUtils.getMsgResource(ERROR_GETTING_SHARD_CONFIG, MY_RESOURCE_NAME, sResourceBundle, args);
            throw new LiveIndexException(msg, e);
        }
    }
    
    /**
     * Gets the shard config by search environment id.
     *
     * @param pEnvironmentId the env id
     * @return the shard config
     * @throws LiveIndexException the live index exception
     */
    public ShardConfig getShardConfigByEnvironmentId(String pEnvironmentId) throws LiveIndexException {
        try {
        	// Extract the environment name, then query the ShardConfig using the name
        	SearchEnvironment env = getRoutingSystemService().getSearchEnvironment(pEnvironmentId);
        	String envName = env.getEnvName();
            return getShardConfigHome().findByEnvironmentName(envName);
        } catch (ObjectNotFoundException e) {
            // no shard config exists for this environment
            return null;
        } catch (Exception e) {
            Object[] args = { pEnvironmentId };
            String msg = ResourceUtils.getMsgResource(ERROR_GETTING_SHARD_CONFIG, MY_RESOURCE_NAME, sResourceBundle, args);
            throw new LiveIndexException(msg, e);
        }
    }
    
    /**
     * Gets the shard configs by index output config.
     *
     * @param pIOCPath the ioc path
     * @return the shard config by ioc path
     * @throws LiveIndexException the live index exception
     */
    public Collection<ShardConfig> getShardConfigByIOCPath(String pIOCPath) throws LiveIndexException {
        try {
            // A missing config yields an empty list rather than null, so callers can iterate
            // without checking.
            return getShardConfigHome().findByIOCPath(pIOCPath);
        } catch (ObjectNotFoundException e) {
            // no shard config exists for this ioc
            return Collections.emptyList();
        } catch (Exception e) {
            Object[] args = { pIOCPath };
            String msg = ResourceUtils.getMsgResource(ERROR_GETTING_SHARD_CONFIG_FOR_IOC_PATH, MY_RESOURCE_NAME, sResourceBundle, args);
            throw new LiveIndexException(msg, e);
        }
    }
    
    /**
     * Gets the bulk shard config for a particular ioc.
     *
     * @param pIOCPath the ioc path
     * @return the bulk shard config by ioc path
     * @throws LiveIndexException the live index exception
     */
    public ShardConfig getBulkShardConfigByIOCPath(String pIOCPath) throws LiveIndexException {
        Collection<ShardConfig> shardConfigs = getShardConfigByIOCPath(pIOCPath);
        for (ShardConfig shardConfig : shardConfigs) {
            String envName = shardConfig.getSearchEnvironmentName();
            // Bulk and incremental configs are told apart only by whether the environment name
            // ends with "Bulk". The first match is returned, and null is returned when none
            // matches.
            if (envName.endsWith("Bulk")) {
                return shardConfig;
            }
        }
        return null;
    }
    
    /**
     * Gets the incremental shard config for a particular ioc.
     *
     * @param pIOCPath the ioc path
     * @return the incremental shard config by ioc path
     * @throws LiveIndexException the live index exception
     */
    public ShardConfig getIncrementalShardConfigByIOCPath(String pIOCPath) throws LiveIndexException {
        Collection<ShardConfig> shardConfigs = getShardConfigByIOCPath(pIOCPath);
        for (ShardConfig shardConfig : shardConfigs) {
            String envName = shardConfig.getSearchEnvironmentName();
            // Any config whose environment name does not end with "Bulk" counts as incremental.
            // The first one found is returned.
            if (envName.endsWith("Bulk") == false) {
                return shardConfig;
            }
        }
        return null;
    }
    
    /**
     * Creates a new ShardConfig with the specified parameters.
     *
     * @param pEnvironmentName the env name
     * @param pLogicalPartitionName the primary logical partition name
     * @param pNumSecondsPerShard the number of seconds per shard
     * @param pNumShards the number of shards
     * @param pIOCPath the ioc path
     * @param pShardConfigType the shard config type
     * @return the shard config
     * @throws LiveIndexException the live index exception
     */
    public ShardConfig createShardConfig(String pEnvironmentName, String pLogicalPartitionName, long pNumSecondsPerShard, int pNumShards, String pIOCPath, ShardConfigType pShardConfigType) throws LiveIndexException {
        // Only the timestamp type is accepted here. Any other type fails before anything is
        // created.
        if (ShardConfigType.getTimestamp() != pShardConfigType) {
            Object[] args = { pShardConfigType };
            String msg = ResourceUtils.getMsgResource(ERROR_UNSUPPORTED_SHARD_CONFIG_TYPE, MY_RESOURCE_NAME, sResourceBundle, args);
            throw new LiveIndexException(msg);
        }
        try {
            ShardConfig shardConfig = getShardConfigHome().create();
            shardConfig.setSearchEnvironmentName(pEnvironmentName);
            shardConfig.setNumberOfSecondsPerShard(pNumSecondsPerShard);
            shardConfig.setIocPath(pIOCPath);
            shardConfig.setType(pShardConfigType);
            List<Shard> shards = shardConfig.getShards();
            for (int i = 0; i < pNumShards; i++) {
                // The first shard uses the given LP name, and later shards append their index. For
                // example, "LP" with 3 shards gives "LP", "LP1" and "LP2".
                String lpName = i > 0 ? pLogicalPartitionName + i : pLogicalPartitionName;
                Shard shard = createShard(lpName);
                shards.add(shard);
            }
            // Key ranges are assigned after all shards are in the list, because the ranges are
            // computed backwards from the last shard.
            assignKeyRangeToEachShard(shardConfig);
            return shardConfig;
        } catch (CreateException e) {
            Object[] args = { pEnvironmentName };
            String msg = ResourceUtils.getMsgResource(ERROR_UNABLE_TO_CREATE_SHARD_CONFIG_FOR_ENV, MY_RESOURCE_NAME, sResourceBundle, args);
            throw new LiveIndexException(msg, e);
        }
    }
    
    /**
     * Creates a new Shard with the specified parameters.
     *
     * @param pLogicalPartitionName the logical partition name
     * @return the shard
     * @throws LiveIndexException the live index exception
     */
    public Shard createShard(String pLogicalPartitionName) throws LiveIndexException {
        try {
            Shard shard = getShardHome().create();
            shard.setLogicalPartitionName(pLogicalPartitionName);
            return shard;
        } catch (CreateException e) {
            Object[] args = { pLogicalPartitionName };
            String msg = ResourceUtils.getMsgResource(ERROR_UNABLE_TO_CREATE_SHARD_CONFIG_FOR_LP, MY_RESOURCE_NAME, sResourceBundle, args);
            throw new LiveIndexException(msg, e);
        }
    }
    
    /**
     * Creates a new shard.
     *
     * @return the shard
     * @throws LiveIndexException the live index exception
     */
    public Shard createShard() throws LiveIndexException {
        try {
            return getShardHome().create();
        } catch (CreateException e) {
            String msg = ResourceUtils.getMsgResource(ERROR_UNABLE_TO_CREATE_SHARD_CONFIG, MY_RESOURCE_NAME, sResourceBundle);
            throw new LiveIndexException(msg, e);
        }
    }
    
    /**
     * Copy shard.
     *
     * @param pSrcShard the source shard
     * @param pDstShard the destination shard
     * @throws LiveIndexException the live index exception
     */
    public void copyShard(Shard pSrcShard, Shard pDstShard) throws LiveIndexException {
    	// The LP name is always copied, even when it is null. The range fields are copied only
    	// when set in the source, so the destination keeps its own values for any field the source
    	// leaves null.
    	pDstShard.setLogicalPartitionName(pSrcShard.getLogicalPartitionName());
        Timestamp startTS = pSrcShard.getTimestampStart();
        if (startTS != null) {
        	pDstShard.setTimestampStart(startTS);
        }
        Timestamp endTS = pSrcShard.getTimestampEnd();
        if (endTS != null) {
        	pDstShard.setTimestampEnd(endTS);
        }
        String startStr = pSrcShard.getStringStart();
        if (startStr != null) {
        	pDstShard.setStringStart(startStr);
        }
        String endStr = pSrcShard.getStringEnd();
        if (endStr != null) {
        	pDstShard.setStringEnd(endStr);
        }
        Long startLong = pSrcShard.getLongStart();
        if (startLong != null) {
        	pDstShard.setLongStart(startLong);
        }
        Long endInt = pSrcShard.getLongEnd();
        if (endInt != null) {
        	pDstShard.setLongEnd(endInt);
        }
    }
    
    /**
     * Save shard config changes including the shards.  Note that this does not automatically
     * add or remove shards, logical partitions, physical partitions or search engines.
     *
     * @param pShardConfig the shard config
     * @throws LiveIndexException the live index exception
     */
    public void saveShardConfig(ShardConfig pShardConfig) throws LiveIndexException {
        List<Shard> shards = pShardConfig.getShards();
        // Shards are written before the config that refers to them.
        for (Shard shard : shards) {
            shard.writeInstance();
        }
        // This only persists the current state. Shards that were removed from the list are not
        // written here.
        pShardConfig.writeInstance();
    }
    
    /**
     * Adjust the number of shards and return a map of shard id to primary logical partition name for the added
     * or removed shards.
     *
     * @param pShardConfig the shard config
     * @param pNewNumShards the desired number of shards
     * @return map of added or removed shard ids (new shards are inserted at the front of the list) to their lp names
     * @throws LiveIndexException the live index exception
     */
    public Map<String, String> adjustNumShards(ShardConfig pShardConfig, int pNewNumShards) throws LiveIndexException {
        Map<String, String> shardLPNames = new HashMap<String, String>(5);
        List<Shard> shards = pShardConfig.getShards();
        int shardCnt = shards == null ? 0 : shards.size();
        ShardConfigType type = pShardConfig.getType();
        // If the counts are equal, nothing changes and the returned map is empty.
        if (shardCnt < pNewNumShards) {
            // add new shards to front of list
            String envName = pShardConfig.getSearchEnvironmentName();
            // Stripping the suffix means the bulk and incremental configs produce the same LP
            // names for the same shard position.
            if (envName.endsWith("Bulk")) {
                envName = envName.substring(0, envName.length() - "Bulk".length());
            }
            for (int i = shardCnt; i < pNewNumShards; i++) {
                // New LP names continue the numbering from the current count, with any "Bulk"
                // suffix stripped from the env name. For example, "myEnvBulk" holding 3 shards and
                // growing to 5 gets "myEnv_LP3" and "myEnv_LP4".
                String lpName = envName + "_LP" + i;
                Shard shard = createShard(lpName);
                if (ShardConfigType.getTimestamp().equals(type)) {
                    long numSecondsPerShard = pShardConfig.getNumberOfSecondsPerShard();
                    Timestamp endTimestamp = getOldestDate(pShardConfig);
                    // The new shard ends exactly where the current oldest shard starts. It is then
                    // inserted at index 0, so the next pass reads this shard's start as the oldest
                    // date. For example, if the oldest shard starts at T-2d and one day per shard
                    // is used, adding two shards gives [T-3d, T-2d) and then [T-4d, T-3d).
                    long startTimeMSecs = endTimestamp.getTime() - numSecondsPerShard * 1000L;
                    Timestamp startTimestamp = new Timestamp(startTimeMSecs);
                    shard.setTimestampStart(startTimestamp);
                    shard.setTimestampEnd(endTimestamp);
                    if (isLoggingDebug()) {
                        logDebug("Shard " + shard.getId() + " start: " + startTimestamp + " end: " + endTimestamp);
                    }
                } else if (ShardConfigType.getString().equals(type) || ShardConfigType.getLong().equals(type)) {
                    // not supported yet.
                    Object[] args = { type };
                    String msg = ResourceUtils.getMsgResource(ERROR_UNSUPPORTED_SHARD_CONFIG_TYPE, MY_RESOURCE_NAME, sResourceBundle, args);
                    throw new LiveIndexException(msg);
                }
                // Each added shard is persisted here as it is created. The id it gets is the key
                // of the returned map.
                shard.writeInstance();
                shards.add(0, shard); // add as the first shard to avoid breaking timestamp alignment
                shardLPNames.put(shard.getId(), lpName);
            }
        } else if (shardCnt > pNewNumShards) {
            // need to remove shards
            int extraCnt = shardCnt - pNewNumShards;
            // delete from front
            Iterator<Shard> iterator = shards.iterator();
            // Shards are removed from the front of the list, which holds the oldest time ranges,
            // so the newest ranges survive a shrink. The id and LP name are recorded before
            // removal, because the caller needs them to delete the matching logical partitions.
            for (int numRemoved = 0; iterator.hasNext() && numRemoved < extraCnt; numRemoved++) {
                Shard shard = iterator.next();
                shardLPNames.put(shard.getId(), shard.getLogicalPartitionName());
                iterator.remove(); // remove deletes it from the Shard Config
            }
        }
        return shardLPNames;
    }
    
    /**
     * Adds or removes logical partitions and search engines of the live index to match the new shard count.
     *
     * @param pLiveShardConfig the live shard config
     * @param pOldShardCount the old shard count
     * @param pNewShardCount the new shard count
     * @param pShardLPNames a mapping of shard id to lp name for added or removed shards
     * @throws LiveIndexException the live index exception
     */
    private void adjustLiveShardLogicalPartitions(ShardConfig pLiveShardConfig, int pOldShardCount, int pNewShardCount, Map<String, String> pShardLPNames) throws LiveIndexException {
        boolean disabledLiveIndexing = false;
        SearchEnvironment liveEnv = mRoutingSystemService.getSearchEnvironmentByName(pLiveShardConfig.getSearchEnvironmentName());
        try {
            // The direction comes from the old and new counts. The logical partitions come from
            // the map built by adjustNumShards, which holds only the added or only the removed
            // shards.
            int adjustmentSize = pNewShardCount - pOldShardCount;
            if (adjustmentSize != 0) {
                // either need to add or remove indexes
                getLiveIndexingService().disableLiveIndexingSearching(liveEnv);
                disabledLiveIndexing = true;
                SearchIndex currentIndex = liveEnv.getCurrentIndex();
                if (adjustmentSize > 0) {
                    for (Map.Entry<String, String> shardLPName : pShardLPNames.entrySet()) {
                        // There is one logical partition per added shard, named after the shard's
                        // LP name. It is marked finished and set to cascade mode.
                        LogicalPartition lp = mRoutingSystemService.createLogicalPartition(currentIndex, 1);
                        lp.prepareInstanceForWrite();
                        lp.setName(shardLPName.getValue());
                        lp.setIndexingState(LogicalPartitionIndexingState.getFinished());
                        lp.setPartitionMode(LogicalPartitionPartitionMode.getCascade());
                        mRoutingSystemService.updateLogicalPartition(lp);
                    }
                    // Existing engines are kept. Only engines returned as new are started, and an
                    // empty or null result starts nothing.
                    boolean replaceExistingEngines = false;
                    List<SearchEngine> newSearchEngines = mRoutingSystemService.rebuildSearchEngines(currentIndex, liveEnv, replaceExistingEngines);
                    if (newSearchEngines != null && newSearchEngines.size() > 0) {
                        mRoutingSystemService.startSearchEngines(newSearchEngines);
                    }
                } else if (adjustmentSize < 0) {
                    // shards already removed from list in adjustNumShards
                    for (String lpName : pShardLPNames.values()) {
                        LogicalPartition lp = mRoutingSystemService.getLogicalPartitionByName(currentIndex, lpName);
                        List<PhysicalPartition> ppList = lp.getPhysicalPartitions();
                        // The engines serving each physical partition are removed before the
                        // logical partition is deleted.
                        for (PhysicalPartition pp : ppList) {
                            mRoutingSystemService.removeEnginesForPartitionInEnv(liveEnv, pp);
                        }
                        mRoutingSystemService.deleteLogicalPartition(lp);
                    }
                }
            } 
        } catch (RoutingRepositoryException e) {
            throw new LiveIndexException(e);
        } catch (RoutingResourceException e) {
            throw new LiveIndexException(e);
        } finally {
          if (disabledLiveIndexing) {
            getLiveIndexingService().enableLiveIndexingSearching(liveEnv);
          }
        }

    }

    /**
     * Update the bulk and incremental shard configs for the ioc so that they reflect the number of shards.
     * Note that this does NOT perform a bulk indexing operation to actually move data.
     * The bulk shard config always gets the new number of seconds per shard and number of shards; the incremental
     * shard config and live index only get the new number of shards if the number of seconds per shard is unchanged.
     *
     * @param pIOCPath the ioc path
     * @param pNumSecondsPerShard the number seconds per shard
     * @param pNumShards the desired number of shards
     * @throws LiveIndexException the live index exception
     */
    public void updateShardConfig(String pIOCPath, long pNumSecondsPerShard, int pNumShards) throws LiveIndexException {
        String lockName;
        try {
            lockName = acquireWriteLock(pIOCPath);
        }
        catch (TimeExceededException e) {
          Object[] args = { pIOCPath };
          String msg = ResourceUtils.getMsgResource(ERROR_BULK_LOAD_IN_PROGRESS, MY_RESOURCE_NAME, sResourceBundle, args);
          throw new LiveIndexException(msg);
        }
        catch (DeadlockException e) {
          Object[] args = { pIOCPath };
          String msg = ResourceUtils.getMsgResource(ERROR_DEADLOCK_ACQUIRING_LOCK_FOR_IOC_PATH, MY_RESOURCE_NAME, sResourceBundle, args);
          throw new LiveIndexException(msg);
        }
        // acquireWriteLock returns null when this thread already holds the lock. In that case this
        // method fails rather than running nested inside another holder of the same lock.
        if (lockName == null) {
          Object[] args = {pIOCPath};
          String msg = ResourceUtils.getMsgResource(ERROR_UNABLE_TO_ACQUIRE_WRITE_LOCK_FOR_IOC, MY_RESOURCE_NAME, sResourceBundle, args);
          throw new LiveIndexException(msg);
        }
        try {
            //
            // the bulk is easy, just adjust number of seconds per shard and number of shards
            //
            ShardConfig bulkShardConfig = getBulkShardConfigByIOCPath(pIOCPath);
            bulkShardConfig.setNumberOfSecondsPerShard(pNumSecondsPerShard);
            // The map of added and removed shards is not used for the bulk config. Only the config
            // changes, and no logical partitions or search engines are touched.
            adjustNumShards(bulkShardConfig, pNumShards);
            saveShardConfig(bulkShardConfig);           
            //
            // for incremental indexing only the number of shards is changed, and only if the number of
            // seconds per shard is unchanged
            //
            ShardConfig liveShardConfig = getIncrementalShardConfigByIOCPath(pIOCPath);
            // The count is read before adjustNumShards changes the shard list. Reading it
            // afterwards would give a zero adjustment, and the live partitions would never be
            // changed.
            int currentNumShards = liveShardConfig.getShards().size();
            long liveNumSecondsPerShard = liveShardConfig.getNumberOfSecondsPerShard();
            // If the seconds per shard differ, the incremental shard ranges no longer line up with
            // the new sizing. The incremental config is then left alone until the next bulk load.
            if (liveNumSecondsPerShard == pNumSecondsPerShard) {
                Map<String, String> shardLPNames = adjustNumShards(liveShardConfig, pNumShards);
                saveShardConfig(liveShardConfig);
                adjustLiveShardLogicalPartitions(liveShardConfig, currentNumShards, pNumShards, shardLPNames);
            } else if (isLoggingDebug()) {
                logDebug("Number of seconds per shard has changed from " + liveNumSecondsPerShard + " to " + pNumSecondsPerShard + " so not updating the number of shards in incremental indexing shard - change will take effect with next bulk load");
            }
        } finally {
          // Only a lock acquired by this call is released. This runs whether the update succeeded
          // or threw.
          if (lockName != null) {
            releaseWriteLock(lockName);
          }
        }
   
    }
    
    /**
     * Attempts to delete the shard config for the specified environment name.
     *
     * @param pEnvironmentName the env name
     * @throws LiveIndexException the live index exception
     */
    public void deleteShardConfig(String pEnvironmentName) throws LiveIndexException {
        // A missing config is only logged. No exception is thrown.
        ShardConfig shardConfig = getShardConfigByEnvironmentName(pEnvironmentName);
        if (shardConfig != null) {
            deleteShardConfig(shardConfig);
        } else if (isLoggingError()) {
            logError("Unable to find a ShardConfig corresponding to environment name '" + pEnvironmentName + "' to delete");
        }
    }
    
    /**
     * Delete shard config.
     *
     * @param pShardConfig the shard config
     * @throws LiveIndexException the live index exception
     */
    public void deleteShardConfig(ShardConfig pShardConfig) throws LiveIndexException {
        try {
            pShardConfig.remove();
            // A failed remove is reported with the config id.
            return;
        } catch (RemoveException e) {
            Object[] args = { pShardConfig.getId() };
            String msg = ResourceUtils.getMsgResource(ERROR_UNABLE_REMOVE_SHARD_CONFIG, MY_RESOURCE_NAME, sResourceBundle, args);
            throw new LiveIndexException(msg, e);
        }
    }
    
    /**
     * Assign timestamp to each shard.  Only handles the case of auto generated timestamp ranges based on number of seconds per shard currently.
     *
     * @param pShardConfig the shard config
     * @throws LiveIndexException the live index exception
     */
    public void assignKeyRangeToEachShard(ShardConfig pShardConfig) throws LiveIndexException {
        ShardConfigType type = pShardConfig.getType();
        if (ShardConfigType.getTimestamp().equals(type)) {
            Date now = new Date();
            long nowSecs = now.getTime() / 1000L;
            long numSecondsPerShard = pShardConfig.getNumberOfSecondsPerShard();
            // start with the last (newest) shard and move back towards the oldest shard
            List<Shard> shards = pShardConfig.getShards();
            Timestamp startTimestamp =  new Timestamp(now.getTime());
            // The newest shard is the last in the list and covers [now, now + seconds per shard).
            // Each step back ends where the later shard starts, so the list ends up ordered oldest
            // first and the ranges are contiguous. For example, with 3 shards, 86400 seconds per
            // shard and now = T: shard 2 is [T, T+1d), shard 1 is [T-1d, T) and shard 0 is [T-2d,
            // T-1d).
            Timestamp endTimestamp = new Timestamp(startTimestamp.getTime() + numSecondsPerShard * 1000L); // multiply by 1000 to turn seconds back in to milliseconds
            ListIterator iterator = shards.listIterator(shards.size());
            while (iterator.hasPrevious()) {
                Shard shard = (Shard)iterator.previous();
                shard.setTimestampStart(startTimestamp);
                shard.setTimestampEnd(endTimestamp);
                if (isLoggingDebug()) {
                    logDebug("Shard " + shard.getId() + " start: " + startTimestamp + " end: " + endTimestamp);
                }
                // A fresh Timestamp is created for every boundary, so that no two shards share one
                // mutable Timestamp instance.
                endTimestamp = new Timestamp(startTimestamp.getTime());
                startTimestamp = new Timestamp(endTimestamp.getTime() - numSecondsPerShard * 1000L); // multiply by 1000 to turn seconds back in to milliseconds
            }
        } else if (ShardConfigType.getString().equals(type) || ShardConfigType.getLong().equals(type)) {
            // not supported yet.
            Object[] args = { type };
            String msg = ResourceUtils.getMsgResource(ERROR_UNSUPPORTED_SHARD_CONFIG_TYPE, MY_RESOURCE_NAME, sResourceBundle, args);
            throw new LiveIndexException(msg);
        }
    }
    
    /**
     * Checks whether sharding is on for the IOC.
     *
     * @param pIOCPath the ioc path
     * @return true, if sharding on for ioc
     */
    public boolean isShardingOnForIOC(String pIOCPath) {
        boolean shardingOn = false;
        LiveIndexingOutputConfig ioc = getIndexingOutputConfig(pIOCPath);
        if (ioc != null) {
            shardingOn = ioc.isShardingOn();
        }
        return shardingOn;
    }
    
    /**
     * Checks if is sharding enabled for IOC.
     *
     * @param pIOCPath the ioc path
     * @return true, if is sharding enabled for ioc
     */
    public boolean isShardingEnabledForIOC(String pIOCPath) {
        boolean shardingEnabled = false;
        LiveIndexingOutputConfig ioc = getIndexingOutputConfig(pIOCPath);
        if (ioc != null) {
            shardingEnabled = ioc.isShardingEnabled();
        }
        return shardingEnabled;
    }
    
    /**
     * Returns the earliest shard start date.
     *
     * @param pShardConfig the shard config
     * @return the oldest date
     * @throws LiveIndexException the live index exception
     */
    public Timestamp getOldestDate(ShardConfig pShardConfig) throws LiveIndexException{
        List<Shard> shards = pShardConfig.getShards();
        if (shards == null || shards.size() == 0) {
            Object[] args = { pShardConfig.getSearchEnvironmentName() };
            String msg = ResourceUtils.getMsgResource(ERROR_SHARD_CONFIG_NO_SHARDS, MY_RESOURCE_NAME, sResourceBundle, args);
            throw new LiveIndexException(msg);
        }
        // This relies on the shard list being ordered oldest first, as assignKeyRangeToEachShard
        // and adjustNumShards keep it. A config with no shards is an error rather than a null
        // result.
        return shards.get(0).getTimestampStart();
    }

    /**
     * Returns the most recent shard end date. 
     *
     * @param pShardConfig the shard config
     * @return the newest date
     * @throws LiveIndexException the live index exception
     */
    public Timestamp getNewestDate(ShardConfig pShardConfig) throws LiveIndexException {
        List<Shard> shards = pShardConfig.getShards();
        if (shards == null || shards.size() == 0) {
            Object[] args = { pShardConfig.getSearchEnvironmentName() };
            String msg = ResourceUtils.getMsgResource(ERROR_SHARD_CONFIG_NO_SHARDS, MY_RESOURCE_NAME, sResourceBundle, args);
            throw new LiveIndexException(msg);
        }
        // The last shard in the list holds the newest range.
        return shards.get(shards.size() - 1).getTimestampEnd();
    }
    
    /**
     * Gets the lock name.
     *
     * @param pIOCPath the ioc path
     * @return the lock name
     */
    public String getLockName(String pIOCPath) {
        // There is one lock name per IOC path, so the bulk and incremental configs of an IOC share
        // a single lock.
        return SHARD_LOCK_NAME + pIOCPath;
    }

    /**
     * Acquires the write lock for the ioc path and returns the lock name, or null if the current thread
     * already holds the lock.
     *
     * @param pIOCPath the ioc path
     * @return the lock name
     * @throws DeadlockException the deadlock exception
     * @throws TimeExceededException the time exceeded exception
     */
    public String acquireWriteLock(String pIOCPath) throws DeadlockException, TimeExceededException {
        String lockName = getLockName(pIOCPath);
        boolean acquiredGlobally = false;
        // This check makes the method non-reentrant for the caller. A second acquire from the
        // owning thread does not touch the lock manager and returns null.
        if (!getLockManager().hasWriteLock(lockName, Thread.currentThread())) {
            if (isLoggingDebug()) {
                String threadName = Thread.currentThread().getName();
                logDebug("Acquiring write lock " + (acquiredGlobally ? " globally" : "locally") + " for lock name: " + lockName + " in thread " + threadName);
                if (isLoggingTrace()) {
                    StringBuilder b = new StringBuilder();
                    // The exception is created only to capture the current stack. It is never
                    // thrown.
                    Exception e = new Exception();
                    e.fillInStackTrace();
                    StackTraceElement trace[] = e.getStackTrace();
                    for (int i = 0; i < 6; i++) {
                        // This logs the top six frames of the current stack.
                        b.append(trace[i].toString()).append("\n");
                    }
                    logDebug(b.toString());
                }
            }
            // This waits at most getLockTimeoutMSecs before the lock manager gives up.
            acquiredGlobally = getLockManager().acquireWriteLock(lockName, Thread.currentThread(), getLockTimeoutMSecs());
            if (isLoggingDebug()) {
                String threadName = Thread.currentThread().getName();
                logDebug("Acquired write lock " + (acquiredGlobally ? " globally" : "locally") + " for lock name: " + lockName + " in thread " + threadName);
            }
            return lockName;
        }
        return null;
    }

    /**
     * Release write lock.
     *
     * @param pLockName the lock name
     * @return true, if successful
     */
    public boolean releaseWriteLock(String pLockName) {
        // This returns false for a null name, or when the lock manager refused the release.
        boolean lockReleased = false;
        if (pLockName != null) {
            try {
                if (isLoggingDebug()) {
                    String threadName = Thread.currentThread().getName();
                    logDebug("Releasing write lock " + pLockName + " in thread " + threadName);
                    if (isLoggingTrace()) {
                        StringBuilder b = new StringBuilder();
                        Exception e = new Exception();
                        e.fillInStackTrace();
                        StackTraceElement trace[] = e.getStackTrace();
                        for (int i = 0; i < 6; i++) {
                            b.append(trace[i].toString()).append("\n");
                        }
                        logDebug(b.toString());
                    }
                }
                getLockManager().releaseWriteLock(pLockName);
                
                if (isLoggingDebug()) {
                    String threadName = Thread.currentThread().getName();
                    logDebug("Released write lock " + pLockName + " in thread " + threadName);
                }
                lockReleased = true;
            } catch (LockManagerException e) {
                logError("Unable to release lock: " + pLockName, e);
            }
            // Ownership is given up even when the release threw, so that a failed release does not
            // leave the name owned by this thread.
            getLockManager().giveUpOwnership(pLockName);
        }
        return lockReleased;
    }

    /**
     * Gets the ShardConfigType for the specified index output config.
     * @param pIOC - the index output config
     * @return the shard config type
     */
    public ShardConfigType getShardConfigTypeForIOC(LiveIndexingOutputConfig pIOC){
      String type = pIOC.getShardConfigType();
      ShardConfigTypeEditor shardTypeEditor = new ShardConfigTypeEditor();
      // The type text from the IOC is converted through the property editor. The result depends on
      // the editor's handling of that text.
      shardTypeEditor.setAsText(type);
      return (ShardConfigType)shardTypeEditor.getValue();
    }  
    
    /**
     * Gets the ioc.
     *
     * @param pIOCPath the ioc path
     * @return the ioc
     */
    public LiveIndexingOutputConfig getIndexingOutputConfig(String pIOCPath) {
        LiveIndexingOutputConfig ioc = null;
        Object component = Nucleus.getGlobalNucleus().resolveName(pIOCPath);
        // This returns null when the path does not resolve, or resolves to a component of another
        // type. The isSharding* checks then report false.
        if (component != null && component instanceof LiveIndexingOutputConfig) {
            ioc = (LiveIndexingOutputConfig)component;
        }
        return ioc;
    }
}
