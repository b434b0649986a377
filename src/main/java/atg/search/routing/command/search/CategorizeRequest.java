/*
 * Represents a categorize request with the fixed id 2 and the tag "categorize"; it has no fields
 * of its own. Engine answers are wrapped in CategorizeRequest.Response. valueOf checks the root
 * element name and lets readXml fill the request. The two-argument form then applies a parent
 * request through withParent.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.utils.SearchMessageNode;

/**
 * A categorize request: the &lt;categorize&gt; element sent to the engines, answered by a Response.
 */
public class CategorizeRequest extends SearchRequest {

  static final String TAG = "categorize";

  @Override
  public int getRequestId() {
    return 2;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected SearchResponse createResponse(SearchEngineResponse pResponse) {
    return new Response(pResponse);
  }

  /**
   * @param pXml request XML
   * @param pParent the request whose environment and chain the new request keeps where the XML gives none
   * @return the request, or null if the XML is no such request
   */
  public static CategorizeRequest valueOf(String pXml, SearchRequest pParent) {
    // Parses first, then passes the result, which may be null, to withParent.
    return withParent(valueOf(pXml), pParent);
  }

  /**
   * @param pXml request XML
   * @return the request, or null if the XML is no categorize request
   */
  public static CategorizeRequest valueOf(String pXml) {
    // Returns null when there is no root element or the root has another name.
    SearchMessageNode root = parseRoot(pXml);
    if (root == null || !TAG.equals(root.getName()))
      return null;
    CategorizeRequest request = new CategorizeRequest();
    request.readXml(root);
    return request;
  }

  /** The answer to a categorize request. */
  public static class Response extends SearchResponse {

    public Response(SearchEngineResponse pResponse) {
      super(pResponse);
    }
  }
}
