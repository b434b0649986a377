package atg.ui.reporting.viewer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Translates names of the form currentDay-<start millis>-<end millis> into the start date, then
 * UP_TO, then the end time.
 */
public class CurrentDayTranslator extends DefaultNameTranslator {
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/CurrentDayTranslator.java#2 $$Change: 768666 $";
    
    //-------------------------------------
    /**
     * "currentDay" prefix constant.
     */
    public static final String STARTS_WITH = "currentDay";

  /** 
     * <p>Translates a short (i.e., user-readable) name given a canonical (i.e, unique)
     * name by mapping the canonical name to a user-readable name.
     * @param pName the canonical node name
     * @return the user-readable translated node name
     * @beaninfo
     *   description: translates the canonical node name into the user-readable 
     *                name
     */
    public String getTranslatedName(String pName) {

        try {
            // A null pName throws NullPointerException, which is not caught.
            if (!pName.startsWith(STARTS_WITH)) {
                return pName;   // not our node, not our problem
            }

            // current day names have exactly 3 tokens
            StringTokenizer st = new StringTokenizer(pName, DELIMITER);
            int numTokens = st.countTokens();
    
            // StringTokenizer treats consecutive dashes as one delimiter, so empty fields are
            // skipped rather than counted.
            if (numTokens != 3) { 
                return pName;
            }

            // first token is the name of report type "currentDay";
            st.nextToken();
            
            // A non-numeric token throws NumberFormatException. That exception is not an
            // IndexOutOfBoundsException, so it reaches the caller.
            Long lTime = new Long(st.nextToken());
  
            Calendar tempCal = new GregorianCalendar();
            tempCal.setTime(new Date(lTime.longValue()));
    
            // 3rd item is time
            Long lEndTime = new Long(st.nextToken());
            
            StringBuffer sb = new StringBuffer();
            // The start renders as "EEEE, MM/dd/yyyy" and the end as a short time in the default
            // locale. Both use the default time zone.
            sb.append(DAYNAME_MONTH_DAY_YEAR_FORMAT.format(new Date(lTime.longValue())))
              .append(UP_TO)
              .append(HOUR_FORMAT.format(new Date(lEndTime.longValue())));

            return sb.toString();
        }
        catch (IndexOutOfBoundsException e){
            // Only index errors fall back to the untouched name.
            return pName;
        }
    }

  /** 
     * <p>Translates a long (i.e., user-readable) name given a canonical (i.e, unique)
     * name by mapping the canonical name to a user-readable name.
     * @param pName the canonical node name
     * @return the user-readable translated node name
     * @beaninfo
     *   description: translates the canonical node name into the user-readable 
     *                name, but with a little extra detail added
     */
    public String getTranslatedLongName(String pName) {
        // the long name is the canonical name unchanged
        return pName;
    }
}
