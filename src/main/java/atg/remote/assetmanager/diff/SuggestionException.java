package atg.remote.assetmanager.diff;

/**
 * This class is thrown if there's an exception obtaining a suggestion for a property.
 * 
 * 
 */
public class SuggestionException
    extends Exception {

    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/SuggestionException.java#2 $$Change: 768697 $"; //$NON-NLS-1$

    /**
     * A constructor that takes a single String parameter.
     * 
     * @param pMessage
     */
    public SuggestionException(String pMessage) {
        // Declared by createConflictProperties when no suggestion can be obtained for a property.
        super(pMessage);
    }

    /**
     * A one-parameter constructor.
     * 
     * @param pCause
     */
    public SuggestionException(Throwable pCause) {
        // The detail message becomes the cause's toString, or null when the cause is null.
        super(pCause);
    }

    /**
     * A two-parameter constructor.
     * 
     * @param pMessage
     * @param pCause
     */
    public SuggestionException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }
}
