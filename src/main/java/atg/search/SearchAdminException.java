package atg.search;

/**
 * <p>
 * Indicates a problem occurred in the search administration API.
 */
public class SearchAdminException
    extends Exception
{
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/SearchAdminException.java#2 $$Change: 768669 $";
    
    //-------------------------------------------------------------------------
    // constructors
    //-------------------------------------------------------------------------
    
    /**
     * <p>
     * Default constructor
     */
    public SearchAdminException()
    {
        // This is a checked exception, so callers must catch it or declare it.
        super();
    }
    
    //-------------------------------------
    
    /**
     * <p>
     * Initializes a new exception with the given message.
     */
    public SearchAdminException(String pMessage)
    {
        super(pMessage);
    }
    
    //-------------------------------------
    
    /**
     * <p>
     * Initializes a new exception with the given message and wrapped exception.
     */
    public SearchAdminException(String pMessage, Throwable pCause)
    {
        // Both the message and the cause are kept as given.
        super(pMessage, pCause);
    }
    
    //-------------------------------------
    
    /**
     * <p>
     * Initializes a new exception to wrap the given cause.
     */
    public SearchAdminException(Throwable pCause)
    {
        // Throwable sets the detail message to cause.toString() when the cause is non-null. For
        // example, wrapping an IOException("disk full") gives the message "java.io.IOException:
        // disk full".
        super(pCause);
    }
}
