package atg.remote.userprofiling.dataretrievers;

import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * A RecursiveRetriever.java extracts property values for all defined property names(see {@link #getPropertyNames()}) from ALL input objects and processes
 * repeatly all objects from retrieved data until no new ones appear in the resulted collection.
 * 
 */
public class RecursiveRetriever extends PlainPropertiesRetriever {
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/dataretrievers/RecursiveRetriever.java#2 $$Change: 791340 $";

    /**
     * Process recursively every input item until stop condition is met (no new items are found) and returns all produced property items in one collection.
     * 
     * @param pData collection of items to process
     * @return collection of items
     */
    @Override
    protected Collection<RepositoryItem> executeRetrieveOperation(Collection<RepositoryItem> pData) {
        Collection<RepositoryItem> retrievedItems = isItemsMustBeUnique() ? new HashSet<RepositoryItem>() : new ArrayList<RepositoryItem>();
        // create single level retriever using parameters of this one
        PlainPropertiesRetriever wrappedRetriever = new PlainPropertiesRetriever();
        wrappedRetriever.setItemsMustBeUnique(isItemsMustBeUnique());
        wrappedRetriever.setPropertyNames(getPropertyNames());
        // input items should be always in results for recursive processing
        wrappedRetriever.setExcludeInputFromResult(false);
        // use copy to avoid modification of input collection
        Collection<RepositoryItem> lastRetrievedItems = new ArrayList<RepositoryItem>(pData);
        // The loop ends because each pass keeps only items not yet collected. Example: with A→B
        // and B→C, passes see [A], [B], [C], then nothing, giving {A, B, C}. A cycle such as A→B→A
        // stops after B.
        while (lastRetrievedItems.size() > 0) {
            // The current level is added before the next one is retrieved, so the removeAll below
            // also drops items of this level.
            retrievedItems.addAll(lastRetrievedItems);
            // process last processed items, new ones will be in returned result
            lastRetrievedItems = wrappedRetriever.retrieveData(lastRetrievedItems);
            // remove items that are already retrieved
            lastRetrievedItems.removeAll(retrievedItems);
        }
        // remove input from result if necessary
        if (isExcludeInputFromResult()) {
            // Only the original input is removed. An input item reached again through a cycle is
            // removed as well, e.g. A→B→A drops A.
            retrievedItems.removeAll(pData);
        }
        return retrievedItems;
    }

    /**
     * Returns the retriever id with a special character to show that it's a recursive one.
     */
    @Override
    public String toString() {
        return super.toString() + '¶';
    }
}
