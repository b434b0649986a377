package atg.search.formhandlers;

import atg.search.client.SearchClientException;
import atg.search.routing.command.search.SearchResponse;
import atg.servlet.DynamoHttpServletRequest;

/**
 * Sub-components of search formhandlers that implement this interface are capable of
 * processing search responses. Property values set on a given SearchResponse object
 * in this method will be set in the SearchFormHandler that initiated the request.
 *
 */
public interface SearchResponseProcessor {
    /**
     * Page code gets the return value, not pResponse. An implementation may change pResponse and
     * return it, or return a replacement. The form handler arrives as Object and must be cast.
     */
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/SearchResponseProcessor.java#2 $$Change: 768669 $";

    /**
     * Processes the specified SearchResponse.
     * 
     * @param pResponse - the SearchResponse to process.
     * @param pRequest - the HttpServletRequest with the response.
     * @param pFormHandler - the BaseSearchFormHandler that contains this response processor as a component.
     * 
     * @return SearchResponse that will be returned to pagecode.
     * @throws SearchClientException
     */
    SearchResponse processSearchResponse(SearchResponse pResponse,  DynamoHttpServletRequest pRequest, Object pFormHandler) throws SearchClientException;
}
