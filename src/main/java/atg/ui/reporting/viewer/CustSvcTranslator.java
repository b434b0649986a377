package atg.ui.reporting.viewer;

import atg.ui.reporting.ReportingResources;

/**
 * Maps fixed folder keys to display names. Those names are read from the reporting resources once,
 * when the class initializes.
 */
public class CustSvcTranslator extends DefaultNameTranslator {
    
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/CustSvcTranslator.java#2 $$Change: 768666 $";

    /**
     * CSR Activity Charts resource key constant.
     */
    public static final String CSR_ACTIVITY_CHARTS = "csr_activity_charts";
    
    /**
     * Annual Charts resource key constant.
     */
    public static final String ANNUAL_CHARTS = "annual_charts";
    
    /**
     * Daily Charts resource key constant.
     */
    public static final String DAILY_CHARTS = "daily_charts";
    
    /**
     * Weekly Charts resource key constant.
     */
    public static final String WEEKLY_CHARTS = "weekly_charts";
    
    /**
     * Monthly Charts resource key constant.
     */
    public static final String MONTHLY_CHARTS = "monthly_charts";
    
    /**
     * Hourly Charts resource key constant.
     */
    public static final String HOURLY_CHARTS = "hourly_charts";
    
    /**
     * Annual name constant.
     */
    public static final String ANNUAL = ReportingResources.getString("custSvcAnnual");
    
    /**
     * Monthly name constant.
     */
    public static final String MONTHLY = ReportingResources.getString("custSvcMonthly");
    
    /**
     * Weekly name constant.
     */
    public static final String WEEKLY = ReportingResources.getString("custSvcWeekly");
    
    /**
     * Daily name constant.
     */
    public static final String DAILY = ReportingResources.getString("custSvcDaily");
    
    /**
     * Hourly name constant.
     */
    public static final String HOURLY = ReportingResources.getString("custSvcHourly");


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
	// Keys are compared without regard to case, and the first match wins. A null pName throws
	// NullPointerException.
	if (pName.equalsIgnoreCase(CSR_ACTIVITY_CHARTS)) {
	    // The top folder takes the configured folder name rather than a resource string, and it is
	    // null until setFolderName is called.
	    return mFolderName;
	}
	else if (pName.equalsIgnoreCase(ANNUAL_CHARTS)) {
	    return ANNUAL;
	}
	else if (pName.equalsIgnoreCase(MONTHLY_CHARTS)) {
	    return MONTHLY;
	}
	else if (pName.equalsIgnoreCase(WEEKLY_CHARTS)) {
	    return WEEKLY;
	}
	else if (pName.equalsIgnoreCase(DAILY_CHARTS)) {
	    return DAILY;
	}
	else if (pName.equalsIgnoreCase(HOURLY_CHARTS)) {
	    return HOURLY;
	}
	else {
	    // Unrecognised keys are returned exactly as given.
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
