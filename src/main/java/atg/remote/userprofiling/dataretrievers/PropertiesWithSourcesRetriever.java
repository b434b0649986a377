package atg.remote.userprofiling.dataretrievers;

import atg.remote.assetmanager.editor.service.collection.MultivalueMap;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A PropertiesWithSourcesRetriever.java extracts ALL property values (for all defined property names, see {@link #getPropertyNames()}) and specifies the
 * source object for each.
 * 
 */
public class PropertiesWithSourcesRetriever extends AbstractPropertiesRetriever<Map<RepositoryItem, RepositoryItem>> {

    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/dataretrievers/PropertiesWithSourcesRetriever.java#2 $$Change: 791340 $";

    /**
     * Constructs map to store the property values, depending on "de-duplication" flag see {@link #isItemsMustBeUnique()}.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Map<RepositoryItem, RepositoryItem> createResultStorage(boolean pWillBeFilled) {
        if (pWillBeFilled) {
            // With unique items, a HashMap keeps only the last source put for each item. Otherwise
            // a MultivalueMap receives every put.
            return isItemsMustBeUnique() ? new HashMap<RepositoryItem, RepositoryItem>() : (Map<RepositoryItem, RepositoryItem>) new MultivalueMap();
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * Add property values of the currently processed item to the result storage.
     */
    @Override
    protected void processRetrievedData(Map<RepositoryItem, RepositoryItem> pResult, Collection<RepositoryItem> pRetrievedData, RepositoryItem pSource) {
        for (RepositoryItem item : pRetrievedData) {
            // The retrieved item is the key and the input item it came from is the value. For
            // example, if A references B, this stores B→A.
            pResult.put(item, pSource);
        }
    }

    /**
     * Returns the retriever id with a special character to show that it's a map.
     */
    @Override
    public String toString() {
        // Appends a marker so a map-producing retriever can be told apart in composite string
        // forms.
        return super.toString() + '§';
    }
}
