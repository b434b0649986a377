/*
 * Splits and joins a delimited string value of a mutable token. getDelimiter reads the construct's
 * attribute on each call, and getValues and setValues both use it, so values should be read back
 * with the same delimiter they were written with. The type is kept apart from the value:
 * coerceType records any type it is given, and getType prefers it over the inherited one.
 */
package atg.web.expreditor;

import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.MutableTokenExpression;

import java.util.ArrayList;
import java.util.List;

/**
 * A mutable token whose value is a list of items written as one string, separated by the
 * construct's <code>delimiter</code> attribute (a comma when absent). Its type is the type it
 * was last coerced to.
 */
public class DelimitedTokenExpression
  extends MutableTokenExpression
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id$";

  /** The delimiter used when the construct names none. */
  public static final String DEFAULT_DELIMITER = ",";

  /** The type set by the last coercion, or null before any. */
  private ExpressionType mType;

  /** The delimiter between the items of the value. */
  public String getDelimiter() {
    Object delimiter = (getConstruct() == null) ? null : getConstruct().getAttribute("delimiter");
    // An empty attribute also falls back to the comma, which keeps the split loop in getValues
    // advancing by at least one character.
    if (delimiter == null || "".equals(delimiter.toString()))
      return DEFAULT_DELIMITER;
    return delimiter.toString();
  }

  /** The type last coerced to; before any coercion the type of the token's value. */
  @Override
  public ExpressionType getType() {
    if (mType != null)
      return mType;
    return super.getType();
  }

  /** Takes the given type as this expression's type. */
  @Override
  public ExpressionType coerceType(ExpressionType pType) {
    mType = pType;
    return pType;
  }

  /** The items of the value, trimmed, without empty ones. */
  public String[] getValues() {
    Object value = getValue();
    List items = new ArrayList();
    if (value != null) {
      String text = value.toString();
      String delimiter = getDelimiter();
      int start = 0;
      // With a comma, "a, b,,c" gives "a", then " b" trimmed to "b", then an empty item that is
      // dropped, then "c" once no delimiter remains; a trailing delimiter yields a final empty
      // piece that is dropped too, and an empty string gives no items.
      while (start <= text.length()) {
        int end = text.indexOf(delimiter, start);
        if (end < 0)
          end = text.length();
        String item = text.substring(start, end).trim();
        if (item.length() > 0)
          items.add(item);
        start = end + delimiter.length();
      }
    }
    return (String[])items.toArray(new String[items.size()]);
  }

  /** Sets the value to the items joined by the delimiter. */
  public void setValues(String[] pValues) {
    // An empty array becomes the empty string, which getValues reads back as no items; items are
    // not trimmed here, and one holding the delimiter reads back as several.
    if (pValues == null) {
      setValue(null);
      return;
    }
    StringBuilder buf = new StringBuilder();
    String delimiter = getDelimiter();
    for (int i = 0; i < pValues.length; i++) {
      if (i > 0)
        buf.append(delimiter);
      buf.append(pValues[i]);
    }
    setValue(buf.toString());
  }
}
