package atg.ui.reporting.viewer;

/**
 * This is the contract for turning canonical report-tree node names into display names. Each
 * translator recognises its own name forms and returns any other name unchanged. In the
 * implementations here, a null name throws NullPointerException, and a non-numeric time or count
 * token throws NumberFormatException out of the translate call. Only index errors fall back to the
 * raw name. The frequency index is compared with the single digit after the "frequency" prefix, so
 * only 0 to 9 can match. The folder name, frequency name and time period are plain properties that
 * stay null until set. A translated name can therefore be null when a translator returns the
 * folder name before setFolderName has been called.
 */
public interface NameTranslator {
    
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/NameTranslator.java#2 $$Change: 768666 $";
    
    /** 
     * <p>Returns frequency name given a frequency number.
     * @return the frequency name of the node.
     * if it is not known by the SMT merely via the job name.
     * @beaninfo
     *   description: returns a known user-readable frequency name 
     */
    public String getFrequencyName();

    //-------------------------------------
    /** 
     * <p>Sets the frequency name to use as user-readable name.
     * @param pName sets the name of the frequency value as specified in 
     * the configuration file schedule section.
     * @beaninfo
     *   description: sets the name of the frequency value as specified in 
     *                the configuration file schedule section.
     */
    public void setFrequencyName(String pName);

    //-------------------------------------
    /** 
     * <p>Returns frequency index given a frequency number.
     * @return the frequency index of the node.
     * if it is not known by the SMT merely via the job name.
     * @beaninfo
     *   description: returns a known user-readable frequency index 
     *                from the report job name
     */
    public int getFrequencyIndex();

    //-------------------------------------
    /** 
     * <p>Sets the frequency index to use as user-readable index.
     * @param pFrequencyIndex sets the index of the frequency value as specified in 
     * the report job name.
     * @beaninfo
     *   description: sets the index of the frequency value as specified in 
     *                the report job name
     */
     void setFrequencyIndex(int pFrequencyIndex);

    //-------------------------------------
    /** 
     * <p>Returns the folder name given a node name.
     * @return the user-readable folder name of the node.
     * if it is not known by the SMT merely via the job name.
     * @beaninfo
     *   description: returns the known user-readable folder name 
     */
    public String getFolderName();

    //-------------------------------------
    /** 
     * <p>Sets the folder name to use as user-readable folder name.
     * @param pFolderName sets the name of the node as specified in 
     * the configuration file schedule section.
     * @beaninfo
     *   description: sets the name of the node as specified in 
     *                the configuration file schedule section.
     */
    public void setFolderName(String pFolderName);

    //-------------------------------------
    /** 
     * <p>Returns the default time period of the report objects.
     * @return the user-readable time period of the node.
     * if it is not known by the SMT merely via the job name.
     * @beaninfo
     *   description: returns the known default user-readable time period 
     */
    public String getDefaultTimePeriod();

    //-------------------------------------
    /** 
     * <p>Sets the folder name to use as user-readable time period name.
     * @param pTimePeriod sets the default node time period.
     * @beaninfo
     *   description: sets the default node time period.
     */
    public void setDefaultTimePeriod(String pTimePeriod);

  /** 
     * <p>Translates a short (i.e., user-readable) name given a canonical (i.e, unique)
     * name by mapping the canonical name to a user-readable name.
     * @param pName the canonical node name
     * @return the user-readable translated node name
     * @beaninfo
     *   description: translates the canonical node name into the user-readable 
     *                name
     */
    public String getTranslatedName(String pName);

  /** 
     * <p>Translates a long (i.e., user-readable) name given a canonical (i.e, unique)
     * name by mapping the canonical name to a user-readable name.
     * @param pName the canonical node name
     * @return the user-readable translated node name
     * @beaninfo
     *   description: translates the canonical node name into the user-readable 
     *                name, but with a little extra detail added
     */
    public String getTranslatedLongName(String pName);
}
