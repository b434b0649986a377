package atg.search.formhandlers;

import atg.search.client.SearchClientException;
import atg.search.routing.command.search.SearchRequest;
import atg.servlet.DynamoHttpServletRequest;

/**
 * Sub-components of search formhandlers that implement this interface are capable of
 * processing search requests. Additional search config properties can be
 * set on a given SearchRequest object in this method.
 *
 */
public interface SearchRequestProcessor {
    /**
     * The returned request is the one submitted. An implementation may set properties on pRequest
     * and return it, or return another request. The form handler arrives as Object and must be
     * cast.
     */
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/SearchRequestProcessor.java#2 $$Change: 768669 $";

    /**
     * Processes the specified SearchRequest.
     * 
     * @param pRequest - the SearchRequest to process.
     * @param pDyna - an instance of HttpServletRequest.
     * @param pFormHandler - an instance of BaseSearchFormHandler that contain this request processor as
     *                       a component.
     *                       
     * @return SearchRequest - an instance of SearchRequest to submit to the AIAS.
     * 
     * @throws SearchClientException
     */
    SearchRequest processSearchRequest(SearchRequest pRequest,  DynamoHttpServletRequest pDyna, Object pFormHandler) throws SearchClientException;
}
