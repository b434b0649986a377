package atg.search.formhandlers;

import atg.search.client.SearchClientException;
import atg.search.client.SearchSession;
import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.SearchResponse;

/**
 * Lets a form handler hand off running a search request. The handler passes itself, the request,
 * and the session tied to that request, and gets back the response.
 */
public interface ResultsFetchingProxy {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/ResultsFetchingProxy.java#2 $$Change: 768669 $";

    /**
     * Fetch the results for the specified search request.
     * 
     * @param pFormHandler - the BaseSearchFormHandler that called 
     *                       ResultsFetchingProxy.fetch().
     * @param pRequest - the SearchRequest to execute.
     * @param pSession - an instance of SearchSession associated with the SearchRequest.
     * @return - an instance of SearchResponse 
     * @throws SearchClientException
     */
    SearchResponse fetch(BaseSearchFormHandler pFormHandler, SearchRequest pRequest, SearchSession pSession) throws SearchClientException;
}
