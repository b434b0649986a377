package atg.search.routing;

/**
 * Class to represent routing specific resource errors, such as
 * configuration and database errors.
 * 
 */
public class RoutingResourceException extends RoutingException {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingResourceException.java#2 $$Change: 768669 $";

    public RoutingResourceException(String pMessage) {
        super(pMessage);
    }

    /**
     * Keeps the original throwable as the cause, so a configuration or database error stays
     * visible with its stack trace.
     */
    public RoutingResourceException(Throwable pCause) {
        super(pCause);
    }

    public RoutingResourceException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }
}
