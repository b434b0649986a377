package atg.search.routing;

/**
 * This is an exception encountered during {@link SearchEngineCleaner processing}.
 */
public class SearchEngineCleanupException extends RoutingException {

    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchEngineCleanupException.java#2 $$Change: 768669 $";

    /**
     * Constructor
     * @param pMessage The error message.
     */
    public SearchEngineCleanupException( String pMessage ) {
        // Each constructor only hands its arguments to RoutingException and adds no state. Callers
        // can still catch cleanup failures apart from other routing errors by this type.
        super( pMessage );
    }

    /**
     * Constructor
     * @param pCause The {@link Throwable}.
     */
    public SearchEngineCleanupException( Throwable pCause ) {
        super( pCause );
    }

    /**
     * Constructor
     *
     * @param pMessage The error message.
     * @param pCause   The {@link Throwable}.
     */
    public SearchEngineCleanupException( String pMessage, Throwable pCause ) {
        super( pMessage, pCause );
    }

}
