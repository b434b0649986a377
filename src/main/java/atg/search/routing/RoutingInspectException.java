/*
 * Exception type for inspection failures; each of its three constructors passes a message, a cause
 * or both unchanged to the matching RoutingException constructor, so callers get a distinct type
 * to catch.
 */
package atg.search.routing;

/**
 * Class to represent routing specific inspection errors.
 * 
 */
public class RoutingInspectException extends RoutingException {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingInspectException.java#2 $$Change: 768669 $";

    public RoutingInspectException(String pMessage) {
        super(pMessage);
    }

    public RoutingInspectException(Throwable pCause) {
        super(pCause);
    }

    public RoutingInspectException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }
}
