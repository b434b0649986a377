/*
 * Represents a constraint on the documents' language, held as the text of its element.
 * createFromParser turns empty element text into null, so <language/> parses to an unset language.
 * Equality and the hash code depend on the language alone.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

/**
 * A constraint on the language of the documents: &lt;language&gt;value&lt;/language&gt;.
 */
public class LanguageConstraint extends BaseConstraint {

  static final String TAG = "language";

  private String mLanguage;

  /**
   * @return the element name of this constraint, also the message key of its text
   */
  public static String getTag() {
    return TAG;
  }

  public String getLanguage() {
    return mLanguage;
  }

  public void setLanguage(final String pLanguage) {
    mLanguage = pLanguage;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected void getBodyXML(final StringBuilder sb) throws IncompleteCommandException {
    // A required value, so a constraint whose language was never set cannot be written out.
    appendRequiredValue(sb, getLanguage());
  }

  @Override
  protected DocumentSetConstraint createFromParser(final SearchMessageNode pRoot) {
    String value = pRoot.getValue();
    // An empty string and a missing value both become null, so both parse to the same constraint
    // and compare equal.
    setLanguage((value == null || value.length() == 0) ? null : value);
    return this;
  }

  @Override
  public boolean equals(final Object pObject) {
    if (!(pObject instanceof LanguageConstraint))
      return false;
    // Compared through Diff.compare, so two unset languages count as equal.
    return Diff.compare(getLanguage(), ((LanguageConstraint) pObject).getLanguage());
  }

  @Override
  public int hashCode() {
    return HashUtil.hashCode(getLanguage());
  }
}
