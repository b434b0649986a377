package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.AttributeFinder;
import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.ExpressionChangeEvent;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.SequenceExpression;

public class ConditionFunctionExpression extends SequenceExpression
  implements DynamoExpressionConstants {

  /**
   * Source revision information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dynamo/ConditionFunctionExpression.java#2 $$Change: 768647 $";

  public ExpressionType getType() {
    return getElement(0).getType();
  }

  /**
   * Given a predetermined type for the kids, we are required to 
   * coerce the kids to that type.
   */
  public ExpressionType coerceType(ExpressionType pType) {
    ExpressionType type = null;

    // The first element decides the base type. If it refuses, the remaining elements are never
    // checked.
    type = getElement(0).coerceType(pType);
    if (type == null) return null;

    // The operator type of the first element may shift the type
    // used for the remaining elements: array-component takes the
    // component type, component-array takes the array type.
    //
    String operatorType = (String)AttributeFinder.findAttribute(
      getElement(0), "operatorType");
    // A missing operatorType leaves the type unchanged for the remaining elements.
    if (type instanceof ClassType && operatorType != null) {
      ClassType ct = (ClassType)type;
      // array-component applies only when the coerced type is multi-valued. component-array applies
      // regardless.
      if (ct.isMultiValued() && "array-component".equals(operatorType)) {
        type = ct.getComponentType();
      }
      else if ("component-array".equals(operatorType)) {
        type = ct.getArrayType();
      }
    }

    // Go through the rest of the elements and validate
    //
    for (int i = 1; i < getNumElements(); i++) {
      // Every remaining element must accept the shifted type, and the first refusal returns null.
      if (getElement(i).coerceType(type) == null) return null;
    }
    return type;
  }
  /**
   * An expression has changed, make sure that we can still
   * be coerced to the previous type.
   */
  public void expressionChanged(ExpressionChangeEvent evt) {
    // Only a change to the first element re-runs coercion, using its current type. The result is
    // ignored, and the event still goes to super.
    if (evt.getExpression() == getElement(0)) {
      coerceType(getType());
    }
    super.expressionChanged(evt);
  }
}
