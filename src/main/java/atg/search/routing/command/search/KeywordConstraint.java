/*
 * Represents a constraint on the documents' keywords, held as the text of its element.
 * createFromParser turns empty element text into null, so <keyword/> parses to an unset keyword.
 * Equality and the hash code depend on the keyword alone.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

/**
 * A constraint on the keywords of the documents: &lt;keyword&gt;value&lt;/keyword&gt;.
 */
public class KeywordConstraint extends BaseConstraint {

  static final String TAG = "keyword";

  private String mKeyword;

  /**
   * @return the element name of this constraint, also the message key of its text
   */
  public static String getTag() {
    return TAG;
  }

  public String getKeyword() {
    return mKeyword;
  }

  public void setKeyword(final String pKeyword) {
    mKeyword = pKeyword;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected void getBodyXML(final StringBuilder sb) throws IncompleteCommandException {
    // A required value, so a constraint whose keyword was never set cannot be written out.
    appendRequiredValue(sb, getKeyword());
  }

  @Override
  protected DocumentSetConstraint createFromParser(final SearchMessageNode pRoot) {
    String value = pRoot.getValue();
    // An empty string and a missing value both become null, so both parse to the same constraint
    // and compare equal.
    setKeyword((value == null || value.length() == 0) ? null : value);
    return this;
  }

  @Override
  public boolean equals(final Object pObject) {
    if (!(pObject instanceof KeywordConstraint))
      return false;
    // Compared through Diff.compare, so two unset keywords count as equal.
    return Diff.compare(getKeyword(), ((KeywordConstraint) pObject).getKeyword());
  }

  @Override
  public int hashCode() {
    return HashUtil.hashCode(getKeyword());
  }
}
