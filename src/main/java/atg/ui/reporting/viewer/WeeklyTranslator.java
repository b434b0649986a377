package atg.ui.reporting.viewer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * WeeklyTranslator converts weekly dimension names for charts from their server form into a user-friendly form.
 */
public class WeeklyTranslator extends DefaultNameTranslator {
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/WeeklyTranslator.java#3 $$Change: 788278 $";

    public static final String STARTS_WITH = "previousWeek";
    public static final String STARTS_WITH2 = "previousNWeeks";

    public WeeklyTranslator() {
    }

    /**
     * Handles "frequency<digit>" names and previousWeek or previousNWeeks names. It builds "<start
     * day>-<end day with year>" from a millisecond start time and a week count. A non-numeric
     * count or time throws NumberFormatException, which is not caught.
     */
    public String getTranslatedName(String pName) {
        try {
            // A frequency name translates to the folder name when it matches
            // this translator's frequency index.
            if (pName.startsWith("frequency")) {
                // "frequency" is 9 characters, so exactly one digit is read. A bare "frequency"
                // goes to the catch.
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

            int tokens = st.countTokens();
            String count = null;
            Long time = null;
            // Two tokens means a single week, so the count defaults to "1".
            if (tokens == 2) {
                st.nextToken(); // Throw away the "continuous" prefix, which was
                // already handled.
                count = "1";
                // Move the string-ized start-time into a Long object.
                time = new Long(st.nextToken());

            }
            // Multiple weeks duration
            // These are packed like previousNWeeks-<Count>-<StartDate>
            else if (tokens == 3) {
                st.nextToken(); // Throw away the "continuous" prefix, which was
                // already handled.
                count = st.nextToken();

                // Move the string-ized start-time into a Long object.
                time = new Long(st.nextToken());

            }

            Calendar calendar = new GregorianCalendar();
            if (time != null)
                calendar.setTime(new Date(time.longValue()));

            String translatedName = "null";
            if (time != null)
                translatedName = DAYNAME_MONTH_DAY_FORMAT.format(new Date(time.longValue()));

            Integer add = new Integer(count);
            // The end is the start plus count weeks, minus one day, so it is the last day inside
            // the range. For example, a Monday start with count 2 ends on the Sunday 13 days
            // later.
            calendar.add(Calendar.WEEK_OF_YEAR, add.intValue());
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            // Only the end date shows the year.
            translatedName = translatedName + "-" + DAYNAME_MONTH_DAY_YEAR_FORMAT.format(calendar.getTime());

            return translatedName;

        }

        // If we get the error, just leave the name as it is.
        catch (IndexOutOfBoundsException exception) {
            return pName;
        }
    }

    public String getTranslatedLongName(String pName) {
        return pName;
    }

}
