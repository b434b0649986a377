package atg.ui.builder.nucleus;

/**
 * Stores the list of dynamic administration tasks that we build configuration
 * data for.
 * <p>
 * <B>Properties</B>
 * @beaninfo
 * attribute: isConfiguration
 */
public class HubConfiguration
{
    //---------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/builder/nucleus/HubConfiguration.java#2 $$Change: 768647 $";

    //---------------------------------------------------------------------
    // properties
    //---------------------------------------------------------------------

    //---------------------------------------
    // adminDefinitions: String[]
    //---------------------------------------
    /**
     * A list of the default admin names that we fill in for when 
     * building the configuration files.
     */
    String[] mAdminDefinitions;
    /**
     * The array is kept as passed, not copied, so later changes made by the caller show through.
     * Null is accepted.
     */
    public void setAdminDefinitions( String[] pAdminDefinitions ) { mAdminDefinitions = pAdminDefinitions; }
    /**
     * @beaninfo
     *    attribute: instanceLabel getAdminDefinitions().length
     */
    public String[] getAdminDefinitions() { return mAdminDefinitions; }

} // end of class HubConfiguration
