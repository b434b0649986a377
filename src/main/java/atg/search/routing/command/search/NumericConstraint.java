/*
 * Holds one numeric comparison on a document property and converts it between object and XML
 * element in both directions. getAttributeXML requires name, op and value1 and writes value2 only
 * when it is set. createFromParser fills the same four fields from a parsed element and returns
 * this. equals and hashCode both cover all four fields, so constraints that compare equal also
 * hash alike.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

/**
 * A numeric comparison on one property of the documents:
 * &lt;numeric name=".." op=".." value1=".." value2=".."/&gt;; the second value is
 * written only when set. The operation is EQUAL unless set.
 */
public class NumericConstraint extends BaseConstraint {

  static final String TAG = "numeric";
  private static final String NAME = "name";
  private static final String OP = "op";
  private static final String VALUE1 = "value1";
  private static final String VALUE2 = "value2";

  private String mProperty;
  /**
   * Defaults to EQUAL so a constraint built in code without setOperation still has an op to
   * render.
   */
  private NumOp mOperation = NumOp.EQUAL;
  private Double mValue1;
  private Double mValue2;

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

  public NumOp getOperation() {
    return mOperation;
  }

  public void setOperation(final NumOp pOperation) {
    mOperation = pOperation;
  }

  public Double getValue1() {
    return mValue1;
  }

  public void setValue1(final Double pValue1) {
    mValue1 = pValue1;
  }

  public Double getValue2() {
    return mValue2;
  }

  public void setValue2(final Double pValue2) {
    mValue2 = pValue2;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected void getAttributeXML(final StringBuilder sb) throws IncompleteCommandException {
    appendRequiredAttr(sb, NAME, getProperty());
    appendRequiredAttr(sb, OP, getOperation());
    appendRequiredAttr(sb, VALUE1, getValue1());
    // value2 is optional, so a constraint such as eq 5 renders with only value1.
    appendOptionalAttr(sb, VALUE2, getValue2());
  }

  @Override
  protected DocumentSetConstraint createFromParser(final SearchMessageNode pRoot) {
    setProperty(pRoot.getStringAttrVal(NAME));
    // A missing or unknown op attribute is passed to NumOp.valueOf as is, so the EQUAL default is
    // replaced by whatever that lookup returns.
    setOperation(NumOp.valueOf(pRoot.getStringAttrVal(OP)));
    setValue1(toDouble(pRoot.getStringAttrVal(VALUE1)));
    setValue2(toDouble(pRoot.getStringAttrVal(VALUE2)));
    return this;
  }

  private static Double toDouble(final String pValue) {
    try {
      // Surrounding whitespace is trimmed first, so " 3.5 " parses to 3.5; a missing attribute
      // gives null.
      return (pValue == null) ? null : Double.valueOf(pValue.trim());
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  @Override
  public boolean equals(final Object pObject) {
    if (!(pObject instanceof NumericConstraint))
      return false;
    NumericConstraint n = (NumericConstraint) pObject;
    return Diff.compare(getProperty(), n.getProperty()) && Diff.compare(getOperation(), n.getOperation())
      && Diff.compare(getValue1(), n.getValue1()) && Diff.compare(getValue2(), n.getValue2());
  }

  @Override
  public int hashCode() {
    return HashUtil.hashCode(getProperty()) + HashUtil.hashCode(getOperation()) + HashUtil.hashCode(getValue1())
      + HashUtil.hashCode(getValue2());
  }
}
