/*
 * Narrows the type coercion of a literal by refusing date and multi-valued targets before the
 * ordinary literal coercion runs.
 */
package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.LiteralExpression;

import java.util.Date;

/**
 * A literal for places where a date is not a valid operand: coercion to a date type, or to a
 * multi-valued type, is refused; other types are handled as by any literal.
 */
public class NonDateLiteralExpression extends LiteralExpression {

  public static String CLASS_VERSION = "$Id$";

  public ExpressionType coerceType(ExpressionType pType) {
    if (pType instanceof ClassType) {
      ClassType ct = (ClassType)pType;
      // isAssignableFrom also refuses subclasses of Date, such as java.sql.Timestamp; null is
      // returned as the refusal.
      if (ct.isMultiValued() || Date.class.isAssignableFrom(ct.getTypeClass()))
        return null;
    }
    return super.coerceType(pType);
  }
}
