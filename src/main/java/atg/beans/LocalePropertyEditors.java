/*
 * Property editors that turn values into text in a locale's forms and back. Each keeps its locale
 * in a shared base, which falls back to the default locale. The date editor prints the short
 * date-and-time form. When parsing, it tries several date and date-time styles in turn and takes
 * the first one that reads the whole trimmed text. The number editor remembers the class of the
 * last value set and converts parsed numbers back to that class, so an editor first given an
 * Integer keeps producing Integers. Blank or null text clears the value to null in both editors.
 */
package atg.beans;

import java.beans.PropertyEditorSupport;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;

/**
 * Property editors that show and parse values in the forms of a locale.
 */
public class LocalePropertyEditors
{
  //-------------------------------------
  /** The base of the locale editors: it has a locale */
  public static abstract class LocaleEditor extends PropertyEditorSupport
  {
    Locale mLocale = Locale.getDefault();

    public Locale getLocale() { return mLocale; }
    /**
     * A null argument is swapped for the default locale, so the formats built from mLocale are
     * never handed a null locale through this setter.
     */
    public void setLocale(Locale pLocale) { mLocale = (pLocale == null) ? Locale.getDefault() : pLocale; }
  }

  //-------------------------------------
  /**
   * Dates in the locale's short date and time form; parsing also takes the
   * date alone.
   */
  public static class LocaleDatePropertyEditor extends LocaleEditor
  {
    public String getAsText()
    {
      Object value = getValue();
      if (value == null)
        return "";
      return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, mLocale)
        .format((Date) value);
    }

    public void setAsText(String pText) throws IllegalArgumentException
    {
      if (pText == null || pText.trim().length() == 0) {
        setValue(null);
        return;
      }
      String text = pText.trim();
      // The formats are tried in this order and the first full match wins. The date-only styles
      // let text with no time part parse.
      DateFormat[] formats = {
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, mLocale),
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, mLocale),
        DateFormat.getDateInstance(DateFormat.SHORT, mLocale),
        DateFormat.getDateInstance(DateFormat.MEDIUM, mLocale)
      };
      for (int i = 0; i < formats.length; i++) {
        // Each attempt needs a fresh position, because parse moves the index and a failed attempt
        // must not make the next one start mid-text.
        ParsePosition pos = new ParsePosition(0);
        Date date = formats[i].parse(text, pos);
        // A format that reads only a prefix is passed over, so trailing text never yields a
        // partial date; if every format fails, the text is refused below.
        if (date != null && pos.getIndex() == text.length()) {
          setValue(date);
          return;
        }
      }
      throw new IllegalArgumentException("Not a date: " + pText);
    }
  }

  //-------------------------------------
  /**
   * Numbers in the locale's form. The value keeps the class of the value
   * set (Integer, Double...); with strict parsing, text that is not wholly
   * a number is refused.
   */
  public static class LocaleNumberPropertyEditor extends LocaleEditor
  {
    boolean mStrictParsing;
    /**
     * Stays Double until a value is set or setNumberClass is called; it decides which class
     * setAsText produces.
     */
    Class mNumberClass = Double.class;

    public boolean isStrictParsing() { return mStrictParsing; }
    public void setStrictParsing(boolean pStrict) { mStrictParsing = pStrict; }

    /** The class of the numbers parsed */
    public Class getNumberClass() { return mNumberClass; }
    public void setNumberClass(Class pClass) { mNumberClass = pClass; }

    /**
     * Any non-null value also resets mNumberClass, so setting Long.valueOf(5) makes later parsed
     * text come back as a Long. A null value leaves the class unchanged.
     */
    public void setValue(Object pValue)
    {
      if (pValue != null)
        mNumberClass = pValue.getClass();
      super.setValue(pValue);
    }

    public String getAsText()
    {
      Object value = getValue();
      if (value == null)
        return "";
      NumberFormat format = NumberFormat.getInstance(mLocale);
      // Raised far above the format's default of three fraction digits so the text does not round
      // the value: 0.12345 shows in full rather than as 0.123.
      format.setMaximumFractionDigits(340);
      return format.format(value);
    }

    public void setAsText(String pText) throws IllegalArgumentException
    {
      if (pText == null || pText.trim().length() == 0) {
        // Here and at the end, super.setValue bypasses this class's setValue, so parsing never
        // changes mNumberClass.
        super.setValue(null);
        return;
      }
      String text = pText.trim();
      ParsePosition pos = new ParsePosition(0);
      NumberFormat parser = NumberFormat.getInstance(mLocale);
      // For the big classes the parser returns a BigDecimal instead of a Double, so digits beyond
      // double precision survive. Parsers that are not a DecimalFormat skip this.
      if ((mNumberClass == BigInteger.class || mNumberClass == BigDecimal.class)
          && parser instanceof DecimalFormat)
        ((DecimalFormat) parser).setParseBigDecimal(true);
      Number n = parser.parse(text, pos);
      // Without strict parsing, trailing text is ignored: "12abc" gives 12. With strict parsing
      // the same text is refused, because the index stops at 2 of 5.
      if (n == null || (mStrictParsing && pos.getIndex() != text.length()))
        throw new IllegalArgumentException("Not a number: " + pText);
      Object value;
      // Narrowing follows Number's conversions, so for Integer "3.7" becomes 3. Any class not
      // listed gets a Double.
      if (mNumberClass == Integer.class) value = Integer.valueOf(n.intValue());
      else if (mNumberClass == Long.class) value = Long.valueOf(n.longValue());
      else if (mNumberClass == Short.class) value = Short.valueOf(n.shortValue());
      else if (mNumberClass == Byte.class) value = Byte.valueOf(n.byteValue());
      else if (mNumberClass == Float.class) value = Float.valueOf(n.floatValue());
      else if (mNumberClass == BigDecimal.class) value = new BigDecimal(n.toString());
      else if (mNumberClass == BigInteger.class) value = new BigDecimal(n.toString()).toBigInteger();
      else value = Double.valueOf(n.doubleValue());
      super.setValue(value);
    }
  }
}
