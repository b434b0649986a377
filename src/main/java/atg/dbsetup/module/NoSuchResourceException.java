package atg.dbsetup.module;

/**
 * Checked exception, so callers of methods that declare it must catch it or declare it too. It
 * carries only an optional message.
 */
public class NoSuchResourceException extends Exception {
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/ATGDBSetup/version/10.2/ATGDBSetupEar/src/classes/atg/dbsetup/module/NoSuchResourceException.java#2 $$Change: 768678 $";


    //-------------------------------------
    // CONSTRUCTORS
    //-------------------------------------

    /** Create a new NoSuchResourceException. */
    public NoSuchResourceException() {
    }

    /** 
     * Create a new NoSuchResourceException with a given message.
     * @param pMessage the message to associate with this exception
     */
    public NoSuchResourceException( String pMessage ) {
        // The message is passed to Exception unchanged and is returned by getMessage().
        super( pMessage );
    }

} // end of atg.dbsetup.module.NoSuchResourceException
