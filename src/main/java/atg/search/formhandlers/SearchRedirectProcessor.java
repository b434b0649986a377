package atg.search.formhandlers;

import atg.search.client.SearchClientException;
import atg.search.routing.command.search.SearchResponse;
import atg.servlet.DynamoHttpServletRequest;

/**
 * Sub-components of search formhandlers that implement this interface are capable of
 * redirecting a request.
 */
public interface SearchRedirectProcessor {
    /**
     * The form handler arrives only as Object, so an implementation needing BaseSearchFormHandler
     * members must cast it. getRedirect works from the response alone and needs no servlet
     * request.
     */
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/SearchRedirectProcessor.java#2 $$Change: 768669 $";

    /**
     * Executes the redirect if it was requested in the search response.
     * 
     * @param pResponse - an instance of SearchResponse with the redirect specified.
     * @param pRequest - the httpServletRequest containing the response.
     * @param pFormHandler - an instance of BaseSearchFormHandler that contains this redirect processor as 
     *        a component.
     * 
     * @return boolean value indicating whether or not the redirect was executed. False is returned if no redirect
     * needed to execute.
     * 
     * @throws SearchClientException
     */
    boolean handleAutoRedirect(SearchResponse pResponse, DynamoHttpServletRequest pRequest, Object pFormHandler) throws SearchClientException;
    
    /**
     * Returns the path to redirect to from the specified search response.
     * 
     * @param pResponse
     * @return String the redirect path.
     */
    String getRedirect(SearchResponse pResponse);
}
