package atg.ui.reporting.viewer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Translates "frequency<digit>", previousMonth-<millis> and previousNMonths-<count>-<millis>
 * names.
 */
public class MonthlyTranslator extends DefaultNameTranslator {
    //-------------------------------------
    // member variables
    //-------------------------------------
    
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/MonthlyTranslator.java#2 $$Change: 768666 $";
    
    /**
     * "previousMonth" prefix constant.
     */
    public final static String STARTS_WITH = "previousMonth";
    
    /**
     * "previousNMonths" prefix constant.
     */
    public final static String STARTS_WITH2 = "previousNMonths";
    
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
            // The single digit after "frequency" is compared with mFrequencyIndex, so
            // "frequency12" is read as 1.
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
            else if (!pName.startsWith(STARTS_WITH) && !pName.startsWith(STARTS_WITH2)) {
                return pName;   // not our node, not our problem
            } 
            else {
        
                // previous month names have 2 or 3 tokens
                // previousMonth-<time>
                // previousNMonths-<count>-<time>
                StringTokenizer st = new StringTokenizer(pName, DELIMITER);
                int numTokens = st.countTokens();
                Long lStartTime;
        
                // This is previousMonth-<millis>, which becomes one "MMMM, yyyy" label.
                if (numTokens == 2) { // previous month
        
                    // first token is name of report type;
                    st.nextToken();
            
                    // 2nd item is time
                    lStartTime = new Long(st.nextToken());
            
                    return MONTH_YEAR_FORMAT.format(new Date(lStartTime.longValue()));
                }
                else if (numTokens == 3) {  // previous NN months
        
                    // first token is name of report type;
                    st.nextToken(); 
            
                    // 2nd item is # of months
                    String pNValue = st.nextToken();   // NN months
            
                    // 3rd item is first day time
                    lStartTime = new Long(st.nextToken());
            
                    Calendar tempCal = new GregorianCalendar();
                    tempCal.setTime(new Date(lStartTime.longValue()));
    
                    Integer num = new Integer(pNValue);
                    // The last month is start + (count - 1) months. For example, a January 2024
                    // start with count 3 gives "January, 2024-March, 2024". Calendar.add clamps
                    // the day of month, for example Jan 31 + 1 month gives Feb 29 2024, so the
                    // month shown stays correct.
                    tempCal.add(Calendar.MONTH, num.intValue()-1);
                    
                    StringBuffer sb = new StringBuffer();
                    sb.append(MONTH_YEAR_FORMAT.format(new Date(lStartTime.longValue())))
                      .append(DELIMITER)
                      .append(MONTH_YEAR_FORMAT.format(tempCal.getTime()));        
                        
                    return sb.toString();
                }
                else {
                    // can't understand contents
                    return pName;
                }
            }
        }
        catch (IndexOutOfBoundsException e){
            // Only index errors are caught. A non-numeric count or time throws
            // NumberFormatException, which reaches the caller.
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
