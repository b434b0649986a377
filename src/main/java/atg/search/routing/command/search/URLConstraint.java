/*
 * Reads and writes a constraint that holds one URL as element text, with no attributes.
 * createFromParser fills this instance from a parsed element and returns it. equals and hashCode
 * depend on the URL alone.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

/**
 * A constraint on the URL of the documents: &lt;url&gt;value&lt;/url&gt;.
 */
public class URLConstraint extends BaseConstraint {

  static final String TAG = "url";

  private String mUrl;

  /**
   * @return the element name of this constraint, also the message key of its text
   */
  public static String getTag() {
    return TAG;
  }

  public String getUrl() {
    return mUrl;
  }

  public void setUrl(final String pUrl) {
    mUrl = pUrl;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected void getBodyXML(final StringBuilder sb) throws IncompleteCommandException {
    appendRequiredValue(sb, getUrl());
  }

  @Override
  protected DocumentSetConstraint createFromParser(final SearchMessageNode pRoot) {
    String value = pRoot.getValue();
    // Empty text becomes null, so an element with no URL matches a constraint whose URL was never
    // set.
    setUrl((value == null || value.length() == 0) ? null : value);
    return this;
  }

  @Override
  public boolean equals(final Object pObject) {
    if (!(pObject instanceof URLConstraint))
      return false;
    return Diff.compare(getUrl(), ((URLConstraint) pObject).getUrl());
  }

  @Override
  public int hashCode() {
    return HashUtil.hashCode(getUrl());
  }
}
