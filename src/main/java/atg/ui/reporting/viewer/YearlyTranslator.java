package atg.ui.reporting.viewer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * YearlyTranslator converts yearly dimension names for charts from their server form into a user-friendly form.
 */
public class YearlyTranslator extends DefaultNameTranslator {
    public static String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/YearlyTranslator.java#2 $$Change: 768666 $";

    public static final String STARTS_WITH = "previousYear";
    public static final String STARTS_WITH2 = "previousNYears";

    public YearlyTranslator() {
    }

    /**
     * Handles "frequency<digit>" names and previousYear or previousNYears names. A single time
     * gives one year, and a count plus time gives "<first year> - <last year>". A non-numeric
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
            if (tokens == 2) {
                st.nextToken(); // Throw away the "continuous" prefix, which was
                // already handled.

                // Move the string-ized start-time into a Long object.
                Long time = new Long(st.nextToken());

                return YEAR_FORMAT.format(new Date(time.longValue()));
            }

            // Multiple Years duration
            // These are packed like previousNYears-<Count>-<StartDate>
            else if (tokens == 3) {
                st.nextToken(); // Throw away the "continuous" prefix, which was
                // already handled.

                String count = st.nextToken();

                // Move the string-ized start-time into a Long object.
                Long time = new Long(st.nextToken());

                Calendar calendar = new GregorianCalendar();
                calendar.setTime(new Date(time.longValue()));

                String years = YEAR_FORMAT.format(calendar.getTime()) + " - ";

                Integer yearCount = new Integer(count);

                // Adding count-1 years makes the range inclusive, so a count of 3 starting in year
                // Y shows Y through Y+2. A count of 1 shows the same year twice.
                calendar.add(Calendar.YEAR, yearCount.intValue() - 1);

                years = years + YEAR_FORMAT.format(calendar.getTime());

                return years;

            }
            // Names with 1 or 4 or more tokens come back unchanged.
            return pName;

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
