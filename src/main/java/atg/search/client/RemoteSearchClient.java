/*
 * Sends search requests through one ServerConnection and records the outcome in the caller's
 * search session. search fills in the chain token from the session, dispatches on the request's
 * concrete type, and stores the returned token and request in the session. For paged results it
 * also stores the page count. When event firing is on and a message service is set, it reports
 * each non-null response. The typed search overloads all go through the general one and cast its
 * result.
 */
package atg.search.client;

import atg.search.events.SearchMessageTools;
import atg.search.routing.command.search.BrowseRequest;
import atg.search.routing.command.search.CategorizeRequest;
import atg.search.routing.command.search.PagedRequest;
import atg.search.routing.command.search.PagedResponse;
import atg.search.routing.command.search.QueryRequest;
import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.SearchResponse;
import atg.search.routing.command.search.SimilarDocsRequest;
import atg.search.routing.command.search.StructuredQueryRequest;
import atg.search.routing.command.search.TreeQueryRequest;
import atg.search.routing.command.search.TypeAheadRequest;
import atg.search.routing.command.search.ViewDocumentRequest;

/**
 * A search client that sends each request over a ServerConnection to the search service,
 * keeps the chain token, the request and the page count in the search session, and fires
 * a search event for each answered request when asked to.
 */
public class RemoteSearchClient implements SearchClient {

  /**
   * Fixed at construction and shared by every call.
   */
  private final ServerConnection mConnection;
  private boolean mFiringSearchEvents;
  /**
   * Passed on to the search event so the message service can choose the smaller report form.
   */
  private boolean mUseSmallReportingResponse;
  private SearchMessageTools mSearchMessageService;

  public RemoteSearchClient(ServerConnection pConnection) {
    mConnection = pConnection;
  }

  /** @return the connection used when none is configured: the search service of this server */
  public static String getDefaultConnectionProperties() {
    // Returns the factory's LOCAL constant.
    return ServerConnectionFactory.LOCAL;
  }

  public ServerConnection getServerConnection() {
    return mConnection;
  }

  public boolean isFiringSearchEvents() {
    return mFiringSearchEvents;
  }

  public void setFiringSearchEvents(boolean pFiringSearchEvents) {
    mFiringSearchEvents = pFiringSearchEvents;
  }

  public boolean isUseSmallReportingResponse() {
    return mUseSmallReportingResponse;
  }

  public void setUseSmallReportingResponse(boolean pUseSmallReportingResponse) {
    mUseSmallReportingResponse = pUseSmallReportingResponse;
  }

  public SearchMessageTools getSearchMessageService() {
    return mSearchMessageService;
  }

  public void setSearchMessageService(SearchMessageTools pSearchMessageService) {
    mSearchMessageService = pSearchMessageService;
  }

  public SearchSession beginSession() throws SearchClientException {
    return new SearchSession();
  }

  public QueryRequest.Response search(QueryRequest pRequest, SearchSession pSession) throws SearchClientException {
    // The cast holds only if the connection answers a QueryRequest with a QueryRequest.Response.
    return (QueryRequest.Response) search((SearchRequest) pRequest, pSession);
  }

  public TypeAheadRequest.Response search(TypeAheadRequest pRequest, SearchSession pSession) throws SearchClientException {
    return (TypeAheadRequest.Response) search((SearchRequest) pRequest, pSession);
  }

  public SearchResponse search(SearchRequest pRequest, SearchSession pSession) throws SearchClientException {
    // A null request fails at once, before the session is touched.
    if (pRequest == null)
      throw new SearchClientException("No search request given");
    // a request that goes on a chain of this session carries the session's chain token
    if (pSession != null && pRequest.isMultiSearchSession()
        && (pRequest.getRequestChainToken() == null || pRequest.getRequestChainToken().length() == 0))
      pRequest.setRequestChainToken(pSession.getRequestChainToken());

    // Dispatches on the request's concrete class; an unknown class fails here, and the session is
    // left unchanged.
    SearchResponse response = send(pRequest);

    // A null response leaves the session unchanged. Otherwise the session's token is replaced by
    // the response's, even if that is null.
    if (pSession != null && response != null) {
      pSession.setRequestChainToken(response.getRequestChainToken());
      pSession.setPreviousSearchRequest(pRequest);
      if (pRequest instanceof PagedRequest && response instanceof PagedResponse) {
        // The page count rounds up. For example, 25 groups with a page size of 10 give 2 + 1 = 3
        // pages. A page size of 0 or less skips the update rather than dividing by zero.
        int pageSize = ((PagedRequest) pRequest).getPageSize();
        int groups = ((PagedResponse) response).getGroupCount();
        if (pageSize > 0)
          pSession.setPageCount(groups / pageSize + (groups % pageSize != 0 ? 1 : 0));
      }
    }
    // Events are fired only for non-null responses, after the session has been updated.
    if (isFiringSearchEvents() && getSearchMessageService() != null && response != null)
      getSearchMessageService().sendSearchEvent(pRequest, response, isUseSmallReportingResponse());
    return response;
  }

  /** Sends the request to the search service method of its kind. */
  protected SearchResponse send(SearchRequest pRequest) throws SearchClientException {
    // The checks run in this order, so a request matching more than one type goes to the first
    // method that matches.
    if (pRequest instanceof QueryRequest)
      return mConnection.search((QueryRequest) pRequest);
    if (pRequest instanceof TypeAheadRequest)
      return mConnection.search((TypeAheadRequest) pRequest);
    if (pRequest instanceof BrowseRequest)
      return mConnection.search((BrowseRequest) pRequest);
    if (pRequest instanceof CategorizeRequest)
      return mConnection.search((CategorizeRequest) pRequest);
    if (pRequest instanceof SimilarDocsRequest)
      return mConnection.search((SimilarDocsRequest) pRequest);
    if (pRequest instanceof StructuredQueryRequest)
      return mConnection.search((StructuredQueryRequest) pRequest);
    if (pRequest instanceof TreeQueryRequest)
      return mConnection.search((TreeQueryRequest) pRequest);
    if (pRequest instanceof ViewDocumentRequest)
      return mConnection.search((ViewDocumentRequest) pRequest);
    throw new SearchClientException("Unsupported search request: " + pRequest.getClass().getName());
  }
}
