/*
 * Reads and writes one content-set constraint, keeping a path and a recurse flag. Writing puts
 * recurse as an attribute and the path as the element's text. createFromParser fills the same two
 * fields from a parsed element and returns this same instance, so it is meant to be called on a
 * fresh object. equals and hashCode use only these two fields.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

/**
 * A constraint to the documents of one content set path, with or without the sets below it:
 * &lt;set recurse=".."&gt;path&lt;/set&gt;.
 */
public class SetConstraint extends BaseConstraint {

  static final String TAG = "set";
  private static final String RECURSE = "recurse";

  private String mPath;
  private boolean mRecurse;

  /**
   * @return the element name of this constraint, also the start of its message keys
   */
  public static String getTag() {
    return TAG;
  }

  public String getPath() {
    return mPath;
  }

  public void setPath(final String pPath) {
    mPath = pPath;
  }

  public boolean isRecurse() {
    return mRecurse;
  }

  public void setRecurse(final boolean pRecurse) {
    mRecurse = pRecurse;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected void getAttributeXML(final StringBuilder sb) throws IncompleteCommandException {
    // recurse is passed as an optional attribute whether it is true or false.
    appendOptionalAttr(sb, RECURSE, Boolean.valueOf(isRecurse()));
  }

  @Override
  protected void getBodyXML(final StringBuilder sb) throws IncompleteCommandException {
    appendRequiredValue(sb, getPath());
  }

  @Override
  protected DocumentSetConstraint createFromParser(final SearchMessageNode pRoot) {
    setRecurse(pRoot.getBoolAttrVal(RECURSE));
    String value = pRoot.getValue();
    // Empty text becomes null, so a parsed element with no path matches a constraint whose path
    // was never set.
    setPath((value == null || value.length() == 0) ? null : value);
    return this;
  }

  @Override
  public boolean equals(final Object pObject) {
    if (!(pObject instanceof SetConstraint))
      return false;
    SetConstraint s = (SetConstraint) pObject;
    return Diff.compare(getPath(), s.getPath()) && Diff.compare(isRecurse(), s.isRecurse());
  }

  @Override
  public int hashCode() {
    // Adds 1 when recurse is set, so the same path with and without recursion hashes differently,
    // just as equals tells them apart.
    return HashUtil.hashCode(getPath()) + (isRecurse() ? 1 : 0);
  }
}
