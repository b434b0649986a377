/*
 * Form handler for categorize requests: it reuses the session's previous request only when that
 * request is a CategorizeRequest, and builds requests from strings with the current request passed
 * along.
 */
package atg.search.formhandlers;

import atg.search.client.SearchSession;
import atg.search.routing.command.search.CategorizeRequest;
import atg.search.routing.command.search.SearchRequest;

public class CategorizeFormHandler extends BaseSearchFormHandler {

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/CategorizeFormHandler.java#2 $$Change: 768669 $";

  public SearchRequest getPreviousSearchRequest() {
    SearchSession session = null;
    // The session is looked up by the current request's chain token.
    if ((getSearchRequest() != null) &&
        (session = getSearchSession(getSearchRequest().getRequestChainToken())) != null &&
        (session.getPreviousSearchRequest() != null) &&
        (session.getPreviousSearchRequest() instanceof CategorizeRequest)) {
      return session.getPreviousSearchRequest();
    }
    // Fallback when there is no request, no session, or no usable previous request.
    return getSearchRequest();
  }

  protected SearchRequest stringToRequest(String s) {
    return CategorizeRequest.valueOf(s, getSearchRequest());
  }
}
