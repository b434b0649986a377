/*
 * Stores a dotted property path and carries out the read-modify-write behind the MutableExpression
 * operators, on whatever object a subclass supplies. The path is joined once in the constructor
 * and then used for every DynamicBeans get and set. modifyValue reads the old value unless it is
 * assigning, computes the new value with append or add, then writes it back; a missing property
 * becomes a ProcessException.
 */
package atg.process.expression;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.process.ProcessException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An expression naming a property path (for example <code>address.city</code>) read from, and
 * changed on, an object that the subclass picks from the execution context.
 */
public abstract class PropertyExpression implements Expression
{
  String[] mPropertyNames;
  String mPropertyPath;

  public PropertyExpression(String[] pPropertyNames) {
    mPropertyNames = pPropertyNames;
    // Joins the names with dots: for example, address and city give address.city, and an empty
    // array gives an empty path.
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < pPropertyNames.length; i++) {
      if (i > 0)
        buf.append('.');
      buf.append(pPropertyNames[i]);
    }
    mPropertyPath = buf.toString();
  }

  public String[] getPropertyNames() {
    return mPropertyNames;
  }

  /** The property names joined with dots. */
  public String getPropertyPath() {
    return mPropertyPath;
  }

  /**
   * Changes the property at the path on the given object: assigns the modifier, appends it (once,
   * or all its elements) to a collection or array value, or adds/subtracts it from a number.
   */
  protected void modifyValue(Object pObject, int pOperator, Object pModifierValue)
    throws ProcessException
  {
    try {
      Object newValue;
      // Assign writes the modifier directly without reading the old value.
      if (pOperator == MutableExpression.OPERATOR_ASSIGN) {
        newValue = pModifierValue;
      }
      else {
        Object oldValue = DynamicBeans.getSubPropertyValue(pObject, getPropertyPath());
        switch (pOperator) {
          case MutableExpression.OPERATOR_APPEND:
          case MutableExpression.OPERATOR_APPEND_ONCE:
          case MutableExpression.OPERATOR_APPEND_ALL:
            newValue = append(oldValue, pOperator, pModifierValue);
            break;
          case MutableExpression.OPERATOR_ADD:
          case MutableExpression.OPERATOR_SUBTRACT:
            newValue = add(oldValue, pOperator == MutableExpression.OPERATOR_SUBTRACT, pModifierValue);
            break;
          default:
            throw new ProcessException("Unknown operator " + pOperator + " for " + this);
        }
      }
      // The result is always written back; append builds a new collection or array, so the
      // property gets a new object instead of having its old value changed in place.
      DynamicBeans.setSubPropertyValue(pObject, getPropertyPath(), newValue);
    }
    catch (PropertyNotFoundException e) {
      throw new ProcessException(e);
    }
  }

  Object append(Object pOldValue, int pOperator, Object pModifier) {
    List elements = new ArrayList();
    // Only APPEND_ALL spreads a collection or array modifier into its elements; APPEND and
    // APPEND_ONCE add the modifier as a single element.
    if (pModifier instanceof Collection && pOperator == MutableExpression.OPERATOR_APPEND_ALL)
      elements.addAll((Collection) pModifier);
    else if (pModifier instanceof Object[] && pOperator == MutableExpression.OPERATOR_APPEND_ALL)
      elements.addAll(Arrays.asList((Object[]) pModifier));
    else
      elements.add(pModifier);

    Collection result;
    // The old value is copied, never changed. A Set stays a set but becomes a HashSet, so its
    // order is lost. Other collections and arrays become lists, and a single non-null value
    // becomes a one-element list: old value 5 with APPEND of 6 gives [5, 6].
    if (pOldValue instanceof Set)
      result = new HashSet((Set) pOldValue);
    else if (pOldValue instanceof Collection)
      result = new ArrayList((Collection) pOldValue);
    else if (pOldValue instanceof Object[])
      result = new ArrayList(Arrays.asList((Object[]) pOldValue));
    else {
      result = new ArrayList();
      if (pOldValue != null)
        result.add(pOldValue);
    }
    for (Object e : elements) {
      // APPEND_ONCE skips elements already present, including ones added earlier in this same
      // call.
      if (pOperator == MutableExpression.OPERATOR_APPEND_ONCE && result.contains(e))
        continue;
      result.add(e);
    }
    // An old array value comes back as an array with the same component type, not as a list.
    if (pOldValue instanceof Object[])
      return result.toArray((Object[]) java.lang.reflect.Array.newInstance
                            (pOldValue.getClass().getComponentType(), result.size()));
    return result;
  }

  Object add(Object pOldValue, boolean pSubtract, Object pModifier) throws ProcessException {
    // A null old value counts as zero; a modifier that is not a number, or a non-null old value
    // that is not a number, is rejected.
    if (!(pModifier instanceof Number) || (pOldValue != null && !(pOldValue instanceof Number)))
      throw new ProcessException("Cannot add " + pModifier + " to " + pOldValue + " in " + this);
    Number old = (pOldValue == null) ? Integer.valueOf(0) : (Number) pOldValue;
    Number mod = (Number) pModifier;
    // Any Float or Double operand makes the arithmetic double. The result is a Float only when the
    // old value was a Float, otherwise a Double: Integer 3 plus Double 0.5 gives Double 3.5.
    if (old instanceof Double || old instanceof Float || mod instanceof Double || mod instanceof Float) {
      double d = pSubtract ? old.doubleValue() - mod.doubleValue() : old.doubleValue() + mod.doubleValue();
      return (old instanceof Float) ? (Object) Float.valueOf((float) d) : (Object) Double.valueOf(d);
    }
    // Integral arithmetic is done in long and narrowed back to the old value's type: Integer 2
    // minus 5 gives Integer -3. A null old value was replaced by Integer 0, so it also comes back
    // as an Integer; other Number types come back as Long.
    long l = pSubtract ? old.longValue() - mod.longValue() : old.longValue() + mod.longValue();
    if (old instanceof Integer) return Integer.valueOf((int) l);
    if (old instanceof Short) return Short.valueOf((short) l);
    return Long.valueOf(l);
  }
}
