package atg.ui.reporting.viewer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * QuarterlyTranslator converts quarterly dimension names for charts from their server form into a user-friendly form.
 */
public class QuarterlyTranslator extends DefaultNameTranslator {
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/QuarterlyTranslator.java#2 $$Change: 768666 $";

    public static final String STARTS_WITH = "previousQuarter";
    public static final String STARTS_WITH2 = "previousNQuarters";

    public QuarterlyTranslator() {
    }

    /**
     * Handles "frequency<digit>" names and previousQuarter or previousNQuarters names. Any other
     * name, or one with 1 or 4 or more dash-separated tokens, comes back unchanged. A non-numeric
     * count or time throws NumberFormatException, which this method does not catch.
     */
    public String getTranslatedName(String pName) {
        try {
            // A frequency name translates to the folder name when it matches
            // this translator's frequency index.
            if (pName.startsWith("frequency")) {
                // "frequency" is 9 characters, so only the one character after it is read, e.g.
                // "frequency12" compares 1. A bare "frequency" throws
                // StringIndexOutOfBoundsException and ends in the catch below.
                Integer frequency = new Integer(pName.substring(9, 10));

                if (frequency.intValue() == mFrequencyIndex)
                    return mFolderName;
                else
                    return pName;
            }

            // Bail quickly if we are not working with the continuous frequency
            // options.
            else if (!pName.startsWith(STARTS_WITH) && !pName.startsWith(STARTS_WITH2))
                return pName;

            // Names are packed as <prefix>-<time> or <prefix>-<count>-<time>
            StringTokenizer st = new StringTokenizer(pName, "-");

            // Because "-" is the delimiter, a time cannot carry a minus sign, and empty parts from
            // "--" are skipped rather than counted.
            int tokens = st.countTokens();
            if (tokens == 2) {
                st.nextToken(); // Throw away the "continuous" prefix, which was
                // already handled.

                // Move the string-ized start-time into a Long object.
                Long time = new Long(st.nextToken());

                // The month, and so the quarter, is taken in the default time zone and calendar.
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(new Date(time.longValue()));
                // What quarter is it?
                String quarter = null;
                // Each month maps to its quarter label, e.g. a time in May gives "Q2, ".
                switch (calendar.get(Calendar.MONTH)) {
                    case Calendar.JANUARY:
                    case Calendar.FEBRUARY:
                    case Calendar.MARCH:
                        quarter = "Q1, ";
                        break;
                    case Calendar.APRIL:
                    case Calendar.MAY:
                    case Calendar.JUNE:
                        quarter = "Q2, ";
                        break;
                    case Calendar.JULY:
                    case Calendar.AUGUST:
                    case Calendar.SEPTEMBER:
                        quarter = "Q3, ";
                        break;
                    case Calendar.OCTOBER:
                    case Calendar.NOVEMBER:
                    case Calendar.DECEMBER:
                        quarter = "Q4, ";
                        break;
                }
                return quarter + YEAR_FORMAT.format(new Date(time.longValue()));

            }

            // Multiple Quarters duration
            // These are of the form previousNQuarters-<count>-<time>
            else if (tokens == 3) {
                st.nextToken(); // Throw away the "continuous" prefix, which was
                // already handled.
                String count = st.nextToken();

                // Move the string-ized start-time into a Long object.
                Long time = new Long(st.nextToken());

                Calendar calendar = new GregorianCalendar();
                calendar.setTime(new Date(time.longValue()));
                // What quarter is it?
                String quarter = null;
                switch (calendar.get(Calendar.MONTH)) {
                    case Calendar.JANUARY:
                    case Calendar.FEBRUARY:
                    case Calendar.MARCH:
                        quarter = "Q1, ";
                        break;
                    case Calendar.APRIL:
                    case Calendar.MAY:
                    case Calendar.JUNE:
                        quarter = "Q2, ";
                        break;
                    case Calendar.JULY:
                    case Calendar.AUGUST:
                    case Calendar.SEPTEMBER:
                        quarter = "Q3, ";
                        break;
                    case Calendar.OCTOBER:
                    case Calendar.NOVEMBER:
                    case Calendar.DECEMBER:
                        quarter = "Q4, ";
                        break;
                }

                // The first half of the range is the start quarter and its year, e.g. "Q1, " plus
                // the year.
                quarter = quarter + YEAR_FORMAT.format(calendar.getTime()) + " - ";

                Integer months = new Integer(count);

                // Adding count*3-1 months reaches the last month of the count-th quarter when the
                // start is a quarter's first month. For example, count 2 from January adds 5
                // months and lands in June, Q2. The year rolls over, so count 2 from October lands
                // in March of the next year.
                calendar.add(Calendar.MONTH, months.intValue() * 3 - 1);
                switch (calendar.get(Calendar.MONTH)) {
                    case Calendar.JANUARY:
                    case Calendar.FEBRUARY:
                    case Calendar.MARCH:
                        quarter = quarter + "Q1, ";
                        break;
                    case Calendar.APRIL:
                    case Calendar.MAY:
                    case Calendar.JUNE:
                        quarter = quarter + "Q2, ";
                        break;
                    case Calendar.JULY:
                    case Calendar.AUGUST:
                    case Calendar.SEPTEMBER:
                        quarter = quarter + "Q3, ";
                        break;
                    case Calendar.OCTOBER:
                    case Calendar.NOVEMBER:
                    case Calendar.DECEMBER:
                        quarter = quarter + "Q4, ";
                        break;
                }

                quarter = quarter + YEAR_FORMAT.format(calendar.getTime());
                return quarter;

            }
            return pName;

        }
        // If we get the error, just leave the name as it is.
        catch (IndexOutOfBoundsException exception) {
            // Reached when the frequency substring runs past the end of a short name.
            return pName;
        }
    }

    /**
     * Long names are never translated.
     */
    public String getTranslatedLongName(String pName) {
        return pName;
    }

}
