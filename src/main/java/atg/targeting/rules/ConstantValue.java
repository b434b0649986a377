/*
 * Wraps the value of a rule constant, parses the bracketed list form of rule text into a list of
 * strings, and prints a collection or array back in that same form. Equality and hash code follow
 * the wrapped value, so two constants holding equal values are equal.
 */
package atg.targeting.rules;

import atg.targeting.schedule.TargetingSchedule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The value of a constant in a rule: a string, a list written as "[a, b]", or any object that a
 * program put in the rule (a number, a date, a targeting schedule...).
 */
public class ConstantValue
{
  Object mValue;

  public ConstantValue(Object pValue) {
    mValue = pValue;
  }

  /**
   * Makes the constant that the text of a rule gives: "[a, b, c]" is a list of strings, any other
   * text a string. Null stays null; any other value is kept as it is.
   */
  public static ConstantValue getConstantValue(Object pValue) {
    // Anything that is not a string, null included, is wrapped unchanged.
    if (!(pValue instanceof String))
      return new ConstantValue(pValue);
    String pText = (String)pValue;
    String text = pText.trim();
    // Only text that starts with [ and ends with ] after trimming is a list: "[a, , b]" gives the
    // list a, b because blank items are dropped, and "[]" gives an empty list.
    if (text.length() >= 2 && text.charAt(0) == '[' && text.charAt(text.length() - 1) == ']') {
      List values = new ArrayList();
      StringTokenizer st = new StringTokenizer(text.substring(1, text.length() - 1), ",");
      while (st.hasMoreTokens()) {
        String value = st.nextToken().trim();
        if (value.length() > 0)
          values.add(value);
      }
      return new ConstantValue(values);
    }
    // The untrimmed text is kept, so surrounding spaces stay part of a plain string value.
    return new ConstantValue(pText);
  }

  /** The value itself. */
  public Object getValue() {
    return mValue;
  }

  /** The value as a targeting schedule, or null when it is none. */
  public TargetingSchedule getTargetingScheduleValue() {
    if (mValue instanceof TargetingSchedule)
      return (TargetingSchedule)mValue;
    return null;
  }

  public boolean isNull() {
    return mValue == null;
  }

  /** The value as written in a rule: a collection as "[a, b]". */
  public String toString() {
    if (mValue == null)
      return "null";
    // Arrays and collections both print as "[a, b]", the form getConstantValue parses back into a
    // list of strings.
    if (mValue instanceof Collection || mValue instanceof Object[]) {
      Iterator it = RuleValues.toCollection(mValue).iterator();
      StringBuffer buf = new StringBuffer("[");
      while (it.hasNext()) {
        buf.append(it.next());
        if (it.hasNext())
          buf.append(", ");
      }
      return buf.append(']').toString();
    }
    return mValue.toString();
  }

  public boolean equals(Object pOther) {
    if (!(pOther instanceof ConstantValue))
      return false;
    Object other = ((ConstantValue)pOther).mValue;
    // Two null values are equal, which agrees with hashCode giving 0 for null.
    return (mValue == null) ? other == null : mValue.equals(other);
  }

  public int hashCode() {
    return (mValue == null) ? 0 : mValue.hashCode();
  }
}
