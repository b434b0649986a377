package atg.search.routing;

import atg.nucleus.GenericService;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.LogicalPartitionPartitionMode;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.command.indexing.BatchIndexingRequest;
import atg.search.routing.command.indexing.IndexingRequest;
import atg.search.routing.command.indexing.MemMapInfo;
import atg.search.routing.test.SummaryWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a utility class to cache information about physical partitions
 * and select the appropriate physical partition for an operation.
 */
public class PhysicalPartitionManager extends GenericService {

    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/PhysicalPartitionManager.java#2 $$Change: 768669 $";
    
	//---------------------------------------------------------------------
	// property: Configuration
	Configuration mConfiguration;
	public Configuration getConfiguration() {
		return mConfiguration;
	}
	public void setConfiguration(Configuration pConfiguration) {
		mConfiguration = pConfiguration;
	}
    
    //---------------------------------------------------------------------
    // property: RoutingSystemService
    /** 
     * Contains the rest of the routing service.
     */
    private RoutingSystemService mRoutingSystemService;    
    public RoutingSystemService getRoutingSystemService() {
        return mRoutingSystemService;
    }
    public void setRoutingSystemService(RoutingSystemService routingSystemService) {
        mRoutingSystemService = routingSystemService;
    }
	
    private boolean mDumpingSummaryFiles = false;
	
    public boolean isDumpingSummaryFiles() {
        return mDumpingSummaryFiles;
    }
    public void setDumpingSummaryFiles(boolean dumpingSummaryFiles) {
        mDumpingSummaryFiles = dumpingSummaryFiles;
    }
    
	/**
	 * Maps logical partition id to a list containing physical partition summaries
	 * in the order in which they appear in the logical partition's getPhysicalPartitions
	 * list.  
	 * This will be used to cache physical partition information so that we don't 
	 * need to hit any search engines unless we need to determine free space.
	 */
	private Map mLogicalToPhysicalMap = new HashMap();
    
    /**
     * Maps physical partition ids to summary "logger" objects.
     */
    private Map mPhysicalWriters = new HashMap();
    
    /**
     * Acquires the physical partition given a certain logical partition and hash string
     * @param env the search environment
     * @param lp - the LogicalPartition for the item.
     * @param requestHash a hash of the id of this item
     */
    public PhysicalPartition getPhysicalPartitionForIndexing(SearchEnvironment env,LogicalPartition lp,long requestHash) 
        throws RoutingIndexException,RoutingRepositoryException {
        // Preparing may extend the logical partition, so the partition list is read only after it
        // returns; the hint indexes that updated list.
        int indexHint = prepareLogicalPartition(env,lp);
        return getByHashing(lp.getPhysicalPartitions(),requestHash,indexHint);
    }

    /**
     * Uses a hash of the item's repository ID or guid to return a physical partition.
     * @param physicalParts
     * @param requestHash
     * @param indexHint index of the partition to use, or -1 to pick one by hashing
     * @return the selected physical partition
     */
    private PhysicalPartition getByHashing(List physicalParts,long requestHash,int indexHint) 
            throws RoutingRepositoryException {
        // A hint from prepareLogicalPartition overrides hashing.
        if (indexHint != -1) {
            return (PhysicalPartition) physicalParts.get(indexHint);
        }
        
        // The remainder is taken on the long and is smaller than the size, so the int cast keeps
        // its value. Math.abs turns a negative remainder into a valid index: hash -7 with 3
        // partitions gives -1, so index 1. An empty list would divide by zero.
        return (PhysicalPartition) physicalParts.get(Math.abs((int) (requestHash % physicalParts.size())));
    }

    /**
     * A null partition yields a fresh empty list. The cache is rebuilt when it is missing or its
     * size no longer matches the partition count. Summaries built without an environment are
     * returned but not cached.
     */
    List getCurrentSummaries(SearchEnvironment env,LogicalPartition lp) {
        if(lp == null) {
            return new ArrayList();
        }
        synchronized(mLogicalToPhysicalMap) {
            // If we haven't gotten physical partition info for the given
            // logical partition, do that now
            List summaries = (List) mLogicalToPhysicalMap.get(lp.getId());
            if ((summaries == null) || (summaries.size() != lp.getPhysicalPartitionCount())) {
                summaries = getNewPhysicalPartitionSummaries(env,lp);
                if(env != null) // Don't put summaries in our map if we didn't have an environment
                    mLogicalToPhysicalMap.put(lp.getId(),summaries);
            }
            return summaries;
        }
    }
    
	/**
	 * Returns a fixed index to index into, or -1 to spread items by hashing. It may extend the
	 * logical partition, so it is serialized on this manager.
	 */
	synchronized int prepareLogicalPartition(SearchEnvironment pEnv,LogicalPartition lp) throws RoutingRepositoryException {
		boolean hasSpace = false;
		
		int indexHint = -1;
				
		List physicalParts = lp.getPhysicalPartitions();
		int numParts = physicalParts.size();
		
		if (numParts == 0) {
			// There are no physical partitions yet, 
			// so extend the logical partition in order to create one
			mRoutingSystemService.extendLogicalPartition(lp);
			// Assumes the extension added the first and only partition.
			indexHint = 0;
        }
        else {
            // The loop keeps the last partition with space, not the first.
            for (int i=0;i<numParts;i++) {
                PhysicalPartition p = (PhysicalPartition) physicalParts.get(i);
                if(!p.isFull()) {
                    hasSpace=true;
                    indexHint   = i;
                }
            }
            // Outside cascade mode, several partitions are always hashed across, whatever their
            // fullness. With a single partition the hint stays at 0 when it has space, or -1 when
            // it is full.
            if ((numParts > 1) && (!lp.getPartitionMode().equals(LogicalPartitionPartitionMode.getCascade()))) {
                indexHint = -1;
            }
            // Only cascade mode extends a logical partition that already has partitions, and the
            // new partition becomes the target.
            if(!hasSpace && lp.getPartitionMode().equals(LogicalPartitionPartitionMode.getCascade())) {
                PhysicalPartition p = mRoutingSystemService.extendLogicalPartition(lp);
                indexHint = lp.getPhysicalPartitions().indexOf(p);
                logInfo("PartitionManager is rolling over to another partition, env: " + pEnv.getEnvName() + ", indexHint = " + indexHint);
            }
        }
		return indexHint;
	}

	/**
	 * One summary per physical partition, in list order, so summary indexes match
	 * lp.getPhysicalPartitions(). Summary files start only when an environment is given.
	 */
	private List getNewPhysicalPartitionSummaries(SearchEnvironment env,LogicalPartition lp) {
		List summaries = new ArrayList();
		List physicalParts = lp.getPhysicalPartitions();
		int listSize = physicalParts.size();
		for (int i = 0; i < listSize; i++) {
			PhysicalPartition physicalPartition = (PhysicalPartition) physicalParts.get(i);
			PhysicalPartitionSummary summary = getPhysicalPartitionSummary(env,physicalPartition);
			summaries.add(summary);
			if(env != null)
			    startSummaryFile(physicalPartition,summary);
		}

		return summaries;
	}

	/**
	 * Deferred summaries get no file. The writer is put in the map before its file opens, so it
	 * stays registered even when starting fails.
	 */
	private void startSummaryFile(PhysicalPartition physicalPartition,PhysicalPartitionSummary summary) {
	    if (!isDumpingSummaryFiles())
	        return;
		if(!summary.isDeferred()) {
			SummaryWriter writer = new SummaryWriter();
			synchronized(mPhysicalWriters) {
				mPhysicalWriters.put(physicalPartition.getId(),writer);
				String filename = getConfiguration().getDeferredWorkRoot() + File.separator + "phys_summary_" +
		 			physicalPartition.getId() + ".txt";
				try {
					writer.start(new File(filename),summary);
				}catch(IOException ioe) {
					logWarning("Unable to start physical partition summary logfile " + filename);
				}
			}
		}
	}

	private void addToSummaryFile(PhysicalPartition physicalPart,SearchEngineResponse response,PhysicalPartitionSummary summary) {
	    if (!isDumpingSummaryFiles())
	        return;
		// Only live responses for live summaries are written.
		if(!response.isDeferred() && !summary.isDeferred()) {
			String physicalPartId = physicalPart.getId();
			synchronized(mPhysicalWriters) {
				SummaryWriter writer = (SummaryWriter)mPhysicalWriters.get(physicalPartId);
				try {
					if(writer == null) {
						// Physical Partition wasn't deferred when we started...
						startSummaryFile(physicalPart,summary);
						writer = (SummaryWriter)mPhysicalWriters.get(physicalPartId);
					}					
					writer.append(summary);
				}catch(IOException ioe) {
					logWarning("Unable to add to physical partition summary logfile for physical partition " + physicalPartId);
				}
			}
		}
	}
    
    /**
     * Sends a MemMapInfo command to the engine serving this partition in the given environment and
     * returns its parsed reply, which supplies the byte limit.
     */
    private MemMapInfo.Response getMMInfoResponse(SearchEnvironment env, PhysicalPartition physicalPartition) throws RoutingIndexException, SearchEngineException, IncompleteCommandException, RoutingCommandException {
        SearchEngine eng = mRoutingSystemService.getRoutingIndexService().getEngine(env,physicalPartition);
        MemMapInfo mmInfo = new MemMapInfo();
        SearchEngineResponse response = mRoutingSystemService.getRoutingIndexService().sendCommand(eng,mmInfo);
        return (MemMapInfo.Response)mmInfo.processResponse(response);
    }
    
	/**
	 * Never returns null. Engine query failures, all RoutingExceptions, are swallowed and the
	 * summary is returned uninitialized. A deferred partition or a null environment is summarised
	 * from stored repository values without contacting an engine.
	 */
	public PhysicalPartitionSummary getPhysicalPartitionSummary(SearchEnvironment env,PhysicalPartition physicalPartition) {
	    PhysicalPartitionSummary newSummary = null;
		try {
			newSummary = new PhysicalPartitionSummary();
			SearchEngineResponse response;
	        
			if(!physicalPartition.isDeferred() && env != null) {
		        MemMapInfo.Response mmInfo = getMMInfoResponse(env, physicalPartition);
		    	response = mmInfo.getSearchEngineResponse();
				newSummary.setMaxBytes(mmInfo.getMaxBytes());
			}else {
				// Without a live engine, build the response from the
				// stored physical partition data
				response = new SearchEngineResponse();
				response.setPhysicalPartitionId(physicalPartition.getId());
				response.setDeferred(true);
				response.setItemsIndexed(physicalPartition.getItemsIndexed());
				response.setSpaceUsedBytes(physicalPartition.getSpaceUsedKB());
			}
	        newSummary.initialize(null,response);
		}catch(RoutingException re) {
		}
		return newSummary;
	}

	/**
	 * Finishes and drops the writer; a later live response for this id starts a fresh file.
	 */
	public void close(String physicalPartitionId) {
	    if (!isDumpingSummaryFiles())
	        return;
		synchronized(mPhysicalWriters) {
			SummaryWriter writer = (SummaryWriter) mPhysicalWriters.get(physicalPartitionId);
			if(writer != null) {
				writer.finish();
				mPhysicalWriters.remove(physicalPartitionId);
			}
		}
	}

	/**
	 * Flushes data from the given physical partition and response into our cache
	 * and write to a file.
	 * @param physicalPart
	 * @param logicalPartition
	 * @param response
	 */
	public void updateWithLastResponse(SearchEnvironment env, 
                                       LogicalPartition logicalPartition, 
                                       PhysicalPartition physicalPart,
                                       IndexingRequest request, 
                                       SearchEngineResponse response) {
		String physicalPartId = physicalPart.getId();
		// The cache lock covers the whole read-modify-write, so concurrent responses for one
		// logical partition cannot overwrite each other's summaries. getCurrentSummaries takes the
		// same lock again, which Java monitors allow.
		synchronized(mLogicalToPhysicalMap) {
		    // Find and update its summary...
		    List summaries = getCurrentSummaries(env,logicalPartition);
		    int listSize = summaries.size();
		    for(int i=0;i<listSize;i++) {
		        PhysicalPartitionSummary summary = (PhysicalPartitionSummary)summaries.get(i);		        
				// Because && binds before ||, this reads as a match on repository id or the last
				// element. When nothing matches, the last summary is replaced.
				if((summary != null) && summary.getRepositoryId().equals(physicalPartId)
						|| (i == listSize - 1)) {
					PhysicalPartitionSummary newSummary = new PhysicalPartitionSummary();
			        // The new summary counts as full only when the partition is marked full and
			        // optimistic indexing is configured.
			        boolean physPartFull = physicalPart.isFull() && getRoutingSystemService().getConfiguration().isOptimisticIndexing();
                    if (summary.isFull() != physPartFull) {
                        vlogWarning("physical partition {0} has become full", physicalPart);
                    }
			        newSummary.initialize(summary,request,response, physPartFull);
			        // A zero byte limit means none is known yet. A live response triggers one
			        // engine query, and a failure leaves it at zero for the next response to
			        // retry.
			        if((newSummary.getMaxBytes() == 0) && !response.isDeferred()) {
		                try {
                            MemMapInfo.Response mmr = getMMInfoResponse(env,physicalPart);
		                    newSummary.setMaxBytes(mmr.getMaxBytes());
		                }catch(RoutingException re) {
		                    ; // ignore this, do our best
		                }
			        }
			        // Cache the results
					summaries.set(i,newSummary);
					
					// Write results to summary file...
					addToSummaryFile(physicalPart,response,newSummary);
					
			        break;
		        }
	        }			
		}
	}	

	/**
	 * Flushes data from the given physical partition and response into our cache
	 * and write to a file.
	 * @param physicalPart
	 * @param logicalPartition
	 * @param response
	 */
	public void updateWithLastResponse(SearchEnvironment env, 
                                       LogicalPartition logicalPartition, 
                                       PhysicalPartition physicalPart,
                                       BatchIndexingRequest request, 
                                       SearchEngineResponse response) {
		// Same as the IndexingRequest overload, for batch requests.
		String physicalPartId = physicalPart.getId();
		synchronized(mLogicalToPhysicalMap) {
		    // Find and update its summary...
		    List summaries = getCurrentSummaries(env,logicalPartition);
		    int listSize = summaries.size();
		    for(int i=0;i<listSize;i++) {
		        PhysicalPartitionSummary summary = (PhysicalPartitionSummary)summaries.get(i);		        
				if((summary != null) && summary.getRepositoryId().equals(physicalPartId)
						|| (i == listSize - 1)) {
					PhysicalPartitionSummary newSummary = new PhysicalPartitionSummary();
			        boolean physPartFull = physicalPart.isFull() && getRoutingSystemService().getConfiguration().isOptimisticIndexing();
                    if (summary.isFull() != physPartFull) {
                        vlogWarning("physical partition {0} has become full", physicalPart);
                    }
			        newSummary.initialize(summary,request,response, physPartFull);
			        if((newSummary.getMaxBytes() == 0) && !response.isDeferred()) {
		                try {
		                    MemMapInfo.Response mmr = getMMInfoResponse(env,physicalPart);
		                    newSummary.setMaxBytes(mmr.getMaxBytes());
		                }catch(RoutingException re) {
		                    ; // ignore this, do our best
		                }
			        }
			        // Cache the results
					summaries.set(i,newSummary);
					
					// Write results to summary file...
					addToSummaryFile(physicalPart,response,newSummary);
					
			        break;
		        }
	        }			
		}
	}

	/**
	 * Gets the current summary for the provided physicalPart
	 * @param physicalPart
	 */
	public PhysicalPartitionSummary getCurrentSummary(PhysicalPartition physicalPart) {
		// Find its LogicalPartition
		LogicalPartition lp = physicalPart.getParentLogicalPartition();
		// Summaries should have been set up for all LogicalPartitions and PhysicalPartitions
		// after "prepareLogicalPartition" was called.
		List summaries = getCurrentSummaries(null,lp);
		// With no environment nothing is cached here, so without earlier preparation the summaries
		// are rebuilt from stored data on every call. Returns null when no summary carries this
		// partition's id.
		if(summaries != null) {
		    int listSize = summaries.size();
			for(int i=0;i<listSize;i++) {
				PhysicalPartitionSummary summary = (PhysicalPartitionSummary)summaries.get(i);
				if((summary != null) && summary.getRepositoryId().equals(physicalPart.getId())) 
					return summary;
			}
		}
		return null;
	}
}
