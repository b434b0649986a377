package atg.search.routing.dispatch;

import atg.nucleus.logging.ApplicationLoggingImpl;
import atg.nucleus.logging.ApplicationLoggingSender;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.routing.RoutingSystemService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Arbiter which distributes queries based on the load factor ({@link SearchEngine#getThroughput()} factor)
 * of the running search engines; if no load factors are present an engine is picked randomly.
 */
public class ThroughputArbiter
    implements SearchEngineArbiter
{
    //-----------------------------------
    /**
     * Class version string
     */
    // -----------------------------------
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/dispatch/ThroughputArbiter.java#2 $$Change: 768669 $";


    // -------------------------------------
    // member variables
    // -------------------------------------

    /** Holds the running search engines for each partition key */
    private Map<Object, List<SearchEngine>> mPartitionServers = new HashMap<Object, List<SearchEngine>>();

    /** the parent service */
    private RoutingSystemService routingSystemService;

    /** The search environment the engines are taken from */
    private SearchEnvironment searchEnvironment;

    /** True if an engine of the last loaded partition has a positive throughput */
    private boolean mHaveLoadFactors;

    /**
     * Keys of the partitions that got at least one usable engine, in the order the partitions were
     * passed in.
     */
    private ArrayList partitionKeyList;

    /** Log */
    ApplicationLoggingImpl mLogging = new ApplicationLoggingImpl(this.getClass().getName());

    // -------------------------------------
    /**
     * Get the logging interface
     */
    // -------------------------------------
    public ApplicationLoggingSender getLogging()
    {
        return mLogging;
    }
    
    
    /**
     * Creates the arbiter and loads the engines of the given partitions.
     * 
     * @param pRoutingSystemService the routing system service
     * @param env the searchEnvironment processed environment
     * @param pPartitions List of PhysicalPartitions to load
     */
    public ThroughputArbiter(RoutingSystemService pRoutingSystemService, SearchEnvironment env, List<PhysicalPartition> pPartitions)
    {
        routingSystemService = pRoutingSystemService;
        searchEnvironment = env;
        load(pPartitions);
    }

    // -------------------------------------
    /**
     * Load the list of running search engines for each partition.
     */
    // -------------------------------------
    void load(List<PhysicalPartition> pPartitions)
    {
        // Each call rebuilds the key list. Map entries are only added or overwritten, never
        // cleared here.
        partitionKeyList = new ArrayList<Object>( pPartitions.size() );
        for (PhysicalPartition partition : pPartitions) 
        {
            List<SearchEngine> availableEngines = routingSystemService.getSearchEnginesForPhysicalPartitionInEnv(partition, searchEnvironment);
            List<SearchEngine> enginesToPickFrom = new ArrayList<SearchEngine>();
            // Reset for every partition, so after the loop the flag reflects the last partition
            // only. getPartitionEngine uses this one flag for every partition.
            mHaveLoadFactors = false;
            for (SearchEngine engine : availableEngines) 
            {
                SearchEnvironmentHost searchEnvironmentHost = engine.getSearchEnvironmentHost();
                if (searchEnvironmentHost != null) 
                { 
                    SearchMachine searchMachine = searchEnvironmentHost.getSearchMachine();
                    // An engine is usable only if its host has a machine, its state is the
                    // initialized state (compared with ==), and the service does not ignore it.
                    // Engines with no host are skipped.
                    if (    ( searchMachine != null ) 
                    		&& ( engine.getServerState() == SearchEngineServerState.getInitialized() )
                    		&& !routingSystemService.isEngineIgnored(engine)
              	        ) 
                    {                        
                        enginesToPickFrom.add(engine);
                        // A throughput of zero or less leaves the flag unchanged.
                        if (engine.getThroughput() > 0)
                        {
                            mHaveLoadFactors = true;
                        }
                    }
                }
            }

            // A partition with no usable engine gets neither a map entry nor a key, so lookups for
            // it return null.
            if (enginesToPickFrom.size() > 0)
            {
                // Index 0 is taken as the best rated engine when load factors are present, so this
                // order decides which engine gets every query.
                Collections.sort( enginesToPickFrom, new EngineThroughputComparator() );
                mPartitionServers.put(getPartitionKey( partition ), enginesToPickFrom);
                // The key is added only after its list is stored, so each listed key resolves to a
                // non-empty list right after loading.
                partitionKeyList.add( getPartitionKey(partition) );
                if ( routingSystemService.isLoggingDebug() ) {
                	StringBuilder sb = new StringBuilder();
                    for (SearchEngine e : enginesToPickFrom) {
                        // Logs throughputs in sorted order, for example "5, 3, 0, ".
                        sb.append(e.getThroughput()).append(", ");
                    }
                    routingSystemService.logDebug(sb.toString());
                }

            }
            else
            {
                LogicalPartition lp = partition.getParentLogicalPartition();
                routingSystemService.logWarning("No running search engines for env " + searchEnvironment.getEnvName() + ", partition " + partition.getId() + " in LP " + (lp != null ? lp.getName() : "(unknown)"));
            }
        }
    }

    @Override
    public Object getPartitionKey( PhysicalPartition part )
    {
        // This primary key is the map key, so every lookup must use a key produced here.
        return part.getPrimaryKey();
    }

    
    @Override 
    public List getPartitionKeyList() 
    {
        // Returns the field itself, so callers share the list that load() fills.
        return partitionKeyList;
    }

    @Override
    public synchronized SearchEngine getPartitionEngine(Object pPartitionKey)
    {
        // Returns null for an unknown key or for a list emptied by removals.
        List<SearchEngine> partitionServers = mPartitionServers.get(pPartitionKey);
        SearchEngine engine = null;
        if (partitionServers != null && !partitionServers.isEmpty()) {
            // if we do have load factors then we pick the best rated server
            // if we do not have load factors then we pick one randomly (so that we
            // spread load among the various servers)
            
            if (mHaveLoadFactors) {
                engine = partitionServers.get(0);
            } else {
                // Uniform over [0, size). With 3 engines, index 0, 1 or 2.
                engine = partitionServers.get(new Random().nextInt(partitionServers.size()));
            }
        }
        return engine;
    }

    /** Get/stop bad engines and find replacement engine for a partition
     * @return null if no replacement can be found.
     */ 
    @Override
    public synchronized SearchEngine getReplacementServerFor(Object pPartitionKey, SearchEngine pFailedEngine)
    {

        boolean isIgnored;
        // Engines that are already ignored are removed at once. A visible engine is removed only
        // if it is now ignored. An unreachable engine has its failure count raised and saved.
        if (!(isIgnored = routingSystemService.isEngineIgnored(pFailedEngine)))
        {
            // Ask the routing system service if it can reach this engine
            if (routingSystemService.isEngineVisible(pFailedEngine))
            {
                // Engine is reachable; check again whether it is ignored
                isIgnored = routingSystemService.isEngineIgnored(pFailedEngine);
            }
            else
            {
                // Engine isn't reachable, bump its failure count 
                int failures = pFailedEngine.getFailures() + 1;
                pFailedEngine.setFailures(failures);
                routingSystemService.updateSearchEngine(pFailedEngine);
                // With a maximum of 3, the third unreachable report stops the engine. Below the
                // maximum it stays in the list and can be picked again.
                if (failures >= pFailedEngine.getMaxFailures())
                {

                    // Too many failures: stop this engine and drop it from the list below.
                    isIgnored = true;
                    routingSystemService.stopFailedEngine(pFailedEngine, searchEnvironment);
                }
            }
        }

        // Remove the bad/ignored engine from this partition's engine list
        if (isIgnored)
        {
            // Expects a key that load() registered.
            Collection serverList = mPartitionServers.get(pPartitionKey);
            Iterator iterator = serverList.iterator();
            while (iterator.hasNext())
            {
                SearchEngine searchEngine = (SearchEngine)iterator.next();
                // Every entry that matches is removed, not just the first.
                if( searchEngine.isIdentical(pFailedEngine))
                {
                    routingSystemService.logWarning("Removing bad/ignored engine from engine list: " + searchEngine.getId());
                    iterator.remove();
                }

            }
        }

        // Picks again from what is left. Returns null once the list is empty.
        return getPartitionEngine(pPartitionKey);
    }
}
