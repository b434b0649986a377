package atg.remote.userprofiling.dataretrievers;

import atg.repository.RepositoryItem;

import java.util.Collection;

/**
 * An EmptyResultRetriever.java mocks the behavior of other retrievers when nothing to retrieve is expected. This retriever performs no retrieval and
 * returns the input collection as it is.
 * 
 */

public class EmptyResultRetriever extends AccessControlDataRetriever {

    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/dataretrievers/EmptyResultRetriever.java#2 $$Change: 791340 $";

    /**
     * Returns the passed collection unchanged.
     * 
     * @return Collection of items
     */

    @Override
    protected Collection<RepositoryItem> executeRetrieveOperation(Collection<RepositoryItem> pInputItems) {
        // The same collection instance is returned, so a caller that changes the result also
        // changes the input.
        return pInputItems;
    }
}
