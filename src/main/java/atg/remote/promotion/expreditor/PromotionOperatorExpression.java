package atg.remote.promotion.expreditor;

import atg.beans.DynamicPropertyDescriptor;
import atg.repository.dp.DerivedPropertyDescriptor;
import atg.ui.common.beans.BeanUtilities;
import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.LocalizedContext;
import atg.ui.expreditor.PropertyType;
import atg.ui.expreditor.dynamo.OperatorExpression;

import java.beans.PropertyEditor;
import java.util.Date;

/**
 * Extends OperatorExpression to allow for promotion specific property types
 * 
 */
public class PromotionOperatorExpression extends OperatorExpression {
  public static final String CLASS_VERSION = 
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/expreditor/PromotionOperatorExpression.java#2 $$Change: 768825 $";
   
  /**
   * Returns the given type if that type is assignable to the type supported
   * by this operator, or <code>null</code> if not.
   * 
   * @param pType
   *          the type to coerce.
   * 
   * @return Either the given type or <code>null</code>.
   */
  @Override
  public ExpressionType coerceType(ExpressionType pType) {
    // Only class types are judged here; all other types go to the superclass.
    if (pType instanceof ClassType) {
      ClassType ct = (ClassType) pType;
      Class cl = ct.getTypeClass();
      boolean isValueType = false;
      boolean isDerived = false;
      boolean isEnumerated = false;
      // Starting true means a null or unrecognized operator type accepts every class type.
      boolean coerced = true;

      if (mOperatorType != null) {
        if (pType instanceof PropertyType) {
          DynamicPropertyDescriptor dpd =
              ((PropertyType) pType).getPropertyDescriptor();
          isValueType = BeanUtilities.isValueType(dpd);
          isDerived = dpd instanceof DerivedPropertyDescriptor;

          PropertyEditor editor = null;
          if (getContext() instanceof LocalizedContext) {
            editor =
                ((LocalizedContext) getContext())
                    .getLocalizedPropertyEditor((PropertyType)pType);
          } else {
            editor =
                ((PropertyType)pType).getLocalePropertyEditor();
          }

          // Editor tags mark the property as enumerated, and enumerated properties are refused by
          // the numeric, string and numeric-or-date operators but not by date.
          if (editor != null) {
            String[] tags = editor.getTags();
            if ((tags != null) && (tags.length > 0)) {
              isEnumerated = true;
            }
          }
        } else {
          // Plain class types have no descriptor, so they are never treated as derived or
          // enumerated.
          isValueType = BeanUtilities.isValueType(cl);
        }

        if ("numeric".equals(mOperatorType)) {
          // For example, an Integer property whose editor has tags is refused, while the same
          // property without tags is accepted.
          coerced = !isEnumerated && Number.class.isAssignableFrom(cl);
        } else if ("date".equals(mOperatorType)) {
          coerced = Date.class.isAssignableFrom(cl);
        } else if ("non-date".equals(mOperatorType)) {
          // this type is used for literals and operands where a date is NOT valid
         // so we should deny multiple value and date types and allow single valued primitives
         // such as Strings, Numbers, Boolean, etc.
          coerced =(!ct.isMultiValued()) && !Date.class.isAssignableFrom(cl);
        } else if ("numeric-or-date".equals(mOperatorType)) {
          coerced =
              !isEnumerated
                  && (Number.class.isAssignableFrom(cl) || Date.class
                      .isAssignableFrom(cl));
        } else if ("string".equals(mOperatorType)) {
          coerced = !isEnumerated && String.class.isAssignableFrom(cl);
        } else if ("scalar".equals(mOperatorType)) {
          // multiple value types and dates are not valid here but other single
          // valued primitives such as Strings, Numbers, Boolean, etc. are valid.
          coerced =
              !ct.isMultiValued() && !Date.class.isAssignableFrom(cl);
        } else if ("array".equals(mOperatorType)
            || "array-component".equals(mOperatorType)) {
          // Multi-valued object properties pass only when the context supports object properties.
          coerced =
              ct.isMultiValued()
                  && (isValueType || getContext().supportsObjectProperties());
        } else if ("subquery".equals(mOperatorType)) {
          coerced = ct.isMultiValued() && !isValueType;
        } else if ("component-array".equals(mOperatorType)) {
          coerced =
              !ct.isMultiValued() && !isDerived
                  && !Boolean.class.isAssignableFrom(cl)
                  && !Date.class.isAssignableFrom(cl);
        }
      }

      // The accepted type is remembered as the coercion target; a refusal leaves the earlier
      // target unchanged.
      if (coerced) {
        mCoercionTargetType = pType;
        return pType;
      } else {
        return null;
      }
    }

    return super.coerceType(pType);
  }
}
