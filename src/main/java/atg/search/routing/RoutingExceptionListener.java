package atg.search.routing;

/**
 * Callback interface for receiving notifications when an unhandled RoutingException occurs in the Routing system.
 **/
public interface RoutingExceptionListener {
    /**
     * Interface fields are implicitly static and final, so this tag cannot be reassigned even
     * without the keyword.
     */
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingExceptionListener.java#2 $$Change: 768669 $";
    
    /**
     * Notification that an uncaught RoutingException has occurred from the Routing system.
     * @param pException the exception
     **/
    public void onException(RoutingException pException);
}
