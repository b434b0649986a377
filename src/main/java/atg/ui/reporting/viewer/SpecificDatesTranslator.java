package atg.ui.reporting.viewer;

import java.util.Date;
import java.util.StringTokenizer;

/**
 * SpecificDatesTranslator converts specific date dimension names for charts from their server form into a
 * user-friendly form.
 */
public class SpecificDatesTranslator extends DefaultNameTranslator {
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/SpecificDatesTranslator.java#2 $$Change: 768666 $";

    public static final String STARTS_WITH = "specificDates";

    public SpecificDatesTranslator() {
    }

    /**
     * Turns "specificDates-<start>-<end>" (millisecond times) into the start day without a year, a
     * "-", then the end day with its year.
     */
    public String getTranslatedName(String pName) {
        try {

            // Bail quickly if we are not working with the continuous frequency
            // options.
            if (!pName.startsWith(STARTS_WITH))
                return pName;

            // Names are packed as <prefix>-<start time>-<end time>
            StringTokenizer st = new StringTokenizer(pName, "-");

            int tokens = st.countTokens();
            // Any count other than 3 returns the name unchanged, so the nextToken calls below
            // cannot run out.
            if (tokens != 3)
                return pName;

            st.nextToken(); // Throw away the "continuous" prefix, which was
            // already handled.

            // Move the string-ized start-time into a Long object.
            Long time = new Long(st.nextToken());
            Long upto = new Long(st.nextToken());

            // Only the end date carries the year.
            return DAYNAME_MONTH_DAY_FORMAT.format(new Date(time.longValue())) + "-"
                + DAYNAME_MONTH_DAY_YEAR_FORMAT.format(new Date(upto.longValue()));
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
