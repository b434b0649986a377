package atg.ui.reporting.viewer;

/**
 * Translates only the canonical name "B2C", which becomes the configured folder name. Every other
 * name passes through unchanged.
 */
public class B2CTranslator extends DefaultNameTranslator {
    //-------------------------------------
    // member variables
    //-------------------------------------
    
    //-------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/B2CTranslator.java#2 $$Change: 768666 $";
    
    /**
     * B2C resource key constant.
     */
   public static final String B2C = "B2C";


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
        // The match ignores case, so "b2c" also matches. A null pName throws NullPointerException
        // here.
        if (pName.equalsIgnoreCase(B2C)) {
            // This is null until setFolderName is called, so the translated name can be null.
            return mFolderName;
        }
        else {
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
