package atg.ui.reporting.viewer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Translates quarterToDate-<start>-<end> into a quarter label, the year, UP_TO, and the end day.
 * Every other name is returned unchanged.
 */
public class QuarterToDateTranslator extends DefaultNameTranslator {
    //-------------------------------------
    // member variables
    //-------------------------------------
    
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/QuarterToDateTranslator.java#2 $$Change: 768666 $";
    
    /**
     * "quarterToDate" prefix constant.
     */
    public final static String STARTS_WITH = "quarterToDate";

    /**
     * Translates a short (i.e., user-readable) name given a canonical (i.e, unique)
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
            // quarterToDate names have exactly 3 tokens
            // quarterToDate-<time>-<end time>
            StringTokenizer st = new StringTokenizer(pName, DELIMITER);
            int numTokens = st.countTokens();
            Long lStartTime;
    
            if (numTokens != 3) { // quarterToDate
                return pName;
            }
            // Every Gregorian MONTH value from 0 to 11 is covered below, so quarter is set before
            // it is appended.
            String quarter = null;
            // first token is the name of report type;
            st.nextToken();
            
            // 2nd item is time
            lStartTime = new Long(st.nextToken());
    
            Calendar tempCal = new GregorianCalendar();
            tempCal.setTime(new Date(lStartTime.longValue()));
    
    
            // The month is taken in the default time zone. For example, a start in May falls in
            // Q2.
            switch (tempCal.get(Calendar.MONTH)) {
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
    
                default:

            }
    
            // 3rd item is time
            Long lEndTime = new Long(st.nextToken());
    
            StringBuffer sb = new StringBuffer();
            // The year comes from the start time. For example, a May 2024 start with an end of
            // Friday 05/10/2024 gives "Q2, 2024", then UP_TO, then "Friday, 05/10".
            sb.append(quarter)
              .append(YEAR_FORMAT.format(new Date(lStartTime.longValue())))
              .append(UP_TO)
              .append(DAYNAME_MONTH_DAY_FORMAT.format(new Date(lEndTime.longValue())));
        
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
