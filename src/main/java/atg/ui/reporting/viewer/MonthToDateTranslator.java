package atg.ui.reporting.viewer;

import java.util.Date;
import java.util.StringTokenizer;

/**
 * Translates monthToDate-<start>-<end> into a month-and-year label. Every other name is returned
 * unchanged.
 */
public class MonthToDateTranslator extends DefaultNameTranslator {
    //-------------------------------------
    // member variables
    //-------------------------------------
    
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/MonthToDateTranslator.java#2 $$Change: 768666 $";
    
    /**
     * "monthToDate" prefix constant.
     */
    public final static String STARTS_WITH = "monthToDate";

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
                return pName;
            }
            // monthToDate names have exactly 3 tokens
            // monthToDate-<time>-<end time>
            StringTokenizer st = new StringTokenizer(pName, DELIMITER);
            int numTokens = st.countTokens();
            Long lStartTime;
    
            // Exactly three tokens are required; any other count keeps the raw name.
            if (numTokens != 3) { // monthToDate
                return pName;
            }

            // first token is the name of report type;
            st.nextToken();
            
            // 2nd item is time
            lStartTime = new Long(st.nextToken());
  
            // the 3rd token is the end time
            Long lEndTime = new Long(st.nextToken());
    
            StringBuffer sb = new StringBuffer();
            // The month and year come from the start time and the "up to" day from the end time. For
            // example, a start of 03/01/2024 and an end of 03/15/2024 give "March, 2024", then
            // UP_TO, then "Fri, March 15".
            sb.append(MONTH_YEAR_FORMAT.format(new Date(lStartTime.longValue())))
              .append(UP_TO)
              .append(DAYNAME_MONTHNAME_DAY_FORMAT.format(new Date(lEndTime.longValue())));

            return sb.toString();
        }
        catch (IndexOutOfBoundsException e){
            // Only index errors are caught. A non-numeric time throws NumberFormatException, which
            // reaches the caller.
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
