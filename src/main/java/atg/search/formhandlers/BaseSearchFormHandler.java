/*
 * Subclasses supply only stringToRequest, and may override beforeSearch; handleSearch drives the
 * search flow. Processors run in array order, and each receives the previous one's output along
 * with this handler. Each processor can therefore read the handler's request, session and response
 * state. Sessions are read from and written back to the search context by chain token, which links
 * one form submission to the next in a request chain.
 */
package atg.search.formhandlers;

import atg.droplet.DropletException;
import atg.droplet.GenericFormHandler;
import atg.repository.RepositoryItem;
import atg.search.client.SearchClient;
import atg.search.client.SearchClientException;
import atg.search.client.SearchSession;
import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.SearchResponse;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * The base of the search form handlers. handleSearch runs the configured search request
 * through the search client of the search context: the session of the request's chain is
 * looked up (or begun), the request is prepared by beforeSearch and the request processors,
 * fetched (through the results fetching proxy when one is set), passed through the response
 * processors, and the session is kept in the search context under the response's chain
 * token. A redirect processor may then redirect the page.
 */
public abstract class BaseSearchFormHandler
  extends GenericFormHandler
{

  private SearchContext mSearchContext;
  private SearchRequest mSearchRequest;
  /**
   * Set by handleSearch to the response after all response processors ran; pages read the search
   * results from here.
   */
  private SearchResponse mSearchResponse;
  private RepositoryItem mUserProfile;
  /**
   * When set, it replaces the search client's search call entirely.
   */
  private ResultsFetchingProxy mResultsFetchingProxy;
  private SearchRequestProcessor[] mSearchRequestProcessors;
  private SearchResponseProcessor[] mSearchResponseProcessors;
  private SearchRedirectProcessor mSearchRedirectProcessor;
  private String mSuccessURL;
  private String mErrorURL;

  public SearchContext getSearchContext() {
    return mSearchContext;
  }

  public void setSearchContext(SearchContext pSearchContext) {
    mSearchContext = pSearchContext;
  }

  public SearchRequest getSearchRequest() {
    return mSearchRequest;
  }

  public void setSearchRequest(SearchRequest pSearchRequest) {
    mSearchRequest = pSearchRequest;
  }

  public SearchResponse getSearchResponse() {
    return mSearchResponse;
  }

  public void setSearchResponse(SearchResponse pSearchResponse) {
    mSearchResponse = pSearchResponse;
  }

  public RepositoryItem getUserProfile() {
    return mUserProfile;
  }

  public void setUserProfile(RepositoryItem pUserProfile) {
    mUserProfile = pUserProfile;
  }

  public ResultsFetchingProxy getResultsFetchingProxy() {
    return mResultsFetchingProxy;
  }

  public void setResultsFetchingProxy(ResultsFetchingProxy pResultsFetchingProxy) {
    mResultsFetchingProxy = pResultsFetchingProxy;
  }

  public SearchRequestProcessor[] getSearchRequestProcessors() {
    return mSearchRequestProcessors;
  }

  public void setSearchRequestProcessors(SearchRequestProcessor[] pSearchRequestProcessors) {
    mSearchRequestProcessors = pSearchRequestProcessors;
  }

  public SearchResponseProcessor[] getSearchResponseProcessors() {
    return mSearchResponseProcessors;
  }

  public void setSearchResponseProcessors(SearchResponseProcessor[] pSearchResponseProcessors) {
    mSearchResponseProcessors = pSearchResponseProcessors;
  }

  public SearchRedirectProcessor getSearchRedirectProcessor() {
    return mSearchRedirectProcessor;
  }

  public void setSearchRedirectProcessor(SearchRedirectProcessor pSearchRedirectProcessor) {
    mSearchRedirectProcessor = pSearchRedirectProcessor;
  }

  public String getSuccessURL() {
    return mSuccessURL;
  }

  public void setSuccessURL(String pSuccessURL) {
    mSuccessURL = pSuccessURL;
  }

  public String getErrorURL() {
    return mErrorURL;
  }

  public void setErrorURL(String pErrorURL) {
    mErrorURL = pErrorURL;
  }

  /** @return the search client of the search context */
  public SearchClient getSearchClient() throws SearchClientException {
    // Unlike getSearchSession, this has no null check, so a search context must be set before
    // searching.
    return getSearchContext().getSearchClient();
  }

  /** @return the search session of the given request chain, from the search context */
  public SearchSession getSearchSession(String pChainToken) {
    // With no context this gives null, and handleSearch then begins a new session.
    return (getSearchContext() == null) ? null : getSearchContext().getSearchSession(pChainToken);
  }

  /**
   * Sets the search request from its XML form.
   * @param pXml the request XML
   */
  public void setSearchRequestXml(String pXml) {
    // A null result from stringToRequest leaves the current request in place.
    SearchRequest request = stringToRequest(pXml);
    if (request != null)
      setSearchRequest(request);
  }

  /**
   * Creates a request from its XML form.
   * @param pString the request XML
   * @return the request
   */
  protected abstract SearchRequest stringToRequest(String pString);

  /** @return the previous request of the current request's session, or the current request */
  public SearchRequest getPreviousSearchRequest() {
    SearchSession session = null;
    // Falls back to the current request when there is none, when no session exists for its chain
    // token, or when the session has no previous request.
    if ((getSearchRequest() != null) &&
        (session = getSearchSession(getSearchRequest().getRequestChainToken())) != null &&
        (session.getPreviousSearchRequest() != null)) {
      return session.getPreviousSearchRequest();
    }
    return getSearchRequest();
  }

  /**
   * Called before a search is run.
   * @param pRequest the request to run
   * @param pSession its search session
   * @return the request to run
   */
  protected SearchRequest beforeSearch(SearchRequest pRequest, SearchSession pSession) {
    return pRequest;
  }

  /**
   * Runs the search request.
   * @return whether to continue processing this request
   */
  public boolean handleSearch(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    if (getSearchRequest() == null) {
      // With a form error recorded, checkFormRedirect sends the page to the error URL, if one is
      // set.
      addFormException(new DropletException("No search request"));
      return checkFormRedirect(getSuccessURL(), getErrorURL(), pRequest, pResponse);
    }
    try {
      SearchClient client = getSearchClient();
      // Read before the search so the session can still be linked to the old token after the
      // response brings a new one.
      String oldChainToken = getSearchRequest().getRequestChainToken();
      SearchSession session = getSearchSession(oldChainToken);
      if (session == null)
        session = client.beginSession();

      // beforeSearch runs first; each processor then receives the previous one's result, so
      // reordering processors can change the request that runs.
      SearchRequest request = beforeSearch(getSearchRequest(), session);
      if (getSearchRequestProcessors() != null) {
        for (SearchRequestProcessor processor : getSearchRequestProcessors())
          request = processor.processSearchRequest(request, pRequest, this);
      }
      vlogDebug("Running search request {0}", request);

      SearchResponse response = (getResultsFetchingProxy() != null)
        ? getResultsFetchingProxy().fetch(this, request, session)
        : client.search(request, session);

      // Chained the same way as the request processors: each may return a different response, and
      // the last one's result is what is stored.
      if (getSearchResponseProcessors() != null) {
        for (SearchResponseProcessor processor : getSearchResponseProcessors())
          response = processor.processSearchResponse(response, pRequest, this);
      }
      // Stored before the redirect check, so the redirect processor and the page both see the
      // processed response.
      setSearchResponse(response);

      // For a multi-session request whose response carries a chain token, the session is filed
      // under that token with the old token passed along; otherwise it is stored by itself.
      if (response != null && request.isMultiSearchSession() && response.getRequestChainToken() != null)
        getSearchContext().mapSearchSession(response.getRequestChainToken(), session, oldChainToken);
      else
        getSearchContext().setSearchSession(session);

      // A redirect already sent means returning false, which skips the form redirect and stops the
      // page.
      if (getSearchRedirectProcessor() != null
          && getSearchRedirectProcessor().handleAutoRedirect(response, pRequest, this))
        return false;
    }
    catch (SearchClientException e) {
      if (isLoggingError())
        logError("Search failed", e);
      addFormException(new DropletException(e.getMessage(), e));
    }
    return checkFormRedirect(getSuccessURL(), getErrorURL(), pRequest, pResponse);
  }
}
