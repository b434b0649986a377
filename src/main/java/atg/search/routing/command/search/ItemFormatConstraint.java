/*
 * Represents a constraint on the documents' format, held as the text of its element.
 * createFromParser turns empty element text into null, so <itemFormat/> parses to an unset type.
 * Equality and the hash code depend on the type alone.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

/**
 * A constraint on the format (type) of the documents: &lt;itemFormat&gt;value&lt;/itemFormat&gt;.
 */
public class ItemFormatConstraint extends BaseConstraint {

  static final String TAG = "itemFormat";

  private String mType;

  /**
   * @return the element name of this constraint, also the message key of its text
   */
  public static String getTag() {
    return TAG;
  }

  public String getType() {
    return mType;
  }

  public void setType(final String pType) {
    mType = pType;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected void getBodyXML(final StringBuilder sb) throws IncompleteCommandException {
    // A required value, so a constraint whose type was never set cannot be written out.
    appendRequiredValue(sb, getType());
  }

  @Override
  protected DocumentSetConstraint createFromParser(final SearchMessageNode pRoot) {
    String value = pRoot.getValue();
    // An empty string and a missing value both become null, so both parse to the same constraint
    // and compare equal.
    setType((value == null || value.length() == 0) ? null : value);
    return this;
  }

  @Override
  public boolean equals(final Object pObject) {
    if (!(pObject instanceof ItemFormatConstraint))
      return false;
    // Compared through Diff.compare, so two unset types count as equal.
    return Diff.compare(getType(), ((ItemFormatConstraint) pObject).getType());
  }

  @Override
  public int hashCode() {
    return HashUtil.hashCode(getType());
  }
}
