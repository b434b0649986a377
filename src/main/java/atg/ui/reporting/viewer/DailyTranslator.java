package atg.ui.reporting.viewer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Handles "frequency<digit>" folder names and previousDay and previousNDays report names.
 * Everything else passes through unchanged.
 */
public class DailyTranslator extends DefaultNameTranslator {
    //-------------------------------------
    // member variables
    //-------------------------------------
    
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/DailyTranslator.java#2 $$Change: 768666 $";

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
            // substring(9,10) reads the single character just after the nine-letter "frequency"
            // prefix. So "frequency12" is read as 1, and a bare "frequency" throws
            // IndexOutOfBoundsException, which falls back to pName.
            if (pName.startsWith(FREQUENCY)) {
    
                // frequency followed by single digit number
                Integer frequencyNum = new Integer(pName.substring(9,10));
        
                // Only the digit equal to the configured frequency index gets the folder name.
                if (frequencyNum.intValue()==mFrequencyIndex) {
                    return mFolderName;
                }
                else {
                    return pName;
                }
            }
            else if (pName.startsWith("previousDay") || pName.startsWith("previousNDays")) {
    
                // previous day names have 2 tokens, previous N days names have 3:
                // previousDay-<time>  or
                // previousNDays-<count>-<time>
                StringTokenizer st = new StringTokenizer(pName, DELIMITER);
                int numTokens = st.countTokens();
                Long lStartTime;
        
                // This is previousDay-<millis>, which is rendered as one full date.
                if (numTokens == 2) { // previous day
        
                    // first token is previous day
                    st.nextToken();
            
                    // second token is actual time in millis
                    lStartTime = new Long(st.nextToken());
            
                    StringBuffer sb = new StringBuffer();
                    // The shared SimpleDateFormat instances are not synchronized, so translation
                    // must not run on several threads at once.
                    sb.append(DAYNAME_MONTH_DAY_YEAR_FORMAT.format(new Date(lStartTime.longValue())));
    
                    return sb.toString();
                }
                else if (numTokens == 3) {  // previous NN days
        
                    // first token is name of report type
                    st.nextToken(); 
            
                    // 2nd item is # of days
                    String pNValue = st.nextToken();   // NN days
            
                    // 3rd item is first day time
                    lStartTime = new Long(st.nextToken());
            
                    Calendar tempCal = new GregorianCalendar();
                    tempCal.setTime(new Date(lStartTime.longValue()));
    
                    Integer num = new Integer(pNValue);
                    // The last day is start + (count - 1) days. For example, a start of Monday
                    // 03/04/2024 with count 7 gives "Monday, 03/04-Sunday, 03/10/2024".
                    tempCal.add(Calendar.DAY_OF_YEAR, num.intValue()-1);
                    
                    // range from the first day to the last of the "num" days
                    StringBuffer sb = new StringBuffer();
                    // The first day omits the year and the last day includes it. The range is
                    // joined with DELIMITER.
                    sb.append(DAYNAME_MONTH_DAY_FORMAT.format(new Date(lStartTime.longValue()))).append(DELIMITER)
                      .append(DAYNAME_MONTH_DAY_YEAR_FORMAT.format(tempCal.getTime()));
                            
                    return sb.toString();
                }
                else {
                    // can't understand contents
                    return pName;
                }
            }
            // Names with other prefixes are returned unchanged.
            return pName;   // not our node, not our problem
        }
        catch (IndexOutOfBoundsException e){
            // An index error from a short name leaves the name untranslated.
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
