/*
 * Reads paging figures from the root element of an engine answer. Both getters treat a missing
 * root, or a root without a name, as no answer and return 0.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.utils.SearchMessageNode;

/**
 * The answer to a PagedRequest.
 */
public class PagedResponse extends SearchResponse {

  public PagedResponse(SearchEngineResponse pResponse) {
    super(pResponse);
  }

  /** @return the number of result groups in all pages: the groupCount, else the total, of the answer */
  public int getGroupCount() {
    SearchMessageNode root = getRoot();
    if (root == null || root.getName() == null)
      return 0;
    // groupCount is preferred; when it is absent, total is read as a long and cast to int.
    Integer count = root.getIntegerAttrVal("groupCount");
    return (count != null) ? count.intValue() : (int) root.getLongAttrVal("total");
  }

  /** @return the number of result groups in a page, as the answer gives it, or 0 */
  public int getPageSize() {
    SearchMessageNode root = getRoot();
    Integer size = (root == null || root.getName() == null) ? null : root.getIntegerAttrVal("pageSize");
    return (size == null) ? 0 : size.intValue();
  }
}
