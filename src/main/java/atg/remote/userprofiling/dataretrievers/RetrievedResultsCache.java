package atg.remote.userprofiling.dataretrievers;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.userprofiling.common.ProfileUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * RetrievedResultsCache.java intended for caching results in current context.
 * 
 */

public class RetrievedResultsCache {

    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/dataretrievers/RetrievedResultsCache.java#2 $$Change: 791340 $";

    /**
     * The key is the retriever id, repository id and normalized type; for example, id r, item 42
     * and type t give "r-42-t".
     */
    private static final String KEY_FORMAT = "%s-%s-%s";

    /**
     * Returns enable flag for cache.
     */

    public boolean getEnabled() {
        return mEnabled;
    }

    /**
     * Set enable flag for cache.
     */

    public void setEnabled(boolean pEnabled) {
        mEnabled = pEnabled;
    }

    /**
     * Enabled by default. When disabled, getValue returns null and putValue stores nothing, so
     * every call retrieves.
     */
    private boolean mEnabled = true;

    /**
     * ConcurrentHashMap rejects null values, so putting a null result throws.
     */
    private Map<String, Object> mResultsCache = new ConcurrentHashMap<String, Object>();

    protected String createKey(String pRetrieverId, RepositoryItem pItem) {
        String key;
        try {
            key = String.format(KEY_FORMAT, pRetrieverId, pItem.getRepositoryId(), ServiceUtils.getNormalizedType(pItem));
        } catch (RepositoryException e) {
            key = "";
        }
        return key;
    }

    public Object getValue(String pRetrieverId, Collection<RepositoryItem> pArgs) {
        // Only single-item argument collections are looked up, matching a key built from one item.
        if (getEnabled() && pArgs.size() == 1) {
            RepositoryItem item = ProfileUtils.getFirstItemFromCollection(pArgs);
            return mResultsCache.get(createKey(pRetrieverId, item));
        }
        return null;
    }

    /**
     * Put passed result into the cache.
     * 
     * @param pRetrieverId the id of retriever
     * @param pArgs collection of items for which the data was retrieved
     * @param pResult retrieval results
     */

    public void putValue(String pRetrieverId, Collection<RepositoryItem> pArgs, Object pResult) {
        if (getEnabled() && pArgs.size() == 1) {
            RepositoryItem item = ProfileUtils.getFirstItemFromCollection(pArgs);
            mResultsCache.put(createKey(pRetrieverId, item), pResult);
        }
    }
}
