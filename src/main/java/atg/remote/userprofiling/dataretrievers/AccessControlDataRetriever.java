package atg.remote.userprofiling.dataretrievers;

import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collection;

/**
 * AccessControlDataRetriever class is intended for retrieving data. In some complex access control cases one need to obtain some additional data from a
 * context of retrieved profile item. (similar to principal items for roles)
 * <p>
 * Sharing rules examples:<br>
 * 1) get all items which references the current item.<br>
 * 2) get 'children' items(children - items that reference one and are referenced by one at the same time) using specified property and deep search(repeat
 * property search on newly found items).<br>
 * <p>
 * 
 */
public abstract class AccessControlDataRetriever {

    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/dataretrievers/AccessControlDataRetriever.java#2 $$Change: 791340 $";

    /**
     * This component path is resolved through the current request. Results cached there are seen
     * by retrievers running in the same request.
     */
    protected static final String REQUEST_SCOPED_CACHE_PATH = "/atg/remote/accesscontrol/retrievers/RequestRetrievedResultsCache";

    private boolean mItemsMustBeUnique;

    /**
     * The id is part of the cache key, so two retrievers sharing an id in one request would read
     * each other's cached results.
     */
    private String mRetrieverId;

    /**
     * If method passed true, each non-duplicated data item will occur once in retrival result, if false each non-duplicated item can occur multiple times.
     * To provide data in more user-friendly form in some cases {@link #setItemsMustBeUnique(boolean)} should be set to false.
     */
    public boolean isItemsMustBeUnique() {
        return mItemsMustBeUnique;
    }

    /**
     * Allows to specify 'unique items mode' of the retrieval process.
     * 
     * @param pItemsMustBeUnique pass true for forces each non-duplicated data item to occur once in retrival result, pass false to prevent
     *            de-duplication
     */

    public void setItemsMustBeUnique(boolean pItemsMustBeUnique) {
        mItemsMustBeUnique = pItemsMustBeUnique;
    }

    /**
     * Returns 'id' of the retriever. See {@link #setRetrieverId(String)} for details.
     */

    public String getRetrieverId() {
        return mRetrieverId;
    }

    /**
     * Each retreiver instance should have string 'id' that helps to identify it. This 'id' for instance can be used for caching purposes. Please note that
     * this 'id' should be unique within enclosing retriever instance (even if it's composite retriever)
     * 
     * @param pRetrieverId the retriever id
     */

    public void setRetrieverId(String pRetrieverId) {
        mRetrieverId = pRetrieverId;
    }

    /**
     * Returns cache object to be used for retrieved results caching in current context or null, if results caching is not possible.
     */
    protected RetrievedResultsCache obtainCache() {
        // Outside a request there is no cache, and every call executes the retrieval.
        return ServletUtil.getCurrentRequest() == null ? null : (RetrievedResultsCache) ServletUtil.getCurrentRequest().resolveName(REQUEST_SCOPED_CACHE_PATH);
    }

    /**
     * A convenience wrapper of the main {@link #retrieveData(Collection)} method.
     */
    public Object retrieveData(RepositoryItem pArg) {
        // The single item is wrapped so that it takes the cached single-item path. A null item is
        // added as it is.
        Collection<RepositoryItem> args = new ArrayList<RepositoryItem>();
        args.add(pArg);
        return retrieveData(args);
    }

    public Object retrieveData(Collection<RepositoryItem> pArgs) {
        // Only single-item inputs are cached, because the cache key is built from one item. Any
        // other size, including empty, always runs the retrieval.
        if (pArgs.size() != 1) {
            return executeRetrieveOperation(pArgs);
        } else {
            RetrievedResultsCache cache = obtainCache();
            // A null result never counts as cached, so a retrieval that returns null runs again on
            // every call.
            if (cache != null && cache.getValue(getRetrieverId(), pArgs) != null) {
                return cache.getValue(getRetrieverId(), pArgs);
            }
            Object result = executeRetrieveOperation(pArgs);
            if (cache != null) {
                cache.putValue(getRetrieverId(), pArgs, result);
            }
            return result;
        }
    }

    /**
     * Method that should implement the actual retrieval logic.
     * 
     * @param pArgs a collection of repository items to process
     * @return data retrieved from passed repository items context. Returned data can be either a collection of repository items or a map of repository items
     *         as keys. In the case of a map object, each key represents a repository item, and the corresponding value represents the entity that satisfies
     *         the filtering task for this key.
     */

    protected abstract Object executeRetrieveOperation(Collection<RepositoryItem> pArgs);

    /**
     * Returns the retriever id.
     */
    @Override
    public String toString() {
        // Returns null when no id was set.
        return getRetrieverId();
    }
}
