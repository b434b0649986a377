package atg.bizui.activity;

/**
 * This interface represents a user activity that is in some way dynamic.
 *
 **/
public interface DynamicActivity {

    /** final
     */
    public static String CLASS_VERSION = "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/activity/DynamicActivity.java#2 $$Change: 768814 $";

    //-------------------------------------
    /**
     *
     * Any activity should implement this interface if the URL
     * for the activity is computed dynamically, rather 
     * than simply being available as a property of the activity.
     *
     * For example when you "register a profile(activity)" you  might get a different URL than when you
     * "Edit your profile(activity)".  On a login application it might be "/login" and "/logout" respectively.
     * not good UI, but whatever.
     */
    public String getURL();

} // end of interface
