package atg.ui.reporting.viewer;

import java.util.Date;
import java.util.StringTokenizer;

/**
 * This translator shares the "currentDay" prefix with CurrentDayTranslator but accepts only the
 * two-token form. It also handles "frequency<digit>" folder names.
 */
public class HourlyTranslator extends DefaultNameTranslator {
    //-------------------------------------
    // member variables
    //-------------------------------------
    
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/HourlyTranslator.java#2 $$Change: 768666 $";
    
    /**
     * "currentDay" prefix constant.
     */
    public final static String STARTS_WITH = "currentDay";
    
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
            // The frequency check runs first, so a frequency name is never parsed as a report
            // name.
            if (pName.startsWith(FREQUENCY)) {

                // frequency followed by single digit number
                Integer frequencyNum = new Integer(pName.substring(9,10));
        
                if (frequencyNum.intValue()==mFrequencyIndex) {
                    return mFolderName;
                }
                else {
                    return pName;
                }
            }
            else if (!pName.startsWith(STARTS_WITH)) {
                // A null pName has already thrown NullPointerException at the first startsWith
                // check.
                return pName;   // not our node, not our problem
             } 
             else {
                 // current day names have exactly 2 tokens
                 // e.g., currentDay-<time>
                 StringTokenizer st = new StringTokenizer(pName, DELIMITER);
                 int numTokens = st.countTokens();
                 Long lStartTime;
        
                 // The three-token currentDay form is left unchanged here.
                 if (numTokens != 2) {
                     return pName;
                 }
                 // first token is the name of report type
                 st.nextToken();
        
                 // 2nd item is time
                 lStartTime = new Long(st.nextToken());
        
                 StringBuffer sb = new StringBuffer();
                 Date date = new Date(lStartTime.longValue());
                 // The date and the time both come from the same instant. The time is a short time
                 // in the default locale and time zone.
                 sb.append(DAYNAME_MONTH_DAY_YEAR_FORMAT.format(date))
                   .append(UP_TO)
                   .append(HOUR_FORMAT.format(date));
                        
                 return sb.toString();
             }
        }
        catch (IndexOutOfBoundsException e){
            // A bare "frequency" name lands here through substring and is returned unchanged.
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
