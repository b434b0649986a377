/*
 * Represents one name and content pair, written as an empty meta element through the
 * SearchXMLObject attribute hook.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchXMLObject;

/**
 * A metadata property of an indexed document, written as
 * &lt;meta name="..." content="..."/&gt;.
 */
public class Metadata extends SearchXMLObject {

  private String mName;
  private String mContent;

  /**
   * Leaves both values null, so they must be set before toXML or it throws
   * IncompleteCommandException.
   */
  public Metadata() {
  }

  public Metadata(String pName, String pContent) {
    mName = pName;
    mContent = pContent;
  }

  public String getRequestTag() {
    return "meta";
  }

  public String getName() {
    return mName;
  }

  public void setName(String pName) {
    mName = pName;
  }

  public String getContent() {
    return mContent;
  }

  public void setContent(String pContent) {
    mContent = pContent;
  }

  protected void getAttributeXML(StringBuilder pBuf) throws IncompleteCommandException {
    // Both values are escaped; name is checked first, so a missing name throws before content is
    // looked at.
    appendRequiredAttr(pBuf, "name", getName());
    appendRequiredAttr(pBuf, "content", getContent());
  }
}
