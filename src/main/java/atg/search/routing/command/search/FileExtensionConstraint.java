/*
 * Represents a constraint on the documents' file extension, held as the text of its element.
 * createFromParser turns empty element text into null, so <fileExtension/> parses to an unset
 * value. Equality and the hash code depend on the extension alone.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

/**
 * A constraint on the file extension of the documents: &lt;fileExtension&gt;value&lt;/fileExtension&gt;.
 */
public class FileExtensionConstraint extends BaseConstraint {

  static final String TAG = "fileExtension";

  private String mFileExtension;

  /**
   * @return the element name of this constraint, also the message key of its text
   */
  public static String getTag() {
    return TAG;
  }

  public String getFileExtension() {
    return mFileExtension;
  }

  public void setFileExtension(final String pFileExtension) {
    mFileExtension = pFileExtension;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected void getBodyXML(final StringBuilder sb) throws IncompleteCommandException {
    // A required value, so an unset extension keeps this constraint from being written.
    appendRequiredValue(sb, getFileExtension());
  }

  @Override
  protected DocumentSetConstraint createFromParser(final SearchMessageNode pRoot) {
    String value = pRoot.getValue();
    // An empty string and a missing value both become null, so both parse to the same constraint
    // and compare equal.
    setFileExtension((value == null || value.length() == 0) ? null : value);
    return this;
  }

  @Override
  public boolean equals(final Object pObject) {
    if (!(pObject instanceof FileExtensionConstraint))
      return false;
    // Compared through Diff.compare, so two unset extensions are equal.
    return Diff.compare(getFileExtension(), ((FileExtensionConstraint) pObject).getFileExtension());
  }

  @Override
  public int hashCode() {
    return HashUtil.hashCode(getFileExtension());
  }
}
