package atg.remote.userprofiling.dataretrievers;

import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * A plain properties retriever extracts ALL property values (for all defined property names, see {@link #getPropertyNames()}) from ALL input objects and
 * merges the result data together in one collection.
 */
public class PlainPropertiesRetriever extends AbstractPropertiesRetriever<Collection<RepositoryItem>> {

    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/dataretrievers/PlainPropertiesRetriever.java#2 $$Change: 791340 $";

    /**
     * This defaults to false, so input items found as property values stay in the result.
     */
    private boolean mExcludeInputFromResult;

    /**
     * Returns if the input item should be excluded from the results if exists there.
     */
    public boolean isExcludeInputFromResult() {
        return mExcludeInputFromResult;
    }

    /**
     * Allows to specify should the original items that are processed, occur in retrival result if they are found there as a property values.
     * 
     * @param pExcludeInputFromResult if pass true an input object will be excluded from the results.
     */
    public void setExcludeInputFromResult(boolean pExcludeInputFromResult) {
        this.mExcludeInputFromResult = pExcludeInputFromResult;
    }

    /**
     * Creates collection to store the property values, depending on "de-duplication" flag see {@link #isItemsMustBeUnique()}.
     */
    @Override
    protected Collection<RepositoryItem> createResultStorage(boolean pWillBeFilled) {
        if (pWillBeFilled) {
            // A HashSet drops items found through several properties or several inputs. An
            // ArrayList keeps each occurrence.
            return isItemsMustBeUnique() ? new HashSet<RepositoryItem>() : new ArrayList<RepositoryItem>();
        } else {
            // Immutable empty storage is returned when there is nothing to retrieve.
            return isItemsMustBeUnique() ? Collections.<RepositoryItem> emptySet() : Collections.<RepositoryItem> emptyList();
        }
    }

    /**
     * Add property values of the currently processed data item to the result storage.
     */
    @Override
    protected void processRetrievedData(Collection<RepositoryItem> pResult, Collection<RepositoryItem> pRetrievedData, RepositoryItem pSource) {
        // Duplicates are merged here only when the storage is a set.
        pResult.addAll(pRetrievedData);

    }

    @Override
    protected Collection<RepositoryItem> executeRetrieveOperation(Collection<RepositoryItem> pInputData) {
        // throw all the retrieved properties in one collection
        Collection<RepositoryItem> retrivedItems = super.executeRetrieveOperation(pInputData);
        // remove all matches of input data from retrieved properties values
        if (isExcludeInputFromResult()) {
            // Removes every occurrence of each input item, including repeated entries in an
            // ArrayList result.
            retrivedItems.removeAll(pInputData);
        }
        return retrivedItems;
    }
}
