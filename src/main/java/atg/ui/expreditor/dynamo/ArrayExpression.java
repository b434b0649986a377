package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.SequenceExpression;

/**
 * ArrayExpression is a SequenceExpression wrapping a "list-expr" element.
 * Its type is the type of that list expression.
 * <p>
 */
public class ArrayExpression extends SequenceExpression {

  /**
   * Source revision information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dynamo/ArrayExpression.java#2 $$Change: 768647 $";

  public ExpressionType getType() {
    // The array takes its type from the "list-expr" element.
    return getElement("list-expr").getType();
  }

  public ExpressionType coerceType(ExpressionType pType) {

    // Only a multi-valued type applies; the list is coerced to its
    // component type.
    //
    if (pType instanceof ClassType) {
      ClassType ct = (ClassType)pType;
      if (ct.isMultiValued()) {
        // The result is the list's own coercion to the component type, not pType. A type that is
        // not a ClassType, or is single-valued, gives null.
        return getElement("list-expr").coerceType(ct.getComponentType());
      }
    }
    return null;
  }
}
