/*
 * Parses date text by trying a fixed list of numeric patterns, then the default locale's short,
 * medium and long date and date-time formats, and takes the first format that consumes the whole
 * text strictly. Every match is checked for a one- or two-digit year, which is refused with
 * TwoDigitYearException while the shared flag is on. When the flag is off, a short year matched by
 * a fixed pattern is reparsed with "yy", so it lands in the parser's century window and not in the
 * first century.
 */
package atg.core.util;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses dates written in the usual forms (the locale's short, medium and
 * long forms, ISO <code>yyyy-MM-dd</code> with an optional time, and
 * <code>MM/dd/yyyy</code>).
 */
public class DateDoodads
{
  //-------------------------------------
  static volatile boolean sThrowTwoDigitYearException = true;

  //-------------------------------------
  /**
   * Sets whether a date written with a two-digit year is refused with a
   * TwoDigitYearException (else the year is taken as the parser guesses).
   */
  public static void setThrowTwoDigitYearException(boolean pThrow)
  {
    // The flag is static, so the setting applies to every caller in every thread.
    sThrowTwoDigitYearException = pThrow;
  }

  public static boolean isThrowTwoDigitYearException()
  {
    return sThrowTwoDigitYearException;
  }

  //-------------------------------------
  static final String[] PATTERNS = {
    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "MM/dd/yyyy HH:mm:ss",
    "MM/dd/yyyy HH:mm", "MM/dd/yyyy"
  };

  //-------------------------------------
  /**
   * Parses the date.
   * @exception TwoDigitYearException if the year has two digits and that is refused
   * @exception IllegalArgumentException if the text is not a date
   */
  public static Date stringDate(String pText) throws IllegalArgumentException
  {
    if (pText == null)
      throw new IllegalArgumentException("No date");
    String text = pText.trim();
    for (int i = 0; i < PATTERNS.length; i++) {
      Date d = parse(new SimpleDateFormat(PATTERNS[i]), text);
      if (d != null) {
        // Example: "01/05/24" matches "MM/dd/yyyy" as year 24. The digit runs are 01, 05 and 24,
        // and the year run has two digits, so this throws while the flag is on; otherwise the text
        // is reparsed with "MM/dd/yy".
        checkYear(text, PATTERNS[i]);
        if (shortYear(text, PATTERNS[i]))
          d = parse(new SimpleDateFormat(PATTERNS[i].replace("yyyy", "yy")), text);
        return d;
      }
    }
    int[] styles = { DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG };
    for (int i = 0; i < styles.length; i++) {
      DateFormat format = DateFormat.getDateInstance(styles[i]);
      Date d = parse(format, text);
      if (d == null)
        d = parse(DateFormat.getDateTimeInstance(styles[i], styles[i]), text);
      if (d != null) {
        // The year check uses the date-only format's pattern, even when the date-time format made
        // the match.
        if (format instanceof SimpleDateFormat)
          checkYear(text, ((SimpleDateFormat) format).toPattern());
        return d;
      }
    }
    throw new IllegalArgumentException("Not a date: " + pText);
  }

  //-------------------------------------
  static Date parse(DateFormat pFormat, String pText)
  {
    // Strict parsing rejects out-of-range fields such as month 13, and the position check rejects
    // text that has anything left over after the parse.
    pFormat.setLenient(false);
    ParsePosition pos = new ParsePosition(0);
    Date d = pFormat.parse(pText, pos);
    return (d != null && pos.getIndex() == pText.length()) ? d : null;
  }

  //-------------------------------------
  /** Refuses a year of one or two digits when asked to */
  static void checkYear(String pText, String pPattern)
  {
    if (sThrowTwoDigitYearException && shortYear(pText, pPattern))
      throw new TwoDigitYearException("Two-digit year in date " + pText);
  }

  //-------------------------------------
  /** True if the year in the text has one or two digits */
  private static boolean shortYear(String pText, String pPattern)
  {
    // the year is the last run of digits for day-first and month-first forms,
    // the first for year-first ones
    java.util.List<String> digits = new java.util.ArrayList<String>();
    for (String r : pText.split("[^0-9]+")) {
      if (r.length() > 0)
        digits.add(r);
    }
    // With fewer than three runs of digits the year cannot be located, so it is treated as long.
    if (digits.size() < 3)
      return false;
    // Takes the first run for year-first patterns and the third for all others, so the year must
    // come third in day-first and month-first forms.
    String year = pPattern.trim().startsWith("y") ? digits.get(0) : digits.get(2);
    return year.length() <= 2;
  }
}
