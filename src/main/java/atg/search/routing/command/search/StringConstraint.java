/*
 * Reads and writes a string comparison on one document property, made of a property name, an
 * operation, a case flag and the compared value. getAttributeXML writes name and op as required
 * attributes and caseSensitive as an optional one, and getBodyXML writes the value as element
 * text. createFromParser reads the same four back into this instance and returns it. equals and
 * hashCode cover all four fields.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

/**
 * A string comparison on one property of the documents:
 * &lt;string name=".." op=".." caseSensitive=".."&gt;value&lt;/string&gt;.
 * The operation is EQUAL unless set.
 */
public class StringConstraint extends BaseConstraint {

  static final String TAG = "string";
  private static final String NAME = "name";
  private static final String OP = "op";
  private static final String CASE_SENSITIVE = "caseSensitive";

  private String mProperty;
  /**
   * Defaults to EQUAL, so a constraint built in code without setOperation still has an op to
   * write.
   */
  private StringOp mOperation = StringOp.EQUAL;
  private boolean mCaseSensitive;
  private String mValue;

  /**
   * @return the element name of this constraint, also the start of its message keys
   */
  public static String getTag() {
    return TAG;
  }

  public String getProperty() {
    return mProperty;
  }

  public void setProperty(final String pProperty) {
    mProperty = pProperty;
  }

  public StringOp getOperation() {
    return mOperation;
  }

  public void setOperation(final StringOp pOperation) {
    mOperation = pOperation;
  }

  public boolean isCaseSensitive() {
    return mCaseSensitive;
  }

  public void setCaseSensitive(final boolean pCaseSensitive) {
    mCaseSensitive = pCaseSensitive;
  }

  public String getValue() {
    return mValue;
  }

  public void setValue(final String pValue) {
    mValue = pValue;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected void getAttributeXML(final StringBuilder sb) throws IncompleteCommandException {
    appendRequiredAttr(sb, NAME, getProperty());
    appendRequiredAttr(sb, OP, getOperation());
    // caseSensitive is passed whether it is true or false.
    appendOptionalAttr(sb, CASE_SENSITIVE, Boolean.valueOf(isCaseSensitive()));
  }

  @Override
  protected void getBodyXML(final StringBuilder sb) throws IncompleteCommandException {
    appendRequiredValue(sb, getValue());
  }

  @Override
  protected DocumentSetConstraint createFromParser(final SearchMessageNode pRoot) {
    setProperty(pRoot.getStringAttrVal(NAME));
    // The op attribute text is mapped through StringOp.valueOf, so it must match one of the names
    // there; for example, "contains" gives CONTAINS.
    setOperation(StringOp.valueOf(pRoot.getStringAttrVal(OP)));
    setCaseSensitive(pRoot.getBoolAttrVal(CASE_SENSITIVE));
    String value = pRoot.getValue();
    // Empty text becomes null, the same as a value that was never set.
    setValue((value == null || value.length() == 0) ? null : value);
    return this;
  }

  @Override
  public boolean equals(final Object pObject) {
    if (!(pObject instanceof StringConstraint))
      return false;
    StringConstraint s = (StringConstraint) pObject;
    return Diff.compare(getProperty(), s.getProperty()) && Diff.compare(getOperation(), s.getOperation())
      && Diff.compare(isCaseSensitive(), s.isCaseSensitive()) && Diff.compare(getValue(), s.getValue());
  }

  @Override
  public int hashCode() {
    // Adds up hashes of exactly the fields equals compares, plus 1 when case sensitive.
    return HashUtil.hashCode(getProperty()) + HashUtil.hashCode(getOperation()) + (isCaseSensitive() ? 1 : 0)
      + HashUtil.hashCode(getValue());
  }
}
