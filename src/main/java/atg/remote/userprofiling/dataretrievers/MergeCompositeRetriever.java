package atg.remote.userprofiling.dataretrievers;

import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * A MergeCompositeRetriever.java has more than one retriever that it processes sequentially, with each from the original input collection. Results from all
 * retrievers are then merged in one returned collection of items.
 * 
 */

public class MergeCompositeRetriever extends CompositeRetriever {

    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/dataretrievers/MergeCompositeRetriever.java#2 $$Change: 791340 $";

    /**
     * Process the input items with all passed data retrievers. The returned collection contains the results of all retrievers merged together.
     * 
     * @param pItems collection of items to process
     * @return collection of items
     */
    @Override
    protected Object executeRetrieveOperation(Collection<RepositoryItem> pItems) {
        if (getRetrievers() == null) {
            // With no parts configured, the result is empty rather than the input.
            return Collections.emptyList();
        } else {
            // This ArrayList keeps duplicates across parts whatever the unique-items flag says.
            // For example, two parts that each return item x give [x, x].
            Collection<RepositoryItem> mergedResults = new ArrayList<RepositoryItem>();
            for (AccessControlDataRetriever retriever : getRetrievers()) {
                // Every part receives the original input, not the previous part's output. Map
                // results contribute only their keys.
                Collection<RepositoryItem> retrievedData = convertRetrivedDataToCollection(retriever.retrieveData(pItems));
                mergedResults.addAll(retrievedData);
            }
            return mergedResults;

        }
    }

    /**
     * Constructs formatted string which contains all subordinate retrievers concatenated with plus sign and enclosed in parentheses.
     */

    @Override
    public String toString() {
        return getStringRepresentation("(", "+", ")");
    }
}
