/*
 * Represents an inspect request with the fixed id 8 and the tag "inspect", whose engine answers
 * are wrapped in a plain SearchResponse. Only the what and contentId values are written as
 * attributes. The partitionSpecific and randomPartitionOkay flags live only on the Java object:
 * getAttributeXML never writes them, and valueOf never sets them. valueOf rebuilds a request from
 * XML, returning null when the root element is missing or carries another name.
 */
package atg.search.routing.command.inspect;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.SearchResponse;
import atg.search.routing.utils.SearchMessageNode;

/**
 * Asks the engines what they hold: &lt;inspect what=".."/&gt;. It goes to one partition
 * (the one holding contentId, when partitionSpecific), to one partition at random
 * (randomPartitionOkay), or to all of them, whose answers are merged.
 */
public class InspectRequest extends SearchRequest {

  /**
   * Root element name; valueOf compares the parsed root against it.
   */
  static final String TAG = "inspect";

  private String mWhat;
  private String mContentId;
  private boolean mPartitionSpecific;
  private boolean mRandomPartitionOkay;

  /** @return what to report on */
  public String getWhat() {
    return mWhat;
  }

  public void setWhat(String pWhat) {
    mWhat = pWhat;
  }

  /** @return the content id that picks the partition of a partition-specific request */
  public String getContentId() {
    return mContentId;
  }

  public void setContentId(String pContentId) {
    mContentId = pContentId;
  }

  public boolean isPartitionSpecific() {
    return mPartitionSpecific;
  }

  public void setPartitionSpecific(boolean pPartitionSpecific) {
    mPartitionSpecific = pPartitionSpecific;
  }

  /** @return true if any one partition can answer */
  public boolean isRandomPartitionOkay() {
    return mRandomPartitionOkay;
  }

  public void setRandomPartitionOkay(boolean pRandomPartitionOkay) {
    mRandomPartitionOkay = pRandomPartitionOkay;
  }

  @Override
  public int getRequestId() {
    // Fixed request id. Browse uses 1 and categorize uses 2, so each request class in this package
    // keeps a distinct id.
    return 8;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected void getAttributeXML(StringBuilder pBuf) throws IncompleteCommandException {
    // The two flags are not among these attributes, so the XML alone does not carry them.
    appendOptionalAttr(pBuf, "what", getWhat());
    appendOptionalAttr(pBuf, "contentId", getContentId());
  }

  @Override
  protected SearchResponse createResponse(SearchEngineResponse pResponse) {
    return new SearchResponse(pResponse);
  }

  /**
   * @param pXml request XML
   * @return the request, or null if the XML is no inspect request
   */
  public static InspectRequest valueOf(String pXml) {
    // Unlike BrowseRequest.valueOf, this does not call readXml, so only the what and contentId
    // attributes are taken from the XML. A request parsed here has both flags false.
    SearchMessageNode root = parseRoot(pXml);
    if (root == null || !TAG.equals(root.getName()))
      return null;
    InspectRequest request = new InspectRequest();
    request.setWhat(root.getStringAttrVal("what"));
    request.setContentId(root.getStringAttrVal("contentId"));
    return request;
  }
}
