package atg.search.routing;

import java.util.EventListener;

/**
 * Listener for RoutingIndexingEvents. A listener with a subscription key only receives
 * events carrying the same key; a listener without one receives all events.
 * 
 */
public interface RoutingIndexingEventListener extends EventListener {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingIndexingEventListener.java#2 $$Change: 768669 $";
    
    /**
     * A null key means every event fired for the listener's environment and partition. A non-null
     * key means only events whose request key is equal.
     */
    public void setSubscriptionKey(String key);
    
    public String getSubscriptionKey();
    
    public void indexingEvent(RoutingIndexingEvent evt);
}
