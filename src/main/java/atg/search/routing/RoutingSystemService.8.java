package atg.search.routing;
import atg.nucleus.PostStartupAction;
import atg.nucleus.annotation.Service;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.LogicalPartitionPartitionMode;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.PhysicalPartitionIndexingMode;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchIndex;
import atg.service.scheduler.SchedulableService;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.servlet.Servlet;

@Service(requiredProperties = {"indexingServer", "indexDeploymentService", "searchEngineService",
								"routingSearchService", "routingIndexService", "routingIndexingEventService", "launchingService", "lockManager",
								"transactionManager", "physicalPartitionManager"})
public class RoutingSystemService extends SchedulableService
	implements PostStartupAction
{
	private SearchEngineService searchEngineService;
	private RoutingIndexService routingIndexService;
	
	Map<String, RoutingExceptionListener> mRoutingExceptionsListenerMap = new HashMap<String, RoutingExceptionListener>();
	
	private class HostEngineInfo implements Comparable<HostEngineInfo> {
		int mMaxEngineCount = 0;
		int mAllocatedEngineCount = 0;
		int mCpuCount = 0;
		SearchEnvironmentHost mHost;
		
		public int getFreeEngineCount() {
			// This is negative when more engines are allocated to the host than its numEngines
			// allows.
			return mMaxEngineCount - mAllocatedEngineCount;
		}
		
		HostEngineInfo(SearchEnvironmentHost pHost) {
			mHost = pHost;
			// This counts every engine on the host, for all indexes and partitions.
			mAllocatedEngineCount = getSearchEnginesForHost(pHost).size();
			mMaxEngineCount = pHost.getNumEngines();
			mCpuCount = pHost.getSearchMachine().getCpuCount();
		}

		@Override
		public int compareTo(HostEngineInfo rhs) {
			int thisFreeEngineCount = this.getFreeEngineCount();
			int rhsFreeEngineCount = rhs.getFreeEngineCount();
			if (thisFreeEngineCount != rhsFreeEngineCount) {
				// Hosts with more free engine slots sort first; ties go to fewer allocated
				// engines, then more CPUs, then a larger engine limit. Example: a host with 3 free
				// slots sorts before one with 1 free slot, whatever their CPU counts.
				return thisFreeEngineCount > rhsFreeEngineCount ? -1 : 1;
			}
			if (this.mAllocatedEngineCount!=rhs.mAllocatedEngineCount) {
				return this.mAllocatedEngineCount<rhs.mAllocatedEngineCount?-1:1;
			}
			if (this.mCpuCount != rhs.mCpuCount) {
				return this.mCpuCount>rhs.mCpuCount?-1:1;
			}
			if (this.mMaxEngineCount != rhs.mMaxEngineCount) {
				return this.mMaxEngineCount>rhs.mMaxEngineCount?-1:1;
			}
			// The host id is the last tie-breaker, so two different hosts compare equal only if
			// their ids are equal.
			return this.mHost.getId().compareTo(rhs.mHost.getId());
		}
		
	}

	/**
	 * Increment the number of engines for this SearchEnvironmentHost once we add an engine.  Will always increment by 1.
	 */
	private void incrementHostNumEngines(SearchEnvironmentHost pHost) throws RoutingRepositoryException {
		pHost.prepareInstanceForWrite();
		pHost.setNumEngines(pHost.getNumEngines()+1);
		updateSearchEnvironmentHost(pHost);
	}
	
	SearchEnvironmentHost getNextOpenHostWithoutPartition(SearchEnvironment env, SearchIndex index, PhysicalPartition part) {
		LogicalPartition lp = part.getParentLogicalPartition();
		for (SearchEnvironmentHost h : (Set<SearchEnvironmentHost>)lp.getHostsForLogicalPartition(env)) {
			Iterator engineIt = getSearchEnginesForHost(h).iterator();
			int numEngines = 0; //number engines on this host
			int maxEnginesForHost = h.getNumEngines();
			int multiplicity = 0; 
			boolean hasSamePart = false;
			// Only engines serving this index count toward numEngines. The scan stops once that
			// count reaches the host's engine limit. Example: with a limit of 2, a host with 3
			// engines of another index and 1 of this index still has room.
			while (numEngines < maxEnginesForHost && engineIt.hasNext()) {
				SearchEngine engine = (SearchEngine) engineIt.next();

				if (index.equals(engine.getPhysicalPartition().getParentIndex())) { //this engine is on our index
					numEngines++;
				}
				
				if (part.equals(engine.getPhysicalPartition())) { //this engine is on this partition
					multiplicity++;
					
					// A host counts as already holding this partition once it carries at least the
					// environment's multiplicity of copies. With multiplicity 0 this is true on
					// the first matching engine.
					if (multiplicity >= env.getMultiplicity()) { //we have enough multiplicity
						hasSamePart = true;

						if (env.getMultiplicity()>0 && multiplicity > env.getMultiplicity()) {
							try {
								removeSearchEngine(engine);
							} catch (RoutingRepositoryException e) {
								logWarning("Unable to remove search engine while reducing multiplicity on host "+h.getSearchMachine().getHostname(), e);
								//continue anyway
							}
							if (isLoggingDebug()) {
								logDebug("Reduced env's multiplicity for partition on "+h.getSearchMachine().getHostname());
							}
							// The removed engine is taken off both counters. The continue skips
							// the debug line below.
							multiplicity--; //ensure we enter this block again if needed
							numEngines--;
							continue;
						}
						else if (env.getMultiplicity()==0) {
							env.prepareInstanceForWrite();
							env.setMultiplicity(1); //force multiplicity to 1, all new index allocations will have multiplicity 1
							updateSearchEnvironment(env);
						}
					
						if (isLoggingDebug()) { 
							logDebug("Met environment's multiplicity of "+env.getMultiplicity()+" for partition on "+h.getSearchMachine().getHostname());
						}
				    }
				}
			}
			
			if (isLoggingDebug()) {
				logDebug("Done checking host "+h.getSearchMachine().getHostname()+": has "+numEngines+" engines, "+multiplicity+" with this partition, max engines="+maxEnginesForHost);
			}
			
			// A host is chosen only if it does not already hold enough copies of this partition
			// and still has room for this index. Hosts are tried in the order returned by
			// getHostsForLogicalPartition.
			if (!hasSamePart && numEngines < maxEnginesForHost) {
				if (isLoggingDebug()) {
					logDebug("Using host "+h.getSearchMachine().getHostname());
				}
				return h; //this host is OK to use
			}
		}
		// Null means no host qualified. The multiplicity allocator throws on null, while
		// allocateNewSearchEngines skips that partition.
		return null;
	}

	boolean isPartitionNew(PhysicalPartition newPart) {
		//It's a new partition if (1) there's no associated lastPartition or (2) the lastPartition's content id is different from this one
		//This covers cases including partition flush, re-partition, and new programmatic partition custom structure.
		return (newPart.getLastPartition() == null ||
				(newPart.getLastPartition()!=null && 
				!newPart.getLastPartition().getContentGuid().equalsIgnoreCase(newPart.getContentGuid())));
	}
	
	List<SearchEngine> rebuildSearchEngines(SearchIndex newIndex, SearchEnvironment env, boolean pReplaceExisting) 
		throws RoutingRepositoryException, RoutingResourceException {

		List<SearchEngine> newSearchEngines = new ArrayList<SearchEngine>();

		// try to create new engines where needed
		for(Iterator newParts = getAllPhysicalPartitionsForIndex(newIndex).iterator(); newParts.hasNext();) {
			PhysicalPartition newPart = (PhysicalPartition) newParts.next();
			//Skip deferred partitions
			if (newPart.isDeferred()) {
				continue;
			}
			//Is this a new partition or an unchanged partition?  (flushes produce new partitions)
			
			//It's a new partition if (1) there's no associated lastPartition or (2) the lastPartition's content id is different from this one
			//This covers cases including partition flush, re-partition, and new programmatic partition custom structure.
			if (newPart.getLastPartition() == null) {//condition (1)
				if (getSearchEnginesForPhysicalPartitionInEnv(newPart,env).isEmpty()) {
					if (isLoggingDebug()) {
						vlogDebug("Forcing allocation of a host for physical partition {0}", newPart);
					}
					boolean forceAllocation = true;
					SearchEnvironmentHost h = getHostForPartition(env, newIndex, newPart, forceAllocation); 
					newSearchEngines.add(createSearchEngine(h, newPart));
				}
			}
			else {
				//there's a previous partition
				if (isPartitionNew(newPart)) { //it's a new partition (condition 2)
					List<SearchEngine> oldEngines = getSearchEnginesForPhysicalPartitionInEnv(newPart,env);
					if (oldEngines.isEmpty()) { //no engines for this environment/partition - force allocation
						if (isLoggingDebug()) {
							logDebug("Existing partition, but environment has no engines, so must be new. Forcing allocation of a host for this partition.");
						}
						boolean forceAllocation = true;
						SearchEnvironmentHost h = getHostForPartition(env, newIndex, newPart, forceAllocation); 
						newSearchEngines.add(createSearchEngine(h, newPart));							
					}
					else if (pReplaceExisting) { //engines exist for env/partition: duplicate them
						if (isLoggingDebug()) {
							logDebug("Existing partition; duplicating old engines for updated partition.");
						}
						for (SearchEngine oldEngine : oldEngines ) {
							newSearchEngines.add(createSearchEngine(oldEngine.getSearchEnvironmentHost(), newPart));
						}	
					}
				}
				else {
					//unchanged partition - clone the previous partition's engines and add them to the return array
					if (isLoggingDebug()) {
						logDebug("Partition "+newPart.getContentGuid()+" is unchanged; checking for SearchEngines.");
					}
					boolean movedEngines = false;
					// The previous partition's engines are cloned only when replacing and only
					// while that partition is not marked removed. Each clone is added to the
					// return list.
					if (pReplaceExisting && newPart.getLastPartition()!=null && !newPart.getLastPartition().isRemoved()) {
						//previous partition hasn't been removed yet
						List<SearchEngine> engines = getSearchEnginesForPhysicalPartitionInEnv(newPart.getLastPartition(),env);
						for (SearchEngine engine : engines) {
							movedEngines = true;
							newSearchEngines.add(cloneSearchEngine(engine, newPart));
							if (isLoggingDebug()) {
								logDebug("Found existing engine. Leaving it alone.");
							}
						}
					}
					// The fallback allocation runs only if nothing was cloned and the unchanged
					// partition itself has no engines in this environment.
					if (!movedEngines && getSearchEnginesForPhysicalPartitionInEnv(newPart,env).isEmpty()) {
						if (isLoggingDebug()) {
							logDebug("Found no engines. Creating a new one.");
						}
						boolean forceAllocation = true;
						SearchEnvironmentHost h = getHostForPartition(env, newIndex, newPart, forceAllocation);
						newSearchEngines.add(createSearchEngine(h, newPart));
					}
				}
			}							
		}
		
		return newSearchEngines;
	}
	List<SearchEngine> allocateNewSearchEnginesUpToMultiplicity(SearchEnvironment pEnv, SearchIndex pIndex) throws RoutingException {
		List<SearchEngine> newEngines = new ArrayList<SearchEngine>();
		
		if (pIndex==null){
			return newEngines; // nothing to allocate, no index
		}
		
		int multiplicity = pEnv.getMultiplicity(); 
		List<PhysicalPartition> ppList = getAllPhysicalPartitionsForIndex(pIndex);
		for (PhysicalPartition pp: ppList) {			
			List<SearchEngine> ppSearchEngines = getSearchEnginesForPartition(pp);
			// The count comes from getSearchEnginesForPartition, not from the environment-filtered
			// lookup used elsewhere in this class.
			int engineCount = ppSearchEngines.size();
			
			if (engineCount < multiplicity) {
				// physical partition pp doesn't have enough search engines
				// allocate more until we achieve multiplicity
				while (engineCount < multiplicity) {
					// find an unallocated host
					SearchEnvironmentHost h = getNextOpenHostWithoutPartition(pEnv, pIndex, pp);
					// Engines already created earlier in this call are not returned when this
					// throws.
					if (h==null) {
						// couldn't find a host!
						throw new RoutingResourceException("No search engines available to allocate for environment "+pEnv.getEnvName());
					}
					SearchEngine newEngine = createSearchEngine(h, pp);
					newEngines.add(newEngine);
					engineCount++;
					if (isLoggingDebug()) {
						logDebug("Added an engine for partition "+pp.getId()+" to host "
								+h.getSearchMachine().getHostname()+" for env "+pEnv.getEnvName());
					}
				}
			} else if (engineCount > multiplicity) {
				// physical partition pp reduce multiplicity to current setting
				// remove engines until we reach multiplicity
				while (engineCount > multiplicity) {
					SearchEngine removeEngine = (SearchEngine)ppSearchEngines.get(0);	
					removeSearchEngine(removeEngine);
					if (isLoggingDebug()) {
						logDebug("Reduce multiplicity - removing engine " + removeEngine.getId() + 
								" from partition " + pp.getId() + " for env "+pEnv.getEnvName() );
					}
					engineCount--;
				}				
			} else {
				if (isLoggingDebug()) {
					logDebug("Physical partition " + pp.getId()+" has correct multiplicity for env "+pEnv.getEnvName());
				}
			}
		}
			
		return newEngines;
	}
	
	/**
	 * Allocate new partitions to available search engines, depending on the value of multiplicity for the given environment.
	 * @param index (null returns an empty list)
	 * @return List<SearchEngine> stopped SearchEngines that were started
	 */
	List<SearchEngine> allocateNewSearchEngines(SearchEnvironment env, SearchIndex index, boolean skipUnchangedPartitions) {
		
		List<SearchEngine> newEngines = new ArrayList<SearchEngine>();

		if (index==null){
			return newEngines; // nothing to allocate, no index
		}
		
		//Foreach partition in the index, add engines until all hosts used
		Iterator newParts = getAllPhysicalPartitionsForIndex(index).iterator();
		// foundSlot records whether the current pass over the partitions placed any engine.
		boolean foundSlot = false;
		while(newParts.hasNext()) {
			PhysicalPartition newPart = (PhysicalPartition) newParts.next();
			//Skip deferred partitions
			if (newPart.isDeferred()) {
				continue;
			}
			if (!skipUnchangedPartitions || isPartitionNew(newPart)) {
				SearchEnvironmentHost h = getNextOpenHostWithoutPartition(env, index, newPart);
				if (h!=null) {
					try {
					    createSearchEngine(h,newPart);
						foundSlot = true;
						if (isLoggingDebug()) {
							logDebug("Added an engine for partition "+newPart.getId()+" to host "
									+h.getSearchMachine().getHostname()+" for env "+env.getEnvName());
						}
					} catch (RoutingRepositoryException e) {
						logWarning("Failed to add an engine to SearchEnvironmentHost "+h.getSearchMachine().getHostname()+" for partition "+newPart.getContentGuid()+" for env "+env.getEnvName()+", message: "+e.getMessage());
					} catch (RoutingResourceException e) {
						logWarning("Failed to add an engine to SearchEnvironmentHost "+h.getSearchMachine().getHostname()+" for partition "+newPart.getContentGuid()+" for env "+env.getEnvName()+", message: "+e.getMessage());
					}
				}
			}
			// Only the last partition of a pass gets past this point.
			if (newParts.hasNext()){ //still more partitions to process
				continue; //keep going
			}
			//else: we're out of partitions
			if (foundSlot) { //check again to see if multiplicity allows us to continue
				//generate a new iterator
				newParts = getAllPhysicalPartitionsForIndex(index).iterator();
				foundSlot = false;
			}
			else { // no more slots found, done
				if (isLoggingDebug()) {
					logDebug("All hosts fully utilized for env "+env.getEnvName());
				}
			}
		}
		// The start phase repeats the same deferred and unchanged-partition filters as the
		// allocation loop. Only engines in the stopped state are started.
		for (PhysicalPartition part : getAllPhysicalPartitionsForIndex(index)) {
			if (part.isDeferred() || (skipUnchangedPartitions && !isPartitionNew(part))) {
				continue;
			}
			for (SearchEngine newEngine : getSearchEnginesForPhysicalPartitionInEnv(part, env)) { 
				//Start the engine if we haven't yet
				if(newEngine.getServerState() == SearchEngineServerState.getStopped()){
					try {
						getSearchEngineService().start(newEngine);
						// Only engines that started without an exception are returned.
						newEngines.add(newEngine);
					} catch (RoutingException e) {
						RoutingExceptionListener excListener = mRoutingExceptionsListenerMap.get(env.getId());
						// When a listener is registered for the environment id, it receives the
						// failure. The warning is then written only if warning logging is on and
						// does not include the exception.
						if(excListener != null){
							excListener.onException(new LocalizedRoutingException("error_message.unable.to.start.engine" , new String[] {newEngine.getHostname() }, e));
							if (isLoggingWarning()) {
							    logWarning("Problem starting SearchEngine " + newEngine.getId() + " on " + newEngine.getHostname() + " for partition " + part.getContentGuid() + " for env " + env.getEnvName());
							}
						}
						else{
							logWarning("Problem starting SearchEngine " + newEngine.getId() + " on " + newEngine.getHostname() + " for partition " + part.getContentGuid() + " for env " + env.getEnvName(), e);
						}
						continue;
					}
				}
			}
		}
		
		return newEngines;
	}
	
	public LogicalPartition createLogicalPartition(SearchIndex parentIndex)	throws RoutingRepositoryException {

		// Passing -1 means no count was given. With estimation enabled, the count is then 1 for
		// optimistic indexing or the configured default. With estimation disabled, -1 stays and no
		// physical partitions are created.
		return createLogicalPartition(parentIndex, -1);
	}
	
	public LogicalPartition cloneLogicalPartition(SearchIndex parentIndex,  LogicalPartition oldLogicalPartition) throws RoutingRepositoryException {
		
		LogicalPartition logicalPartition = null;
	
		logicalPartition = createLogicalPartition();
		logicalPartition.setName(oldLogicalPartition.getName());
		logicalPartition.setParentIndex(parentIndex);
		
		// A clone always uses hash mode, whatever mode the old partition had.
		logicalPartition.setPartitionMode(LogicalPartitionPartitionMode.getHash());
		logicalPartition.setOriginalPhysicalPartitionCount(oldLogicalPartition.getOriginalPhysicalPartitionCount());
		logicalPartition.setSharedId(oldLogicalPartition.getSharedId());
		logicalPartition.setPrototypePartition(oldLogicalPartition.getPrototypePartition());
		logicalPartition.setFlaggedForFullIndex(false);								
		logicalPartition.setLastPartition(oldLogicalPartition);
		logicalPartition.setIndexingState(oldLogicalPartition.getIndexingState());				
		logicalPartition.setContentLabel(oldLogicalPartition.getContentLabel());
		// The clone's full-index flag for this index comes from the old partition's next-index
		// flag.
		logicalPartition.setThisIndexFullIndex(oldLogicalPartition.isNextIndexFullIndex());
		
		updateLogicalPartition(logicalPartition);
		
		// The clone gets one new physical partition per old one, with the same indexing mode. Each
		// new partition is freshly set up by extendLogicalPartition, not copied from the old one.
		for(PhysicalPartition oldPhysicalPartition : (List<PhysicalPartition>) oldLogicalPartition.getPhysicalPartitions()){
			extendLogicalPartition(logicalPartition, oldPhysicalPartition.getIndexingMode());
		}
		
		addLogicalToIndex(parentIndex, logicalPartition);
		
		return logicalPartition;
	}

	public LogicalPartition createLogicalPartition(SearchIndex parentIndex, int numPhysicalPartitions) throws RoutingRepositoryException {
	
		int truePhysicalPartitionCount = numPhysicalPartitions;
		LogicalPartition logicalPartition = createLogicalPartition();

		// An explicit non-negative count is always used unchanged.
		if (routingIndexService.isEstimationEnabled() && numPhysicalPartitions < 0) { 
			if (getConfiguration().isOptimisticIndexing()){
				truePhysicalPartitionCount = 1;
			} else {
				truePhysicalPartitionCount = getConfiguration().getDefaultPhysicalPartitionCount();
			}
		} 
			
		logicalPartition.setParentIndex(parentIndex);
		logicalPartition.setPartitionMode(LogicalPartitionPartitionMode.getHash());
		logicalPartition.setOriginalPhysicalPartitionCount(truePhysicalPartitionCount);
		// A new logical partition shares its own id. Clones copy the old sharedId, so every
		// logical partition in a clone chain has the same sharedId.
		logicalPartition.setSharedId(logicalPartition.getId());
		logicalPartition.setThisIndexFullIndex(true);
		logicalPartition.setFlaggedForFullIndex(false);
		logicalPartition.setName(logicalPartition.getId());
		
		updateLogicalPartition(logicalPartition);

		vlogDebug("parentIndex: {0}, numPhysicalPartitions: {1}, truePhysicalPartitionCount: {2}, logicalPartition: {3}", parentIndex, numPhysicalPartitions, truePhysicalPartitionCount, logicalPartition);

		// only use maximum number of active physical partitions for the new indexing
		int numActive = 0;
		int maxActive = getRoutingIndexService().getMaxActivePhysicalPartitions(logicalPartition);
		vlogDebug("using maximum of {0} engines for partition: {1}", maxActive, logicalPartition);
		
		for (int i = 0; i < truePhysicalPartitionCount; i++) {
		
			PhysicalPartitionIndexingMode mode = PhysicalPartitionIndexingMode.getDeferred();
			// With estimation disabled, every physical partition is active. Otherwise the first
			// maxActive are active and the rest deferred. Example: a count of 4 with maxActive 2
			// gives 2 active and 2 deferred.
			if (!routingIndexService.isEstimationEnabled() || numActive < maxActive){
				mode = PhysicalPartitionIndexingMode.getActive();
				numActive++;
			}
			vlogDebug("Extending logical partition {1} with mode {0}", mode , logicalPartition);						
			extendLogicalPartition(logicalPartition, mode);
		}
		
		addLogicalToIndex(parentIndex, logicalPartition);
		
		return logicalPartition;
	}
	
	private void addLogicalToIndex(SearchIndex parentIndex, LogicalPartition pLogicalPartition) throws RoutingRepositoryException {
		
		parentIndex.prepareInstanceForWrite();
		parentIndex.getLogicalPartitions().add(pLogicalPartition);

		updateSearchIndex(parentIndex);		
	}
	
	public PhysicalPartition extendLogicalPartition(LogicalPartition logicalPartition) throws RoutingRepositoryException {
		return extendLogicalPartition(logicalPartition, PhysicalPartitionIndexingMode.getActive());
	}

	PhysicalPartition extendLogicalPartition(LogicalPartition logicalPartition, PhysicalPartitionIndexingMode mode) throws RoutingRepositoryException {
		
		vlogDebug("logicalPartition: {0}, mode: {1}", logicalPartition, mode);

		try {
			logicalPartition.prepareInstanceForWrite();
			
			PhysicalPartition newPhysicalPart = createPhysicalPartition();
			newPhysicalPart.setContentGuid("00000000-0000-0000-0000-000000000000");
			newPhysicalPart.setParentIndex(logicalPartition.getParentIndex());
			newPhysicalPart.setParentLogicalPartition(logicalPartition);
			newPhysicalPart.setIdeamap(getConfiguration().getCleanPhysicalPartitionPath());
			newPhysicalPart.setSharedId(newPhysicalPart.getId());
				
			vlogDebug("Changing new physical partition {0} indexing mode from: {0.indexingMode} to {1}", newPhysicalPart, mode);
			newPhysicalPart.setIndexingMode(mode);
			
			// The path uses the generated partition id, so it must be set after
			// createPhysicalPartition.
			newPhysicalPart.setDeferredWorkPath(getConfiguration().getDeferredWorkRoot().getAbsolutePath()+"/"+newPhysicalPart.getId());

			// the backup points at the clean partition path, stamped with the current time
			newPhysicalPart.setBackupIdeamap(getConfiguration().getCleanPhysicalPartitionPath());
			newPhysicalPart.setBackupTime(new Timestamp(System.currentTimeMillis()));
	
			updatePhysicalPartition(newPhysicalPart);
			
			// The physical partition is persisted before it is attached to the logical partition
			// and that partition is saved.
			logicalPartition.getPhysicalPartitions().add(newPhysicalPart);
			updateLogicalPartition(logicalPartition);
			
			return newPhysicalPart;
			
		} catch (RoutingConfigException e) {
			// Configuration failures reach callers as RoutingRepositoryException.
			throw new RoutingRepositoryException(e);
		}
	}
	
	void updatePhysicalPartitionBackupStartTime(PhysicalPartition pPhysicalPartition) throws RoutingRepositoryException {
		pPhysicalPartition.prepareInstanceForWrite();
		pPhysicalPartition.setBackupStartTime(new Timestamp(System.currentTimeMillis()));
		updatePhysicalPartition(pPhysicalPartition);
	}
	/** Puts the original/copy pair into the map, if there is one */
	private void addToMap(Map pMap, Object pOriginal, Object pCopy){
	  if (pMap!=null){
	    pMap.put(pOriginal, pCopy);
	  }
	  //we do nothing if the map is null
	}
	
	void stopEnginesForPartitionInEnv(SearchEnvironment env, PhysicalPartition physicalPartition) {
		for (SearchEngine engine : getSearchEnginesForPhysicalPartitionInEnv(physicalPartition, env)) {
			try {
				// A failed stop is logged and the remaining engines are still tried.
				searchEngineService.stop(engine);
			} catch (SearchEngineException e) {
				// leave engine alone
				logWarning("Unable to stop engine in environment "+env.getId()+":"+env.getEnvName(), e);
			}
		}		
	}
	
	void setEngineStopping(SearchEngine pEngine) throws RoutingRepositoryException {
		pEngine.prepareInstanceForWrite();
		pEngine.setServerState(SearchEngineServerState.getStopping());
		updateSearchEngine(pEngine);
	}
	
	void removeEnginesForPartitionInEnv(SearchEnvironment env, PhysicalPartition physicalPartition) {
		removeSearchEngines(getSearchEnginesForPhysicalPartitionInEnv(physicalPartition, env));
	}

	/**
	 * Create an admin servlet.
	 */
	protected Servlet createAdminServlet() {
		return new RoutingSystemServiceAdminServlet(this, getNucleus());
	}
}
