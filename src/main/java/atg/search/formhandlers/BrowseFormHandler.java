package atg.search.formhandlers;

import atg.search.client.SearchSession;
import atg.search.routing.command.search.BrowseRequest;
import atg.search.routing.command.search.SearchRequest;

/**
 * A paged form handler that handles browsing.
 */
public class BrowseFormHandler
  extends PagedRequestFormHandler
{

  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/BrowseFormHandler.java#2 $$Change: 768669 $";

  /**
   * Return the previous BrowseRequest in the SearchSession.
   * @return The previous BrowseRequest, or the current request if
   * no previous browse request was found.
   * 
   **/
  public SearchRequest getPreviousSearchRequest ()
  {
    SearchSession session = null;
    // Short-circuit && makes sure the session is looked up only when a request exists, and is used
    // only when the lookup returned one. A previous request of any type other than BrowseRequest
    // falls back to the current request, which may itself be null.
    if ((getSearchRequest () != null) &&
        (session = getSearchSession (getSearchRequest ().getRequestChainToken ())) != null &&
        (session.getPreviousSearchRequest () != null) &&
        (session.getPreviousSearchRequest () instanceof BrowseRequest) ) {
      return session.getPreviousSearchRequest ();
    }
    
    return getSearchRequest ();
  }

  /**
   * Creates a request from a response string. Concrete
   * implementations must provide a way to set a request parent.
   * 
   * @param s The string to convert.
   * 
   * @return The converted request.
   */
  protected SearchRequest stringToRequest (String s)
  {
    // The current search request becomes the parent of the converted request.
    return BrowseRequest.valueOf (s, getSearchRequest ());
  }
}
