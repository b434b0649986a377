package atg.search.formhandlers;

import atg.search.client.SearchSession;
import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.TreeQueryRequest;

public class TreeQueryFormHandler extends PagedRequestFormHandler {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/TreeQueryFormHandler.java#2 $$Change: 768669 $";

    /**
     * Returns the last executed TreeQueryRequest of the session, or the current
     * search request otherwise.
     * 
     * @return SearchRequest
     */
    public SearchRequest getPreviousSearchRequest() {
        SearchSession localSession = null;
        // The session is looked up by the current request's chain token. Its previous request is
        // returned only if it is a TreeQueryRequest; any other type falls through to the current
        // request.
        if (getSearchRequest() != null && (localSession = getSearchSession(getSearchRequest().getRequestChainToken())) != null && localSession.getPreviousSearchRequest() != null && (localSession.getPreviousSearchRequest() instanceof TreeQueryRequest)) {
            return localSession.getPreviousSearchRequest();
        }
        
        // if the user loads directly into a page related to this formhandler, the getSearchXXX() might
        // be null. We want to avoid throwing NPE but we are ok returning the null object.
        return getSearchRequest();
    }
    
    /**
     * Converts the string into a TreeQueryRequest.
     * 
     * @return SearchRequest - the search request context for the TreeQueryFormHandler.
     */
    @Override
    protected SearchRequest stringToRequest(String pInput){
        return TreeQueryRequest.valueOf(pInput, getSearchRequest());
    }
}
