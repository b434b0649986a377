/*
 * Represents a paged browse request with the fixed id 1 and the tag "browse"; engine answers are
 * wrapped in BrowseRequest.Response. The one-argument valueOf checks the root element name and
 * lets readXml fill the request. The two-argument valueOf first parses in the same way, then
 * applies a parent request through withParent. The merge settings string is held on the object
 * only; this class neither writes it to XML nor reads it back.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.utils.SearchMessageNode;

/**
 * A browse request: the &lt;browse&gt; element sent to the engines, answered by a Response.
 */
public class BrowseRequest extends PagedRequest {

  static final String TAG = "browse";

  /**
   * Merge settings text, kept as a string. It is not part of this request's XML.
   */
  private String mResponseNumberSettingsString;

  /** @return the merge settings that say how many results a merged response holds, or null */
  public String getResponseNumberSettingsString() {
    return mResponseNumberSettingsString;
  }

  public void setResponseNumberSettingsString(String pResponseNumberSettingsString) {
    mResponseNumberSettingsString = pResponseNumberSettingsString;
  }

  @Override
  public int getRequestId() {
    return 1;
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
  public static BrowseRequest valueOf(String pXml, SearchRequest pParent) {
    // Parsing happens first; withParent then receives the parsed request, which is null when the
    // XML is not a browse request.
    return withParent(valueOf(pXml), pParent);
  }

  /**
   * @param pXml request XML
   * @return the request, or null if the XML is no browse request
   */
  public static BrowseRequest valueOf(String pXml) {
    // Returns null when there is no root element or the root has another name, as with a
    // categorize root.
    SearchMessageNode root = parseRoot(pXml);
    if (root == null || !TAG.equals(root.getName()))
      return null;
    BrowseRequest request = new BrowseRequest();
    // readXml takes the remaining content of the element into the new request.
    request.readXml(root);
    return request;
  }

  /** The answer to a browse request. */
  public static class Response extends PagedResponse {

    public Response(SearchEngineResponse pResponse) {
      super(pResponse);
    }
  }
}
