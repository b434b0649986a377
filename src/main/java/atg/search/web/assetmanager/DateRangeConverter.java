/*
 * Converts the date bounds of ranking ranges between the MM/dd/yyyy text of a form and Date values
 * for the tag converter interface, treating empty text and null as no bound.
 */
package atg.search.web.assetmanager;

import atg.droplet.TagConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The tag converter of the date bounds of ranking ranges, written as in the property ranking
 * editor: MM/dd/yyyy.
 */
public class DateRangeConverter implements TagConverter {

  public static final String NAME = "dateRange";

  static final String FORMAT = "MM/dd/yyyy";

  public String getName() {
    return NAME;
  }

  /** @return the date of a bound as entered, or null for an empty one */
  public Object convertStringToObject(String pValue) throws ParseException {
    if (pValue == null || pValue.trim().length() == 0)
      return null;
    // SimpleDateFormat keeps mutable state, so a new one per call keeps concurrent conversions
    // apart; parsing and formatting use the default time zone.
    SimpleDateFormat format = new SimpleDateFormat(FORMAT);
    // Strict parsing rejects dates such as 13/45/2020 with a ParseException instead of rolling
    // them into a later month.
    format.setLenient(false);
    return format.parse(pValue.trim());
  }

  /** @return a date bound (a Date or milliseconds) as shown, or "" for none */
  public String convertObjectToString(Object pValue) {
    if (pValue == null)
      return "";
    // A Number is read as milliseconds since the epoch; any other value that is not a Date throws
    // ClassCastException.
    Date date = (pValue instanceof Number) ? new Date(((Number) pValue).longValue()) : (Date) pValue;
    return new SimpleDateFormat(FORMAT).format(date);
  }
}
