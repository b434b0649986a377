package atg.search.routing.command.search;

import atg.search.routing.command.SearchEngineResponse;

/**
 * The answer to a PagedRequest.
 */
public class PagedResponse extends SearchResponse {

  public PagedResponse(SearchEngineResponse pResponse) {
    super(pResponse);
  }
}
