package atg.search.formhandlers;

import atg.search.client.SearchSession;
import atg.search.routing.command.search.QueryRequest;
import atg.search.routing.command.search.SearchRequest;

/**
 * This is a paged request form handler that supports search requests.
 * Be sure to consult the PagedRequestFormHandler for more details.
 */
public class QueryFormHandler
  extends PagedRequestFormHandler
{
  
  
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/QueryFormHandler.java#2 $$Change: 768669 $";
  
  private boolean mForceDeployedOnlyAssets;

  /**
   * True when the search may find deployed assets only, not those of a project being tested.
   */
  public boolean isForceDeployedOnlyAssets ()
  {
    return mForceDeployedOnlyAssets;
  }

  public void setForceDeployedOnlyAssets (boolean pForceDeployedOnlyAssets)
  {
    mForceDeployedOnlyAssets = pForceDeployedOnlyAssets;
  }

  /**
   * Creates a request from a response string. Concrete
   * implementations must provide a way to set a request parent.
   * 
   * @param pString The string to convert.
   * 
   * @return The converted request.
   */
  protected SearchRequest stringToRequest (String pString)
  {
    // The current search request becomes the parent of the converted request.
    return (QueryRequest.valueOf (pString, getSearchRequest ()));
  }

  /**
   * A previous search request.  If the search session holds a previous
   * search request that is a QueryRequest, returns it; otherwise, returns
   * the existing search request.
   * 
   * @return The previous search request.
   * 
   **/
  public SearchRequest getPreviousSearchRequest ()
  {
    SearchSession session = null;
    // The session's previous request is returned only if it is a QueryRequest. Otherwise the
    // current request is returned, and that may be null.
    if ((getSearchRequest () != null) &&
        (session = getSearchSession (getSearchRequest ().getRequestChainToken ())) != null &&
        (session.getPreviousSearchRequest () != null) &&
        (session.getPreviousSearchRequest () instanceof QueryRequest) ) {
      return session.getPreviousSearchRequest ();
    }
    
    return getSearchRequest ();
  }

  /**
   * Handle a case where a new search will be run.
   * In that case, if the inbound request is a QueryRequest
   * specifying it as a facet search request and there is a
   * previous search request, the return value is the previous
   * request.
   * 
   * @param pRequest The new request that will be run.
   * @param pSession The search session.
   * 
   *   @return The request to use for the search.
   */
  protected SearchRequest beforeSearch (SearchRequest pRequest,
                              SearchSession pSession)
  {
    // Paging is resolved first, so inRequest may already be the session's saved request.
    SearchRequest inRequest = super.beforeSearch (pRequest, pSession);
    // The type test is made on pRequest, but the cast is made on inRequest. inRequest must
    // therefore also be a QueryRequest.
    if ( (pRequest instanceof QueryRequest) &&
         ((QueryRequest)inRequest).isFacetSearchRequest () &&
         (pSession.getPreviousSearchRequest () != null) ) {
      SearchRequest request = pSession.getPreviousSearchRequest ();
      // A facet search reruns the saved request and carries over only the chain token. The page
      // number is not changed here.
      request.setRequestChainToken (inRequest.getRequestChainToken());
      
      return request;
    }

    return inRequest;
  }
} // end class QueryFormHandler
