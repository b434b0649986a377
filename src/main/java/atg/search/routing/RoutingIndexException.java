/*
 * Exception type for indexing failures; each of its three constructors hands a message, a cause or
 * both unchanged to the matching RoutingException constructor, adding no state of its own.
 */
package atg.search.routing;

/**
 * Class to represent routing specific indexing errors.
 * 
 */
public class RoutingIndexException extends RoutingException {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingIndexException.java#2 $$Change: 768669 $";

    public RoutingIndexException(String pMessage) {
        super(pMessage);
    }

    public RoutingIndexException(Throwable pCause) {
        super(pCause);
    }

    public RoutingIndexException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }
}
