package atg.search.routing;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.search.routing.beans.IndexingActivitySummary;
import atg.repository.search.routing.beans.IndexingCommandCount;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.LogicalPartitionIndexingState;
import atg.repository.search.routing.beans.LogicalPartitionIndexingType;
import atg.repository.search.routing.beans.LogicalPartitionPartitionMode;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.PhysicalPartitionIndexingMode;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchIndex;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineCommandResponse;
import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.command.deploy.BackupPhysicalPartition;
import atg.search.routing.command.deploy.BackupStatus;
import atg.search.routing.command.indexing.BatchIndexingRequest;
import atg.search.routing.command.indexing.GeneratePhysicalPartitionGUID;
import atg.search.routing.command.indexing.IndexingLayer;
import atg.search.routing.command.indexing.IndexingRequest;
import atg.search.routing.command.indexing.IndexingRequestDeferredWork;
import atg.search.routing.command.indexing.IndexingResponse;
import atg.search.routing.command.indexing.IndexingType;
import atg.search.routing.command.indexing.RequestTagType;
import atg.search.routing.command.inspect.InspectRequest;
import atg.search.routing.command.search.SearchResponse;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.Servlet;

public class RoutingIndexService extends GenericService {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingIndexService.java#5 $$Change: 791340 $";

	/**
	 * This SLEEP_INTERVAL is how long we sleep while pausing before checking
	 * if threads are done processing work.
	 */
	private static final int THREAD_COMPLETION_CHECK_SLEEP_INTERVAL = 1000;

	/**
	 * Backpointer to the embracing service
	 */
	RoutingSystemService routingSystemService;

    private boolean mEstimationEnabled;
    private boolean mIsLoggingEstimationCalculation = false;
    private boolean mIsLoggingCommands = false;
    private boolean mEnableAuxiliaryDataErrorsSuppression;
    
    /**
     * This is the number of partitions the system will allow to be 
     * active for a newly indexed (greenfield) logical partition 
     * that is undergoing a reindex via estimation.
     */
    private int mDefaultActivePhysicalPartitions;

    /**
     * This is the number of partitions the system will allow to be 
     * active during estimation indexing.  This applies to all 
     * logical partition indexing, not just greenfield indexing.
     */
    private int mDefaultActiveEstimationPhysicalPartitions;
        
    /**
     * One lock object per physical partition id, used to serialize indexing commands per
     * partition.
     */
    private Map<String, PhysicalPartitionLockKey> mPartitionLockKeys = new HashMap<>();

	/**
	 * Deferred-work processors keyed by physical partition id. A key mapped to null still counts
	 * as having deferred work.
	 */
	private Map mDeferredWorkWriters = Collections.synchronizedMap(new HashMap());
	/**
	 * At most one asynchronous indexing thread per physical partition id.
	 */
	private Map mIndexingThreads = Collections.synchronizedMap(new HashMap());
	private boolean mReindexingEnabled;
	private boolean mAsynchronousIndexingEnabled;
	private long mSleepTimeDuringIndexingMs; 
	private Map mLPEstimationMap = Collections.synchronizedMap(new HashMap());
	private long mMaxBytesPerThread;
	private long mSleepTimeDuringOverloadMs;
	/**
	 * Holds canceled indexes, logical partitions and physical partitions together; each
	 * isIndexCanceled overload checks the same set.
	 */
	private Set mCanceledIndexes = Collections.synchronizedSet(new HashSet());
	private Configuration mConfiguration;
	private boolean mNewErrorRecoveryEnabled = false;

	public void doStartService() throws ServiceException {
		// make sure the deferred work root is created
		if (!getConfiguration().getDeferredWorkRoot().exists()) {
			// Only the last directory level is created, so the parent of the work root must
			// already exist.
			getConfiguration().getDeferredWorkRoot().mkdir();
		}
	}

    //--------------------------------------------------------------------------
	/**
	 * Are all indexing commands logged.  For debugging only.
	 */
	public boolean isLoggingCommands() {
		return mIsLoggingCommands;
	}

    //--------------------------------------------------------------------------
	/**
	 * Are all indexing commands logged.  For debugging only.
	 * @param pLogging
	 */
	public void setLoggingCommands(boolean pLogging) {
		mIsLoggingCommands = pLogging;
	}

    //--------------------------------------------------------------------------
	/**
	 * True either for debug, or a special flag is turned on.  The 'special
	 * flag' allows logging estimation info even when the debug level is off.
	 */
	public boolean isLoggingEstimationCalculation() {
	    // Estimation logging is on either with debug logging or with its own flag.
	    return (isLoggingDebug() || mIsLoggingEstimationCalculation);
    }

    //--------------------------------------------------------------------------
	public void setLoggingEstimationCalculation(boolean pLogging) {
	    mIsLoggingEstimationCalculation = pLogging;
	}

    //--------------------------------------------------------------------------
    boolean isIncremental(LogicalPartition pLp) {
        return  (LogicalPartitionIndexingType.getIncremental() == pLp.getIndexingType());
    }

    //--------------------------------------------------------------------------
    boolean  isFull(LogicalPartition pLp) {
        return  (LogicalPartitionIndexingType.getFull() == pLp.getIndexingType());
    }

    //--------------------------------------------------------------------------
	public void cancelIndex(SearchIndex pIndex) throws RoutingIndexException {
		// The index, all its logical partitions, and the physical partitions of those still
		// Indexing are added to the cancel set. Membership checks use equals on these beans.
		mCanceledIndexes.add(pIndex);
		
		Collection lps = pIndex.getLogicalPartitions();

		mCanceledIndexes.addAll(lps);
		for (Iterator iterator = lps.iterator(); iterator.hasNext();) {
            LogicalPartition logicalPartition = (LogicalPartition) iterator.next();
			// Only logical partitions currently Indexing change state to Canceled. Physical
			// partitions of the others are not marked canceled.
			if(logicalPartition.getIndexingState() == LogicalPartitionIndexingState.getIndexing()) {
				logicalPartition.prepareInstanceForWrite();
				logicalPartition.setIndexingState(LogicalPartitionIndexingState.getCanceled());
				routingSystemService.updateLogicalPartition(logicalPartition);
				mCanceledIndexes.addAll(logicalPartition.getPhysicalPartitions());
			}
		}
	}

    //--------------------------------------------------------------------------
	public void uncancelIndex(SearchIndex pIndex) throws RoutingIndexException {
		mCanceledIndexes.remove(pIndex);
		
		Collection lps = pIndex.getLogicalPartitions();

		mCanceledIndexes.removeAll(lps);
		for (Iterator iterator = lps.iterator(); iterator.hasNext();) {
            LogicalPartition logicalPartition = (LogicalPartition) iterator.next();
			// Every logical partition is set back to Indexing, whatever state it had before.
			logicalPartition.prepareInstanceForWrite();
			logicalPartition.setIndexingState(LogicalPartitionIndexingState.getIndexing());
			routingSystemService.updateLogicalPartition(logicalPartition);
			mCanceledIndexes.removeAll(logicalPartition.getPhysicalPartitions());
		}
	}

    //--------------------------------------------------------------------------
	public boolean isIndexCanceled(SearchIndex pIndex) {
		return mCanceledIndexes.contains(pIndex);
	}

    //--------------------------------------------------------------------------
	public boolean isIndexCanceled(LogicalPartition pLP) {
		return mCanceledIndexes.contains(pLP);
	}

    //--------------------------------------------------------------------------
	public boolean isIndexCanceled(PhysicalPartition pPart) {
		return mCanceledIndexes.contains(pPart);
	}

    //--------------------------------------------------------------------------
	public long getSleepTimeDuringIndexingMs() {
		return mSleepTimeDuringIndexingMs;
	}

    //--------------------------------------------------------------------------
	public void setSleepTimeDuringIndexingMs(long sleepTimeDuringIndexingMs) {
		this.mSleepTimeDuringIndexingMs = sleepTimeDuringIndexingMs;
	}

    //--------------------------------------------------------------------------
    public int getDefaultActiveEstimationPhysicalPartitions() {
        return mDefaultActiveEstimationPhysicalPartitions;
    }

    //--------------------------------------------------------------------------
    public void setDefaultActiveEstimationPhysicalPartitions(int defaultActiveEstimationPhysicalPartitions) {
        this.mDefaultActiveEstimationPhysicalPartitions = defaultActiveEstimationPhysicalPartitions;
    }

    //--------------------------------------------------------------------------
	public boolean isAsynchronousIndexingEnabled() {
		return mAsynchronousIndexingEnabled;
	}

    //--------------------------------------------------------------------------
	public void setAsynchronousIndexingEnabled(boolean asynchronousIndexingEnabled) {
		this.mAsynchronousIndexingEnabled = asynchronousIndexingEnabled;
	}

    //--------------------------------------------------------------------------
    /**
     * @returns true if we will suppress failures related to reading auxiliary
     *      index datas when inspecting but not finding files, or reading garbage
     *      data.
     */
	public boolean isEnableAuxiliaryDataErrorsSuppression() {
        return mEnableAuxiliaryDataErrorsSuppression;
    }
    
    //--------------------------------------------------------------------------
	/**
	 * @param pEnableAuxiliaryDataErrorsSuppression should we suppress failures
	 *       related to reading auxiliary data. These occur during inspect operations
	 *       when the auxiliary files are not found, or contain garbage data that
	 *       deserializes to weird data.
	 */
	public void setEnableAuxiliaryDataErrorsSuppression(boolean pEnableAuxiliaryDataErrorsSuppression) {
        mEnableAuxiliaryDataErrorsSuppression = pEnableAuxiliaryDataErrorsSuppression;
    }
    
    //--------------------------------------------------------------------------
	public boolean isEstimationEnabled() {
		return mEstimationEnabled;
	}

    //--------------------------------------------------------------------------
	public void setEstimationEnabled(boolean estimationEnabled) {
		this.mEstimationEnabled = estimationEnabled;
	}

    //--------------------------------------------------------------------------
    /**
     * Get the number of partitions that are active for indexing.
     */
    public int getDefaultActivePhysicalPartitions() {
        return mDefaultActivePhysicalPartitions;
    }

    //--------------------------------------------------------------------------
    /**
     * Set the number of partitions that can be active for indexing.
     */
    public void setDefaultActivePhysicalPartitions(int defaultActivePhysicalPartitions) {
        this.mDefaultActivePhysicalPartitions = defaultActivePhysicalPartitions;
    }

    //--------------------------------------------------------------------------
    /**
     * Get the maximum number of partitions that should be active 
     * for indexing when optimistic indexing is used.
     */
    public int getOptimisticActivePhysicalPartitions(LogicalPartition pLogicalPartition) {
        // Returns the default count. Subclasses can override this to size optimistic indexing per
        // logical partition.
        return getDefaultActivePhysicalPartitions();
    }
    
    //--------------------------------------------------------------------------
    /**
     * Get the maximum number of partitions that should be active
     * for indexing for this logical partition.
     */
    public int getMaxActivePhysicalPartitions(LogicalPartition pLogicalPartition) {
        // The optimistic count replaces the default only outside cascade mode and with optimistic
        // indexing on.
        int result = getDefaultActivePhysicalPartitions();

        // outside cascade mode, optimistic indexing decides the number of active physical partitions
        if(!isCascadeMode(pLogicalPartition) && getConfiguration().isOptimisticIndexing()) {
            result = getOptimisticActivePhysicalPartitions(pLogicalPartition);
        }
        vlogDebug("returning {0}", result);
        
        return result;
    }
    
	PhysicalPartitionManager getPhysicalPartitionManager() {
		return getRoutingSystemService().getPhysicalPartitionManager();
	}

    //--------------------------------------------------------------------------
	public RoutingSystemService getRoutingSystemService() {
		return routingSystemService;
	}

    //--------------------------------------------------------------------------
    public void setRoutingSystemService(RoutingSystemService routingSystemService) {
        this.routingSystemService = routingSystemService;
    }

    //--------------------------------------------------------------------------
    public SearchEngineService getSearchEngineService() {
    	return routingSystemService.getSearchEngineService();
    }

    //--------------------------------------------------------------------------
    public SearchResponse inspect(SearchEnvironment env,
		LogicalPartition logicalPartition, InspectRequest inspectRequest)
		throws RoutingInspectException {
        // Each physical partition must have at least one Initialized engine, or the inspect fails
        // before any partition is queried.
        List<SearchResponse> responses = new ArrayList<SearchResponse>(logicalPartition.getPhysicalPartitionCount());
	    
		List physicalParts = logicalPartition.getPhysicalPartitions();
		for(int i = 0, len = physicalParts.size(); i < len; i++) {
			PhysicalPartition physicalPartition = (PhysicalPartition)physicalParts.get(i);
			Collection engines = routingSystemService.getSearchEnginesForPhysicalPartitionInEnv(physicalPartition, env);
			boolean foundRunning = false;
            for (Iterator iterator = engines.iterator(); !foundRunning && iterator.hasNext();) {
				SearchEngine searchEngine = (SearchEngine) iterator.next();
				if(routingSystemService.getSearchEngineService().hasState(searchEngine, SearchEngineServerState.getInitialized())) {
					foundRunning = true;
				}
            }
            if(!foundRunning) {
            	throw new RoutingInspectException("No search engines available to service the request, or busy with indexing");
            }

			responses.add(inspect(env, physicalPartition, inspectRequest));
		}

		try {
			SearchResponse resp = null;
			switch(responses.size()) {
			// A logical partition with no physical partitions gets no responses and fails here.
			case 0: throw new RoutingInspectException("No engines responded. Verify the configuration for environment '" + env.getEnvName() + "'");
			case 1: resp = responses.get(0); break;
			default: break;
			}
			// the responses are always merged, even a single one
			resp = inspectRequest.merge(responses);
			return resp;
		} catch(MergeException e) {
			throw new RoutingInspectException(e);
		}
	}

    //--------------------------------------------------------------------------
    public SearchResponse inspect(SearchEnvironment env, 
            PhysicalPartition physicalPartition, InspectRequest inspectRequest)
        throws RoutingInspectException {
        try {

            // getEngine may create and start an engine when the partition has none.
            SearchResponse response = (SearchResponse) inspectRequest.processResponse(getSearchEngineService().inspect(
                getEngine(env, physicalPartition), inspectRequest.toXML()));
            
            return response;

        } catch(SearchEngineException e) {
            throw new RoutingInspectException(e);
        } catch(RoutingIndexException e) {
            throw new RoutingInspectException(e);
        } catch(IncompleteCommandException e) {
            throw new RoutingInspectException(e);
        } catch(RoutingCommandException e) {
            throw new RoutingInspectException(e);
        }
    }

    //--------------------------------------------------------------------------

    /**
     * Index multiple index requests into a logical partition as a batch for efficiency.
     *
     * @param pEnv
     * @param pLogicalPartition
     * @param pIndexingRequests
     * @param pMaxWriteLockSize
     * @throws RoutingIndexException
     */
    public IndexingResponse index(SearchEnvironment pEnv, LogicalPartition pLogicalPartition, List<IndexingRequest> pIndexingRequests,
                                  int pMaxWriteLockSize) throws RoutingIndexException {
        vlogDebug("env: {0}, logicalPartition: {1}", pEnv.getEnvName(), pLogicalPartition.getName());
        SearchEngineResponse response;
        IndexingResponse firstResponse = null, lastResponse = null;

        try {
        	// lock on a physical partition to make sure that commands are executed in the
        	// proper order on those partitions
            Map<PhysicalPartition, List<IndexingRequest>> ppToRequestListMap = getPartitionsForIndexing(pEnv, pLogicalPartition, pIndexingRequests);
            // Requests are grouped per physical partition. HashMap iteration order is unspecified,
            // so the order of partitions in the response chain is not defined. Within a partition,
            // submission order is kept.
            for (Map.Entry<PhysicalPartition, List<IndexingRequest>> entry : ppToRequestListMap.entrySet()) {
            	response = null;
                PhysicalPartition physicalPart = entry.getKey();
                List<IndexingRequest> requests = entry.getValue();

                // The same partition id always yields the same lock object, so commands to one
                // partition are serialized across threads. Different partitions proceed in
                // parallel.
                synchronized(getPhysicalPartitionLockKey(physicalPart.getId())) {

                    // Every list in the map holds at least one request, so index 0 is always
                    // present.
                    IndexingRequest firstRequest = requests.get(0);

                    // wrap all requests for this partition in a single batch
                    BatchIndexingRequest batchRequest = BatchIndexingRequest.createBatchIndexingRequest(requests,
                                                                                                    pMaxWriteLockSize);

                    boolean isDeferred = physicalPart.isDeferred();
                    vlogDebug("partition: {0} isDeferred? {1}", physicalPart, isDeferred);

                    // only call doSendAndReceive() if the partition has not been deferred
                    if(! isDeferred) {
                        // A deferred partition receives nothing now. Its requests only go to
                        // deferCommand below.
                        response = doSendAndReceive(pEnv, pLogicalPartition, physicalPart, batchRequest);
                    }

                    // Each request is offered for deferral and the partition manager is updated
                    // with the dummy deferred response, whether or not the batch was sent.
                    for (IndexingRequest req : requests) {
                        // this allows us to capture deferred work, if any
                        SearchEngineResponse deferredResponse = deferCommand(pEnv, physicalPart, req);
                        getPhysicalPartitionManager().updateWithLastResponse(pEnv, pLogicalPartition, physicalPart, req,
                                                                             deferredResponse);
                    }

                    // return the last response we got, unless it's deferred.  Otherwise, return the
                    // deferred response so callers know we postponed indexing
                    if (firstResponse == null) {
                        // A deferred partition contributes a synthetic deferred response, so
                        // callers can see that indexing was postponed.
                        if(isDeferred) {
                            response = getDeferredResponse(physicalPart);
                        }

                        firstResponse = BatchIndexingRequest.processResponse(response);
                        lastResponse = firstResponse;
                    } else {
                        if(isDeferred) {
                            response = getDeferredResponse(physicalPart);
                        }
                        IndexingResponse nextResponse = BatchIndexingRequest.processResponse(response);
                        // Responses form a singly linked chain, one node per physical partition.
                        // The first node is returned.
                        lastResponse.setNextResponse(nextResponse);
                        lastResponse = nextResponse;
                    }

                }
            }
            return firstResponse;
            
        } catch(RoutingCommandException e) {
            
            throw new RoutingIndexException(e);
            
        } catch(SearchEngineException e) {
            
            throw new RoutingIndexException(e);
            
        } catch(IncompleteCommandException e) {
            
            throw new RoutingIndexException(e);
        } 
    }

	protected SearchEngineResponse getDeferredResponse(PhysicalPartition pPhysicalPartition) {
		// Same shape as the dummy from deferCommand, but nothing is stored.
		SearchEngineResponse response = new SearchEngineResponse();
		response.setPhysicalPartitionId(pPhysicalPartition.getId());
		response.setDeferred(true); // signal that the work is deferred
		return response;
	}

    //--------------------------------------------------------------------------
	/**
	 * Index a single request.
	 * 
	 * @param env
	 * @param logicalPartition
	 * @param indexingRequest
	 * @throws RoutingIndexException
	 */
    public IndexingResponse index(SearchEnvironment env, LogicalPartition logicalPartition, SearchEngineRequest indexingRequest)
        throws RoutingIndexException {
    	vlogDebug("env: {0}, logicalPartition: {1}", env, logicalPartition);
    	
    	SearchEngineResponse response;
        IndexingResponse firstResponse = null, lastResponse = null;

        try {
	    	// The request must be an IndexingRequest. Any other SearchEngineRequest fails this
	    	// cast.
	    	IndexingRequest requestImpl = (IndexingRequest)indexingRequest;
	    	
	    	// lock on a physical partition to make sure that commands are executed in the
	    	// proper order on those partitions
	    	List partitionsForIndexing = getPartitionsForIndexing(env, logicalPartition, requestImpl);
		    
		    for(int i = 0, len = partitionsForIndexing.size(); i < len; i++) {
		    	response = null;
		    	PhysicalPartition physicalPart = (PhysicalPartition)partitionsForIndexing.get(i);
		    	synchronized(getPhysicalPartitionLockKey(physicalPart.getId())) {
		    		boolean isDeferred = physicalPart.isDeferred();
		    		vlogDebug("partition: {0} isDeferred? {1}", physicalPart, isDeferred);
		    		
		    		// only call sendIndexingWork() if the partition has not been deferred
		    		if(! isDeferred) {
		    			response = sendIndexingWork(env, logicalPartition, physicalPart, requestImpl);
		    		}
		    		
		    		// this allows us to capture deferred work, if any
			        SearchEngineResponse deferredResponse = deferCommand(env, physicalPart, requestImpl);
		    		getPhysicalPartitionManager().updateWithLastResponse(env, logicalPartition, 
		    				physicalPart, requestImpl, deferredResponse);
		    		
		    		// return the last response we got, unless it's deferred.  Otherwise, return the
		    		// deferred response so callers know we postponed indexing
		    		if (firstResponse == null) {
	    			    // For a deferred partition, the dummy deferral response from deferCommand
	    			    // is what gets processed.
	    			    if(isDeferred) {
	    			        response = deferredResponse;
		    			}
	
			            firstResponse = (IndexingResponse) indexingRequest.processResponse(response);
			            lastResponse = firstResponse;
		    		} else {
		    			if(isDeferred) {
		    				response = deferredResponse;
		    			}
				        IndexingResponse nextResponse = (IndexingResponse) indexingRequest.processResponse(response);
			            lastResponse.setNextResponse(nextResponse);
				        lastResponse = nextResponse;
		    		}
		    	}
		    }
		    
		    return firstResponse;
		    
	    } catch(RoutingCommandException e) {
	        
	        throw new RoutingIndexException(e);
	        
	    } catch(SearchEngineException e) {
	        
	        throw new RoutingIndexException(e);
	        
	    } catch(IncompleteCommandException e) {
	        
	        throw new RoutingIndexException(e);
	    }
    }
    
    //--------------------------------------------------------------------------
    /**
     * Send an indexing command back through the system after deferred work
     * is processed. This is a separate method so it can be handled differently
     * in subclasses which may have different requirements for reindexing.
     * 
     * @param env
     * @param logicalPartition
     * @param indexingRequest
     * @throws RoutingIndexException
     */
    protected void reprocessIndexCommand(SearchEnvironment env, LogicalPartition logicalPartition, SearchEngineRequest indexingRequest)
    	throws RoutingIndexException {

    	// The default replays the command through index(), so it follows the same deferral rules.
    	index(env, logicalPartition, indexingRequest);
    }

    //--------------------------------------------------------------------------
	protected synchronized PhysicalPartitionLockKey getPhysicalPartitionLockKey(String pPhysicalPart) {
		// Locks are created on first use and kept for the life of the service. The method is
		// synchronized, so two threads never receive different lock objects for one id.
		PhysicalPartitionLockKey key = mPartitionLockKeys.get(pPhysicalPart);
		if(key == null) {
			key = new PhysicalPartitionLockKey(pPhysicalPart);
			mPartitionLockKeys.put(pPhysicalPart, key);
		}
		
		return key;
	}

	//--------------------------------------------------------------------------
	SearchEngineResponse doSendAndReceive(SearchEnvironment env, LogicalPartition logicalPartition,
                                          PhysicalPartition physicalPart, BatchIndexingRequest command)
		throws RoutingIndexException, SearchEngineException, IncompleteCommandException,
			RoutingCommandException {
		
		SearchEngineResponse response = null;
		vlogDebug("env: {0}, logicalPartition: {1}, physicalPart: {2}, command: {3}",
				env, logicalPartition.getName(), physicalPart.getId(), command);
		
		if(env.getEnvType() == SearchEnvironmentEnvType.getLive()) {
			// multiple, redundant engines
			List<SearchEngine> engs = getEngines(env, physicalPart);
			
			// Prepare the physical partition
            preparePhysicalPartitions(physicalPart, engs);

			// Live fan-out: the command goes to every engine of the partition. The first non-null
			// response is the one returned.
			int numResponses = 0;
			for(int i = 0, numEngines = engs.size(); i < numEngines; i++) {
				SearchEngine eng = engs.get(i);
				if (eng.getServerState() != SearchEngineServerState.getInitialized()) {
					logError("Non-running engine about to be used");
				}
				try {
				    SearchEngineResponse tempResponse = sendCommand(eng, command);
					if(response == null) {
						// return the first success only
						response = tempResponse;
					}

					numResponses++;
					if((response != null) && (response.getError() != null)) {
						// An error in the first engine's response stops the fan-out. The remaining
						// engines are not sent this command.
						if(numResponses == 1) {
							break;
						}
						// for later engines, force the exception so failure propagates
						throw new SearchEngineException(response.getError().getDescription(), 
                            SearchEngineException.Category.BAD_ENGINE_RESPONSE);
					}

				} catch(SearchEngineException e) {
					// With the recovery flag off, any engine failure ends the whole call.
					if (!mNewErrorRecoveryEnabled) {
					    throw e;
					}
					else {
					    // A failure before transmission removes that engine from the system, and
					    // the remaining engines are still tried.
					    if (e.getCategory() == SearchEngineException.Category.PRE_TRANSMISSION_FAILURE) {
					        logWarning("Indexing error due to already-dead engine (" + eng.getId() + " on "
					                + eng.getHostname() + ").  Engine will be marked as stopped.");
					        // stop the engine so future operations don't attempt to use it
					        try {
					            routingSystemService.removeSearchEngine(eng);
					        } catch(RoutingRepositoryException e1) {
					            logWarning("Engine (" + eng.getId() + " on "
					                    + eng.getHostname() + ") could not be deleted.");
					        }
					    }
					    else if (numResponses > 0) {
					        // indexing died in the middle: stop the engine immediately so future operations won't use it
					        try {
					            routingSystemService.removeSearchEngine(eng);
					        } catch(RoutingRepositoryException e1) {
					            logWarning("Engine (" + eng.getId() + " on "
					                    + eng.getHostname() + ") could not be deleted.");
					        }
					    }
					    else { // failure before any engine responded: fatal
					        // A failure on the first engine that is not pre-transmission is
					        // rethrown, since no engine has the command yet.
					        throw e;
					    }
					}
				}
			}
			
			// When every engine failed and was removed, no response exists, no pre-processing
			// happens, and null is returned.
			if(response != null) {
				// allow pre-processing
				preProcessResponse(env, logicalPartition, physicalPart, command, response);
			}

			return response;
		} else {
			// just stage mode: one & only engine
		    SearchEngine eng = getEngine(env, physicalPart);
		    
		    // Prepare the physical partition
            preparePhysicalPartition(physicalPart, eng);
		    
		    response = sendCommand(eng, command);
			
			// allow pre-processing
			preProcessResponse(env, logicalPartition, physicalPart, command, response);
	
			return response;
		}
	}

    //--------------------------------------------------------------------------
	/*
	 *  This method is what non-batching index operations use to send indexing commands.
	 */
	SearchEngineResponse doSendAndReceive(SearchEnvironment env, LogicalPartition logicalPartition,
		PhysicalPartition physicalPart, IndexingRequest command)
		throws RoutingIndexException, SearchEngineException, IncompleteCommandException,
			RoutingCommandException {
		
		SearchEngineResponse response = null;
		vlogDebug("env: {0}, logicalPartition: {1}, physicalPart: {2}, command: {3}",
				env, logicalPartition, physicalPart, command);
		
		if(env.getEnvType() == SearchEnvironmentEnvType.getLive()) {
			// multiple, redundant engines
			List<SearchEngine> engs = getEngines(env, physicalPart);
			
			// Prepare the physical partition
            preparePhysicalPartitions(physicalPart, engs);

			// Same fan-out and recovery rules as the batch overload above, for a single request.
			int numResponses = 0;
			for(int i = 0, numEngines = engs.size(); i < numEngines; i++) {
				SearchEngine eng = engs.get(i);
				if (eng.getServerState() != SearchEngineServerState.getInitialized()) {
					logError("Non-running engine about to be used");
				}
				try {
				    SearchEngineResponse tempResponse = sendCommand(eng, command);
					if(response == null) {
						// return the first success only
						response = tempResponse;
					}

					numResponses++;
					if((response != null) && (response.getError() != null)) {
						// An error in the first engine's response stops the fan-out. The remaining
						// engines are not sent this command.
						if(numResponses == 1) {
							break;
						}
						// for later engines, force the exception so failure propagates
						throw new SearchEngineException(response.getError().getDescription(), 
                            SearchEngineException.Category.BAD_ENGINE_RESPONSE);
					}

				} catch(SearchEngineException e) {
					if (!mNewErrorRecoveryEnabled) {
					    throw e;
					}
					else {
					    // A failure before transmission removes that engine from the system, and
					    // the remaining engines are still tried.
					    if (e.getCategory() == SearchEngineException.Category.PRE_TRANSMISSION_FAILURE) {
					        logWarning("Indexing error due to already-dead engine (" + eng.getId() + " on "
					                + eng.getHostname() + ").  Engine will be marked as stopped.");
					        // stop the engine so future operations don't attempt to use it
					        try {
					            routingSystemService.removeSearchEngine(eng);
					        } catch(RoutingRepositoryException e1) {
					            logWarning("Engine (" + eng.getId() + " on "
					                    + eng.getHostname() + ") could not be deleted.");
					        }
					    }
					    else if (numResponses > 0) {
					        // indexing died in the middle: stop the engine immediately so future operations won't use it
					        try {
					            routingSystemService.removeSearchEngine(eng);
					        } catch(RoutingRepositoryException e1) {
					            logWarning("Engine (" + eng.getId() + " on "
					                    + eng.getHostname() + ") could not be deleted.");
					        }
					    }
					    else { // failure before any engine responded: fatal
					        // A failure on the first engine that is not pre-transmission is
					        // rethrown, since no engine has the command yet.
					        throw e;
					    }
					}
				}
			}
			
			// When every engine failed and was removed, no response exists, no pre-processing
			// happens, and null is returned.
			if(response != null) {
				// allow pre-processing
				preProcessResponse(env, logicalPartition, physicalPart, command, response);
			}

			return response;
		} else {
			// just stage mode: one & only engine
		    SearchEngine eng = getEngine(env, physicalPart);
		    
		    // Prepare the physical partition
            preparePhysicalPartition(physicalPart, eng);
		    
		    response = sendCommand(eng, command);
			
			// allow pre-processing
			preProcessResponse(env, logicalPartition, physicalPart, command, response);
	
			return response;
		}
	}

    //--------------------------------------------------------------------------
	/**
	 * Process all deferred work for the physical partition. This will block the
	 * caller until processing is finished.
	 * 
	 * @param env
	 * @param logicalPartition
	 * @param physicalPartition
	 * @return the result of the deferred work processing
	 */
	private DeferredWorkResult processDeferredWork(SearchEnvironment env, LogicalPartition logicalPartition,
			PhysicalPartition physicalPartition) {
		
		DeferredWorkResult result = new DeferredWorkResult();
		if(isLoggingDebug()) {
			logDebug("hasDeferredWork? " + hasDeferredWork(physicalPartition) + ", indexCanceled? " + isIndexCanceled(physicalPartition));
		}
		
		// Nothing is processed when no processor is registered or the partition itself was
		// canceled. An empty result with zero commands is returned.
		if(hasDeferredWork(physicalPartition) && (! isIndexCanceled(physicalPartition))) {
			if(isLoggingDebug()) {
				logDebug("Processing deferred work...");
			}
			
			int numCommands = 0;
            int maxIndexingExceptions = 10;
            int currentIndexingExceptions = 0;
			DeferredWorkProcessor processor = getDeferredWorkProcessor(physicalPartition);
			// The non-null placeholder keeps the loop going if the first get() throws, because the
			// loop condition tests o. A null from get() ends the loop, as does cancellation of the
			// logical partition.
			Object o = new IndexingRequestDeferredWork(null);
	        do {
	        	try {
	        		o = processor.get();
		        	if(o != null) {
		        		sendIndexingWork(env, logicalPartition, physicalPartition, (IndexingRequest) o);
		        		numCommands++;		        		
		        	}
				} catch(DeferredWorkException e) {
					// use this to trap anything we didn't see before, to mark the work we've skipped
				    // we will retry the fetch operation on the same skipped item, with the goal of finding the next
				    //    item to process
					boolean isGood = false;
					Exception lastException = e;	
					// If skipping fails with an IOException, processing of this partition's
					// deferred work stops and the result is marked aborted.
					do {
                        try {
                            RoutingIndexingEvent event = new RoutingIndexingEvent();
                            event.setEnvironment(env);
                            event.setLogicalPartition(logicalPartition);
                            event.setRequest((IndexingRequest) o);
                            event.setSeriousError(new RoutingIndexException(e));

                            routingSystemService.getRoutingIndexingEventService().fireIndexingEvent(event);
                            result.addSkippedWork(processor.getCurrentWorkDescription(), lastException);
      					    processor.skipCurrent();
                            isGood = true;
                        } catch(IOException ioe) {
                            lastException = ioe;
                            result.setAborted(true);
                            o = null;
                            break;
                        }
					
					} while(!isGood);
					
				} catch(RoutingIndexException e) {
				    RoutingIndexingEvent event = new RoutingIndexingEvent();
				    event.setEnvironment(env);
				    event.setLogicalPartition(logicalPartition);
				    event.setRequest((IndexingRequest) o);

				    event.setSeriousError(new RoutingIndexException(e));
					routingSystemService.getRoutingIndexingEventService().fireIndexingEvent(event);

				    // Every indexing failure is recorded. From the eleventh failure on, the result
				    // is also marked aborted, which makes the caller log a warning instead of
				    // activating the partition.
				    if(currentIndexingExceptions++ < maxIndexingExceptions) {
				        result.addIndexingFailure(processor.getCurrentWorkDescription(), (IndexingRequest) o, e);
                    } else {
                        result.setAborted(true);
				        result.addIndexingFailure(processor.getCurrentWorkDescription(), (IndexingRequest) o, e);
                    }

	        	} catch(SearchEngineException | IncompleteCommandException | RoutingCommandException e) {
	        		if(currentIndexingExceptions++ >= maxIndexingExceptions) {
	        			result.setAborted(true);
	        		}
	        		result.addIndexingFailure(processor.getCurrentWorkDescription(), (IndexingRequest) o, new RoutingIndexException(e));
	        	} 
	        } while(o != null && (! isIndexCanceled(logicalPartition)));

	        result.setNumCommands(numCommands);

			return result;
			
		} else {
			return result;
		}
	}

    //--------------------------------------------------------------------------
	/**
	 * Get Physical Partitions from an SearchEnvironment and a Logical Partition
	 * for the purpose of indexing
	 * @param searchEnv
	 * @param logicalPartition
	 * @throws RoutingIndexException 
	 */
	protected List<PhysicalPartition> getPartitionsForIndexing(SearchEnvironment searchEnv,
			LogicalPartition logicalPartition, IndexingRequest indexingRequest) throws RoutingIndexException {
		
		List partitionsForIndexing;
		// PHYSICAL requests go to the one partition chosen by the request's hash. LOGICAL requests
		// first make sure the logical partition has its minimum partitions, then fan out. Any
		// other layer is rejected.
		if(indexingRequest.getIndexingLayer() == IndexingLayer.PHYSICAL) {
			PhysicalPartition physicalPart = getPhysicalPartition(searchEnv, logicalPartition, indexingRequest.getLongHash());
			
			partitionsForIndexing = new ArrayList<PhysicalPartition>(5);
			partitionsForIndexing.add(physicalPart);
			
		} else if(indexingRequest.getIndexingLayer() == IndexingLayer.LOGICAL) {
            // Ensure the logical partition has the minimum number of physical partitions, then return all the physical
            // partitions in it.
			try {
				getPhysicalPartitionManager().prepareLogicalPartition(searchEnv, logicalPartition);
			} catch (RoutingRepositoryException e) {
				throw new RoutingIndexException(e);
			}
			
			// FAQ compaction and normalization go only to partitions that hold or are waiting for
			// data: indexed items, PRE commands sent or deferred, deferred CONTENT, or deferred
			// rank configs.
			if(indexingRequest.getRequestEnum() == RequestTagType.FAQ_COMPACT ||
			        indexingRequest.getRequestEnum() == RequestTagType.FAQ_NORMALIZE) {
				List allparts = logicalPartition.getPhysicalPartitions();
				partitionsForIndexing = new ArrayList();
				for(Object allpart : allparts) {
					PhysicalPartition part = (PhysicalPartition)allpart;
					PhysicalPartitionSummary pps = getPhysicalPartitionManager().getCurrentSummary(part);
					if(pps.getItemsIndexed() > 0 || pps.getIndexingTypeFrequency(IndexingType.PRE) > 0 || 
							pps.getDeferredIndexingTypeFrequency(IndexingType.PRE) > 0 ||
							pps.getDeferredIndexingTypeFrequency(IndexingType.CONTENT) > 0 ||
							pps.getDeferredRankConfigsCount() > 0) {
						partitionsForIndexing.add(part);
					}
				}
			} else {
			    partitionsForIndexing = logicalPartition.getPhysicalPartitions();
			}
			
		} else {
			throw new RoutingIndexException("Unknown Indexing Layer: " + indexingRequest.getIndexingLayer());
		}
		
		return partitionsForIndexing;
	}

    /**
     * Get Physical Partitions from an SearchEnvironment and a Logical Partition
     * for the purposes of indexing, grouping together indexing requests for the
     * same physical partition.
     *
     * The returned map is keyed by physical partition. The value list preserves
     * the order in which the indexing requests were submitted.
     *
     * @param pSearchEnv
     * @param pLogicalPartition
     * @param pIndexingRequests
     * @throws RoutingIndexException
     */
    protected Map<PhysicalPartition, List<IndexingRequest>> getPartitionsForIndexing(SearchEnvironment pSearchEnv,
            LogicalPartition pLogicalPartition, List<IndexingRequest> pIndexingRequests) throws RoutingIndexException {

        // A null or empty request list is rejected, so every returned list has at least one
        // request.
        if(pIndexingRequests == null || pIndexingRequests.size() == 0) {
            throw new RoutingIndexException("Expected one or more indexing requests");
        }

        // Tracks logical partitions already prepared, so a batch with many LOGICAL requests
        // prepares the partition once.
        Set<String> lpIdSet = new HashSet<String>(5);
        Map<String, PhysicalPartition> ppIdToPPMap = new HashMap<String, PhysicalPartition>(5);
        Map<String, List<IndexingRequest> > ppIdToRequests = new HashMap<String, List<IndexingRequest> >(5);

        for (IndexingRequest indexingRequest : pIndexingRequests) {
            IndexingLayer indexingLayer = indexingRequest.getIndexingLayer();

            if(IndexingLayer.PHYSICAL.equals(indexingLayer)) {

                PhysicalPartition pp = getPhysicalPartition(pSearchEnv, pLogicalPartition, indexingRequest.getLongHash());

                String ppId = pp.getId();
                // The id, not the partition object, decides grouping, so requests hashing to the
                // same partition share one list.
                if(ppIdToPPMap.containsKey(ppId)) {
                    List<IndexingRequest> requestList = ppIdToRequests.get(ppId);
                    requestList.add(indexingRequest);
                } else {
                    List<IndexingRequest> requestList = new ArrayList<IndexingRequest>();
                    requestList.add(indexingRequest);
                    ppIdToRequests.put(ppId, requestList);

                    ppIdToPPMap.put(ppId, pp);
                }


            } else if(IndexingLayer.LOGICAL.equals(indexingLayer)) {
                // Ensure the logical partition has the minimum number of physical partitions, then return all the physical
                // partitions in it.
                try {
                    String lpId = pLogicalPartition.getId();

                    // don't prepare the logical partition repeatedly.
                    if(lpIdSet.add(lpId)) {
                        getPhysicalPartitionManager().prepareLogicalPartition(pSearchEnv, pLogicalPartition);
                    }

                } catch (RoutingRepositoryException e) {
                    throw new RoutingIndexException(e);
                }


                if(indexingRequest.getRequestEnum() == RequestTagType.FAQ_COMPACT ||
                        indexingRequest.getRequestEnum() == RequestTagType.FAQ_NORMALIZE) {
                    List allparts = pLogicalPartition.getPhysicalPartitions();

                    for (Object allpart : allparts) {
                        PhysicalPartition pp = (PhysicalPartition) allpart;
                        PhysicalPartitionSummary pps = getPhysicalPartitionManager().getCurrentSummary(pp);

                        if (pps.getItemsIndexed() > 0 || pps.getIndexingTypeFrequency(IndexingType.PRE) > 0 ||
                                pps.getDeferredIndexingTypeFrequency(IndexingType.PRE) > 0 ||
                                pps.getDeferredIndexingTypeFrequency(IndexingType.CONTENT) > 0 ||
                                pps.getDeferredRankConfigsCount() > 0) {

                            String ppId = pp.getId();

                            if (ppIdToPPMap.containsKey(ppId)) {
                                List<IndexingRequest> requestList = ppIdToRequests.get(ppId);
                                requestList.add(indexingRequest);
                            } else {
                                List<IndexingRequest> requestList = new ArrayList<IndexingRequest>();
                                requestList.add(indexingRequest);
                                ppIdToRequests.put(ppId, requestList);

                                ppIdToPPMap.put(ppId, pp);
                            }
                        }
                    }
                } else {
                    List<PhysicalPartition> lpPhysicalParts = pLogicalPartition.getPhysicalPartitions();

                    for (PhysicalPartition physicalPartition : lpPhysicalParts) {
                        PhysicalPartition pp = physicalPartition;
                        String ppId = pp.getId();

                        if (ppIdToPPMap.containsKey(ppId)) {
                            List<IndexingRequest> requestList = ppIdToRequests.get(ppId);
                            requestList.add(indexingRequest);
                        } else {
                            List<IndexingRequest> requestList = new ArrayList<IndexingRequest>();
                            requestList.add(indexingRequest);
                            ppIdToRequests.put(ppId, requestList);

                            ppIdToPPMap.put(ppId, pp);
                        }
                    }
                }
            } else {
                throw new RoutingIndexException("Unknown Indexing Layer: " + indexingLayer);
            }
        }

        // now turn the map of partition ID to req list into a map keyed by the physical partition
        Map<PhysicalPartition, List<IndexingRequest> > ppToRequestListMap = new HashMap<PhysicalPartition, List<IndexingRequest> >();

        // The id-keyed lists are re-keyed by the partition object saved on first sight of each id.
        for (Map.Entry<String, List<IndexingRequest>> entry : ppIdToRequests.entrySet()) {
            PhysicalPartition pp = ppIdToPPMap.get(entry.getKey());

            ppToRequestListMap.put(pp, entry.getValue());
        }

        return ppToRequestListMap;
    }

    //--------------------------------------------------------------------------
	private void preProcessResponse(SearchEnvironment env,
			LogicalPartition logicalPartition, PhysicalPartition physicalPart,
			BatchIndexingRequest request, SearchEngineResponse response) {
		
		getPhysicalPartitionManager().updateWithLastResponse(
				env, logicalPartition, physicalPart, request, response);
	}

    //--------------------------------------------------------------------------
	private void preProcessResponse(SearchEnvironment env,
			LogicalPartition logicalPartition, PhysicalPartition physicalPart,
			IndexingRequest request, SearchEngineResponse response) {
		
		getPhysicalPartitionManager().updateWithLastResponse(
				env, logicalPartition, physicalPart, request, response);
	}

    //--------------------------------------------------------------------------
	/**
	 * Ensures that the physical partition has a content GUID before it is
	 * indexed on a single search engine.
	 *
	 * @param physicalPart the physical partition to be prepared.
	 * @param engine the search engine that will be involved with indexing.
	 */
	void preparePhysicalPartition(PhysicalPartition physicalPart,
			SearchEngine engine) throws RoutingIndexException, RoutingCommandException, SearchEngineException,
			IncompleteCommandException {

		// The single-engine path generates and stores a GUID but does not shift backups.
		if(physicalPart.isNeedsContentGuid()) {
			// Generate a new content GUID on the engine
			GeneratePhysicalPartitionGUID genguid = new GeneratePhysicalPartitionGUID();
			SearchEngineResponse response = sendCommand(engine, genguid);
			GeneratePhysicalPartitionGUID.Response guid 
					= (GeneratePhysicalPartitionGUID.Response) genguid.processResponse(response);

			// Save the new value so we won't generate another one
			physicalPart.setContentGuid(guid.getGuid());
			physicalPart.setNeedsContentGuid(false);
			routingSystemService.updatePhysicalPartition(physicalPart);
		}
	}

    //--------------------------------------------------------------------------

    /**
     * Ensures that all of the appropriate data structures and state that pertain to an index partition
     * is initialized on all of the search engines.
     *
     * @param physicalPart the physical partition to be prepared.
     * @param engines the list of search engines that will be involved with indexing.
     *
     * @throws RoutingIndexException
     * @throws RoutingCommandException
     * @throws SearchEngineException
     * @throws IncompleteCommandException
     */
	void preparePhysicalPartitions(PhysicalPartition physicalPart,
			List<SearchEngine> engines) throws RoutingIndexException, RoutingCommandException, SearchEngineException,
			IncompleteCommandException {
		
		// The GUID comes from the first engine only and is stored in the repository before being
		// pushed to the others. All engines then share it, and a failure while pushing leaves the
		// repository already updated.
		if(physicalPart.isNeedsContentGuid()) {
			// Generate a new content GUID.  By sending the command to just the
			// first engine we make the guid consistent across engines.
			GeneratePhysicalPartitionGUID genguid = new GeneratePhysicalPartitionGUID();
			SearchEngine engine = engines.get(0);
			SearchEngineResponse response = sendCommand(engine, genguid);
			
			// Save the new value so we won't generate another one
			GeneratePhysicalPartitionGUID.Response guid 
					= (GeneratePhysicalPartitionGUID.Response) genguid.processResponse(response);

			// Put it in the repository
		    try {
		        routingSystemService.updatePhysicalPartitionGuid(physicalPart, guid);
		    }
		    catch(RoutingRepositoryException e) {
		        throw new RoutingIndexException(e);
		    }

		    // If there are multiple engines, make sure that they all get the
		    // new guid.
		    if (engines.size() > 1) {
	            // The other engines receive the existing GUID rather than generating their own.
	            GeneratePhysicalPartitionGUID setguid = new GeneratePhysicalPartitionGUID();
	            setguid.setExistingGUID(guid.getGuid());
	            for(int i = 1; i < engines.size(); i++) {
	                // After this block, current backups are shifted to the old slot in every case,
	                // even when no GUID was needed. This keeps an older backup from being served
	                // for a partition that is now changing.
	                sendCommand(engines.get(i), setguid);
	            }
		    }
		}

		// Since this partition is now live, we should invalidate the
		// backup so that we do not serve a newer partition with the
		// old backup.
		shiftBackupsForLivePartition(physicalPart);
		
	}


    /**
     * Indicate to future storage processes that the backup data is invalid.
     * Do so by zeroing out the backup information.  Also,
     * remove 'oldest' backups as well.  This helps us avoid using a partition's
     * backup for a newer partition.
     *
     * @param physicalPart
     * @throws RoutingIndexException
     */
	private void shiftBackupsForLivePartition(PhysicalPartition physicalPart) throws RoutingIndexException {
		// Both "none" and null mean that no backup is recorded.
		String NONE = "none";
		// Check if backup currently exists
		if (NONE.equals(physicalPart.getBackupIdeamap()) || physicalPart.getBackupIdeamap() == null) {
			// With no current backup there is nothing to rotate, and no files are deleted.
			return;
		}
		
		if (isLoggingDebug()) {
			logDebug("shiftBackupsForLivePartition: Invalidating current backup of partition: " + physicalPart.getId());
		}

		// declare variables used to remove files
		String ideamapToDelete = null;
		String storageToDelete = null;
		
		// prepare to save to the repository
		physicalPart.prepareInstanceForWrite();

		// First, record the backup for removal;
		// remove the oldest backup from the repository
		if (!NONE.equals(physicalPart.getBackupIdeamapOld()) && physicalPart.getBackupIdeamapOld() != null) {
			// The previous old ideamap file is only recorded for deletion here. It is removed
			// after the repository update below, so the repository never points at a file that was
			// already deleted.
			ideamapToDelete = physicalPart.getBackupIdeamapOld();
		}
		
		// shift current backup
		physicalPart.setBackupIdeamapOld(physicalPart.getBackupIdeamap());
		// Rotation: the current ideamap and time move to the old slot, then the current slot is
		// cleared.
		physicalPart.setBackupTimeOld(physicalPart.getBackupTime());
		
		// clear current backup
		physicalPart.setBackupIdeamap(NONE);
		physicalPart.setBackupTime(null);
		
		// Storage rotates only when current storage is recorded. Otherwise the old storage slot
		// and its file are kept.
		if (!NONE.equals(physicalPart.getBackupStorage()) && physicalPart.getBackupStorage() != null) {
			// record storage files for removal
			if (!NONE.equals(physicalPart.getBackupStorageOld()) && physicalPart.getBackupStorageOld() != null) {
				storageToDelete = physicalPart.getBackupStorageOld();
			}
			
			// shift storage files
			physicalPart.setBackupStorageOld(physicalPart.getBackupStorage());
			
			// clear storage files for current backup
			physicalPart.setBackupStorage(NONE);
		}
		
		// update the repository
		routingSystemService.updatePhysicalPartition(physicalPart);
			
		// remove defunct files
		if (ideamapToDelete != null) {
			// File deletion happens only after the repository write has succeeded.
			routingSystemService.deletePhysicalPartitionFile(ideamapToDelete);
		}
		
		if (storageToDelete != null) {
			routingSystemService.deletePhysicalPartitionFile(storageToDelete);
		}
	}
	
    //--------------------------------------------------------------------------
	/**
     * Create a new physical partition or get one from the pool of available
     * partitions.
     *
     * @param env
     * @throws RoutingIndexException 
     */
	private PhysicalPartition getPhysicalPartition(SearchEnvironment env, LogicalPartition logicalPartition,
			long requestHash) throws RoutingIndexException {
		try {
			return getPhysicalPartitionManager().getPhysicalPartitionForIndexing(env, logicalPartition, requestHash);
			
		} catch (RoutingRepositoryException e) {
			throw new RoutingIndexException(e);
		}
	}
	
    //--------------------------------------------------------------------------
	SearchEngineResponse sendCommand(SearchEngine eng, IndexingRequest indexingCommand)
		throws SearchEngineException, IncompleteCommandException {

		SearchEngineService ses = routingSystemService.getSearchEngineService();
	    
		StringBuilder buf = new StringBuilder();
	    buf.append("<IndexCommand>").append(indexingCommand.toXML()).append("</IndexCommand>");

	    SearchEngineResponse resp = ses.index(eng, buf.toString());
	    if(isLoggingCommands()) {
			logDebug("Sending index command for engine " + eng.getId() + "\n" + buf.toString() + "\n"
					+ resp.getXmlResponseDecoded());
	    }

	    return resp;
	}

	SearchEngineResponse sendCommand(SearchEngine eng, BatchIndexingRequest indexingCommand)
			throws SearchEngineException, IncompleteCommandException {

		SearchEngineService ses = routingSystemService.getSearchEngineService();

		StringBuilder buf = new StringBuilder();
		buf.append("<IndexCommand>");
		for (IndexingRequest req : indexingCommand.getIndexingRequests()) {
			buf.append(req.toXML());
		}
		// The batch is sent as one IndexCommand: all request XML in order, then a BatchWrite
		// element carrying the max write-lock size.
		buf.append("<BatchWrite>" + indexingCommand.getMaxWriteLockSize() + "</BatchWrite>");
		buf.append("</IndexCommand>");

		SearchEngineResponse resp = ses.index(eng, buf.toString());
		if(isLoggingCommands()) {
			logDebug("Sending index command for engine " + eng.getId() + "\n" + buf.toString() + "\n"
					+ resp.getXmlResponseDecoded());
		}

		return resp;
	}


    //--------------------------------------------------------------------------
	SearchEngine getEngine(SearchEnvironment env, PhysicalPartition physicalPartition)
		throws RoutingIndexException {
	    
		List<SearchEngine> engines = routingSystemService.getSearchEnginesForPhysicalPartitionInEnv(physicalPartition, env);
		int numEngines = engines.size();
		
		SearchEngine engine;
		// With no engine for the partition, one is created and started, and a system message
		// records it.
		if( numEngines == 0 ) {
		    routingSystemService.addSystemMessage(new RoutingSystemMessage(
		            "Adding a SearchEngine to environment: " + env + ", for physical partition "
		                    + physicalPartition.getId() + " so that it can be used for indexing/inspecting."));

		    try {
                engine = routingSystemService.createRunningSearchEngine(env, physicalPartition);
            } catch (RoutingRepositoryException e) {
                throw new RoutingIndexException(e);
            } catch (RoutingResourceException e) {
                throw new RoutingIndexException(e);
            } catch (SearchEngineException e) {
                throw new RoutingIndexException(e);
            }
		} else {
			
			// Do not return PENDING search engines since the partition's not ready
			// for indexing until that engine has been started up and staged
			if(numEngines == 1 || env.getEnvType() == SearchEnvironmentEnvType.getLive()) {
				// A single engine is returned in any state. In a live environment with several
				// engines, the first Initialized one is preferred; the first one in the list is
				// the fallback.
				if(numEngines == 1) {
					engine = engines.iterator().next();
				} else {
					engine = engines.iterator().next();
					
					for(SearchEngine runningEngine : engines) {
						if(runningEngine.getServerState() == SearchEngineServerState.getInitialized()) {
							engine = runningEngine;
							break;
						}
					}
				}
			} else {
				// In a staging environment with several engines, the first in the list is returned
				// regardless of its state.
				engine = engines.get(0);
			}
		}
		
		return engine;
	}

    //--------------------------------------------------------------------------
	List<SearchEngine> getEngines(SearchEnvironment env, PhysicalPartition physicalPartition)
	throws RoutingIndexException {
	    
		if (env.getEnvType() != SearchEnvironmentEnvType.getLive()) {
			throw new RoutingIndexException("Multiple engines are only supported for live indexing environments");
		}

		List<SearchEngine> engines = routingSystemService.getSearchEnginesForPhysicalPartitionInEnv(physicalPartition, env);
		int numEngines = engines.size();
		
		// At least one engine is required, and at least the environment's multiplicity. For
		// example, a multiplicity of 2 with only 1 engine fails.
		if( (numEngines == 0) || (numEngines < env.getMultiplicity()) ) {
			throw new RoutingIndexException("Live indexing environment " + 
				env.getEnvName() + " has " + numEngines + 
				" engines.  Multiplicity requires " + env.getMultiplicity());
		}
		
		return engines;
	}

    //--------------------------------------------------------------------------
	private boolean shouldDefer(SearchEnvironment pEnv) {
		// for live environments, we never defer work
		// otherwise, refer to reindexing flag
		if(pEnv.getEnvType() == SearchEnvironmentEnvType.getLive()) {
			// Live environments never defer. Staging environments defer when reindexing is on.
			// Without optimistic indexing, they also defer when the active-estimation count
			// differs from the default partition count or from the default active count. For
			// example, 2 active during estimation against a default of 4 partitions defers even
			// with reindexing off.
			return false;
		} else if(getConfiguration().isOptimisticIndexing()) {
		    return isReindexingEnabled();
		} else {
		    return (isReindexingEnabled() || 
		            (getDefaultActiveEstimationPhysicalPartitions() != getConfiguration().getDefaultPhysicalPartitionCount()) ||
		            (getDefaultActiveEstimationPhysicalPartitions() != getDefaultActivePhysicalPartitions()));
		}
	}

    //--------------------------------------------------------------------------
	private SearchEngineResponse deferCommand(SearchEnvironment pEnv,
			PhysicalPartition physicalPartition, IndexingRequest indexingCommand)
			throws RoutingIndexException {
		
		// The command is stored only when deferral applies. The returned response is always
		// flagged deferred, whether or not anything was stored.
		if(shouldDefer(pEnv)) {
			try {
				DeferredWorkProcessor processor = getDeferredWorkProcessor(physicalPartition);
				processor.put(indexingCommand);
				
			} catch (IOException e) {
				throw new RoutingIndexException(e);
				
			} catch (IncompleteCommandException e) {
				throw new RoutingIndexException(e);
				
			}
		}

		// now return a dummy result
		SearchEngineResponse response = new SearchEngineResponse();
		response.setPhysicalPartitionId(physicalPartition.getId());
		response.setDeferred(true); // signal that the work is deferred
		return response;
	}

    //--------------------------------------------------------------------------
	DeferredWorkProcessor createDeferredWorkProcessor(PhysicalPartition pPhysicalPartition) {
		return new DeferredWorkDiskProcessor(pPhysicalPartition.getDeferredWorkPath());
	}

    //--------------------------------------------------------------------------
	DeferredWorkProcessor getDeferredWorkProcessor(PhysicalPartition physicalPartition) {
		// Lookup creates and caches a processor by partition id. Even a call made only to close it
		// therefore registers the partition, and hasDeferredWork reports true from then on.
		DeferredWorkProcessor processor = 
			(DeferredWorkProcessor)mDeferredWorkWriters.get(physicalPartition.getId());
		
		if(processor == null) {
			processor = createDeferredWorkProcessor(physicalPartition);
			mDeferredWorkWriters.put(physicalPartition.getId(), processor);
		}
		
		return processor;
	}

    //--------------------------------------------------------------------------
	boolean hasDeferredWork(PhysicalPartition physicalPartition) {
		// This reports whether a processor is registered for the partition, not whether its
		// processor still holds commands.
		return mDeferredWorkWriters.containsKey(physicalPartition.getId());
	}
	
	//--------------------------------------------------------------------------
	void deleteDeferredWorkProcessor(PhysicalPartition physicalPartition) {
		// Removed partitions are left alone. For the others, work is deleted through the cached
		// processor, or through a new processor on the same path when none is cached, so on-disk
		// work is cleared either way.
		if(! physicalPartition.isRemoved()) {
			
			DeferredWorkProcessor processor = 
				(DeferredWorkProcessor)mDeferredWorkWriters.get(physicalPartition.getId());
	
			if(processor != null) {
				processor.deleteWork();
				mDeferredWorkWriters.remove(physicalPartition.getId());
			} else {
				// The uncached processor is not registered, so hasDeferredWork stays false for
				// this partition.
				createDeferredWorkProcessor(physicalPartition).deleteWork();
			}
		}
	}
	
    //--------------------------------------------------------------------------
	private SearchEngineResponse sendIndexingWork(SearchEnvironment pEnv, LogicalPartition pLogicalPartition,
			PhysicalPartition pPhysicalPartition, IndexingRequest pRequest)
			throws RoutingIndexException, SearchEngineException, IncompleteCommandException,
					RoutingCommandException {

		return sendIndexingWork(pEnv, pLogicalPartition, pPhysicalPartition, pRequest, false);
	}

    //--------------------------------------------------------------------------
	private SearchEngineResponse sendIndexingWork(SearchEnvironment env, LogicalPartition logicalPartition,
			PhysicalPartition physicalPartition, IndexingRequest request, boolean pIsReindex)
			throws RoutingIndexException, SearchEngineException, IncompleteCommandException,
			RoutingCommandException {
		
		// Asynchronous sending applies only outside live environments, with the feature enabled
		// and a request not marked synchronous. Everything else is sent and answered on the
		// caller's thread.
		if(env.getEnvType() != SearchEnvironmentEnvType.getLive() && isAsynchronousIndexingEnabled() &&
			! request.isSynchronous()) {
			// staging environments can send indexing commands asynchronously
			IndexingThread t = getIndexingThread(physicalPartition);
			// One indexing thread per partition id. The first request creates and registers it;
			// later requests are queued on the existing thread.
			if(t == null) {
				// create a new thread and send this request
				t = new IndexingThread(pIsReindex);
				t.setLogger(this);
				saveIndexingThread(t, env, logicalPartition, physicalPartition);
				
				return t.doSendAndHandleErrors(request);
				
			} else {
				// pass off the request to the running thread
				return t.addWork(request);
			}
		} else {		
			// live environments sends indexing commands synchronously
			return doSendAndReceive(env, logicalPartition, physicalPartition, request);
		}
	}

    //--------------------------------------------------------------------------
	private IndexingThread getIndexingThread(PhysicalPartition physicalPartition) {
		IndexingThread thread = (IndexingThread)mIndexingThreads.get(physicalPartition.getId());
		vlogDebug("Indexing thread for partition: {0} is {1}", physicalPartition, thread);
		return thread;
	}

    //--------------------------------------------------------------------------
	private IndexingThread deleteIndexingThread(PhysicalPartition physicalPartition) {
		IndexingThread t = getIndexingThread(physicalPartition);
		
		vlogDebug("Deleting indexing thread {0} for partition: {1}", t, physicalPartition);
		
		// Only a live thread is stopped. The mapping is removed either way, and the removed
		// thread, or null, is returned.
		if(t != null && t.isAlive()) {
			t.stopIndexing();
		}
				
		return (IndexingThread)mIndexingThreads.remove(physicalPartition.getId());
	}

    //--------------------------------------------------------------------------
	private IndexingThread saveIndexingThread(IndexingThread t,
			SearchEnvironment env, LogicalPartition logicalPartition, 
			PhysicalPartition physicalPartition) {
		t.setSearchEngineService(getSearchEngineService());
		t.setSearchEnvironment(env);
		t.setLogicalPartition(logicalPartition);
		t.setPhysicalPartition(physicalPartition);
		t.setRoutingIndexService(this);
		t.setRoutingIndexingEventService(getRoutingSystemService().getRoutingIndexingEventService());
		t.setMaxBytesInQueue(getMaxBytesPerThread());
		t.setSleepTimeDuringOverloadMs(getSleepTimeDuringOverloadMs());
		
		// The thread is registered before it starts, so a concurrent lookup for this partition
		// finds it instead of creating a second one.
		mIndexingThreads.put(physicalPartition.getId(), t);
		
		t.start();
		
		return t;
	}

    //--------------------------------------------------------------------------
	/**
	 * Process all deferred work, wait for all indexing threads to finish, send
	 * backup commands and record the backup result
	 * @param env
	 * @param logicalPartition
	 * @throws RoutingIndexException 
	 */
	SaveLogicalPartitionResult closeOutLogicalPartition(SearchEnvironment env,
			LogicalPartition logicalPartition, LogicalPartitionEstimationResult estimation)
			throws RoutingIndexException {
		if(isLoggingDebug()) {
			logDebug(estimation.toString());
		}
		
		long start = System.currentTimeMillis();
		
		// Order matters: optimize (reindex and save active partitions), then drain deferred work,
		// then mark the logical partition Finished and record the partition count. Deferred
		// processors are deleted last, once none have work left.
		SaveLogicalPartitionResult result = optimizeLogicalPartition(env,
				logicalPartition, estimation);

		result = processAllDeferredWork(env, logicalPartition, result);
        
		// Update the logical partition state.
		logicalPartition.setIndexingState(LogicalPartitionIndexingState.getFinished());
		routingSystemService.updateLogicalPartition(logicalPartition);
		
		// work has finished.  Remember how many partitions to create
		// for next time this shared logical partition is indexed
		vlogDebug("calling setNextPhysicalPartitionCount()");
		setNextPhysicalPartitionCount(logicalPartition, logicalPartition.getPhysicalPartitions().size());

		//clean out the processors.  None of them have work!
		for (Object o : logicalPartition.getPhysicalPartitions()) {
			PhysicalPartition part = (PhysicalPartition) o;
			deleteDeferredWorkProcessor(part);
		}

		long elapsed = System.currentTimeMillis() - start;

		// Integer division truncates: 1,572,864 bytes is reported as 1 MB.
		long estimatedMB = estimation.getEstimatedRecommendedLogicalPartitionBytes() / (1024 * 1024);
		
		// determine actual MB
		List summaries = getPhysicalPartitionManager().getCurrentSummaries(env, logicalPartition);
		int listSize = summaries.size();
		long totalSizeBytes = 0;
		long finalContentBytes = 0;
		long actualSpaceAllocatedBytes = 0;
		int items = 0;
		int itemsDeferred = 0;
		int errors = 0;
		for (int i = 0; i < listSize; i++) {
			PhysicalPartitionSummary summary = (PhysicalPartitionSummary)summaries.get(i);
			totalSizeBytes += summary.getUsedSpaceBytes();
			finalContentBytes += summary.getFinalContentBytes();
			actualSpaceAllocatedBytes += summary.getSpaceAllocatedBytes();
			items += summary.getIndexingTypeFrequency(IndexingType.CONTENT);
			itemsDeferred += summary.getDeferredIndexingTypeFrequency(IndexingType.CONTENT);
			errors += summary.getProblematicRequests().size();
		}
		
		long actualMB = (totalSizeBytes / (1024 * 1024));
		
		// Both minute values truncate: 119,999 ms is 1 minute, and anything under 60,000 ms is 0.
		long estimatedMinutes = (estimation.getEstimatedRecommendedRemainingIndexTimeMs() / 1000) / 60;
		long actualMinutes = (elapsed / 1000) / 60;

		// record what we found
		result.setEstimatedMB(estimatedMB);
		result.setActualMB(actualMB);
		result.setFinalContentBytes(finalContentBytes);
		result.setEstimatedMinutes(estimatedMinutes);
		result.setActualMinutes(actualMinutes);

		LogicalPartitionSummary lpSummary = logicalPartition.getIndexingSummary();
		
		// record the activity summary
		IndexingActivitySummary activitySummary;
		try {
			activitySummary = routingSystemService.createIndexingActivitySummary();
			List counts = new ArrayList();
			int[] cmdFreqs = lpSummary.getCommandFrequencyMap();
			
			// Array position i is the request tag index passed to RequestTagType.lookupTag. Each
			// count is persisted before it is attached to the summary.
			for (int i = 0; i < cmdFreqs.length; i++) {
				IndexingCommandCount count = routingSystemService.createIndexingCommandCount();
				count.setName(RequestTagType.lookupTag(i).toString());
				count.setCount(cmdFreqs[i]);
				routingSystemService.updateIndexingCommandCount(count);
				counts.add(count);
			}
			
			activitySummary.setCommandCounts(counts);
			// Seconds are rounded: 1,500 ms is stored as 2.
			activitySummary.setDurationSeconds((int) Math.round(elapsed / 1000.0));
			activitySummary.setErrorCount(errors);
			activitySummary.setEstimatedBytes(estimation.getEstimatedRecommendedLogicalPartitionBytes());
			activitySummary.setActualBytes(totalSizeBytes);
			activitySummary.setItemsSent(items);
			activitySummary.setItemsDeferred(itemsDeferred);
			
			routingSystemService.updateIndexingActivitySummary(activitySummary);
			logicalPartition.setActivitySummary(activitySummary);
			
			// update the logical partition
			routingSystemService.updateLogicalPartition(logicalPartition);
			
		} catch (RoutingRepositoryException e) {
			throw new RoutingIndexException(e);
		}

        if (isLoggingDebug()) {
            DecimalFormat df = new DecimalFormat();
            df.setGroupingSize(3);
            df.setGroupingUsed(true);
            
            // now show info on results
            if (isEstimationEnabled()) {
                logDebug("Estimated LP size in MB   : " + estimatedMB);
            }
            
            logDebug("Actual MB                 : " + actualMB);

            if (isEstimationEnabled()) {
                logDebug("Estimated time in minutes : " + estimatedMinutes);
            }
            logDebug("Actual minutes            :" + (actualMinutes < 1 ? " < 1 "
                    : " " + actualMinutes));

            if (isEstimationEnabled()) {
                logDebug("Sample Percentage         : " + Math.round(estimation.getSampleProportion() * 100) + " %");
            }
            if (isEstimationEnabled()) {
                logDebug("SampleContent Alloc Bytes : " + df.format(estimation.getFinalContentBytes()));
            }
            logDebug("ActualContent Alloc Bytes : " + df.format(finalContentBytes));
            logDebug("Total Allocated Bytes     : " + df.format(actualSpaceAllocatedBytes) + " ("
                    + (actualSpaceAllocatedBytes / (1024 * 1024)) + " MB)");
            logDebug("Content Items             : " + df.format(items));
            logDebug("Avg Item Alloc Bytes      : " + Math.round(finalContentBytes / (double) items));
        }

		return result;
	}

    //--------------------------------------------------------------------------
	private void closeDeferredWorkProcessor(PhysicalPartition physicalPartition) {
		getDeferredWorkProcessor(physicalPartition).close();
	}

    //--------------------------------------------------------------------------
	private void pauseForNextCompletionCheck() {
		try {
			Thread.sleep(THREAD_COMPLETION_CHECK_SLEEP_INTERVAL);
		} catch(InterruptedException e) {
			// no big deal
		}
	}

    //--------------------------------------------------------------------------
	/**
	 * Process all deferred work in the logical partition, pausing if necessary
	 * so as not to overtax the system.  This code paces itself based on the max
	 * active physical partition configuration.
	 * 
	 * @param env
	 * @param logicalPartition
	 * @param result
	 * @throws RoutingIndexException 
	 */
	private SaveLogicalPartitionResult processAllDeferredWork(
		SearchEnvironment env, LogicalPartition logicalPartition,
		SaveLogicalPartitionResult result)
		throws RoutingIndexException {

		
		Collection physicalParts = logicalPartition.getPhysicalPartitions();
		
		long waitBetweenChecksMs = THREAD_COMPLETION_CHECK_SLEEP_INTERVAL;

        List activeThreads = new ArrayList();
        List deferredPartitions = new ArrayList();

        // go through the physical partitions: close the processors of active ones and collect the deferred ones.
        // Threads are not started here.
		for (Iterator iterator = physicalParts.iterator(); iterator.hasNext()
                && (!isIndexCanceled(logicalPartition));) {
			PhysicalPartition physicalPartition = (PhysicalPartition) iterator.next();
			// Non-deferred partitions have their processors closed before the deferred ones get
			// threads. The deferred ones are only collected here; no thread is started in this
			// loop.
			if (!physicalPartition.isDeferred()) {
				closeDeferredWorkProcessor(physicalPartition);
			} else {
				deferredPartitions.add(physicalPartition);
			}
        }

		// The outer loop ends when nothing is pending and no thread is tracked, or when the
		// logical partition is canceled. In the canceled case, started threads are no longer
		// polled.
		while ( (! deferredPartitions.isEmpty() || ! activeThreads.isEmpty()) &&
                (!isIndexCanceled(logicalPartition))) {

            // ensure we never have too many active threads running.  Add more partitions to a thread from deferred partitions
            //  if possible
            int maxActiveThreads = getMaxActivePhysicalPartitions(logicalPartition);

            // The limit is read again on every pass, so a changed configuration affects the next
            // batch of threads. Deferred partitions start in list order, up to that many at once.
            int pi = 0;
            while (pi < deferredPartitions.size() && (!isIndexCanceled(logicalPartition))) {
                PhysicalPartition physicalPartition = (PhysicalPartition) deferredPartitions.get(pi);

                if (activeThreads.size() < maxActiveThreads) {
                    if (isLoggingDebug()) {
                        logDebug("Adding thread for deferred work processing; "
                                + "total active = " + (activeThreads.size() + 1));
                    }

                    DeferredWorkThread t = new DeferredWorkThread();
                    t.initialize(env, logicalPartition, physicalPartition);
                    t.start();

                    activeThreads.add(t);

                    // Removal shifts the next partition into index pi, which is why pi is not
                    // advanced on this branch.
                    deferredPartitions.remove(physicalPartition);
                    // don't increment pi, after this removal that index will point to a different partition
                } else {
                    pi++;
                }
            }

            try {
                Thread.sleep(THREAD_COMPLETION_CHECK_SLEEP_INTERVAL);
            } catch(InterruptedException e) {
                // no big deal
            }

            int ti = 0;
            while (ti < activeThreads.size()) {
                DeferredWorkThread dwt = (DeferredWorkThread) activeThreads.get(ti);
                if (!dwt.isAlive()) {
                    DeferredWorkResult workResult = dwt.getWorkResult();
                    // On success the partition is switched to Active and persisted before saving.
                    // saveCompletedPhysicalPartitions then treats it as a normal, non-deferred
                    // partition and backs it up with the rest.
                    if (!workResult.isAborted() && (!isIndexCanceled(logicalPartition))) {
                        PhysicalPartition finishedPartition = dwt.getPhysicalPartition();
                        // all is well, tell the partition its ready to serve
                        finishedPartition.prepareInstanceForWrite();
                        finishedPartition.setIndexingMode(PhysicalPartitionIndexingMode.getActive());
                        routingSystemService.updatePhysicalPartition(finishedPartition);

                        // partition is done, so save and end indexing
                        SaveLogicalPartitionResult savedPartitions = saveCompletedPhysicalPartitions(env, logicalPartition);
                        // The save covers every modified, non-deferred partition of the logical
                        // partition, not only the one that just finished. Its results are appended
                        // to the running result.
                        Collection saveResults = savedPartitions.getPhysicalPartitionResults();
                        result.getPhysicalPartitionResults().addAll(saveResults);

                        // close the deferred work processor.
                        closeDeferredWorkProcessor(finishedPartition);
                    } else {
                        logWarning("Deferred work aborted");
                    }

                    // Removal shifts the next thread into index ti, so ti is not advanced here.
                    activeThreads.remove(ti);
                    // don't increment ti, don't want to skip anything
                } else {
                    // look at the next thread to make sure its complete.
                    ti++;
                }
            }

		}

		return result;
	}

    //--------------------------------------------------------------------------
	private SaveLogicalPartitionResult optimizeLogicalPartition(
		SearchEnvironment env, LogicalPartition logicalPartition,
		LogicalPartitionEstimationResult estimation)
		throws RoutingIndexException {
		vlogDebug("env: {0}, logicalPartition: {1}, estimation: {2}",
				new Object[]{env, logicalPartition, estimation});
		
		// check to see if the Partition needs to be reindexed and if that is turned on
		if(isEstimationEnabled() && estimation.isReindexRecommended() && isReindexingEnabled()) {
			if(isLoggingDebug()) {
				logDebug("Optimizing the physical index: using " + 
                    estimation.getRecommendedPhysicalPartitionCount() + " partitions");
			}
			
			// Reindexing runs only when estimation is enabled, the estimate recommends it and
			// reindexing is enabled. Every failure is wrapped as "Error reindexing".
			try {
				int numCommands = reindex(env, logicalPartition, estimation);
				
				if(isLoggingDebug()) {
					logDebug("Reindexed " + numCommands + " indexing commands");
				}
				
			} catch (RoutingRepositoryException e) {
				throw new RoutingIndexException("Error reindexing", e);
			} catch (DeferredWorkException e) {
				throw new RoutingIndexException("Error reindexing", e);
			} catch (SearchEngineException e) {
				throw new RoutingIndexException("Error reindexing", e);
			} catch (IncompleteCommandException e) {
				throw new RoutingIndexException("Error reindexing", e);
			} catch (RoutingCommandException e) {
				throw new RoutingIndexException("Error reindexing", e);
			}
		}
		
		// A canceled logical partition returns an empty result carrying only its id, and nothing
		// is saved.
		if(isIndexCanceled(logicalPartition)) {
			SaveLogicalPartitionResult r = new SaveLogicalPartitionResult();
			r.setLogicalPartitionId(logicalPartition.getId());
			
			return r;
		}
		
		return saveCompletedPhysicalPartitions(env, logicalPartition);
	}

    //--------------------------------------------------------------------------
	/**
	 * This method will deploy any indexing commands that have been deferred to the 
	 * physical partitions that are to be asked to commit their data
	 * @param pEnv
	 * @param pLogicalPartition
	 * @param pEstimation 
	 * @throws RoutingIndexException 
	 * @throws RoutingRepositoryException 
	 * @throws DeferredWorkException 
	 * @throws RoutingCommandException 
	 * @throws IncompleteCommandException 
	 * @throws SearchEngineException 
	 */
	private int reindex(SearchEnvironment pEnv, LogicalPartition pLogicalPartition,
			LogicalPartitionEstimationResult pEstimation) 
		throws RoutingIndexException, RoutingRepositoryException,
			DeferredWorkException, SearchEngineException, IncompleteCommandException,
			RoutingCommandException {
		
		int numCommands = 0;
		vlogDebug("reindex() env: {0}, logicalPartition: {1}, estimation: {2}",
				new Object[]{pEnv, pLogicalPartition, pEstimation});
		
		// When commands were deferred, they are replayed from the combined work file into the
		// reconfigured partitions. Otherwise, partitions left blank are removed.
		if(pEstimation.getCommandsProcessed() > 0) {
            // deferred commands exist: replay them into the reconfigured partitions
			DeferredWorkProcessor combinedDwp = pEstimation.getCombinedDwp();
			// The estimate may already carry the combined work. If not, prepareReindex builds it,
			// and it returns null when reindexing does not apply.
			if (combinedDwp == null) {
				combinedDwp = prepareReindex(pEnv, pLogicalPartition, pEstimation);
			}

			if(combinedDwp != null) {
				IndexingRequest nextCommand = combinedDwp.get();
				while((nextCommand != null) && (! isIndexCanceled(pLogicalPartition))) {
					List physicalParts = getPartitionsForIndexing(pEnv,
							pLogicalPartition, nextCommand);
					
					for(int ii = 0; ii < physicalParts.size() && !isIndexCanceled(pLogicalPartition); ii++) {
						PhysicalPartition physicalPart = (PhysicalPartition)physicalParts.get(ii);

						// Non-deferred partitions receive the command now, flagged as a reindex.
						// Every partition is also offered the command for deferral.
						if (!physicalPart.isDeferred()) {
							sendIndexingWork(pEnv, pLogicalPartition,
									physicalPart, nextCommand, true);
						}
						
						// this allows us to capture deferred work, if any
						SearchEngineResponse deferredResp = deferCommand(pEnv, physicalPart, nextCommand);
						getPhysicalPartitionManager().updateWithLastResponse(pEnv, pLogicalPartition, 
								physicalPart, nextCommand, deferredResp);
					}
					// Commands are counted and the next one fetched only while not canceled, so
					// cancellation ends the loop with the count so far.
					if(! isIndexCanceled(pLogicalPartition)) {				
						numCommands++;
						nextCommand = combinedDwp.get();
					}
				}
				// The combined work is closed and deleted even after cancellation.
				combinedDwp.close();
				combinedDwp.deleteWork();
			}
		}
		else { // no deferred commands: remove the partitions that were left blank
		    Collection partitionsForIndexing = pLogicalPartition.getPhysicalPartitions();
		    for (Iterator iterator = partitionsForIndexing.iterator(); iterator.hasNext();) {
		        PhysicalPartition physicalPartition = (PhysicalPartition) iterator.next();
		        // A deletion failure is logged and the remaining partitions are still checked.
		        if (!physicalPartition.isModified()
		                && physicalPartition.getContentGuid().equals("00000000-0000-0000-0000-000000000000")) {
                    try {
                        routingSystemService.deletePhysicalPartition(physicalPartition);
                    } catch (RoutingRepositoryException e) {
                        logWarning("Error removing blank Physical Partition, " + e.getMessage());
                    }
                }
            }
		}
		
		return numCommands;
	}

    //--------------------------------------------------------------------------
	/**
	 * Process the settings used to reindex a Logical Partition.  This method
	 * returns a DeferredWorkProcessor that combines the deferred work of the
	 * old physical partitions, or null if no reindexing is done.
	 * @param env
	 * @param logicalPartition
	 * @param estimation
	 * @throws RoutingIndexException 
	 * @throws RoutingRepositoryException 
	 */
	DeferredWorkProcessor prepareReindex(SearchEnvironment env,
			LogicalPartition logicalPartition,
			LogicalPartitionEstimationResult estimation)
			throws RoutingIndexException, RoutingRepositoryException {

		vlogDebug("prepareReindex() env: {0}, logicalPartition: {1}, estimation: {2}",
				new Object[]{env, logicalPartition, estimation});
			
        DeferredWorkProcessor combinedDwp = null;
		// The partitions are reshaped only under the same three conditions as reindexing. In every
		// case the logical partition is set to Indexing and persisted, and null is returned when
		// no reshaping happened.
		if(isEstimationEnabled() && estimation.isReindexRecommended() && isReindexingEnabled() ) {
			
			List oldParts = logicalPartition.getPhysicalPartitions();
			// Fails early rather than reindex a logical partition with no source partitions.
			if (oldParts.size() == 0) {
				throw new RoutingIndexException("Unable to reindex into logical partition: " + logicalPartition.getId() + " because it has no physical partitions");
			}

			// Deferred work is combined before the old partitions are cleaned, because cleaning
			// deletes the partitions that own those work files.
			combinedDwp = combineDeferredWork(logicalPartition);
			
			cleanLogicalPartition(env, logicalPartition);

			// New partitions are created from the estimate only after the old ones are gone.
			reconfigureLogicalPartition(logicalPartition, estimation);
		}
		
		// Estimation is done, we are starting indexing now.
        logicalPartition.setIndexingState(LogicalPartitionIndexingState.getIndexing());
        getRoutingSystemService().updateLogicalPartition(logicalPartition);

        return combinedDwp;
	}

	/**
	 * Clean out all engines and partitions for a logical partition and rebuild enough to start 
	 * watching requests go by to estimate the size and number of partitions we need
	 * 
	 * @param pEnv The environment for the engines that will be in place when configuring
	 * @param pLogicalPartition The logical partition to configure
	 */
	public void reinitializeLogicalPartition( SearchEnvironment pEnv, LogicalPartition pLogicalPartition )
	        throws RoutingIndexException, RoutingRepositoryException
	{
	    // Starts from one partition after cleaning, and records 1 as the original count.
	    cleanLogicalPartition( pEnv, pLogicalPartition );
	    getRoutingSystemService().extendLogicalPartition( pLogicalPartition );
	    pLogicalPartition.setOriginalPhysicalPartitionCount( 1 );
	    getRoutingSystemService().updateLogicalPartition( pLogicalPartition );

	    List<PhysicalPartition> ppList = pLogicalPartition.getPhysicalPartitions();
	    for( PhysicalPartition pp : ppList ) {
	        Set<SearchEnvironmentHost> hosts = pEnv.getHosts();
	        for( SearchEnvironmentHost host : hosts ) {
	            int currentRunning = getRoutingSystemService().getSearchEngineCountRunningForHost( host );
	            int currentRunningWithPart = getRoutingSystemService().getSearchEngineCountRunningForHostAndPartition( host, pp );

	            // Engines start until the host is at capacity or this partition reaches the
	            // environment multiplicity on that host. For example, a host allowing 4 with 3
	            // running, and multiplicity 2 with none for this partition, starts 1.
	            while( (currentRunning < host.getNumEngines()) && (currentRunningWithPart < pEnv.getMultiplicity()) ) {
	                try {
                        getRoutingSystemService().createRunningSearchEngineOnHost( pEnv, pp, host );
                        ++currentRunning;
                        ++currentRunningWithPart;
                    }
                    catch( SearchEngineException e ) {
                        throw new RoutingIndexException( "Error starting engine for environment "
                                + pEnv.getEnvName() + ", physical partition " + pp.getId()
                                + " and host " + host.getId(), e );
                    }
                    catch( RoutingResourceException e ) {
                        throw new RoutingIndexException( "Error starting engine for environment "
                                + pEnv.getEnvName() + ", physical partition " + pp.getId()
                                + " and host " + host.getId(), e );
                    }
	            }
	        }
	    }
	}

    //--------------------------------------------------------------------------
	private void reconfigureLogicalPartition(LogicalPartition logicalPartition,
			LogicalPartitionEstimationResult estimation) throws RoutingRepositoryException {
		vlogDebug("reconfigureLogicalPartition() logicalPartition: {0}, estimation: {1}",
				new Object[]{logicalPartition, estimation});
		
        int numActive = 0;
        // create the same number of partitions as recommended. Be sure
        // to turn off most of them so they don't index
        int maxActive = getMaxActivePhysicalPartitions(logicalPartition);
		// The first maxActive partitions are Active and the rest Deferred. For example, 5
		// recommended with maxActive 2 gives 2 Active and 3 Deferred. With estimation off, the
		// counter is not advanced and all partitions are Active.
		for (int i = 0; i < estimation.getRecommendedPhysicalPartitionCount(); i++) {
		    // if we aren't doing estimations, then we don't have a real reason 
		    // to defer, so do it all
		    if (!isEstimationEnabled() || numActive++ < maxActive) {
		        // we start 'maxActive' of the partitions for indexing.  Make them 'Active'
		        routingSystemService.extendLogicalPartition(logicalPartition, 
		                PhysicalPartitionIndexingMode.getActive());
		    } else {
		        // the rest defer
			    routingSystemService.extendLogicalPartition(logicalPartition, 
			    		PhysicalPartitionIndexingMode.getDeferred());
		    }
		}

		logicalPartition.setOriginalPhysicalPartitionCount(estimation.getRecommendedPhysicalPartitionCount());
		routingSystemService.updateLogicalPartition(logicalPartition);
	}

    //--------------------------------------------------------------------------
	private void cleanLogicalPartition(
			SearchEnvironment env, LogicalPartition logicalPartition) throws RoutingIndexException {
		List oldParts = logicalPartition.getPhysicalPartitions();
		vlogDebug("env: {0}, oldParts: {1}", env, oldParts);
		
		int listSize = oldParts.size();
		StringBuilder errBuf = new StringBuilder();
		// delete the old physical partitions
		for (int i = listSize - 1; i >= 0; i--) {
			
			// Walking from the last index down keeps the remaining indexes valid if deletions
			// shrink the list.
			if(logicalPartition.getPhysicalPartitions().size() > 0) {
				PhysicalPartition physicalPartition = logicalPartition.getPhysicalPartitions().get(i);
				
				routingSystemService.removeSearchEngines(
						routingSystemService.getSearchEnginesForPhysicalPartitionInEnv(physicalPartition, env));
				// Deletion errors are collected so every partition is attempted. They are thrown
				// together afterwards.
				try {
					routingSystemService.deletePhysicalPartition(physicalPartition);
				} catch (RoutingRepositoryException e) {
					// continue with the rest of the loop, but record this error
					errBuf.append(e.getMessage()).append(" ");
				}
			}
		}
		
		if(errBuf.length() > 0) {
			throw new RoutingIndexException("Problems encountered during cleanup of logical partition " + 
					logicalPartition + ": " + errBuf.toString());
		}
	}

    //--------------------------------------------------------------------------
	private DeferredWorkProcessor combineDeferredWork(LogicalPartition logicalPartition) {
		vlogDebug("logicalPartition: {0}", logicalPartition);
		
		DeferredWorkProcessor combinedDwp = null;
		// prepare the list of physical partitions to generate new search indices
		List oldParts = logicalPartition.getPhysicalPartitions();
		if(! oldParts.isEmpty()) {
			// pick the first physical partition as the one to use to coalesce all
			// indexing requests into
			PhysicalPartition firstOld = (PhysicalPartition)oldParts.get(0);

			// Move the first partition's deferred work file into the work root
			combinedDwp = getDeferredWorkProcessor(firstOld);
			// The first old partition's work file becomes the combined file under the work root.
			// Afterwards its id is mapped to null, not removed. containsKey then still makes
			// hasDeferredWork report true for it, while getDeferredWorkProcessor sees null and
			// creates a fresh processor instead of reusing the moved one.
			combinedDwp.move(getConfiguration().getDeferredWorkRoot().getAbsolutePath() +
					File.separator + "_combined_" + logicalPartition.getId());
			
			// after the move, remove it out of our tables, so it doesn't get overwritten
			mDeferredWorkWriters.put(firstOld.getId(), null);

			
			// pick the remaining physical partitions as the others to pull in
			int listSize = oldParts.size();
			// Index 0 was used as the combined target, so only partitions 1..n-1 are merged into
			// it.
			for (int i = 1; i < listSize; i++) {
				PhysicalPartition physicalPartition = (PhysicalPartition) oldParts.get(i);
				
				// add the old deferred work into the combined processor
				combinedDwp.addWork(getDeferredWorkProcessor(physicalPartition));
			}
		}
		
		return combinedDwp;
	}

    /**
     * Find out if the logical partition is in CASCADE mode or not.
     *
     * @param pLP
     */
	boolean isCascadeMode(LogicalPartition pLP) {
		return (LogicalPartitionPartitionMode.getCascade().equals(pLP.getPartitionMode()));
	}

	/**
	 * Get the logical partition whose settings provide the basis for the settings of
	 * pLogicalPartition.  If the logical partition's prototypePartition is null, then
	 * the logical partition serves as its own prototype partition.  If the logical partition's
	 * prototype field is non-null, the partition id used should belong to another logical
	 * partition that is used to configure this one.
	 *
     * If the prototype partition cannot be found, a warning is logged and the logical
     * partition serves as its own prototype partition.
	 *
	 * @param pLogicalPartition
	 */
	LogicalPartition getPrototypePartition(LogicalPartition pLogicalPartition)
            throws RoutingRepositoryException
    {
		// Falls back to the partition itself when no prototype id is set, or when the prototype
		// lookup fails or returns null.
		LogicalPartition prototypePartition = pLogicalPartition;
		if(pLogicalPartition.getPrototypePartition() != null) {

            LogicalPartition lp = null;
            try {
                lp = getRoutingSystemService().getLogicalPartition(pLogicalPartition.getPrototypePartition());

            } catch(RoutingRepositoryException rre) {
                vlogWarning(rre, "Prototype partition id {0} not found for logical partition id {1}",
                    pLogicalPartition.getPrototypePartition(), pLogicalPartition.getId());
            }

            if (lp != null) {
			    prototypePartition = lp;
            }
		}

		return prototypePartition;		
	}

    //--------------------------------------------------------------------------
	int getPhysicalPartitionCount(LogicalPartition pLogicalPartition, int pRecommendedSize)
			throws RoutingRepositoryException {
		
		// If a minimum value is set in this logical partition, including
		// one shared from another, obey that.
		Integer minPhysicalPartitionCount =
				getPrototypePartition(pLogicalPartition).getMinPhysicalPartitionCount();

		vlogDebug("minPhysicalPartitionCount: {0}", minPhysicalPartitionCount);
		
		// Create at least one so this never returns 0
		int partitionCount = Math.max(1, pRecommendedSize);
		
		// The result is at least 1 and at least the configured minimum. Recommended 0 with minimum
		// 3 gives 3; recommended 5 with minimum 3 gives 5; no minimum gives max(1, recommended).
		if(minPhysicalPartitionCount != null && minPhysicalPartitionCount > 0) {
			// Use a larger default
			partitionCount = Math.max(minPhysicalPartitionCount, partitionCount);
		}
		
		vlogDebug("minPhysicalPartitionCount: {0}, pRecommendedSize: {1}, partitionCount: {2}",
				minPhysicalPartitionCount, pRecommendedSize, partitionCount);
		
		return partitionCount;
	}

    //--------------------------------------------------------------------------

    /**
     * Calculate the number of physical partitions required for the service 
     * to index the data. In optimistic mode outside cascade mode, the count
     * stored in the prototype partition is used.
     */
    int calculateNextPhysicalPartitionCount(LogicalPartition pPrototypePartition) {

        vlogDebug("pPrototypePartition: {0}, sharedId: {0.sharedId}", pPrototypePartition);
        int partitionCount = -1;       

        Integer nextPhysicalPartitionCount = null; 
        
        // Outside optimistic mode, or in cascade mode, the count stays -1 and the minimum check
        // below turns it into 1, or into the configured minimum.
        if(getConfiguration().isOptimisticIndexing() && !isCascadeMode(pPrototypePartition)) {
            
            // Get the recommended number of partitions for this logical partition 
            // if we're performing optimistic sizing
            nextPhysicalPartitionCount = pPrototypePartition.getNextPhysicalPartitionCount();
            vlogDebug("pPrototypePartition: {0}, nextPhysicalPartitionCount: {1}",
                pPrototypePartition, nextPhysicalPartitionCount);
            
            // clean out the old invalid data, start from a single partition
            if(nextPhysicalPartitionCount != null && nextPhysicalPartitionCount > 0) {
                partitionCount = nextPhysicalPartitionCount.intValue();
                
            } else {
                // hardcode the size to 1 physical partition
                partitionCount = 1;
            }
        }
        
        // Determine if the partition count is hard set in the configuration.
        try {
            // If the minimum lookup throws, the unadjusted value is returned, which is -1 outside
            // optimistic mode.
            partitionCount = getPhysicalPartitionCount(pPrototypePartition, 
                            partitionCount);
            
        } catch(RoutingRepositoryException rre) {
            vlogError(rre, "Unable to get custom physical partition count");
        }
        
        vlogDebug("using partitionCount: {0}", partitionCount);

        return partitionCount;
    }

    //--------------------------------------------------------------------------
    /**
     * Set the number of physical partitions that are needed for the next indexing.
     * 
     * For a newer context than the originating LogicalPartition, get the
     * prototype partition from which to set.
     */
    void setNextPhysicalPartitionCount(LogicalPartition pLogicalPartition, Integer pCount) {

        try {
            LogicalPartition prototypePartition = getPrototypePartition(pLogicalPartition);
            
            // The count is stored on the prototype, so logical partitions sharing a prototype
            // share the next count.
            if (prototypePartition == null) {
                vlogError("No prototypePartition, cannot set next physical partition count");
                return;
            }

            Integer oldPartitionCount = prototypePartition.getNextPhysicalPartitionCount();
            prototypePartition.setNextPhysicalPartitionCount(pCount);
            routingSystemService.updateLogicalPartition(prototypePartition);

            vlogDebug("Changed nextPhysicalPartitionCount from {0} to {1} for shared partition {2}, obtained from {3}",
                oldPartitionCount, pCount, prototypePartition, pLogicalPartition);
            
        } catch(RoutingRepositoryException rre) {
            vlogError(rre, "Unable to setNextPhysicalPartitionCount() for partition: {0}",
                    pLogicalPartition);
        }
    }

    //--------------------------------------------------------------------------
	private LogicalPartitionEstimationResult calculateLogicalPartitionEstimation(
		    SearchEnvironment env,
		    LogicalPartition logicalPartition) {
		
		// Every summary of the logical partition is folded into one pre-estimation summary.
		// Deferred and indexed partitions are counted separately to derive the sample proportion.
		List summaries = getPhysicalPartitionManager().getCurrentSummaries(env, logicalPartition);
		double elapsedTimeMs = 0;
		// cleanPartitionBytes reflects the size of a freshly created partition that has not
		// had any content indexed.
		long cleanPartitionBytes = 0;
		long logicalPartitionContentBytes = 0;	// N total bytes
		int partitionsDeferred = 0;
        int partitionsIndexed = 0;
		long itemsIndexed = 0;					// C items
		long biggestItemsNotIndexedCount = 0;				// G items
		long maxTotalPartitionBytes = 0;				// Y bytes
		long idealTotalPartitionBytes = 0;  // idealTotalPartitionBytes value
		long commandsProcessed = 0;
        long deferredBytes = 0;
        long oldContentBytes = 0;
        long oldSentBytes = 0;
        long estimatedIncrementalBytes = 0;
        boolean isIncrementalAllowed = true; 

        LogicalPartitionEstimationResult estimate = new LogicalPartitionEstimationResult();

		int numPartitions = summaries.size();
		LogicalPartitionSummary lpSummary = new LogicalPartitionSummary();
        for (int i = 0; i < numPartitions; i++) {
			PhysicalPartitionSummary summary = (PhysicalPartitionSummary)summaries.get(i);

            lpSummary.addPhysicalPartitionSummary(summary);
            
            if(isLoggingEstimationCalculation()) {
                logDebug("adding physical summary: " + summary);
                logDebug("logical summary: " + lpSummary);
            }
            
			commandsProcessed += summary.getCommandsDeferred();
            deferredBytes += summary.getBytesDeferred();
			elapsedTimeMs += summary.getIndexingTypeTimeElapsedMs(IndexingType.CONTENT);
			logicalPartitionContentBytes += summary.getContentBytes();
			// The clean size is taken from the first summary that reports pre-content bytes. Later
			// summaries never replace it.
			if(cleanPartitionBytes == 0 && summary.getPreContentBytes() > 0) {
				// * cleanPartitionBytes are calculated if not yet determined
				cleanPartitionBytes = summary.getInitialFileSizeBytes();			
			} 
			
			// The engine maximum is taken from the first summary reporting a positive value. An
			// engine that just started may report 0, and that summary is skipped.
			if(maxTotalPartitionBytes == 0 && summary.getMaxBytes() > 0) {
			    // record the maxTotalPartitionBytes when we learn its value from the search engine.  The value
                // the engine gives us might be 0 when the engine first starts.  Regardless, we need to do our best
                // to calculate the idealTotalPartitionBytes.
				maxTotalPartitionBytes = summary.getMaxBytes();

                idealTotalPartitionBytes =  // always give room for indexing in partition
                        Math.max(2 * cleanPartitionBytes, Math.round(
                                maxTotalPartitionBytes * getConfiguration().getFullnessOfRecommendedPartitions()));

                if(isLoggingEstimationCalculation()) {
                    logDebug("maxTotalPartitionBytes: " + maxTotalPartitionBytes + ", idealTotalPartitionBytes: " +
                        idealTotalPartitionBytes +
                        ", fullnessOfRecommendedPartitions: " +
                        getConfiguration().getFullnessOfRecommendedPartitions());
                }
			}

            itemsIndexed += summary.getIndexingTypeFrequency(IndexingType.CONTENT);
			// Only partitions that are known full (positive max and no free space) count as
			// overflowed. Of those, the largest missed-item count is kept, not the sum.
			if(summary.getItemsNotIndexed() > biggestItemsNotIndexedCount &&
					summary.getMaxBytes() > 0 && summary.getFreeSpaceBytes() == 0) {
				// the partition overflowed; remember the largest number of missed items
				biggestItemsNotIndexedCount = summary.getItemsNotIndexed();
			    if(isLoggingEstimationCalculation()) {
			        logDebug("Partition " + summary.getRepositoryId() +
			                " overflowed with an excess of " + biggestItemsNotIndexedCount + " items.");
			    }
			}

            if(summary.isDeferred()) {
                partitionsDeferred++;
            } else {
                partitionsIndexed++;
            }

            // Incremental indexing is allowed only if the logical partition is incremental and
            // every summarized partition has a previous partition whose free space can absorb its
            // estimated new bytes. Once false, it stays false.
            isIncrementalAllowed = isIncrementalAllowed && isIncremental(logicalPartition);
            if(isLoggingEstimationCalculation()) {
                logDebug("Incremental allowed? " + isIncrementalAllowed +
              	", isIncremental: " + isIncremental(logicalPartition) +
                    ", partitionsIndexed: " + partitionsIndexed +
                	", partitionsDeferred: " + partitionsDeferred +
        			", biggestItemsNotIndexedCount: " + biggestItemsNotIndexedCount +
                    ", bytesDeferred: " + deferredBytes);
            }

            if(isIncrementalAllowed) {
                // get physical partition, like we would a logical partition.
                PhysicalPartition oldPartition = null;
                try {
                    oldPartition = getRoutingSystemService().getPhysicalPartition(
                        summary.getRepositoryId()).getLastPartition();
                } catch(RoutingRepositoryException e) {
            		// could be an old summary.  Make sure we don't let this kill the flow, suppress with a warning.
                    logWarning("Unable to locate physical partition " + summary.getRepositoryId() +
                            " for incremental estimation");
                }
                
                // A missing previous partition, or a repository lookup that failed, disables
                // incremental estimation for the rest of the loop.
                if(oldPartition == null) {
                    isIncrementalAllowed = false;
                } else {
                    oldContentBytes += oldPartition.getContentBytes();
                    oldSentBytes += oldPartition.getSentBytes();

                    long estimatedNewBytes = Math.round((oldPartition.getContentBytes() / (double)oldSentBytes) * summary.getBytesDeferred());
                    estimatedIncrementalBytes += estimatedNewBytes + oldPartition.getSpaceUsedKB();

                    if(estimatedNewBytes >= oldPartition.getSpaceFreeKB()) {
                        isIncrementalAllowed = false;
                    }
                }
            }
		}

        // keep the 'raw' logical summary just so that we can adjust our calculations as to how to use the data
        estimate.setPreEstimationSummary(lpSummary);
        if(isLoggingEstimationCalculation()) {
            logDebug("Final Pre-Estimation Logical Partition Summary: " + lpSummary);
        }

        // proportion of the partitions that were actually indexed
		float sampleProportion = ((float)partitionsIndexed / numPartitions);
		// The sample proportion is indexed partitions over all summarized partitions. For example,
		// 2 of 4 gives 0.5, and the sampled content is scaled up by its inverse.
		long estimatedMonolithicPPContentBytes;
		long estimatedMonolithicPPTotalBytes;
		long idealTotalPPContentBytes;
        int recommendedPPCount = 1;
        long indexedLogicalPartitionContentBytes = logicalPartitionContentBytes;
		if(isLoggingEstimationCalculation()) {
			logDebug("logicalPartitionContentBytes: " + logicalPartitionContentBytes +
					", sampleProportion: " + sampleProportion +
					", cleanPartitionBytes: " + cleanPartitionBytes);
		}

        // Below 10,000 content bytes the sample is not used for extrapolation. The monolithic
        // totals fall back to the raw content and a single clean partition.
        if(logicalPartitionContentBytes < 10000) {
			// when no data is indexed to the logical partition, we predict that the logical partition would
			// remain unchanged if it were to be indexed monolithically.  Use clean partition sizes since
			// the information that we have doesn't help us predict what might happen.  Base on only one partition
			// since we have no basis for reasoning what the sizes of other partitions would be.
			estimatedMonolithicPPContentBytes = logicalPartitionContentBytes;
			estimatedMonolithicPPTotalBytes = cleanPartitionBytes;
		} else {
			// correct for percentage of indexing going on.
			// this is used to estimate how big a single physical partition needs to be - assuming 
			// that we index everything in just one partition, using the system that gave us the
			// data sample PLUS using an ideal fullness.
			estimatedMonolithicPPContentBytes = Math.round((double) logicalPartitionContentBytes / sampleProportion);
			// Worked example with ideal 800,000,000 and clean 100,000,000: the ideal content per
			// partition is 700,000,000. With 1,400,000,000 content bytes at sampleProportion 0.5,
			// the monolithic content is 2,800,000,000. That gives ppreq 4.0, physPartsReq 4,
			// 700,000,000 content per partition, and a total of 4 * (100,000,000 + 700,000,000) =
			// 3,200,000,000.
			idealTotalPPContentBytes = idealTotalPartitionBytes - cleanPartitionBytes;

			double ppreq = (double) estimatedMonolithicPPContentBytes / (double) idealTotalPPContentBytes;
			int physPartsReq = (int) Math.ceil(ppreq); // ceiling is used here, which could exceed the logical partition
																	     // max.  However, that is being handled below

            long contentBytesPerPP = (estimatedMonolithicPPContentBytes / physPartsReq);
			estimatedMonolithicPPTotalBytes = physPartsReq * (cleanPartitionBytes + contentBytesPerPP);

			if (isLoggingEstimationCalculation()) {
				logDebug("idealTotalPartitionBytes: " + idealTotalPartitionBytes +
						", cleanPartitionBytes: " + cleanPartitionBytes +
						", idealTotalPPContentBytes: " + idealTotalPPContentBytes +
						", physPartsReq: " + physPartsReq +
						", estimatedMonolithicPPContentBytes: " + estimatedMonolithicPPContentBytes +
						", estimatedMonolithicPPTotalBytes: " + estimatedMonolithicPPTotalBytes);
			}

		}

        long extraPartitionsRequired = 0;

        // Zero indexed items give 0 bytes per item, which also zeroes the overflow estimate below.
        // Example: 1,400,000,000 bytes over 70,000 items is 20,000 bytes per item.
        long bytesPerIndexedItem = itemsIndexed == 0 ? 0 :
                Math.round(indexedLogicalPartitionContentBytes / (double)itemsIndexed);

        // Overflow adjustment: with 50 missed items, 20,000 bytes per item and 4 partitions, the
        // worst case is 4,000,000 bytes. Then ceil((4,000,000 + 100,000,000) / 800,000,000) = 1
        // extra partition, so 4 + 1 = 5 are recommended.
        if(biggestItemsNotIndexedCount > 0) {
            // estimate the maximum extra bytes partitions might need that were not encountered before.
            // Our estimates are based on CONTENT items (number and size) that have been seen so far.
        	// NOTE that these calculations can lead to silly results.  Suppose that your estimate was made
        	// with 10 items, and the rolling estimate got to 1M, with only 8 items indexed yet.  Your estimate
        	// for the rest of the items will be insanely high.
            long worstEstimateForMissedItemsContentBytes = biggestItemsNotIndexedCount * bytesPerIndexedItem * numPartitions;
            extraPartitionsRequired = worstEstimateForMissedItemsContentBytes == 0 ? 0 : Math.round(
                Math.ceil(((double)worstEstimateForMissedItemsContentBytes + cleanPartitionBytes) /
                    (double)idealTotalPartitionBytes));
        } 

		// Estimated total for the current layout: one clean partition per existing partition plus
		// all projected content.
		long estimatedLPTotalBytes = (cleanPartitionBytes * numPartitions) + estimatedMonolithicPPContentBytes;
        // we would need to create 'recommendedPPCount' partitions in order to stay under the projected maximum
		if (estimatedMonolithicPPTotalBytes <= idealTotalPartitionBytes) {
			recommendedPPCount = 1;
		} else {
			// Continuing the example: ceil(3,200,000,000 / 800,000,000) = 4 recommended
			// partitions. A total at or below one ideal partition yields 1.
			recommendedPPCount = (int) Math.ceil(estimatedMonolithicPPTotalBytes / (double) idealTotalPartitionBytes);
		}

        // Any extra partitions replace the size-based count entirely. The result becomes the
        // current partition count plus the extras, not the size-based count plus the extras.
        if(extraPartitionsRequired > 0) {
            recommendedPPCount = numPartitions + (int) extraPartitionsRequired;
            if(isLoggingEstimationCalculation()) {
                logDebug("extraPartitionsRequired=" + extraPartitionsRequired +
                        ", recommendedPPCount=" + recommendedPPCount +
                        ", numPartitions=" + numPartitions);
            }
        }

        // Too few documents to spread: for example, 3 content items over 4 partitions forces a
        // recommendation of 1.
        if (itemsIndexed < numPartitions) {
            if(isLoggingEstimationCalculation()) {
                logDebug("Recommending a single partition instead of " + recommendedPPCount +
                        " due to small number of documents");
            }
            recommendedPPCount = 1;
        }

        // A configured minimum, including one inherited from a prototype partition, is applied
        // last, so it overrides the single-partition fallback above. If the lookup throws, the
        // earlier count is kept.
        try {
            recommendedPPCount = getPhysicalPartitionCount(logicalPartition, recommendedPPCount);
        } catch(RoutingRepositoryException rre) {
            vlogError(rre, "Unable to get custom physical partition count");
        }

        // Estimated total for the recommended layout: the same projected content plus one clean
        // partition per recommended partition.
        long estimatedRecommendedLPTotalBytes = estimatedMonolithicPPContentBytes + 
		    (recommendedPPCount * cleanPartitionBytes);
		
		// return value as an estimation result
        estimate.setCommandsProcessed(commandsProcessed);
        estimate.setSampleProportion(sampleProportion);
        estimate.setFinalContentBytes(logicalPartitionContentBytes);
        estimate.setSampleIndexedItemCount(itemsIndexed);
        estimate.setPartitionsIndexed(partitionsIndexed);
        estimate.setPartitionsDeferred(partitionsDeferred);
        estimate.setIndexedLogicalPartitionBytes(cleanPartitionBytes * partitionsIndexed + logicalPartitionContentBytes);
        estimate.setEstimatedLogicalPartitionBytes(estimatedLPTotalBytes);
        estimate.setEstimatedRecommendedLogicalPartitionBytes(estimatedRecommendedLPTotalBytes);
        estimate.setElapsedIndexTimeMs(Math.round(elapsedTimeMs));
        estimate.setHighestMissedItemCount(biggestItemsNotIndexedCount);
        estimate.setEstimatedBytesPerItem(bytesPerIndexedItem);
        estimate.setIncrementalAllowed(isIncrementalAllowed);
        estimate.setEstimatedIncrementalBytes(estimatedIncrementalBytes);
        estimate.setOldContentBytes(oldContentBytes);
        estimate.setOldSentBytes(oldSentBytes);
        estimate.setDeferredBytes(deferredBytes);
		
        // estimate the copy rate from the duration of the current deployment
		double copyRateBytesPerMs = cleanPartitionBytes /
            (double)(env.getCurrentDeployment().getTimeEnded().getTime() - env.getCurrentDeployment().getTimeStarted().getTime());
		// Remaining time is extrapolated indexing plus copying. At 60,000 ms elapsed with
		// sampleProportion 0.5, indexing adds 120,000 - 60,000 = 60,000 ms. The copy rate is the
		// clean partition size over the current deployment's duration: 100,000,000 bytes in 50,000
		// ms is 2,000 bytes/ms.
		long estimatedRemainingMs = Math.round(
				(elapsedTimeMs / (sampleProportion)) - elapsedTimeMs) +
				Math.round(
						(estimatedMonolithicPPTotalBytes -
								(cleanPartitionBytes + logicalPartitionContentBytes)) / copyRateBytesPerMs);

        // estimate how long it would take the system to complete indexing if we use our recommendations
        // of physical partition count: the extrapolated indexing time plus the time to copy
        // the recommended partitions.
        long estimatedRecommendedIndexTimeRemainingMs = Math.round(elapsedTimeMs / (sampleProportion)) +
            Math.round( estimatedRecommendedLPTotalBytes / copyRateBytesPerMs );
		
		// With the example numbers, the recommended estimate is 60,000 / 0.5 + 3,200,000,000 /
		// 2,000 = 120,000 + 1,600,000 = 1,720,000 ms, about 28 minutes.
		estimate.setCopyRateBytesPerMs(copyRateBytesPerMs);
        estimate.setEstimatedRecommendedRemainingIndexTimeMs(estimatedRecommendedIndexTimeRemainingMs);
		estimate.setEstimatedRemainingIndexTimeMs(estimatedRemainingMs);
		// Reindexing is recommended exactly when this final count differs from the number of
		// partitions summarized, after the minimum-count override.
		estimate.setRecommendedPhysicalPartitionCount(recommendedPPCount);
		estimate.setMinimalPhysicalPartitionCount(recommendedPPCount);
		
		// re-indexing is recommended iff the recommended number of physical partitions
		// differs from the number used now.
		estimate.setReindexRecommended(recommendedPPCount != numPartitions);
		if(isLoggingEstimationCalculation()) {
			logDebug("Reindexing recommended? " + estimate.isReindexRecommended() +
					", recommendedPPCount=" + recommendedPPCount +
					", numPartitions=" + numPartitions);
		}

		// Log estimation details
		DecimalFormat df = new DecimalFormat();
		df.setGroupingSize(3);
		df.setGroupingUsed(true);
		long now = System.currentTimeMillis();
		logicalPartition.setEstimationStartTime(new Timestamp(now - 100));
		logicalPartition.setEstimationEndTime(new Timestamp(now));
        getRoutingSystemService().updateLogicalPartition(logicalPartition);
		
		if (isLoggingEstimationCalculation()) {
			logDebug("-------------Estimation Calculations--------------");
			logDebug("Estimation: cleanPartitionSize=" + df.format(cleanPartitionBytes) + " (" + cleanPartitionBytes / (1024 * 1024) + " MB)");
			logDebug("Estimation: partitionsIndexed=" + partitionsIndexed);
			logDebug("Estimation: logicalPartitionContentBytes=" + df.format(logicalPartitionContentBytes) + " (" + (logicalPartitionContentBytes / (1024 * 1024)) + " MB)");
			logDebug("Estimation: bytesPerItem=" + df.format(bytesPerIndexedItem));
            logDebug("Estimation: " + estimate.getEstimatedRecommendedLogicalPartitionBytes() / (1024 * 1024) +
                    " MB");
			logDebug("Estimation: recommended physical partition count=" + recommendedPPCount);
			long mins = estimatedRecommendedIndexTimeRemainingMs / 1000 / 60;
			String timeLeft;
			if (mins <= 0) {
				timeLeft = "N/A";
			} else if (mins > 0 && mins < 1) {
				timeLeft = "< 1 minute";
			} else if (mins == 1) {
				timeLeft = "1 minute";
			} else if (mins < 60) {
				timeLeft = String.valueOf(mins) + " minutes";
			} else {
				// Example: 125 minutes is shown as "2 hrs, 5 min".
				timeLeft = String.valueOf(mins / 60) + " hrs, " + String.valueOf(mins % 60) + " min";
			}
			logDebug("Estimation: time left: " + timeLeft);

			logDebug("------------------Estimation Details------------------");
			logDebug("Estimation: Monolithic physical partition content-only estimate: " +
					df.format(estimatedMonolithicPPContentBytes) + " (" + (estimatedMonolithicPPContentBytes / (1024 * 1024)) + " MB)");
			logDebug("Estimation: calculated from: logicalPartitionContentBytes / sampleProportion = " +
							df.format(logicalPartitionContentBytes) + " / " + sampleProportion);
			logDebug("Estimation: Monolithic physical partition TOTAL estimate: " +
					df.format(estimatedMonolithicPPTotalBytes) + " (" + (estimatedMonolithicPPTotalBytes / (1024 * 1024)) + " MB)");
			logDebug("Estimation: calculated from: cleanPartitionBytes + monolithicPhysicalPartitionBytes = " +
							df.format(cleanPartitionBytes) + " + " + df.format(estimatedMonolithicPPContentBytes));
			logDebug("Estimation: Ideal physical partition: " + df.format(idealTotalPartitionBytes) + " (" + (idealTotalPartitionBytes / (1024 * 1024)) + " MB)");
			logDebug("Estimation: Maximum Physical Partition (engine-reported): " +
					df.format(maxTotalPartitionBytes) + " (" + (maxTotalPartitionBytes / (1024 * 1024)) + " MB)");
		}

        return estimate;
	}

    //--------------------------------------------------------------------------
	protected SearchEngineCommandResponse deploy(SearchEnvironment env, PhysicalPartition physicalPartition,
			SearchEngineRequest deployRequest) throws RoutingIndexException {
		SearchEngineService ses = getSearchEngineService();
		SearchEngine eng = getEngine(env, physicalPartition);
		
		boolean originalSearchability = false;
		boolean newSearchability = true;
		
		// A backup makes the engine unsearchable before the command is sent. On success it stays
		// unsearchable; finishPhysicalPartitionBackup marks the responsible engine searchable
		// again once the backup reports DONE.
		if(deployRequest instanceof BackupPhysicalPartition) {
			originalSearchability = eng.isSearchable();
			eng.prepareInstanceForWrite();
			eng.setSearchable(false);
			getRoutingSystemService().updateSearchEngine(eng);
			newSearchability = false;
		}
		
		boolean ranCommand = false;
		try {
			StringBuilder buf = new StringBuilder();
			buf.append("<DeploymentCommand>").append(deployRequest.toXML()).append("</DeploymentCommand>");
			
			SearchEngineResponse response = ses.deploy(eng, buf.toString());
			
			SearchEngineCommandResponse r = deployRequest.processResponse(response);
			ranCommand = true;
		
			return r;
		} catch(SearchEngineException e) {
			throw new RoutingIndexException(e);
			
		} catch(IncompleteCommandException e) {
			throw new RoutingIndexException(e);
			
		} catch (RoutingCommandException e) {
			throw new RoutingIndexException(e);
			
		} finally {
			// Searchability is restored only when the command did not complete and the engine had
			// been searchable before.
			if( !ranCommand && originalSearchability && !newSearchability ) {
				eng.setSearchable(originalSearchability);
				getRoutingSystemService().updateSearchEngine(eng);
			}
		}
	}

    //--------------------------------------------------------------------------
	/**
	 * Finish the logical partition by estimating it and then processing all
	 * deferred work from that estimate
	 * @param env
	 * @param logicalPartition
	 */
	SaveLogicalPartitionResult finishLogicalPartition(
			SearchEnvironment env, LogicalPartition logicalPartition) {
		vlogDebug("finishLogicalPartition() env: {0}, logicalPartition: {1}", env, logicalPartition);
		
		SaveLogicalPartitionResult result = estimateLogicalPartition(env, logicalPartition);

	    return finishLogicalPartitionFromEstimate(env, logicalPartition, result);
	}

    //--------------------------------------------------------------------------
	/**
	 * Save the completed physical partitions and calculate the estimation
	 * for the logical partition
	 * @param env
	 * @param logicalPartition
	 */
	SaveLogicalPartitionResult estimateLogicalPartition(
			SearchEnvironment env, LogicalPartition logicalPartition) {
	
	    // save/end indexing for all PPs and extract the estimation stats
	    SaveLogicalPartitionResult result = saveCompletedPhysicalPartitions(env, logicalPartition);
	    
	    if(isLoggingDebug()) {
	    	logDebug("Estimating logical partition " + logicalPartition.getId());
	    	logDebug(" result=" + result);
	    }
	    
	    // The estimate is computed only when every partition saved successfully. The logical
	    // partition is set to Paused either way.
	    if(result.isSuccess()) {
	        LogicalPartitionEstimationResult estimation = calculateLogicalPartitionEstimation(env, logicalPartition);
	        saveLogicalPartitionEstimation(logicalPartition, estimation);
	        
	        result.setEstimation(estimation);
	    }
	    
        // Update the logical partition state.
	    logicalPartition.setIndexingState(LogicalPartitionIndexingState.getPaused());
	    routingSystemService.updateLogicalPartition(logicalPartition);

	    return result;
	}
	
    //--------------------------------------------------------------------------
	private void saveLogicalPartitionEstimation(
			LogicalPartition logicalPartition,
			LogicalPartitionEstimationResult estimation) {
		
		mLPEstimationMap.put(logicalPartition, estimation);
	}

    //--------------------------------------------------------------------------
	/**
	 * Get the estimation result from the transient Map
	 * @param logicalPartition
	 */
	LogicalPartitionEstimationResult getLogicalPartitionEstimation(
			LogicalPartition logicalPartition) {
		return (LogicalPartitionEstimationResult)mLPEstimationMap.get(logicalPartition);
	}

    //--------------------------------------------------------------------------
	SaveLogicalPartitionResult finishLogicalPartitionFromEstimate(
			SearchEnvironment env, LogicalPartition logicalPartition,
			SaveLogicalPartitionResult result) {
		vlogDebug("env: {0}, logicalPartition: {1}, result: {2}", env, logicalPartition, result);
		
	    // Close-out runs only on a successful estimate. Its failure is stored on the result rather
	    // than thrown.
	    if(result.isSuccess()) {
		    // now complete if there were no major errors processing the index
	        try{
	            SaveLogicalPartitionResult moreResults = 
	                closeOutLogicalPartition(env, logicalPartition, result.getEstimation());
	            result.getPhysicalPartitionResults().addAll(moreResults.getPhysicalPartitionResults());
	            result.setEstimatedMB(moreResults.getEstimatedMB());
	            result.setEstimatedMinutes(moreResults.getEstimatedMinutes());
	            result.setActualMB(moreResults.getActualMB());
	            result.setActualMinutes(moreResults.getActualMinutes());
	            
				// work has finished.  Remember how many partitions to create
				// for the next indexing of this shared logical partition
	            vlogDebug("Calling setNextPhysicalPartitionCount()");
				// Recorded again after close-out from the current partition list, which close-out
				// may have changed through reindexing.
				setNextPhysicalPartitionCount(logicalPartition,
						logicalPartition.getPhysicalPartitions().size());
	        } catch(RoutingIndexException e) {
	            result.setException(e);
	        }
	    }
	    
	    return result;
	}

    //--------------------------------------------------------------------------
	private SaveLogicalPartitionResult saveCompletedPhysicalPartitions(SearchEnvironment env,
			LogicalPartition logicalPartition) {
		if(isLoggingDebug()) {
			logDebug("Saving completed physical partitions for logical partition: " + logicalPartition);
		}
		
		SaveLogicalPartitionResult results = new SaveLogicalPartitionResult();
		results.setLogicalPartitionId(logicalPartition.getId());
		
		Collection physicalParts = logicalPartition.getPhysicalPartitions();

        // our batch of physical partitions to remember to back up.
        Collection modifiedPhysicalParts = new ArrayList();

        // find the physical partitions that have done work so that they need backing up.  These will be
        // saved to a queue for future use.
        vlogDebug("checking {0} physical partitions", physicalParts.size());
		for (Iterator iterator = physicalParts.iterator(); iterator.hasNext() && (!isIndexCanceled(logicalPartition));) {
			PhysicalPartition physicalPartition = (PhysicalPartition) iterator.next();
			// Deferred or unmodified partitions did no work and produce no result entry.
			if (physicalPartition.isDeferred() || !physicalPartition.isModified()) {
				// Don't bother saving these because they didn't do any work.
				continue;
			}

            boolean stopEngines = true;

            SavePhysicalPartitionResult result = new SavePhysicalPartitionResult();
            try {
                waitForEndOfIndexing(physicalPartition, stopEngines );
                if(isLoggingDebug()) {
                    logDebug("waitForEndOfIndexing has returned for physical partition: " + physicalPartition);
                }
            } catch(RoutingIndexException e) {
                // With optimistic indexing, a full partition is not an error: it is marked full
                // and skips backup. Any other failure records the exception and cancels the
                // environment's whole current index, which also ends this loop.
                if(getConfiguration().isOptimisticIndexing() && physicalPartition.isFull()) {
                    // in optimistic indexing, a full partition is not treated as an error
                    result.setPartitionFull(true);

                    vlogDebug("Physical partition is full, created SavePhysicalPartitionResult: {0}", result);
                } else {
                    results.setException(e);

                    // stop everything, return what has finished saving
                    cancelIndexing(env);
                }
            }

            // Backups are only started here. Completion is polled below so all partitions copy in
            // parallel.
            try {
                // don't start copying data if things have stopped.

                if (!isIndexCanceled(logicalPartition) && (!result.isPartitionFull())) {
                    // Update the repository with the time the backup started.
                    routingSystemService.updatePhysicalPartitionBackupStartTime(physicalPartition);

                    // Get ready to save the PP.  This might take a long time, so don't stop the loop
                    //    just to save one thing.  Start all the transfers here, then check later.
                    BackupPhysicalPartition backup = new BackupPhysicalPartition();
                    backup.setSearchProjectId(env.getParentProject());
                    backup.setSearchProjectName(env.getParentProjectName());
                    backup.setLogicalPartitionName(logicalPartition.getName());
                    backup.setPhysicalPartitionId(physicalPartition.getId());
                    backup.setDeploymentShare(getConfiguration().getDeployShare().getAbsolutePath());

                    result.setSaveStatus(BackupStatus.StatusType.COPYING);
                    result.setSaveRequest(backup);
                    BackupPhysicalPartition.Response resp = (BackupPhysicalPartition.Response) deploy(
                            env, physicalPartition, backup);
                    result.setSaveResponse(resp.getSearchEngineResponse());
                    result.setSaveError(resp.getSearchEngineResponse().getError());
                }
            } catch (RoutingIndexException e) {
                result.setSaveException(e);
            } catch (RoutingRepositoryException e) {
                result.setSaveException(e);
            } finally {
                // Stop the indexing thread, if it still exists.
                deleteIndexingThread(physicalPartition);
                // Both appends must stay together in this finally block. The polling loop below
                // walks the two lists in step, so adding to one without the other would pair
                // results with the wrong partitions.
                results.addPhysicalPartitionResult(result);
                modifiedPhysicalParts.add(physicalPartition);
            }
        }

        // now check to see if the stuff we've started is complete.
        boolean keepWaiting = true;
        int timeBetweenBackupChecksMs = THREAD_COMPLETION_CHECK_SLEEP_INTERVAL;
        while (keepWaiting && (!isIndexCanceled(logicalPartition))) {
            try {
                Thread.sleep(THREAD_COMPLETION_CHECK_SLEEP_INTERVAL);
            } catch (InterruptedException e) {
                logWarning("Wait during backup interrupted; continuing");
            }

            // Polling repeats once a second until no partition reports COPYING or the logical
            // partition is canceled.
            keepWaiting = false;
            Iterator partIt = modifiedPhysicalParts.iterator();
            // The result list and modifiedPhysicalParts are paired by position. Both are appended
            // together in the finally block above, once per saved partition, so the n-th result
            // always belongs to the n-th partition.
            Iterator resIt = results.getPhysicalPartitionResults().iterator();
            while (resIt.hasNext() && partIt.hasNext() && (!isIndexCanceled(logicalPartition))) {
                SavePhysicalPartitionResult result = (SavePhysicalPartitionResult) resIt.next();
                PhysicalPartition physicalPartition = (PhysicalPartition) partIt.next();
                // Only successful, unfinished, non-full results are polled. A result already at
                // DONE is skipped on later passes.
                if (result.isSuccess() && result.getSaveStatus() != BackupStatus.StatusType.DONE && !result.isPartitionFull()) {
                    try {
                        BackupStatus.Response resp = (BackupStatus.Response) deploy(env, physicalPartition,
                                new BackupStatus());
                        result.setSaveStatus(resp.getStatus());

                        if (resp.getStatus().equals(BackupStatus.StatusType.NONE)) {
                            logError("Unable to get backup status. Backup will eventually fail.");
                        } else if (resp.getStatus().equals(BackupStatus.StatusType.COPYING)) {
                            // Only COPYING keeps the outer loop running. NONE and failure statuses
                            // stop being waited on once every other partition is settled.
                            keepWaiting = true;
                        } else if (resp.getStatus().equals(BackupStatus.StatusType.DONE)) {

                            // Write the repository info about the new or updated backup of the physical partition
                            updatePhysicalPartitionAfterBackup(physicalPartition, result, env);

                            // stop the engines for the partition
                            routingSystemService.stopEnginesForPartitionInEnv(env, physicalPartition);

                            if (isLoggingDebug()) {
                                logDebug("Successfully saved physical partition: " + physicalPartition.getId()
                                    + ". Still working on the rest.");
                            }

                            // Update the partition to indicate the backup has ended.  This allows us to see how long
                            // it takes to backup information.
                            physicalPartition.setBackupEndTime(new Timestamp(System.currentTimeMillis()));
                            // The backup end time is written after the repository update, so start
                            // and end bracket the copy.
                            routingSystemService.updatePhysicalPartition(physicalPartition);
                        } else {
                            String err = resp.getMessage();
                            logError("partition save failed with error: " + err);

                            RoutingIndexingEvent event = new RoutingIndexingEvent();
                            event.setEnvironment(env);
                            event.setLogicalPartition(logicalPartition);
                            event.setSeriousError(new RoutingIndexException(err));

                            routingSystemService.getRoutingIndexingEventService().fireIndexingEvent(event);
                        }
                    } catch (RoutingIndexException e) {
                        result.setSaveException(e);
                    } catch (IncompleteCommandException e) {
                        result.setSaveException(e);
                    }
                } else if (result.isSuccess()) {
                    if (isLoggingDebug()) {
                        logDebug("Skipping already-backed-up partition " + physicalPartition.getId());
                    }
                } else if (!result.isSuccess()) {
                    logError("Backup for partition " + physicalPartition.getId()
                        + ":" + physicalPartition.getContentGuid()
                        + " failed");
                }
            }
        }

        if (results.isSuccess()) {
            if (isLoggingDebug()) {
                logDebug("Successfully saved " + results.getPhysicalPartitionResults().size()
                    + " physical partitions");
            }
        } else {
            logError(results.toString());
		}

        // close the non-deferred physical partitions in the partition manager
        for (Iterator iterator = physicalParts.iterator(); iterator.hasNext();) {
            // Non-deferred partitions are closed in the partition manager even after cancellation
            // or failed backups.
            PhysicalPartition physicalPartition = (PhysicalPartition) iterator.next();
            if (!physicalPartition.isDeferred()) {
                getPhysicalPartitionManager().close(physicalPartition.getId());
            }
        }
		
		return results;
	}
    
    //--------------------------------------------------------------------------

	/**
	 * Update information in a physical partition after a backup has occurred.
	 *
	 * @param pPhysicalPartition
	 * @param pPartitionResult
	 * @param env
	 * @throws IncompleteCommandException
	 * @throws RoutingIndexException
	 */
	private void updatePhysicalPartitionAfterBackup(PhysicalPartition pPhysicalPartition,
			SavePhysicalPartitionResult pPartitionResult, SearchEnvironment env)
		throws IncompleteCommandException, RoutingIndexException {

        // now set the repository information so future starting engine instances
        // know how to start
        pPhysicalPartition.prepareInstanceForWrite();
        // The new ideamap and storage paths are the deployment share joined with the file names
        // the backup request chose.
        pPhysicalPartition.setIdeamap(
                pPartitionResult.getSaveRequest().getDeploymentShare() + File.separator
                        + pPartitionResult.getSaveRequest().getIdeaMapFilename());
        pPhysicalPartition.setStorage(
            pPartitionResult.getSaveRequest().getDeploymentShare() + File.separator
                    + pPartitionResult.getSaveRequest().getStorageFilename());
        PhysicalPartitionSummary summary = getPhysicalPartitionManager()
                .getPhysicalPartitionSummary(env, pPhysicalPartition);
        pPhysicalPartition.setSpaceUsedKB(summary.getUsedSpaceBytes());
        pPhysicalPartition.setSpaceFreeKB(summary.getFreeSpaceBytes());
        pPhysicalPartition.setItemsIndexed(summary.getItemsIndexed());
        PhysicalPartitionSummary summary2 = getPhysicalPartitionManager().getCurrentSummary(pPhysicalPartition);
        // Content and sent bytes accumulate across backups. Each successful backup adds the
        // current summary's totals to the stored values.
        pPhysicalPartition.setContentBytes(pPhysicalPartition.getContentBytes() + summary2.getFinalContentBytes());
        pPhysicalPartition.setSentBytes(pPhysicalPartition.getSentBytes() + summary2.getBytesSent());
        pPhysicalPartition.setMaxBytes(summary2.getMaxBytes());
        // Since the PP was successfully backed up, this partition needs to have a content GUID generated for
        // it before indexing is re-enabled.
        pPhysicalPartition.setNeedsContentGuid(true);
        // The content GUID flag set just above makes the next preparePhysicalPartition(s) call
        // generate a new GUID before indexing resumes.
        routingSystemService.updatePhysicalPartition(pPhysicalPartition);
	}

    //--------------------------------------------------------------------------
	private void waitForEndOfIndexing(PhysicalPartition physicalPartition, boolean pStopEngines)
		throws RoutingIndexException {
		if(isLoggingDebug()) {
			logDebug("waiting for physicalPartition " + physicalPartition.getId());
		}
		
		IndexingThread t = getIndexingThread(physicalPartition);
		
		// Waiting happens only for a live thread on a partition that is not canceled. It polls
		// every getSleepTimeDuringIndexingMs() milliseconds, which must not be negative because
		// Thread.sleep rejects negative values.
		if((t != null) && t.isAlive() && (! isIndexCanceled(physicalPartition))) {
			do {
				try {
					vlogDebug("sleeping, waiting for partition: {0}", physicalPartition);
					Thread.sleep(getSleepTimeDuringIndexingMs());
				} catch(InterruptedException e) {
					// this is ok
					logWarning("Interrupted. " + t.getItemsEnqueued() + " items enqueued for partition "
							+ physicalPartition.getId());
				}
			} while(t.isAlive() && (! t.isDone()) && (! isIndexCanceled(physicalPartition)));
			
			// all work has been completed, so force the thread to stop
			if(pStopEngines && t.isAlive() && t.isDone()) {
				// pStopEngines controls only whether a thread that has finished its work is
				// stopped. The engines themselves are not touched here.
				if(isLoggingDebug()) {
					logDebug("Thread for partition " + physicalPartition.getId() + " is about to be shut down");
				}
				
				t.stopIndexing();
			}
		}
		
		// A canceled partition skips error reporting entirely, so cancellation never surfaces as a
		// thrown error from here.
		if(t != null && (! isIndexCanceled(physicalPartition))) {
			// Under optimistic indexing, partition-full errors are excluded, so a full partition
			// does not fail the wait.
			List<RoutingIndexException> seriousErrors = getConfiguration().isOptimisticIndexing() ?
					t.getNonPartitionFullSeriousErrors() : t.getSeriousErrors();
			int badResponses = t.getBadResponses().size();
			int badRequests = t.getBadRequests().size();

			if(badResponses > 0 || seriousErrors.size() > 0 || badRequests > 0) {
				StringBuilder msg = new StringBuilder();
				msg.append("Indexing to partition ")
					.append(physicalPartition.getId())
					.append(" ended with ")
					.append(badRequests).append(" bad requests, ")
					.append(badResponses).append(" bad responses, and ")
					.append(seriousErrors.size()).append(" serious errors. ")
					.append("See logs at ")
					.append(getConfiguration().getEngineActivityPath());
				
				logWarning(msg.toString());
                vlogDebug("partition: {0} is full? {0.full}", physicalPartition);
			}

			if(seriousErrors.size() > 0) {
				for(RoutingIndexException rie : seriousErrors) {//individual msg logging for debug
                    vlogError(rie, "waitForEndOfIndexing serious error: ");
                }
				// Every serious error is logged, but only the last one is thrown.
				throw seriousErrors.get(seriousErrors.size() - 1);  //sort of arbitrary but throw the last error
			}
		}
		
		if(isLoggingDebug()) {
			logDebug("Done waiting for indexing into partition " + physicalPartition.getId());
		}
	}

    SavePhysicalPartitionResult startPhysicalPartitionBackup(SearchEnvironment pEnv, LogicalPartition lp, PhysicalPartition pp) 
        throws RoutingIndexException {
        SavePhysicalPartitionResult result = new SavePhysicalPartitionResult();

        try {
            // The indexing thread is waited on but left running, unlike the save path, which stops
            // it.
            boolean stopEngines = false;
            waitForEndOfIndexing(pp, stopEngines );
            if(isLoggingDebug()) {
                logDebug("waitForEndOfIndexing has returned");
            }
            
        } catch(RoutingIndexException e) {
            throw e;
        }

        try {
            routingSystemService.updatePhysicalPartitionBackupStartTime(pp);

            // Get ready to save the PP.  This might take a long time, 
            // so don't stop the loop
            // just to save one thing.  Start all the transfers here, then check later.
            BackupPhysicalPartition backup = new BackupPhysicalPartition();
            backup.setSearchProjectName("Live");
    
            //find next backup index;
            String projectId = "Backup";
            String lookupStr = "Live.Backup";
            int lookupStrLen = lookupStr.length();
            int oldIdx;

            if((oldIdx=pp.getIdeamap().indexOf(lookupStr)) != -1) {
                // The ideamap is expected to contain "Live.Backup", then digits, then a dot. The
                // next sequence is one more: "...Live.Backup3.x" yields "Backup4". Without the
                // marker, "Backup1" is used.
                int sequence = Integer.parseInt(pp.getIdeamap().substring(oldIdx+lookupStrLen,
                    pp.getIdeamap().indexOf(".", oldIdx+lookupStrLen+1)))+1;
                projectId += sequence;
            } else {
                projectId += "1";
            }

            backup.setSearchProjectId(projectId);
            backup.setLogicalPartitionName(lp.getName());
            backup.setPhysicalPartitionId(pp.getId());            
            backup.setDeploymentShare(getConfiguration().getDeployShare().getAbsolutePath());
            
            result.setSaveStatus(BackupStatus.StatusType.COPYING);
            result.setSaveRequest(backup);
            
            BackupPhysicalPartition.Response resp = (BackupPhysicalPartition.Response)deploy(pEnv, pp, backup);
            
            result.setSaveResponse(resp.getSearchEngineResponse());
            result.setSaveError(resp.getSearchEngineResponse().getError());
            
            return result;
        } catch(RoutingRepositoryException e) {
            throw new RoutingIndexException(e);
        }
    }

    SavePhysicalPartitionResult finishPhysicalPartitionBackup(SearchEnvironment pEnv, PhysicalPartition pPhysicalPartition,
                                                  SavePhysicalPartitionResult pPartitionResult) {
        // This is a single status check. Callers must call again while the status is COPYING,
        // since this method does not wait.
        if (pPartitionResult.isSuccess() && pPartitionResult.getSaveStatus() != BackupStatus.StatusType.DONE) {
            try {
                BackupStatus.Response resp = (BackupStatus.Response) deploy(pEnv, pPhysicalPartition,
                    new BackupStatus());
                pPartitionResult.setSaveStatus(resp.getStatus());

                if (resp.getStatus().equals(BackupStatus.StatusType.NONE)) {
                    logError("Unable to get backup status. Backup will eventually fail.");
                } else if (resp.getStatus().equals(BackupStatus.StatusType.COPYING)) {
                    //keep waiting
                } else if (resp.getStatus().equals(BackupStatus.StatusType.DONE)) {

                    // now set the repository information so future starting engine instances
                    // know how to start.  Shift the information about what was previously
                    // in use.
                    shiftBackupsForLivePartition(pPhysicalPartition);
                    // The shift above must run first. It moves the previous backup to the old slot
                    // and clears the current one; the new files are then written into the current
                    // slot. Reversing the order would move the new backup straight into the old
                    // slot.
                    pPhysicalPartition.prepareInstanceForWrite();
                    pPhysicalPartition.setIdeamap(
                        pPartitionResult.getSaveRequest().getDeploymentShare() + File.separator +
                            pPartitionResult.getSaveRequest().getIdeaMapFilename());
                    pPhysicalPartition.setStorage(
                        pPartitionResult.getSaveRequest().getDeploymentShare() + File.separator +
                            pPartitionResult.getSaveRequest().getStorageFilename());

                    pPhysicalPartition.setBackupIdeamap(
                            pPartitionResult.getSaveRequest().getDeploymentShare() + File.separator +
                                    pPartitionResult.getSaveRequest().getIdeaMapFilename());
                    pPhysicalPartition.setBackupStorage(
                            pPartitionResult.getSaveRequest().getDeploymentShare() + File.separator +
                                    pPartitionResult.getSaveRequest().getStorageFilename());
                    // The backup time is the time the backup started, not when it finished.
                    pPhysicalPartition.setBackupTime(pPhysicalPartition.getBackupStartTime());
                    PhysicalPartitionSummary summary = getPhysicalPartitionManager()
                        .getPhysicalPartitionSummary(pEnv, pPhysicalPartition);
                    pPhysicalPartition.setSpaceUsedKB(summary.getUsedSpaceBytes());
                    pPhysicalPartition.setSpaceFreeKB(summary.getFreeSpaceBytes());
                    pPhysicalPartition.setItemsIndexed(summary.getItemsIndexed());
                    PhysicalPartitionSummary summary2 = getPhysicalPartitionManager().getCurrentSummary(
                        pPhysicalPartition);
                    pPhysicalPartition
                        .setContentBytes(pPhysicalPartition.getContentBytes() + summary2.getFinalContentBytes());
                    pPhysicalPartition.setSentBytes(pPhysicalPartition.getSentBytes() + summary2.getBytesSent());
                    pPhysicalPartition.setMaxBytes(summary2.getMaxBytes());

                    // Update the partition to indicate the backup has ended.  This allows us to see how long
                    // it takes to backup information.
                    pPhysicalPartition.setBackupEndTime(new Timestamp(System.currentTimeMillis()));
                    routingSystemService.updatePhysicalPartition(pPhysicalPartition);

                    // The engine that made the backup becomes searchable once the backup is complete
                    SearchEngine responsibleEngine = null;
                    try {
                        responsibleEngine = routingSystemService.getSearchEngine(resp.getSearchEngineResponse().getEngineId());
                    } catch (RoutingRepositoryException e) {
                        logError("Unable to retrieve the engine that completed the backup, unable to mark it as searchable", e);
                    }

                    // A removed engine, or one that cannot be looked up, is left as is. The lookup
                    // failure is only logged.
                    if (responsibleEngine != null && !responsibleEngine.isRemoved()) {
                        responsibleEngine.prepareInstanceForWrite();
                        responsibleEngine.setSearchable(true);
                        routingSystemService.updateSearchEngine(responsibleEngine);
                    }

                    if (isLoggingDebug()) {
                        logDebug("Successfully backed-up physical partition: " + pPhysicalPartition.getId()
                            + ". Still working on the rest.");
                    }
                } else {
                    String err = resp.getMessage();
                    logError("partition backup failed with error: " + err);
                }
            } catch (RoutingIndexException e) {
                pPartitionResult.setSaveException(e);
            }
        } else if (pPartitionResult.isSuccess()) {
            if (isLoggingDebug()) {
                logDebug("Skipping already-backed-up partition " + pPhysicalPartition.getId());
            }
        } else if (!pPartitionResult.isSuccess()) {
            logError("Backup for partition " + pPhysicalPartition.getId() + ":" + 
                pPhysicalPartition.getContentGuid() + " failed");
        }
        
        return pPartitionResult;
    }



	//--------------------------------------------------------------------------
    public boolean isReindexingEnabled() {
        return mReindexingEnabled;
    }

    //--------------------------------------------------------------------------
    public void setReindexingEnabled(boolean reindexingEnabled) {
        this.mReindexingEnabled = reindexingEnabled;
    }

	//--------------------------------------------------------------------------
	public long getMaxBytesPerThread() {
		return mMaxBytesPerThread;
	}

	//--------------------------------------------------------------------------
	public void setMaxBytesPerThread(long maxBytesPerThread) {
		this.mMaxBytesPerThread = maxBytesPerThread;
	}

	//--------------------------------------------------------------------------
	public long getSleepTimeDuringOverloadMs() {
		return mSleepTimeDuringOverloadMs;
	}
	
	//--------------------------------------------------------------------------
	public void setSleepTimeDuringOverloadMs(long sleepTimeDuringOverloadMs) {
		this.mSleepTimeDuringOverloadMs = sleepTimeDuringOverloadMs;
	}

	//--------------------------------------------------------------------------
	/**
	 * Cancel all associated indexing tasks/threads for the environment 
	 * @param searchEnv
	 */
	void cancelIndexing(SearchEnvironment searchEnv) {
		vlogDebug("searchEnv: {0}", searchEnv);
		
		SearchIndex index = searchEnv.getCurrentIndex();
		// Nothing is done for a missing or removed index. A failure to mark it canceled is logged
		// and skips all cleanup.
		if(index != null && !index.isRemoved()) {
			// in case we haven't already sent cancel.
			try {
				cancelIndex(index);
			} catch (RoutingIndexException e) {
				logError("Unable to cancel indexing", e);
				return;
			}
			
			List lps = index.getLogicalPartitions();
			for (Iterator iterator = lps.iterator(); iterator.hasNext();) {
				LogicalPartition lp = (LogicalPartition) iterator.next();
				if(lp != null && !lp.isRemoved()) {
					List physicals = lp.getPhysicalPartitions();
					for (Iterator iterator2 = physicals.iterator(); iterator2.hasNext();) {
						PhysicalPartition physicalPartition = (PhysicalPartition) iterator2.next();
						if(physicalPartition != null && !physicalPartition.isRemoved()) {
							IndexingThread thread = getIndexingThread(physicalPartition);
							if(thread != null) {
								vlogDebug("Stopping thread for physicalPartition {0}", physicalPartition);
								thread.stopIndexing();
								
								// as the thread is in a blocking state, wait for a second.  The 
								// interrupt state will come back to the thread very soon.
								if(thread.isAlive()) {
									// The thread is given up to 1 s, then another 2 s, to stop.
									// After that, cleanup continues whether or not it has stopped.
									try {
										Thread.sleep(THREAD_COMPLETION_CHECK_SLEEP_INTERVAL);
									} catch (InterruptedException e) {
										// don't care
									}
									if(thread.isAlive()) {
										try {
											Thread.sleep(2 * THREAD_COMPLETION_CHECK_SLEEP_INTERVAL);
										} catch (InterruptedException e) {
											// don't care
										}
									}
								}
							}
							
							// remove the search engines of the partition
							routingSystemService.removeSearchEngines(
									routingSystemService.getSearchEnginesForPhysicalPartitionInEnv(
											physicalPartition, searchEnv));
							
							// delete all deferred work processors
							deleteDeferredWorkProcessor(physicalPartition);
						}
					}
				}
			}
		}
		
		// A final sweep removes every engine still in the environment, including engines of
		// partitions outside the current index, and deletes those partitions' deferred work.
		List<PhysicalPartition> partsNeedingCleanup = new ArrayList<PhysicalPartition>();

		// make sure we get all partitions still having engines in the environment
		List<SearchEngine> engines = routingSystemService.getSearchEnginesForEnvironment(searchEnv);
		for(SearchEngine se:engines){
		    partsNeedingCleanup.add(se.getPhysicalPartition());
		}

		routingSystemService.removeSearchEngines(engines);

		for (PhysicalPartition oldPart : partsNeedingCleanup) {
			deleteDeferredWorkProcessor(oldPart);
		}
	}

    //--------------------------------------------------------------------------
	public Configuration getConfiguration() {
		return mConfiguration;
	}
	
    //--------------------------------------------------------------------------
	public void setConfiguration(Configuration pConfiguration) {
		mConfiguration = pConfiguration;
	}


    //--------------------------------------------------------------------------    
	/**
	 * Use a thread to process deferred work
	 */
	private class DeferredWorkThread extends Thread {
		public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingIndexService.java#5 $$Change: 791340 $";
		private SearchEnvironment env;
		private LogicalPartition logicalPartition;
		private PhysicalPartition physicalPartition;
		private DeferredWorkResult workResult;
		
		//----------------------------------------------------------------------
		/**
		 * Setup the thread
		 * @param env
		 * @param logicalPartition
		 * @param physicalPartition
		 */
		public void initialize(SearchEnvironment env, LogicalPartition logicalPartition, PhysicalPartition physicalPartition) {
			this.env = env;
			this.logicalPartition = logicalPartition;
			this.physicalPartition = physicalPartition;
			
			// Every deferred-work thread gets this same name.
			setName("RoutingDeferredWorkThread");
		}

		//----------------------------------------------------------------------
        public DeferredWorkResult getWorkResult() {
            return workResult;
        }

		//----------------------------------------------------------------------
		public SearchEnvironment getSearchEnvironment() {
			return env;
		}

		//----------------------------------------------------------------------
		public LogicalPartition getLogicalPartition() {
			return logicalPartition;
		}
		
		//----------------------------------------------------------------------
		public PhysicalPartition getPhysicalPartition() {
		    return physicalPartition;
		}
		

		//----------------------------------------------------------------------
		public void run() {
			// Runs the deferred work first, then waits for this partition's indexing thread and
			// stops it once it is done.
			workResult = processDeferredWork(env, logicalPartition, physicalPartition);
		    if(isLoggingDebug()) {
		    	logDebug("Processed " + workResult.getNumCommands() + " deferred commands");
		    }

		    // A failure while waiting is recorded as an indexing failure with no request. It does
		    // not mark the result aborted, so the caller still activates and saves the partition.
		    if(!workResult.isAborted() && (!isIndexCanceled(logicalPartition))) {
		        try {
                    boolean stopEngines = true;
                    waitForEndOfIndexing(physicalPartition, stopEngines);
		        } catch(RoutingIndexException ex) {
		            workResult.addIndexingFailure("waitForEndOfIndexing failed", null, ex);
		        }
		    }
		}
	}

    /**
     * Create the RoutingIndexServiceAdminServlet for this service.
     *
     * @see RoutingIndexServiceAdminServlet
     */
    @Override
    protected Servlet createAdminServlet() {
        return new RoutingIndexServiceAdminServlet(this, getNucleus());
    }
}
