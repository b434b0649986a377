/*
 * Keeps one SearchEngineActivity per engine id and one per environment key in two maps, creating
 * entries lazily whenever a summary is read or a response is recorded. Each record call first
 * copies the configured initial and recent request counts onto the activity when they differ, then
 * hands the request id and response to it. On start it listens for property changes on the engine
 * and environment item descriptors, and delete events drop the matching entry so removed items do
 * not linger. Each map is guarded by synchronizing on the map itself.
 */
package atg.search.routing;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.ItemDescriptorImpl;
import atg.repository.PropertiesChangedEvent;
import atg.repository.PropertiesChangedListener;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.search.routing.beans.SearchEngine;
import atg.search.routing.command.SearchEngineResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * This service tracks request activity per search engine and per environment.
 *
 * 
 */
public class RoutingMonitor extends GenericService implements PropertiesChangedListener {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingMonitor.java#2 $$Change: 768669 $";

    private Configuration mConfiguration;
    private Repository mRepository;


    /**
     * Maps engine id to its SearchEngineActivity; the map object is also the lock for every engine
     * read and write, and entries are cast on the way out because the map is untyped.
     */
    private final Map mEngineActivityMap = new HashMap();
    /**
     * Same role as the engine map, keyed by environment; its own lock is taken independently of
     * the engine map's lock.
     */
    private final Map mEnvironmentActivityMap = new HashMap();

    /**
     * Descriptor names used both to register the listeners at start and to match the descriptor
     * name carried by delete events.
     */
    private static final String SEARCH_ENGINE = "searchEngine";
    private static final String SEARCH_ENVIRONMENT = "searchEnvironment";


    
    /**
     * The repository containing the search engine and search environment items.
     **/
    public Repository getRepository() {
        return mRepository;
    }
    public void setRepository(Repository pRepository) {
        this.mRepository = pRepository;
    }
    
    
    /**
     * The configuration supplying the numbers of requests to track.
     **/
    public Configuration getConfiguration() {
        return mConfiguration;
    }
    public void setConfiguration(Configuration pConfiguration) {
        this.mConfiguration = pConfiguration;
    }
    
    
    //-----------------------------------
    // Local methods 
    
    /**
     * Registers for property change events on the engine and environment descriptors;
     * only removals are acted on.
     */
    public void doStartService() throws ServiceException {
        try {
            if (getRepository() != null) {
                ItemDescriptorImpl ed = (ItemDescriptorImpl) getRepository().getItemDescriptor(SEARCH_ENGINE);
                ItemDescriptorImpl envd = (ItemDescriptorImpl) getRepository().getItemDescriptor(SEARCH_ENVIRONMENT);
    
                // Both descriptors must be found before either listener is added, so if one is
                // missing neither is registered.
                if (ed != null && envd != null) {
                    ed.addPropertiesChangedListener(this);
                    envd.addPropertiesChangedListener(this);
                } else {
                    logError("Unable to setup change listeners for engines or environments: no descriptors");
                }
            } else {
                logError("Unable to setup change listeners for engines or environments: no repository");                
            }
        } catch (RepositoryException e) {
            // Failures are only logged and startup continues, in which case entries for deleted
            // engines or environments are no longer pruned automatically.
            logError("Unable to setup change listeners for engines or environments", e);            
        }
    }

    /**
     * Method to return the current activity summary for the engine.
     * @param engine
     * @return the current activity summary
     **/
   public SearchEngineActivitySummary getCurrentSummary(SearchEngine engine) {
        synchronized (mEngineActivityMap) {
            // A null engine yields the summary of a fresh, unstored activity; the nested lock
            // taken in getCurrentActivity is the same reentrant monitor, so it cannot deadlock
            // here.
            return getCurrentActivity(engine != null ? engine.getId() : null).getSummary();
        }
    }

    public SearchEngineActivitySummary getCurrentSummary(String pEngineId) {
        synchronized (mEngineActivityMap) {
            return getCurrentActivity(pEngineId).getSummary();
        }
    }
    
    public SearchEngineActivitySummary getCurrentEnvironmentSummary(String pEnvironmentId) {
        synchronized (mEnvironmentActivityMap) {
            // Reading a summary for an unknown id stores a new empty activity as a side effect.
            return getCurrentEnvironmentActivity(pEnvironmentId).getSummary();
        }        
    }
    
    /**
     * Returns or creates the SearchEngineActivity for the engine; a null id gets
     * a fresh activity that is not stored.
     * @param pEngineId
     * @return the activity
     */
    private SearchEngineActivity getCurrentActivity(String pEngineId) {
        // Null ids bypass the map, so each such call gets its own empty activity and nothing is
        // shared or kept.
        if (pEngineId == null) {
            return new SearchEngineActivity();
        }
        
        synchronized (mEngineActivityMap) {
            SearchEngineActivity activity = (SearchEngineActivity)mEngineActivityMap.get(pEngineId);
            
            // Lazy creation means any lookup, including a read-only summary request, adds an entry
            // that stays until a delete event or removeAllActivity clears it.
            if (activity == null) {
                activity = new SearchEngineActivity();
                mEngineActivityMap.put(pEngineId, activity);
            }
            
            return activity;
        }
    }
    
    
    private SearchEngineActivity getCurrentEnvironmentActivity(String pEnvironmentId) {
        if (pEnvironmentId == null) {
            return new SearchEngineActivity();
        }
        
        synchronized (mEnvironmentActivityMap) {
            SearchEngineActivity activity = (SearchEngineActivity)mEnvironmentActivityMap.get(pEnvironmentId);
            
            if (activity == null) {
                activity = new SearchEngineActivity();
                mEnvironmentActivityMap.put(pEnvironmentId, activity);
            }
            
            return activity;
        }
    }
        
    /**
     * Records the response in the engine's activity, first bringing the tracking
     * limits in line with the configuration.
     **/
    public void updateWithLastResponse(SearchEngine pEngine, String pRequestIdentifier, SearchEngineResponse pResponse) {
        synchronized (mEngineActivityMap) {
            // With a null engine the response goes into a throwaway activity and is effectively
            // discarded.
            SearchEngineActivity activity = getCurrentActivity(pEngine != null ? pEngine.getId() : null);

            // A difference in either count resets both; e.g. an activity holding 5 initial and 20
            // recent with a configuration of 10 and 20 gets both setters called with 10 and 20.
            if (activity.getInitialRequestsToTrack() != getConfiguration().getInitialRequestsToTrack() ||
                activity.getRecentRequestsToTrack() != getConfiguration().getRecentRequestsToTrack()) {
                activity.setInitialRequestsToTrack(getConfiguration().getInitialRequestsToTrack());
                activity.setRecentRequestsToTrack(getConfiguration().getRecentRequestsToTrack());
            }

            // Recording runs under the engine map lock, so responses for all engines are recorded
            // one at a time.
            activity.updateIndexActivity(pRequestIdentifier, pResponse);
        }
    }
    
    public void updateWithLastResponse(String pEnvironmentName, String pRequestIdentifier, SearchEngineResponse pResponse) {
        synchronized (mEnvironmentActivityMap) {
            // Keyed by whatever string the caller passes as the environment name;
            // removeEnvironmentActivity drops the entry only when given that same string.
            SearchEngineActivity activity = getCurrentEnvironmentActivity(pEnvironmentName);
            
            // keep the tracking limits in line with the configuration
            if (activity.getInitialRequestsToTrack() != getConfiguration().getInitialRequestsToTrack() ||
                activity.getRecentRequestsToTrack() != getConfiguration().getRecentRequestsToTrack()) {
                activity.setInitialRequestsToTrack(getConfiguration().getInitialRequestsToTrack());
                activity.setRecentRequestsToTrack(getConfiguration().getRecentRequestsToTrack());
            }
            
            // Recorded under the environment map lock, independent of engine recording.
            activity.updateIndexActivity(pRequestIdentifier, pResponse);
        }    
    }

    /**
     * Clears all engine and environment activity.
     **/
    public void removeAllActivity() {
        if (isLoggingDebug()) {
            logDebug("Removing all engine and environment activity...");        
        }
        // The maps are cleared one after the other under separate locks, so a concurrent reader
        // may briefly see engines cleared while environments remain.
        synchronized (mEngineActivityMap) {
            mEngineActivityMap.clear();
        }
        synchronized(mEnvironmentActivityMap) {
            mEnvironmentActivityMap.clear();
        }
        if (isLoggingDebug()) {
            logDebug("Done removing all engine and environment activity");        
        }
    }

    /**
     * When we're told an engine is removed, we need to remove its activity so the hashmap gets cleaned up.
     **/
    public void removeEngineActivity(String pEngineId) {
        // Null ids are ignored, matching the map lookups that never store null keys.
        if (pEngineId == null) {
            return;
        }
        
        if (isLoggingDebug()) {
            logDebug("Removing engine activity: " + pEngineId);                    
        }
        
        // prune the engine
        synchronized (mEngineActivityMap) {
            // Removing an absent id does nothing; a later lookup of the same id recreates an empty
            // entry.
            mEngineActivityMap.remove(pEngineId);
        }
    }    
    
    public void removeEnvironmentActivity(String pEnvId) {
        if (pEnvId == null) {
            return;
        }
        
        if (isLoggingDebug()) {
            logDebug("Removing environment activity: " + pEnvId);                    
        }
        
        // prune the environment
        synchronized (mEnvironmentActivityMap) {
            mEnvironmentActivityMap.remove(pEnvId);
        }
    }
    
    //-----------------------------------

    public void propertiesChanged(PropertiesChangedEvent pEvent) {
        // event type 1: the item was removed
        if (pEvent.getType() == PropertiesChangedEvent.DELETE) {
            // Only deletions get here; the descriptor name then picks which map is pruned, and
            // deletions of other descriptors are ignored.
            if (isLoggingDebug()) {
                logDebug("Received properties changed event: " + pEvent.getItemDescriptorName() + ", id: " + pEvent.getRepositoryId());
            }
            if ( pEvent.getItemDescriptorName().equals(SEARCH_ENGINE)) {
                // The deleted item's repository id is used directly as the map key.
                removeEngineActivity(pEvent.getRepositoryId());            
            } else if ( pEvent.getItemDescriptorName().equals(SEARCH_ENVIRONMENT)) {
                removeEnvironmentActivity(pEvent.getRepositoryId());
            }
        }
    }

}
