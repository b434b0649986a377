package atg.search.routing;

import atg.nucleus.GenericService;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.SearchEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps indexing event listeners per environment and logical partition and
 * fires indexing events to them.
 * 
 */
public class RoutingIndexingEventService extends GenericService {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingIndexingEventService.java#2 $$Change: 768669 $";

    //-----------------------------------
    private Map mIndexingEventListeners = new HashMap();
   
    
    //-----------------------------------
    // Local methods 
    private Object getLookupKey(SearchEnvironment env, LogicalPartition lp) {
        // Joins the two ids with a dash. For example, environment "e1" and partition "p2" give
        // "e1-p2".
        return (env.getId() + "-" + lp.getId());
    }

    private RoutingIndexingEventListener[] getIndexingEventListeners(SearchEnvironment env, LogicalPartition lp) {
        RoutingIndexingEventListener[] listeners = null;
        Collection col;
        
        synchronized (mIndexingEventListeners) {
            Object key = getLookupKey(env, lp);
            col = (Collection) mIndexingEventListeners.get(key);
            // A lookup for an unknown pair stores an empty list, so firing events also adds
            // entries to the map.
            if (col == null) {
                col = new ArrayList();
                mIndexingEventListeners.put(key, col);
            }
            // Copied to an array while holding the lock. Listeners then run outside it and may add
            // or remove listeners during dispatch without disturbing this loop.
            listeners = (RoutingIndexingEventListener[]) col.toArray(new RoutingIndexingEventListener[0]);
        }
        
        return listeners;
    }

    /**
     * Add a listener for indexing events of the given environment and logical partition.
     * A listener that sets a subscription key only receives events with that key.
     * 
     * @param indexingEventListener the listener to add.
     */

    public void addIndexingEventListener(SearchEnvironment env, LogicalPartition lp, RoutingIndexingEventListener indexingEventListener) {

        synchronized (mIndexingEventListeners) {
            Object key = getLookupKey(env, lp);
            
            Collection col = (Collection) mIndexingEventListeners.get(key);
            if (col == null) {
                col = new ArrayList();
                mIndexingEventListeners.put(key, col);
            }
            
            // The same listener can be added twice, and it then receives each event twice. Remove
            // takes out one occurrence per call.
            col.add(indexingEventListener);
        }
    }

    /**
     * Remove a listener from this state service.
     * @param indexingEventListener the listener to remove.
     */
    public void removeIndexingEventListener(SearchEnvironment env, LogicalPartition lp, 
            RoutingIndexingEventListener indexingEventListener) {

        synchronized (mIndexingEventListeners) {
            Collection col = (Collection) mIndexingEventListeners.get(getLookupKey(env, lp)); 
            if(col != null) {
                col.remove(indexingEventListener);
            }
        }
    }

    /**
     * Fires the event to the listeners registered for the event's environment
     * and logical partition.
     **/
    public void fireIndexingEvent(RoutingIndexingEvent evt) {
        RoutingIndexingEventListener listeners[] = getIndexingEventListeners(evt.getEnvironment(), evt.getLogicalPartition());

        // Validate that listeners exist
        if (listeners == null || listeners.length == 0) {
            return;
        }

        // Call each of the listeners
        for (int i = 0; i < listeners.length; i++) {
            RoutingIndexingEventListener listener = listeners[i];
            String subKey = listener.getSubscriptionKey();

            // We fire the event under 2 conditions:
            // - Listener doesn't have a subscription key
            // - Listener has subscription key that matches event key           
            if (subKey == null || (evt.getSubscriptionKey()!= null && subKey.equals(evt.getSubscriptionKey()))) {
                try {
                    listener.indexingEvent(evt);
                } catch (Exception re) {
                    logWarning("Indexing Event Listener threw", re);
                }
            }
        }
    }
}
