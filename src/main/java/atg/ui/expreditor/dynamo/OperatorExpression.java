/*
 * Reads the operand kind of an operator from its grammar construct when it is initialized, and
 * exposes that kind together with the type it was last coerced to.
 */
package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.TokenExpression;

/**
 * A token that stands for a comparison operator; its value is the operator
 * name that an expression context may or may not support.
 */

public class OperatorExpression extends TokenExpression {

  /** The kind of operands the operator takes, from the construct's operatorType attribute. */
  protected String mOperatorType;

  /** The type the operator was last coerced to; set by subclasses that judge operand types. */
  protected ExpressionType mCoercionTargetType;

  public void initialize() {
    super.initialize();
    // A missing construct or attribute leaves the operator type null; any other attribute value is
    // kept in its string form.
    Object type = (getConstruct() == null) ? null : getConstruct().getAttribute("operatorType");
    mOperatorType = (type == null) ? null : type.toString();
  }

  public String getOperatorType() {
    return mOperatorType;
  }

  /**
   * Stays null unless a subclass assigns it, since this class never sets it.
   */
  public ExpressionType getCoercionTargetType() {
    return mCoercionTargetType;
  }
}
