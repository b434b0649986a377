package atg.commerce.endeca.cache;

import atg.commerce.catalog.CatalogTools;
import atg.endeca.assembler.AssemblerTools;
import atg.endeca.assembler.configuration.AssemblerApplicationConfiguration;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import com.endeca.infront.assembler.AssemblerException;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class provides access to a DimensionValueCache, one per assembler
 * application key, which holds the DimensionValueCacheObject instances
 * associated with the repository items indexed by the MDEX.
 * <p/>
 * This class also provides methods to refresh the cache, if and how often to
 * check for updates and to provide access to DimensionValueCacheObject
 * instances.
 * 
 * @see DimensionValueCacheObject
 * 
 */
public class DimensionValueCacheTools extends GenericService {

    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/endeca/cache/DimensionValueCacheTools.java#6 $$Change: 798576 $";

    /**
     * The cache name that will be used when no application key can be found for
     * the current assembler configuration
     */
    public static final String DEFAULT_CACHE_NAME = "default";

    /**
     * Component attribute name for the data_date, as returned by the MDEX.
     */
    public static final String DATA_DATE = "data_date";

    /**
     * Component attribute name for the num_generations, as returned by the
     * MDEX.
     */
    public static final String NUM_GENERATIONS = "num_generations";

    // ---------------------------------------
    // property: CacheMap
    private ConcurrentHashMap<String, DimensionValueCache> mCacheMap = new ConcurrentHashMap<String, DimensionValueCache>();

    // property: CacheRefreshLocks
    private ConcurrentHashMap<String, CacheRefreshLock> mCacheRefreshLocks = new ConcurrentHashMap<String, CacheRefreshLock>();

    // ---------------------------------------
    // property: AssemblerTools
    private AssemblerTools mAssemblerTools;

    /**
     * Returns the AssemblerTools component used in the cache refresh process.
     * 
     * @return the AssemblerTools component
     */
    public AssemblerTools getAssemblerTools() {
        return mAssemblerTools;
    }

    /**
     * Sets the AssemblerTools component used in the cache refresh process.
     * 
     * @param pAssemblerTools
     *            the AssemblerTools component
     */
    public void setAssemblerTools(AssemblerTools pAssemblerTools) {
        mAssemblerTools = pAssemblerTools;
    }

    // property: CatalogTools
    private CatalogTools mCatalogTools;

    /**
     * Returns the CatalogTools component used to look up category ancestors.
     * 
     * @return the CatalogTools component
     */
    public CatalogTools getCatalogTools() {
        return mCatalogTools;
    }

    /**
     * Sets the CatalogTools component used to look up category ancestors.
     * 
     * @param pCatalogTools
     *            the CatalogTools component
     */
    public void setCatalogTools(CatalogTools pCatalogTools) {
        mCatalogTools = pCatalogTools;
    }

    // ---------------------------------------
    // property: CacheRefreshHandlerName
    private String mCacheRefreshHandlerName;

    /**
     * Returns the name of the handler used in the cache refresh process.
     *
     * @return name of the handler used during the cache refresh app
     */
    public String getCacheRefreshHandlerName() {
        return mCacheRefreshHandlerName;
    }

    /**
     * Sets the name of the handler used in the cache refresh process.
     * 
     * @param pCacheRefreshHandlerName
     *            name of the handler used during the cache refresh app
     */
    public void setCacheRefreshHandlerName(String pCacheRefreshHandlerName) {
        mCacheRefreshHandlerName = pCacheRefreshHandlerName;
    }

    // property: MinimumCacheRefreshIntervalSecs
    private long mMinimumCacheRefreshIntervalSecs = 600;

    /**
     * Returns the minimum time between consecutive time-based cache refreshes
     * in seconds.
     * 
     * @return the minimum time between consecutive time-based cache refreshes
     *         in seconds
     */
    public long getMinimumCacheRefreshIntervalSecs() {
        return mMinimumCacheRefreshIntervalSecs;
    }

    /**
     * Sets the minimum time between consecutive time-based cache refreshes in
     * seconds.
     * 
     * @param pMinimumCacheRefreshIntervalSecs
     *            the minimum time between consecutive cache refreshes in
     *            seconds.
     */
    public void setMinimumCacheRefreshIntervalSecs(long pMinimumCacheRefreshIntervalSecs) {
        mMinimumCacheRefreshIntervalSecs = pMinimumCacheRefreshIntervalSecs;
    }

    // ---------------------------------------
    // property: AssemblerApplicationConfiguration
    private AssemblerApplicationConfiguration mAssemblerApplicationConfiguration;

    /**
     * Returns the configuration storing details about the Endeca Application to
     * use.
     * 
     * @return the Endeca Assembler Application Configuration
     */
    public AssemblerApplicationConfiguration getAssemblerApplicationConfiguration() {
        return mAssemblerApplicationConfiguration;
    }

    /**
     * Sets the configuration storing details about the Endeca Application to
     * use.
     * 
     * @param pAssemblerApplicationConfiguration
     *            the Assembler Application Configuration component
     */
    public void setAssemblerApplicationConfiguration(AssemblerApplicationConfiguration pAssemblerApplicationConfiguration) {
        mAssemblerApplicationConfiguration = pAssemblerApplicationConfiguration;
    }

    // ---------------------------------------
    // property: CheckMDEXUpdated
    private boolean mCheckMDEXUpdated = true;

    /**
     * Returns whether the DimvalCache should also check if the MDEX was updated
     * when determining whether the cache should be refreshed.
     * 
     * @return whether the DimvalCache should also check if the MDEX was updated
     *         when determining whether the cache should be refreshed.
     */
    public boolean isCheckMDEXUpdated() {
        return mCheckMDEXUpdated;
    }

    /**
     * Sets whether the DimvalCache should also check if the MDEX was updated
     * when determining whether the cache should be refreshed.
     * 
     * @param pCheckMDEXUpdated
     *            whether the DimvalCache should also check if the MDEX was
     *            updated when determining whether the cache should be
     *            refreshed.
     */
    public void setCheckMDEXUpdated(boolean pCheckMDEXUpdated) {
        mCheckMDEXUpdated = pCheckMDEXUpdated;
    }

    // property: CheckMDEXUpdatedEveryNRequests
    private long mCheckMDEXUpdatedEveryNRequests = 100;

    /**
     * Returns the number of requests between checks on whether the MDEX has
     * been updated with new data, and forces an update of the DimvalCache if
     * so.
     * 
     * @return the number of requests between checks on whether the MDEX has
     *         been updated with new data, and forces an update of the DimvalCache
     *         if so.
     */
    public long getCheckMDEXUpdatedEveryNRequests() {
        return mCheckMDEXUpdatedEveryNRequests;
    }

    /**
     * Sets the number of requests between checks on whether the MDEX has been
     * updated with new data, and forces an update of the DimvalCache if so.
     * 
     * @param pCheckMDEXUpdatedEveryNRequests
     *            the number of requests between checks on whether the MDEX has
     *            been updated with new data, and forces an update of the
     *            DimvalCache if so.
     */
    public void setCheckMDEXUpdatedEveryNRequests(long pCheckMDEXUpdatedEveryNRequests) {
        mCheckMDEXUpdatedEveryNRequests = pCheckMDEXUpdatedEveryNRequests;
    }

    // property: SavedRequestCachePath
    private String mSavedRequestCachePath = "/atg/commerce/endeca/cache/DimensionValueCacheHolder";

    /**
     * Returns the path of whose attribute will hold the DimensionValueCache
     * within the request.
     * 
     * @return the path whose attribute will hold the DimensionValueCache within
     *         the request.
     */
    public String getSavedRequestCachePath() {
        return mSavedRequestCachePath;
    }

    /**
     * Sets the path whose attribute will hold the DimensionValueCache within
     * the request.
     * 
     * @param pSavedRequestCachePath
     *            the path whose attribute will hold the DimensionValueCache
     *            within the request.
     */
    public void setSavedRequestCachePath(String pSavedRequestCachePath) {
        mSavedRequestCachePath = pSavedRequestCachePath;
    }

    // -----------------------------------------------
    // Methods
    // -----------------------------------------------
    /**
     * Returns the cache to use for lookups. If the cache for the request has
     * been saved in the request, it is returned. If this is the first call to
     * getCache() within the request, or if the request is not available, then
     * the current cache for this application key is returned. If no cache
     * exists then an empty one will be created and returned.
     * 
     * @return the cache to use for dimension value lookups.
     */
    public DimensionValueCache getCache() {
        DimensionValueCache cacheCurr = null;
        //try to pull the cache from the request
        DynamoHttpServletRequest reqCurr = ServletUtil.getCurrentRequest();
        DimensionValueCache reqCache = getCacheFromRequest(reqCurr);
        if (reqCache != null) {
            cacheCurr = reqCache;
        } else {
            // The default name is used for the map lookup, the counter lock and the insert below.
            String cacheName = getCurrentCacheName();
            cacheCurr = mCacheMap.get(cacheName);
            if (cacheCurr == null) {
                //No cache available Populate a default cache and update the cacheCurr pointer
                fillEmptyCache();
                cacheCurr = mCacheMap.get(cacheName);
            } 
            else
            {
                //If requested, try a refresh every N requests so MDEX updates are picked up
                if (isCheckMDEXUpdated()) {
                    boolean tryRefresh = false;
                    CacheRefreshLock lock = getCacheRefreshLock(cacheName);
                    synchronized (lock) {
                        lock.incrementCheckMDEXUpdateCount();
                        // The count starts at 1 and is reset to 1. With the default of 100, the
                        // first request raises it to 2 and the 99th reaches 100 and triggers a
                        // refresh attempt, after which the cycle repeats. The decision is made
                        // under the lock, so only one request per cycle sees tryRefresh.
                        if (lock.getCheckMDEXUpdateCount() >= getCheckMDEXUpdatedEveryNRequests()) {
                            tryRefresh = true;
                            lock.setCheckMDEXUpdateCount(1);
                        }
                    }
                    // refreshCache runs outside the lock and clears the request's saved cache.
                    // cacheCurr was read before that, so the save below pins the pre-refresh cache
                    // for the rest of this request. A cache swapped in by this refresh is seen
                    // from the next request.
                    if (tryRefresh) {
                        refreshCache();
                    }
                }
            }
            // fillEmptyCache can leave no entry, for instance when the handler name is unset, the
            // refresh is throttled or the assembler call fails. putIfAbsent keeps a cache that
            // another thread stored first. Once this empty cache is in the map, later requests
            // take the counter branch instead of calling fillEmptyCache again.
            if (cacheCurr == null)
            {
                //If we still cannot obtain a valid cache, use an empty one so we don't NPE
                vlogError("Could not retrieve a cache for {0}. This may indicate communication problems with the MDEX", cacheName);
                cacheCurr = createEmptyCache();
                DimensionValueCache existingCache = mCacheMap.putIfAbsent(cacheName, cacheCurr);
                if (existingCache != null)
                    cacheCurr = existingCache;
            }
            // Pinning the cache in the request keeps every lookup within one request on the same
            // cache, even if swapCache replaces the map entry midway.
            saveCacheInRequest(reqCurr, cacheCurr);
        }
        return cacheCurr;
    }
    
    /**
     * Returns a list of RepositoryIds of ancestors of the specified id.
     *
     * @param pRepositoryId the repository id whose ancestors are to be returned.
     * @return a list of RepositoryIds of ancestors fo the specified item.
     */
    public List getAncestorIds(String pRepositoryId)
    {
        List<String> ancestorIds = new ArrayList<String>();
        CatalogTools catalogTools = getCatalogTools();
        try
        {
            List<RepositoryItem> ancestors = catalogTools.getAncestors(catalogTools.findCategory(pRepositoryId));
            for(RepositoryItem ancestor : ancestors){
                ancestorIds.add(ancestor.getRepositoryId());
            }
            vlogDebug("Obtained {0} default ancestors for item {1}", ancestorIds, pRepositoryId);
        }
        catch(RepositoryException exception)
        {
            vlogError("Exception obtaining default ancestor ids.", exception);
            // A failed lookup returns an empty list rather than null.
            ancestorIds = new ArrayList<String>();
        }
        return ancestorIds;
    }

    /**
     * Returns a DimensionValueCacheObject matching the supplied unique
     * dimension value id. If the given id cannot be matched, this method will
     * return null.
     * 
     * @param pDimvalId
     *            the unique dimension value id corresponding to a
     *            DimensionValueCacheObject.
     * @return the DimensionValueCacheObject matching the given dimension value
     *         id or null if none could be found.
     */
    public DimensionValueCacheObject getCachedObjectForDimval(String pDimvalId) {
        // A miss triggers one refresh attempt. Within the minimum interval that attempt returns
        // early, so repeated misses do not re-invoke the handler. The second getCache call reads
        // the map because refreshCache cleared the request's copy.
        DimensionValueCacheObject cacheEntry = getCache().getCachedObjectForDimval(pDimvalId);
        if (cacheEntry == null) {
            //try one more time, cache may be stale
            refreshCache();
            cacheEntry = getCache().getCachedObjectForDimval(pDimvalId);
            if (cacheEntry == null) {
                vlogDebug("Dimension value {0} was not found after cache refresh, returning null", pDimvalId);
                return null;
            }
        }
        vlogDebug("Retrieved {0} from the cache", cacheEntry);
        return cacheEntry;
    }

    /**
     * Returns a list of DimensionValueCacheObjects matching the supplied
     * repository item id. If the given id cannot be matched, this method will
     * return null.
     * 
     * @param pRepositoryId
     *            the repository item id corresponding to a
     *            DimensionValueCacheObject.
     * @return the list of DimensionValueCacheObjects matching the given
     *         repository item id or null if none could be found.
     */
    public List<DimensionValueCacheObject> get(String pRepositoryId) {
        return get(pRepositoryId, true);
    }

    /**
     * Returns a list of DimensionValueCacheObjects matching the supplied
     * repository item id. If the given id cannot be matched, this method will
     * return null.
     * 
     * @param pRepositoryId
     *            the repository item id corresponding to a
     *            DimensionValueCacheObject.
     * @param pRefresh
     *            whether or not to refresh the cache upon a cache miss.
     * @return the list of DimensionValueCacheObjects matching the given
     *         repository item id or null if none could be found.
     */
    protected List<DimensionValueCacheObject> get(String pRepositoryId, boolean pRefresh) {
        List<DimensionValueCacheObject> cacheEntry = getCache().get(pRepositoryId);
        // Same retry rule as for dimension values. Passing false lets callers that have already
        // gone through a refresh skip a second attempt.
        if (cacheEntry == null && pRefresh) {
            //try refreshing the cache in case data is stale
            refreshCache();
            cacheEntry = getCache().get(pRepositoryId);
            if (cacheEntry == null) {
                //data is null in refreshed cache, will not retry
                vlogDebug("Item {0} was not found after cache refresh. Returning null", pRepositoryId);
                return null;
            }
        }
        vlogDebug("Retrieved {0} from the cache", cacheEntry);
        return cacheEntry;
    }

    /**
     * Returns the first DimensionValueCacheObject matching the supplied
     * repository item id and ancestor ids. If no specific match can be found
     * the first DimensionValueCacheObject for the given pRepositoryId will be
     * returned.
     * 
     * If the given pRepositoryId cannot be matched, this method will return
     * null.
     * 
     * @param pRepositoryId
     *            the repository item id corresponding to a
     *            DimensionValueCacheObject.
     * @param pAncestorIds
     *            list of ancestor ids to use for finding a more specific match,
     *            could be null
     * @return the first DimensionValueCacheObject matching the given repository
     *         item id and ancestor ids. If no specific match can be found the
     *         first DimensionValueCacheObject for the given pRepositoryId will
     *         be returned. Returns null if nothing can be found for the
     *         pRepositoryId.
     */
    public DimensionValueCacheObject get(String pRepositoryId, List<String> pAncestorIds) {
        List<String> ancestorIds = pAncestorIds;
        // An empty list is treated like null, so ancestors come from the catalog. If that lookup
        // fails, the list stays empty too.
        if (ancestorIds == null || ancestorIds.size() == 0) {
            ancestorIds = getAncestorIds(pRepositoryId);
        }
        DimensionValueCacheObject result = getEntryWithSpecificAncestors(pRepositoryId, ancestorIds);
        if (result == null) {
            vlogDebug("No cache entry was found for item {0} with ancestors {1}, returning first cache entry", pRepositoryId, ancestorIds);
            // Passing false avoids a second refresh, since getEntryWithSpecificAncestors already
            // went through the refreshing get for this id.
            List<DimensionValueCacheObject> allDimvalsForRepId = get(pRepositoryId, false);
            if (allDimvalsForRepId != null && !allDimvalsForRepId.isEmpty()) {
                return allDimvalsForRepId.get(0);
            }
        }
        return result;
    }

    /**
     * Returns the first DimensionValueCacheObject matching the supplied
     * repository item id and ancestor ids. If no specific match can be found
     * null returned.
     * 
     * @param pRepositoryId
     *            the repository item id corresponding to a
     *            DimensionValueCacheObject.
     * @param pAncestorIds
     *            list of ancestor ids to use for finding a more specific match,
     *            could be null
     * @return the first DimensionValueCacheObject matching the given repository
     *         item id and ancestor ids. If no specific match can be found null
     *         is returned.
     */
    protected DimensionValueCacheObject getEntryWithSpecificAncestors(String pRepositoryId, List<String> pAncestorIds) {
        List<DimensionValueCacheObject> allDimvalsForRepId = get(pRepositoryId);
        if (allDimvalsForRepId != null && !allDimvalsForRepId.isEmpty()) {
            boolean hasAncestors = pAncestorIds != null && (!pAncestorIds.isEmpty());
            for (DimensionValueCacheObject cacheObjectCur : allDimvalsForRepId) {
                if (hasAncestors) {
                    // List.equals is order-sensitive, so [a, b] does not match [b, a]. The first
                    // matching entry in cache order wins.
                    if (pAncestorIds.equals(cacheObjectCur.getAncestorRepositoryIds())) {
                        return cacheObjectCur;
                    }
                } else {
                    // With no ancestors, only entries whose ancestor list is null match. An entry
                    // with an empty list does not.
                    if (cacheObjectCur.getAncestorRepositoryIds() == null) {
                        return cacheObjectCur;
                    }
                }
            }
        }
        return null;
    } 

    /**
     * Invokes the dimension value cache refresh process in order to update the
     * contents of the cache.
     */
    public void refreshCache() {
        String cacheRefreshHandlerName = getCacheRefreshHandlerName();
        if (cacheRefreshHandlerName == null) {
            vlogError("Cannot refresh the cache, the handler has not been set");
            return;
        }

        String key = getCurrentCacheName();
        CacheRefreshLock lock = getCacheRefreshLock(key);
        synchronized (lock) {
            //Check the last time the cache was refreshed
            Long lastCacheUpdate = lock.getLastUpdateMillis();
            if (lastCacheUpdate != null) {
                // Seconds are truncated, so 599,999 ms gives 599. That is still under the default
                // 600, and the refresh is skipped.
                long secondsSinceLastUpdate = timeSinceLastUpdateSecs(lastCacheUpdate);
                if (secondsSinceLastUpdate < getMinimumCacheRefreshIntervalSecs()) {
                    vlogDebug("Cache refreshed attempted {0} seconds ago, the minimum time between refreshes is {1}.", secondsSinceLastUpdate, getMinimumCacheRefreshIntervalSecs());
                    return;
                }
                vlogDebug("Cache refreshed {0} seconds ago which exceeds the minimum time between refreshes.", secondsSinceLastUpdate);
            }
            //Check if the cache is currently updating. If so, cancel this update. Cancel update if we have already
            //updated this cache since the mdex come online.
            if (lock.isUpdating()) {
                vlogDebug("Cache refresh already underway for cache {0}, this refresh will be cancelled.", key);
                return;
            }
            if (isCheckMDEXUpdated()) {
                MdexStats mdexStats = getMDEXStats();
                // The stats count as unchanged only when both stored values are non-null and equal
                // to the fresh ones. A failed stats fetch yields nulls, which are stored and so
                // never match on the next check. On a match the timestamp is still renewed, so the
                // next check waits a full interval.
                if (lock.getDataDate() != null && lock.getNumGenerations() != null && lock.getDataDate().equals(mdexStats.getDataDate()) && lock.getNumGenerations().equals(mdexStats.getNumGenerations())) {
                    //Ensure we have actually updated this cache with this data yet. If so, update last updated time and abort.
                    vlogDebug("MDEX data_date and num_generations have not been modified since last cache refresh");
                    lock.setLastUpdateMillis(System.currentTimeMillis());
                    return;
                }
                // The fresh stats are recorded under the lock before the refresh runs, so
                // concurrent callers compare against the same values.
                lock.setDataDate(mdexStats.getDataDate());
                lock.setNumGenerations(mdexStats.getNumGenerations());
            }
            //set the cache as updating
            lock.setUpdating(true);
        }

        DynamoHttpServletRequest currentRequest = ServletUtil.getCurrentRequest();
        //clear the saved cache for this request
        vlogDebug("Refreshing cache and clearing the cache saved in the request");
        // Clearing the request's saved cache makes the next getCache call in this request read the
        // map, so it picks up a cache swapped in by the handler.
        saveCacheInRequest(currentRequest, null);
        Object oldValue = null;
        if (currentRequest != null) {
            //set the always use default content parameter directly on the request to ensure anything that needs it during
            //the refresh process
            oldValue = currentRequest.getAttribute("alwaysUseDefualtNavigationContentPath");
            currentRequest.setAttribute("alwaysUseDefualtNavigationContentPath", Boolean.TRUE);
        }
        try {
            //call out to assembler tools to invoke the appropriate handler/page
            getAssemblerTools().invokeAssembler(cacheRefreshHandlerName);
        } catch (AssemblerException e) {
            vlogError(e, "An exception occurred refreshing the cache.");
        } finally {
            if (currentRequest != null) {
                if (oldValue == null) {
                    currentRequest.removeAttribute("alwaysUseDefualtNavigationContentPath");
                } else {
                    currentRequest.setAttribute("alwaysUseDefualtNavigationContentPath", oldValue);
                }
            }
            // The lock is taken again so clearing the flag cannot interleave with another thread's
            // check-and-set in the block above.
            synchronized (lock) {
                //set the cache as not updating
                lock.setUpdating(false);
            }
        }
    }

    /**
     * Replaces the current cache with the cache supplied to this method. This
     * is expected to be called at the end of a cache refresh process.
     * 
     * @param pOfflineCache
     *            the cache to use from this point forward.
     */
    public void swapCache(DimensionValueCache pOfflineCache) {
        String key = getCurrentCacheName();
        CacheRefreshLock lock = getCacheRefreshLock(key);
        synchronized (lock) {
            // The map entry and the timestamp change under the same lock, so a refresh check never
            // sees the new cache paired with the old time.
            mCacheMap.put(key, pOfflineCache);
            lock.setLastUpdateMillis(System.currentTimeMillis());
        }
    }

    /**
     * Populates an empty cache synchronously within the current thread. This
     * method can be used to prepopulate the cache at startup to ensure its
     * existence before any requests need to use it. If a cache already exists,
     * it will not be refreshed. If the cache does not exist it will be created.
     */
    public void fillEmptyCache() {
        String key = getCurrentCacheName();
        DimensionValueCache cache = mCacheMap.get(key);
        if (cache != null && cache.getNumCacheEntries() > 0) {
            //already a cache, don't refresh the cache
            return;
        }
        boolean bUpdating = false;
        CacheRefreshLock lock = getCacheRefreshLock(key);
        // This block holds the lock for the whole refresh, because refreshCache runs on this
        // thread and re-enters the same monitor. Other threads calling refreshCache, swapCache or
        // the request counter in getCache for this key wait until it returns. A swapCache call
        // made on this thread during the refresh re-enters as well.
        synchronized (lock) {
            bUpdating = lock.isUpdating();
            if (!bUpdating) {
                // refreshCache still applies the minimum interval and the MDEX check, so this call
                // can return without replacing anything. One case is when the last swap was less
                // than MinimumCacheRefreshIntervalSecs ago.
                refreshCache();
            }
        }
        //wait for cache refresh to complete
        if (bUpdating) {
            //wait until complete
            while (lock.isUpdating()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            return;
        }
    }

    /**
     * Returns an empty cache. This is called when no cache is available.
     * 
     * @return an empty dimension value cache
     */
    public DimensionValueCache createEmptyCache() {
        return new DimensionValueCache();
    }

    /**
     * @return the application key of the current request, or the default cache name when there
     *         is none
     */
    private String getCurrentCacheName() {
        String cacheName = getAssemblerApplicationConfiguration().getCurrentApplicationKey();
        if (cacheName == null)
            //If we can't get the application key for the cache fall back to the default cache name
            cacheName = DEFAULT_CACHE_NAME;
        return cacheName;
    }

    /**
     * Returns a thread safe CacheRefreshLock for the given application key. The
     * object provided will have the "updating" flag set to false by default.
     * 
     * @param pApplicationKey
     *            the application key
     * @return a thread safe CacheRefreshLock for the given application key
     */
    protected CacheRefreshLock getCacheRefreshLock(String pApplicationKey) {
        
        // A new lock is built on every call and dropped if one already exists. putIfAbsent gives
        // every thread the same instance for a key, which all the synchronized blocks rely on.
        CacheRefreshLock lock = new CacheRefreshLock(pApplicationKey);
        CacheRefreshLock lockExisting = mCacheRefreshLocks.putIfAbsent(pApplicationKey, lock);
        if (lockExisting != null) {
            lock = lockExisting;
        }
        return lock;
    }

    /**
     * Prints the current cache map contents and returns the result. This method
     * can be used for debugging during development.
     *
     * @return the current cache map contents
     */
    public synchronized String printCacheMap() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, DimensionValueCache> entry : mCacheMap.entrySet()) {
            sb.append(entry.getKey());

            DimensionValueCache cache = entry.getValue();
            sb.append(": Size = ").append(cache.getNumCacheEntries());
            sb.append(System.getProperty("line.separator"));
            sb.append(cache.printCache());
            sb.append(System.getProperty("line.separator"));
        }
        vlogInfo(sb.toString());
        return sb.toString();
    }

    /**
     * Returns the time which has lapsed (in seconds) since the last time the
     * cache was updated.
     * 
     * @param pLastCacheUpdate
     *            the last time the cache was updated.
     * @return the time which has lapsed (in seconds) since the last time the
     *         cache was updated.
     */
    protected long timeSinceLastUpdateSecs(long pLastCacheUpdate) {
        // Integer division truncates, so 1,999 ms gives 1.
        return (System.currentTimeMillis() - pLastCacheUpdate) / 1000;
    }

    /**
     * Returns the MDEX admin command to return a list of the latest MDEX stats
     * with the op parameter specified.
     * 
     * @return the URL to be used
     */
    protected String getMDEXStatsURL() {
        // Built from the current MDEX host and port over plain HTTP.
        StringBuilder sb = new StringBuilder("http://");
        sb.append(getAssemblerApplicationConfiguration().getCurrentMdexHostName());
        sb.append(":");
        sb.append(getAssemblerApplicationConfiguration().getCurrentMdexPort());
        sb.append("/admin?op=stats");
        return sb.toString();
    }

    /**
     * Returns the MDEX data_date and num_generations as a MdexStats object. If
     * the MDEX data_date and num_generations cannot be retrieved due to an
     * exception, null will be returned for the date or num_generations
     * as appropriate.
     * 
     * @return the MDEX data_date and num_generations
     */
    protected MdexStats getMDEXStats() {
        String dataDate = null;
        Date parsedDate = null;
        String numGenerations = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            //do not resolve external entities in the stats response
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setXIncludeAware(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Any failure from here on, including a missing element, lands in the catch below and
            // leaves both values null.
            Document doc = db.parse(new URL(getMDEXStatsURL()).openStream());
            NodeList generalInformation = doc.getElementsByTagName("general_information");
            if (generalInformation != null) {
                NodeList dataInformation = ((Element) generalInformation.item(0)).getElementsByTagName("data_information");
                if (dataInformation != null) {
                    dataDate = ((Element) dataInformation.item(0)).getAttribute(DATA_DATE);
                    numGenerations = ((Element) dataInformation.item(0)).getAttribute(NUM_GENERATIONS);
                }
            }
        } catch (Exception e) {
            vlogError(e, "An error occured while attempting to determine the MDEX data_date and num_generations");
        }
        if (dataDate != null) {
            // Day and month names are parsed with the JVM default locale. On a parse failure the
            // date stays null while numGenerations is still returned.
            String pattern = "EEE MMM d HH:mm:ss yyyy";
            try {
                parsedDate = new SimpleDateFormat(pattern).parse(dataDate);
            } catch (ParseException e) {
                vlogError(e, "Could not parse the date {0}", dataDate);
            }
        } else {
            vlogError("Could not retrieve the data_date from the MDEX");
        }
        if (numGenerations == null) {
            vlogError("Could not retrieve the num_generations from the MDEX");
        }
        // Either field may be null, and refreshCache then treats the data as changed.
        return new MdexStats(parsedDate, numGenerations);
    }

    /**
     * Retrieves the ATG cache from the request.
     *
     * @return the ATG cache from the request
     */
    protected DimensionValueCache getCacheFromRequest(DynamoHttpServletRequest pRequest) {
        Object cache = null;
        if (pRequest == null) {
            return null;
        }
        cache = pRequest.getAttribute(getSavedRequestCachePath());
        // instanceof also rejects a null or an object of another type stored under the same
        // attribute name.
        if (cache instanceof DimensionValueCache) {
            return (DimensionValueCache) cache;
        }
        return null;
    }

    /**
     * Saves the ATG cache in the request.
     *
     * @param pRequest the current request.
     * @param pCache the cache to save
     */
    protected void saveCacheInRequest(DynamoHttpServletRequest pRequest, DimensionValueCache pCache) {
        if (pRequest == null) {
            //nothing to do without a request
            return;
        }
        // Passing null clears the saved cache, since in the Servlet API setting a null value
        // removes the attribute.
        pRequest.setAttribute(getSavedRequestCachePath(), pCache);
    }

    /**
     * Per-key state shared by refresh, swap and the request counter. Fields are volatile because
     * fillEmptyCache reads the updating flag without holding the monitor.
     */
    static class CacheRefreshLock {
        
        String mApplicationKey;

        private volatile boolean mUpdating;

        private volatile Long mLastUpdateMillis;

        private volatile Date mDataDate;

        private volatile String mNumGenerations;
        
        public String getApplicationKey() {
            return mApplicationKey;
        }
        
        public void setUpdating(boolean pUpdating) {
            mUpdating = pUpdating;
        }

        public boolean isUpdating() {
            return mUpdating;
        }

        public void setLastUpdateMillis(Long pLastUpdateMillis) {
            mLastUpdateMillis = pLastUpdateMillis;
        }

        public Long getLastUpdateMillis() {
            return mLastUpdateMillis;
        }

        public Date getDataDate() {
            return mDataDate;
        }

        public void setDataDate(Date pDataDate) {
            this.mDataDate = pDataDate;
        }

        public String getNumGenerations() {
            return mNumGenerations;
        }

        public void setNumGenerations(String pNumGenerations) {
            this.mNumGenerations = pNumGenerations;
        }

        /**
         * Starts at 1, matching the reset value used in getCache.
         */
        private volatile int mCheckMDEXUpdateCount = 1;

        public int getCheckMDEXUpdateCount() {
            return mCheckMDEXUpdateCount;
        }

        public void setCheckMDEXUpdateCount(int pCheckMDEXUpdateCount) {
            mCheckMDEXUpdateCount = pCheckMDEXUpdateCount;
        }

        public CacheRefreshLock(String pApplicationKey) {
            mApplicationKey = pApplicationKey;
        }

        /**
         * Synchronized on this object, which is the same monitor callers take with synchronized
         * (lock), so the increment is atomic. getCache already holds it when calling, and the
         * monitor is re-entered.
         */
        public synchronized void incrementCheckMDEXUpdateCount() {
            mCheckMDEXUpdateCount++;
        }

        @Override
        public String toString(){
            StringBuilder strbuf = new StringBuilder(super.toString());
            strbuf.append("[");
            strbuf.append("applicationKey=").append(getApplicationKey());
            strbuf.append(", isUpdating=").append(isUpdating());
            strbuf.append("]");
            return strbuf.toString();
        }
    }

    /**
     * Simple wrapper class to store the results of the MdexStats query.
     */
    static class MdexStats {
        
        private Date mDataDate;

        private String mNumGenerations;

        public Date getDataDate() {
            return mDataDate;
        }

        public void setDataDate(Date pDataDate) {
            this.mDataDate = pDataDate;
        }

        public String getNumGenerations() {
            return mNumGenerations;
        }

        public void setNumGenerations(String pNumGenerations) {
            this.mNumGenerations = pNumGenerations;
        }

        public MdexStats(Date pDate, String pGens) {
            mDataDate = pDate;
            mNumGenerations = pGens;
        }
    }
}
