package atg.search.routing.command.search;

import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.utils.SearchMessageNode;

/**
 * A typeAhead request: the &lt;typeAhead&gt; element sent to the engines, answered by a Response.
 */
public class TypeAheadRequest extends SearchRequest {

  static final String TAG = "typeAhead";

  @Override
  public int getRequestId() {
    return 6;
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
   * @return the request, or null if the XML is no typeAhead request
   */
  public static TypeAheadRequest valueOf(String pXml) {
    SearchMessageNode root = parseRoot(pXml);
    if (root == null || !TAG.equals(root.getName()))
      return null;
    TypeAheadRequest request = new TypeAheadRequest();
    request.readXml(root);
    return request;
  }

  /** The answer to a typeAhead request. */
  public static class Response extends SearchResponse {

    public Response(SearchEngineResponse pResponse) {
      super(pResponse);
    }
  }
}
