package atg.ui.reporting.viewer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * WeekToDateTranslator converts weekly dimension names for charts from their server form into a user-friendly form.
 */
public class WeekToDateTranslator extends DefaultNameTranslator {
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/WeekToDateTranslator.java#2 $$Change: 768666 $";

    public static final String STARTS_WITH = "weekToDate";

    /**
     * Full weekday name followed by numeric month/day/year. This pattern is used only for the "to"
     * end.
     */
    public static final String UPTO_FORMAT_PATTERN = "EEEE, MM/dd/yyyy";
    public static final SimpleDateFormat UPTO_FORMAT = new SimpleDateFormat(UPTO_FORMAT_PATTERN);

    public WeekToDateTranslator() {
    }

    /**
     * Turns "weekToDate-<from>-<to>" (millisecond times) into the from day, UP_TO, then the to day
     * with weekday and year.
     */
    public String getTranslatedName(String pName) {
        try {

            // Bail quickly if we are not working with the continuous frequency
            // options.
            if (!pName.startsWith(STARTS_WITH))
                return pName;

            StringTokenizer st = new StringTokenizer(pName, "-");

            int tokens = st.countTokens();
            // Any count other than 3 returns the name unchanged, so the nextToken calls below
            // cannot run out.
            if (tokens != 3)
                return pName;

            st.nextToken(); // Throw away the "continuous" prefix, which was
            // already handled.

            // Move the string-ized start-time into a Long object.
            Date from = new Date(new Long(st.nextToken()).longValue());
            Date to = new Date(new Long(st.nextToken()).longValue());
            
            // The from date uses the shared format. Only the to date shows the year.
            return DAYNAME_MONTH_DAY_FORMAT.format(from) + UP_TO + UPTO_FORMAT.format(to);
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
