package atg.remote.userprofiling.dataretrievers;

import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Collections;

/**
 * A SuperpositionCompositeRetriver.java has more than one retriever that it processes consequently with the result form previous one. It returns the
 * result of the last processed retriever.
 * 
 */

public class SuperpositionCompositeRetriver extends CompositeRetriever {

    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/dataretrievers/SuperpositionCompositeRetriver.java#2 $$Change: 791340 $";

    /**
     * Process every input item based on all passed retriever and return the result of the last processed retriever.
     * 
     * @param pItems collection of items to process
     * @return data returned by the last retriever
     */
    @Override
    protected Object executeRetrieveOperation(Collection<RepositoryItem> pItems) {
        if (getRetrievers() == null) {
            // With no parts configured, the result is empty rather than the input.
            return Collections.emptyList();
        } else {
            // With an empty parts array, the input itself is returned unchanged.
            Object intermediateData = pItems;
            for (AccessControlDataRetriever retriever : getRetrievers()) {
                // Each part gets the previous part's output. Map results pass on only their keys,
                // so sources are lost between steps.
                Collection<RepositoryItem> param = convertRetrivedDataToCollection(intermediateData);
                intermediateData = retriever.retrieveData(param);
            }
            // The last part's output is returned as it was produced, so a map result stays a map.
            return intermediateData;
        }
    }

    /**
     * Constructs formatted string which contains all subordinate retrievers concatenated with specific separator and specific prefixes.
     */

    @Override
    public String toString() {
        return getStringRepresentation("[", "\u2192", "]");
    }

}
