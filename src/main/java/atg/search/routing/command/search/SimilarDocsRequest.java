/*
 * Builds and parses similarDocs requests; paging comes from PagedRequest, and the pieces specific
 * to this type are the tag, the id 3 and the Response type. valueOf parses the XML and accepts it
 * only when the root element is similarDocs, then lets readXml fill the inherited fields. The
 * two-argument form passes that result to withParent together with the parent request.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.utils.SearchMessageNode;

/**
 * A similarDocs request: the &lt;similarDocs&gt; element sent to the engines, answered by a Response.
 */
public class SimilarDocsRequest extends PagedRequest {

  static final String TAG = "similarDocs";

  @Override
  public int getRequestId() {
    // Request type number; the structuredQuery, treeQuery and typeAhead requests use 4, 5 and 6.
    return 3;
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
  public static SimilarDocsRequest valueOf(String pXml, SearchRequest pParent) {
    return withParent(valueOf(pXml), pParent);
  }

  /**
   * @param pXml request XML
   * @return the request, or null if the XML is no similarDocs request
   */
  public static SimilarDocsRequest valueOf(String pXml) {
    SearchMessageNode root = parseRoot(pXml);
    // Any other root name, for example a treeQuery document, gives null rather than a request of
    // the wrong type.
    if (root == null || !TAG.equals(root.getName()))
      return null;
    SimilarDocsRequest request = new SimilarDocsRequest();
    request.readXml(root);
    return request;
  }

  /** The answer to a similarDocs request. */
  public static class Response extends PagedResponse {

    public Response(SearchEngineResponse pResponse) {
      super(pResponse);
    }
  }
}
