/*
 * Represents the document element of a view-document request: a required contentId attribute and
 * an optional contextInfo attribute, with no body.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchXMLObject;

/**
 * The document a view-document request asks for: its content id and the context it
 * is shown in.
 */
public class Document extends SearchXMLObject {

  static final String TAG = "document";

  private String mContentId;
  private String mContextInfo;

  public String getContentId() {
    return mContentId;
  }

  public void setContentId(String pContentId) {
    mContentId = pContentId;
  }

  public String getContextInfo() {
    return mContextInfo;
  }

  public void setContextInfo(String pContextInfo) {
    mContextInfo = pContextInfo;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected void getAttributeXML(StringBuilder pBuf) throws IncompleteCommandException {
    // The content id is required and written first; contextInfo is written only as an optional
    // attribute.
    appendRequiredAttr(pBuf, "contentId", getContentId());
    appendOptionalAttr(pBuf, "contextInfo", getContextInfo());
  }
}
