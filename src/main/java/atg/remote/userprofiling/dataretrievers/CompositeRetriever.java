package atg.remote.userprofiling.dataretrievers;

import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * A CompositeRetriever.java represents collection of other AccessControlDataRetriever objects(parts) and encapsulate algorithm that to be used for
 * combination of their work results.
 * 
 */

public abstract class CompositeRetriever extends AccessControlDataRetriever {

    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/dataretrievers/CompositeRetriever.java#2 $$Change: 791340 $";

    /**
     * Null is handled by subclasses and by getStringRepresentation. An empty array is allowed and
     * yields no parts.
     */
    private AccessControlDataRetriever[] mRetrievers;

    /**
     * Returns subordinate retrievers collection.
     */

    public AccessControlDataRetriever[] getRetrievers() {
        return mRetrievers;
    }

    /**
     * Sets subordinate retrievers collection.
     */

    public void setRetrievers(AccessControlDataRetriever[] pRetrievers) {
        this.mRetrievers = pRetrievers;
    }

    /**
     * This method specifies how Object produced by prvious retriever should be converted into Collection before passing it into the next retriever.
     */

    protected Collection<RepositoryItem> convertRetrivedDataToCollection(Object pRetrievedData) {
        // Anything that is neither a Collection nor a Map, including null, becomes an empty
        // immutable list, so the next retriever sees no items.
        Collection<RepositoryItem> convertedData = Collections.emptyList();
        if (pRetrievedData instanceof Collection) {
            // if data represented by Collection - use it as it is.
            @SuppressWarnings("unchecked")
            Collection<RepositoryItem> dataAsCollection = (Collection<RepositoryItem>) pRetrievedData;
            // The collection itself is passed on, not a copy.
            convertedData = dataAsCollection;
        } else if (pRetrievedData instanceof Map) {
            // if data represented by Map, we use it's keys as collection of items.
            @SuppressWarnings("unchecked")
            Map<RepositoryItem, RepositoryItem> dataAsMap = (Map<RepositoryItem, RepositoryItem>) pRetrievedData;
            // Map keys are the retrieved items and the values are their sources, so the sources
            // are dropped here.
            convertedData = dataAsMap.keySet();
        }
        return convertedData;
    }

    /**
     * Constructs formatted string which contains all subordinate retrievers concatenated with specific separator and specific prefixes.
     */
    @Override
    public String toString() {
        return getStringRepresentation("", ", ", "");
    }

    /**
     * Constructs formatted string which contains all subordinate retrievers concatenated with specified separator and specified prefixes.
     */
    protected String getStringRepresentation(String pPrefix, String pSeparator, String pSuffix) {
        StringBuilder sb = new StringBuilder(pPrefix);
        if (getRetrievers() == null) {
            sb.append("WARNING! no_data");
        } else {
            for (AccessControlDataRetriever retriever : getRetrievers()) {
                // Each part prints through its own toString, so nested composites render
                // recursively, e.g. "[a→(b+c)]".
                sb.append(retriever);
                sb.append(pSeparator);
            }
            // strip the trailing separator, if any was appended
            if (getRetrievers().length > 0) {
                // Example: parts "a" and "b" with ", " give "a, b, " before trimming and "a, b"
                // after it.
                sb.delete(sb.length() - pSeparator.length(), sb.length());
            }
        }
        sb.append(pSuffix);
        return sb.toString();
    }
}
