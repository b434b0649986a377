/*
 * getInstance finds the tools object, whose date and time style is copied into each LocaleHelper
 * it builds. getUserLocale takes the request's locale when there is one. A LocaleHelper holds one
 * locale and one style and turns them into JDK DateFormat patterns, NumberFormat output and
 * Collator ordering. It creates each formatter per call, so helpers share no formatter objects.
 */
package atg.core.i18n;

import atg.nucleus.Nucleus;
import atg.servlet.ServletUtil;

import java.text.Collator;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Gives the locale of the current user and helpers that format, parse and
 * sort for it. The instance is the component /atg/core/i18n/LocaleTools
 * when Nucleus runs one, else a shared default.
 */
public class LocaleTools
{
  //-------------------------------------
  /** The component path */
  public static final String COMPONENT_PATH = "/atg/core/i18n/LocaleTools";

  /** The instance used when there is no component */
  static final LocaleTools sDefault = new LocaleTools();

  //-------------------------------------
  String mDateTimeStyle = "short";

  //-------------------------------------
  /**
   * Returns the component /atg/core/i18n/LocaleTools, or the shared default
   * when Nucleus doesn't run one.
   */
  public static LocaleTools getInstance()
  {
    // The component is resolved on every call and no instance is kept here. With no global
    // Nucleus, or when the path resolves to something else, the shared default is used.
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    if (nucleus != null) {
      Object tools = nucleus.resolveName(COMPONENT_PATH);
      if (tools instanceof LocaleTools)
        return (LocaleTools) tools;
    }
    return sDefault;
  }

  //-------------------------------------
  /**
   * The date and time style: short, medium, long, full or
   * shortWith4DigitYear.
   */
  public String getDateTimeStyle() { return mDateTimeStyle; }
  /**
   * Helpers already built keep the style they were given; only helpers built later see the change.
   */
  public void setDateTimeStyle(String pStyle) { mDateTimeStyle = pStyle; }

  //-------------------------------------
  /** The locale of the current user (of the request), else the default */
  public Locale getUserLocale()
  {
    Locale locale = null;
    try {
      // A RuntimeException from this lookup, as when no request is being served, falls back to the
      // default locale.
      locale = ServletUtil.getUserLocale();
    }
    catch (RuntimeException exc) {
      // no request
    }
    return (locale == null) ? Locale.getDefault() : locale;
  }

  //-------------------------------------
  /** The helper for the user's locale */
  public LocaleHelper getUserLocaleHelper()
  {
    // Each call builds a new helper for the current user's locale and this object's style.
    return new LocaleHelper(getUserLocale(), mDateTimeStyle);
  }

  //-------------------------------------
  /** The helper for formatting values for the user */
  public LocaleHelper getUserFormattingLocaleHelper()
  {
    // Built the same way as getUserLocaleHelper, from the current user's locale and this object's
    // style.
    return new LocaleHelper(getUserLocale(), mDateTimeStyle);
  }

  //-------------------------------------
  /** The helper for the locale */
  public LocaleHelper getLocaleHelper(Locale pLocale)
  {
    return new LocaleHelper(pLocale, mDateTimeStyle);
  }

  //-------------------------------------
  /**
   * Formats, parses and sorts for one locale.
   */
  public static class LocaleHelper
  {
    Locale mLocale;
    String mDateTimeStyle;

    public LocaleHelper(Locale pLocale)
    {
      // Without a style, short is used.
      this(pLocale, "short");
    }

    LocaleHelper(Locale pLocale, String pDateTimeStyle)
    {
      // A null locale becomes the default here, so later formatting never sees null.
      mLocale = (pLocale == null) ? Locale.getDefault() : pLocale;
      mDateTimeStyle = pDateTimeStyle;
    }

    public Locale getLocale() { return mLocale; }

    //-------------------------------------
    static int styleOf(String pStyle)
    {
      if ("full".equals(pStyle)) return DateFormat.FULL;
      if ("long".equals(pStyle)) return DateFormat.LONG;
      if ("medium".equals(pStyle)) return DateFormat.MEDIUM;
      // Any other string, including shortWith4DigitYear and null, maps to SHORT. The four-digit
      // year is added later by pattern().
      return DateFormat.SHORT;
    }

    //-------------------------------------
    /** The pattern, with a four digit year when the style asks for it */
    static String pattern(DateFormat pFormat, String pStyle)
    {
      // A DateFormat that is not a SimpleDateFormat has no readable pattern, so MM/dd/yyyy is
      // returned in its place.
      String pattern = (pFormat instanceof SimpleDateFormat) ?
        ((SimpleDateFormat) pFormat).toPattern() : "MM/dd/yyyy";
      // Only the shortWith4DigitYear style is changed, and only when no yyyy is present: a pattern
      // such as M/d/yy h:mm a becomes M/d/yyyy h:mm a, while a single y is left as it is.
      if ("shortWith4DigitYear".equals(pStyle) && pattern.indexOf("yyyy") < 0)
        pattern = pattern.replace("yy", "yyyy");
      return pattern;
    }

    //-------------------------------------
    /** The date patterns of the locale by style: short, medium, long, full */
    public Map<String, String> getDatePatterns()
    {
      Map<String, String> patterns = new HashMap<String, String>();
      String[] styles = { "short", "medium", "long", "full" };
      // This map has no shortWith4DigitYear entry; only the date and time patterns offer it.
      for (int i = 0; i < styles.length; i++)
        patterns.put(styles[i], pattern(DateFormat.getDateInstance(styleOf(styles[i]), mLocale),
                                        styles[i]));
      return patterns;
    }

    //-------------------------------------
    /** The date and time patterns of the locale by style: short, shortWith4DigitYear, medium, long, full */
    public HashMap<String, String> getDateTimePatterns()
    {
      HashMap<String, String> patterns = new HashMap<String, String>();
      String[] styles = { "short", "shortWith4DigitYear", "medium", "long", "full" };
      // The same style is used for the date part and the time part, so shortWith4DigitYear gives
      // SHORT for both with a widened year.
      for (int i = 0; i < styles.length; i++)
        patterns.put(styles[i], pattern(DateFormat.getDateTimeInstance(styleOf(styles[i]), styleOf(styles[i]), mLocale),
                                        styles[i]));
      return patterns;
    }

    //-------------------------------------
    /** The date pattern of the style */
    public String getDatePattern()
    {
      // Uses this helper's style, so shortWith4DigitYear yields the short date pattern with a
      // four-digit year.
      return pattern(DateFormat.getDateInstance(styleOf(mDateTimeStyle), mLocale), mDateTimeStyle);
    }

    //-------------------------------------
    /** The date and time pattern of the style */
    public String getDateTimePattern()
    {
      return pattern(DateFormat.getDateTimeInstance(styleOf(mDateTimeStyle),
                                                    styleOf(mDateTimeStyle), mLocale),
                     mDateTimeStyle);
    }

    //-------------------------------------
    public String formatDouble(Double pValue)
    {
      // A null value gives null. A new NumberFormat for the locale is made on each call, so
      // grouping and the decimal sign follow the locale: 1234.5 prints as 1,234.5 under US
      // English.
      return (pValue == null) ? null : NumberFormat.getInstance(mLocale).format(pValue.doubleValue());
    }

    public String formatFloat(Float pValue)
    {
      // Works like formatDouble, with the float widened to double first.
      return (pValue == null) ? null : NumberFormat.getInstance(mLocale).format(pValue.doubleValue());
    }

    //-------------------------------------
    /** Sorts the strings in place by the collation of the locale */
    public void sort(List<String> pStrings)
    {
      // The collator is made per call and captured by the comparator. The list must be modifiable,
      // since it is sorted in place.
      final Collator collator = Collator.getInstance(mLocale);
      Collections.sort(pStrings, new Comparator<String>() {
          public int compare(String pString1, String pString2)
          {
            return collator.compare(pString1, pString2);
          }
        });
    }
  }
}
