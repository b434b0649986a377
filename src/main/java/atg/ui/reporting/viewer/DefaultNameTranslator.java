package atg.ui.reporting.viewer;

import atg.ui.reporting.ReportingResources;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * <p>Default implementation of NameTranslator interface. Subtypes must
 * specify their own implementations for translating node names.
 *
 */
public abstract class DefaultNameTranslator implements NameTranslator {
    //-------------------------------------
    // member variables
    //-------------------------------------
    
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/DefaultNameTranslator.java#2 $$Change: 768666 $";
    
    /**
     * Frequency resource key constant.
     */
    public final static String FREQUENCY = "frequency";
    
    /**
     * All data constant.
     */    
    public static final String ALL_DATA = ReportingResources.getString("translatorAllData") + " ";
    
    /**
     * UpTo name constant.
     */
    public static final String UP_TO = " " + ReportingResources.getString("translatorUpTo") + " ";

    /**
     * HourFormat constant.
     */
    public final static DateFormat HOUR_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT);
    
    /**
     * month format pattern constant.
     */
    public final static String MONTH_FORMAT_PATTERN = "MMM";
    
    /**
     * year format pattern constant.
     */
    public final static String YEAR_FORMAT_PATTERN = "yyyy";
 
    /**
     * month year format pattern constant.
     */
    public final static String MONTH_YEAR_FORMAT_PATTERN = "MMMM, yyyy";
    
    /**
     * day name hour format pattern constant.
     */
    public final static String DAYNAME_HOUR_FORMAT_PATTERN = "EEEE, hh:mm aa";  

    /**
     * day name month day format pattern constant.
     */
    public static final String DAYNAME_MONTH_DAY_FORMAT_PATTERN = "EEEE, MM/dd"; 
    
    /**
     * day name month day year format pattern constant.
     */
    public final static String DAYNAME_MONTH_DAY_YEAR_FORMAT_PATTERN = "EEEE, MM/dd/yyyy";
    
    /**
     * day name month name day format pattern constant.
     */
    public final static String DAYNAME_MONTHNAME_DAY_FORMAT_PATTERN = "EEE, MMMM dd";
    
    /**
     * month format constant.
     */
    public final static SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat(MONTH_FORMAT_PATTERN);
    
    /**
     * year format constant.
     */
    public final static SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat(YEAR_FORMAT_PATTERN);
    
    /**
     * month year format constant.
     */
    public final static SimpleDateFormat MONTH_YEAR_FORMAT = new SimpleDateFormat(MONTH_YEAR_FORMAT_PATTERN);

    /**
     * day name hour format constant.
     */
    public final static SimpleDateFormat DAYNAME_HOUR_FORMAT = new SimpleDateFormat(DAYNAME_HOUR_FORMAT_PATTERN);    
    
    /**
     * day name month day format constant.
     */
    public final static SimpleDateFormat DAYNAME_MONTH_DAY_FORMAT = new SimpleDateFormat(DAYNAME_MONTH_DAY_FORMAT_PATTERN);  
    
    /**
     * day name month day year format constant.
     */
    public final static SimpleDateFormat DAYNAME_MONTH_DAY_YEAR_FORMAT = new SimpleDateFormat(DAYNAME_MONTH_DAY_YEAR_FORMAT_PATTERN);    
    
    /**
     * day name month name day format constant.
     */
    public final static SimpleDateFormat DAYNAME_MONTHNAME_DAY_FORMAT = new SimpleDateFormat(DAYNAME_MONTHNAME_DAY_FORMAT_PATTERN);
    
    
    /**
     * Delimiter string constant.
     */
    public final static String DELIMITER = "-";
    

    /**
     * stores the name of the frequency value as specified in the 
     * configuration file schedule section.
     */
    String mFrequency;
    
    /**
     * stores the index of the frequency value as specified as a suffix
     * to the report job name.
     */    
    int mFrequencyIndex;
    
    /**
     * stores the user-readable name of the node.
     */    
    String mFolderName;
    
    /**
     * stores a known time period to help construct the node title 
     * if it is not known by the SMT merely via the job name.
     */    
    String mTimePeriod;
    
    /**
     * stores a known title of the node if it is known and the default
     * translator has been used.
     */    
    String mTitle;

    //-------------------------------------
    // Instance Methods
    //-------------------------------------

    //-------------------------------------
    /** 
     * <p>Returns frequency name given a frequency number.
     * @return the frequency name of the node.
     * if it is not known by the SMT merely via the job name.
     * @beaninfo
     *   description: returns a known user-readable frequency name 
     */
    public String getFrequencyName() {
        // This is null until setFrequencyName is called. This class stores the value but does not
        // use it in translation.
        return mFrequency;
    }

    //-------------------------------------
    /** 
     * <p>Sets the frequency name to use as user-readable name.
     * @param pName sets the name of the frequency value as specified in 
     * the configuration file schedule section.
     * @beaninfo
     *   description: sets the name of the frequency value as specified in 
     *                the configuration file schedule section.
     */
    public void setFrequencyName(String pName) {
        // The value is stored as given, with no validation.
        mFrequency = pName;
    }

    //-------------------------------------
    /** 
     * <p>Returns frequency index given a frequency number.
     * @return the frequency index of the node.
     * if it is not known by the SMT merely via the job name.
     * @beaninfo
     *   description: returns a known user-readable frequency index 
     *                from the report job name
     */
    public int getFrequencyIndex() {
        // The index defaults to 0 until set. The subclasses compare it with the single digit after
        // "frequency", so with no index set, "frequency0" is the name that matches.
        return mFrequencyIndex;
    }

    //-------------------------------------
    /** 
     * <p>Sets the frequency index to use as user-readable index.
     * @param pFrequencyIndex sets the index of the frequency value as specified in 
     * the report job name.
     * @beaninfo
     *   description: sets the index of the frequency value as specified in 
     *                the report job name
     */
    public void setFrequencyIndex(int pFrequencyIndex) {
        // Subclasses read only one digit from the name, so only values 0 to 9 can ever match a
        // folder.
        mFrequencyIndex = pFrequencyIndex;
    }

    //-------------------------------------
    /** 
     * <p>Returns the folder name given a node name.
     * @return the user-readable folder name of the node.
     * if it is not known by the SMT merely via the job name.
     * @beaninfo
     *   description: returns the known user-readable folder name 
     */
    public String getFolderName() {
        // This is null until setFolderName is called. Several translators return it directly, so
        // their output can be null.
        return mFolderName;
    }

    //-------------------------------------
    /** 
     * <p>Sets the folder name to use as user-readable folder name.
     * @param pFolderName sets the name of the node as specified in 
     * the configuration file schedule section.
     * @beaninfo
     *   description: sets the name of the node as specified in 
     *                the configuration file schedule section.
     */
    public void setFolderName(String pFolderName) {
        // Subclasses return this value as the display name for the folder they recognise.
        mFolderName = pFolderName;
    }

    //-------------------------------------
    /** 
     * <p>Returns the default time period of the report objects.
     * @return the user-readable time period of the node.
     * if it is not known by the SMT merely via the job name.
     * @beaninfo
     *   description: returns the known default user-readable time period 
     */
    public String getDefaultTimePeriod() {
        // This is null until setDefaultTimePeriod is called. This class only stores it.
        return mTimePeriod;
    }

    //-------------------------------------
    /** 
     * <p>Sets the folder name to use as user-readable time period name.
     * @param pTimePeriod sets the default node time period.
     * @beaninfo
     *   description: sets the default node time period.
     */
    public void setDefaultTimePeriod(String pTimePeriod) {
        // The value is stored as given. Despite the doc wording, this sets only the time period,
        // not the folder name.
        mTimePeriod = pTimePeriod;
    }

    //-------------------------------------
    /** 
     * <p>Returns the meridian for the time period of the report objects.
     * @param pCalendar a calendar object pointing to the time period of 
     * the particular report object.
     * @return the user-readable meridian of the node.
     * @beaninfo
     *   description: returns the meridian, e.g., AM/PM
     */
    public String getMeridian(Calendar pCalendar) {
        // meridian translation based on locale meridian string
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        // The strings come from the JVM default locale, not from the calendar's locale. Index 0 is
        // the AM string and index 1 is the PM string.
        String[] m = dfs.getAmPmStrings();
        // Calendar.AM_PM is Calendar.AM (0) or Calendar.PM (1). For example, 14:30 yields 1, which
        // selects the PM string.
        int meridian = pCalendar.get(Calendar.AM_PM);
        String meridianString = null;
        // Any value other than 0 selects the PM string.
        if (meridian == 0) {
            meridianString = m[0];
        }
        else {
            meridianString = m[1];
        }
        return meridianString;
    }

    /** 
     * <p>Translates a short (i.e., user-readable) name given a canonical (i.e, unique)
     * name by mapping the canonical name to a user-readable name.
     * @param pName the canonical node name
     * @return the user-readable translated node name
     * @beaninfo
     *   description: translates the canonical node name into the user-readable 
     *                name
     */
    public abstract String getTranslatedName(String pName);

  /** 
     * <p>Translates a long (i.e., user-readable) name given a canonical (i.e, unique)
     * name by mapping the canonical name to a user-readable name.
     * @param pName the canonical node name
     * @return the user-readable translated node name
     * @beaninfo
     *   description: translates the canonical node name into the user-readable 
     *                name, but with a little extra detail added
     */
    public abstract String getTranslatedLongName(String pName);
}
