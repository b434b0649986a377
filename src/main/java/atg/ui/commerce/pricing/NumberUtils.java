/*
 * Validates and converts the numeric text that pricing editors receive. removeSpaces strips every
 * kind of blank, so grouped input such as "1 234.5" still converts. isValidFloatingPointFormat
 * trims only the ends before matching, so "1 234" fails it. parseValue removes all blanks first
 * and then picks a parser by the requested wrapper or primitive class, so it accepts "1 234".
 */
package atg.ui.commerce.pricing;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Checks and parses the numbers that pricing editors take as text.
 */
public class NumberUtils
{
  /** A decimal number with an optional sign, fraction and exponent, e.g. "-1.5", ".5", "2e3". */
  private static final Pattern FLOATING_POINT =
    Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

  /** @return the text without any white space (also non-breaking spaces used as group separators) */
  public static String removeSpaces(String pValue)
  {
    // Null passes through as null rather than as an empty string, so callers can still tell that
    // no value was given.
    if (pValue == null)
      return null;
    StringBuilder sb = new StringBuilder(pValue.length());
    for (int i = 0; i < pValue.length(); i++) {
      char c = pValue.charAt(i);
      // Both tests are needed: isWhitespace misses non-breaking spaces, which isSpaceChar catches,
      // and isSpaceChar misses tabs and line breaks, which isWhitespace catches.
      if (!Character.isWhitespace(c) && !Character.isSpaceChar(c))
        sb.append(c);
    }
    return sb.toString();
  }

  /** @return true when the text (surrounding spaces ignored) is a plain floating point number */
  public static boolean isValidFloatingPointFormat(String pValue)
  {
    // trim removes only leading and trailing blanks, so any inner space makes the match fail.
    return pValue != null && FLOATING_POINT.matcher(pValue.trim()).matches();
  }

  /**
   * Parses the text (spaces ignored) as a number of the given class: Double,
   * Float, Integer, Long, Short or BigDecimal.
   * @throws NumberFormatException if the text is no such number
   */
  public static Number parseValue(String pValue, Class pNumberClass)
  {
    if (pValue == null)
      throw new NumberFormatException("No number");
    String value = removeSpaces(pValue);
    // A null class falls back to Double, and primitive class tokens such as int.class are treated
    // like their wrappers. Integer, Long and Short throw NumberFormatException on a fraction or an
    // exponent, e.g. "2.0" or "2e3", while Double and Float accept both.
    if (pNumberClass == null || Double.class.equals(pNumberClass) || Double.TYPE.equals(pNumberClass))
      return Double.valueOf(value);
    if (Float.class.equals(pNumberClass) || Float.TYPE.equals(pNumberClass))
      return Float.valueOf(value);
    if (Integer.class.equals(pNumberClass) || Integer.TYPE.equals(pNumberClass))
      return Integer.valueOf(value);
    if (Long.class.equals(pNumberClass) || Long.TYPE.equals(pNumberClass))
      return Long.valueOf(value);
    if (Short.class.equals(pNumberClass) || Short.TYPE.equals(pNumberClass))
      return Short.valueOf(value);
    if (BigDecimal.class.equals(pNumberClass))
      return new BigDecimal(value);
    // Any other class, e.g. Byte or BigInteger, ends here.
    throw new NumberFormatException("Cannot parse numbers of " + pNumberClass.getName());
  }
}
