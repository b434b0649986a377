package atg.ui.reporting.viewer;

import java.util.Date;
import java.util.StringTokenizer;

/**
 * Translates entireDataset-<start> and entireDataset-<start>-<end>. Other token counts and other
 * prefixes pass through unchanged.
 */
public class EntireTranslator extends DefaultNameTranslator {
    //-------------------------------------
    // member variables
    //-------------------------------------
    
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/EntireTranslator.java#2 $$Change: 768666 $";
    
    /**
     * "entireDataset" prefix constant.
     */
    public final static String STARTS_WITH = "entireDataset";
    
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
            // entireDataset names have 2 or 3 tokens:
            // entireDataset-<time>  or
            // entireDataset-<time>-<end time>
            StringTokenizer st = new StringTokenizer(pName, DELIMITER);
            int numTokens = st.countTokens();
            Long lStartTime;
            Long lEndTime;
    
            // Consecutive dashes count as one delimiter, so empty fields do not add tokens.
            if (numTokens == 2) {

                // first token is the name of report type
                st.nextToken();
        
                // 2nd item is time
                lStartTime = new Long(st.nextToken());
        
                StringBuffer sb = new StringBuffer();
                // ALL_DATA already ends with a space, so this form puts two spaces before the
                // date, while the three-token form puts one.
                sb.append(ALL_DATA).append(" ")
                  .append(DAYNAME_MONTH_DAY_YEAR_FORMAT.format(new Date(lStartTime.longValue())));

                return sb.toString();
            }
            else if (numTokens == 3) {

                // first token is the name of report type
                st.nextToken();
        
                // 2nd item is time
                lStartTime = new Long(st.nextToken());
        
                // 3rd item is time
                lEndTime = new Long(st.nextToken());
        
                StringBuffer sb = new StringBuffer();
                // Only the start shows its date; the end shows just a short time, in the default
                // locale and time zone.
                sb.append(ALL_DATA)
                  .append(DAYNAME_MONTH_DAY_YEAR_FORMAT.format(new Date(lStartTime.longValue())))
                  .append(UP_TO)
                  .append(HOUR_FORMAT.format(new Date(lEndTime.longValue())));

                return sb.toString();
            }
            else {
                // Any other token count is returned unchanged.
                return pName;
            }
        } 
        catch (IndexOutOfBoundsException e){
            // Only index errors are caught here. A non-numeric time throws NumberFormatException,
            // which reaches the caller.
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
