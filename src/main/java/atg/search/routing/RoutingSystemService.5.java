package atg.search.routing;

import atg.core.io.FileUtils;
import atg.nucleus.PostStartupAction;
import atg.nucleus.annotation.Service;
import atg.repository.search.routing.beans.DeploymentHistory;
import atg.repository.search.routing.beans.DeploymentHistoryDeploymentStatus;
import atg.repository.search.routing.beans.IndexingActivitySummary;
import atg.repository.search.routing.beans.IndexingCommandCount;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.RoutingHomes;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchIndex;
import atg.search.routing.command.indexing.GeneratePhysicalPartitionGUID;
import atg.service.lockmanager.DeadlockException;
import atg.service.lockmanager.LockManagerException;
import atg.service.scheduler.SchedulableService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * The main Search Routing Service.
 *
 */
@Service(requiredProperties = {
    "indexingServer",
    "indexDeploymentService",
    "searchEngineService",
    "routingSearchService",
    "routingIndexService",
    "routingIndexingEventService",
    "launchingService",
    "lockManager",
    "transactionManager",
    "physicalPartitionManager"
})
public class RoutingSystemService extends SchedulableService implements PostStartupAction {
  private SearchEngineService searchEngineService;

  /**
   * Detects and returns a port for the engine supplied.
   * @param engine a search engine
   * @return usable port number
   * @throws RoutingRepositoryException if there's a repository exception encountered
   * @throws RoutingResourceException if the lock can't be acquired or no port can be found
   */
  private int getPortForSearchEngine(SearchEngine engine) throws RoutingRepositoryException, RoutingResourceException {
    int startPort = -1;
    int endPort = -1;
    boolean acquiredLock = false;
    try {
      // lock here in case of concurrent requests for a port for an engine
      getLockManager().acquireWriteLock("__routingPortAllocation__");
      acquiredLock = true;
      SearchEnvironmentHost h = engine.getSearchEnvironmentHost();

      if (h != null) { // this could be null in case of bad data
        // first test the start port of the machine's range
        startPort = h.getSearchMachine().getStartPort();
        endPort = h.getSearchMachine().getEndPort();
        try {
          boolean foundPort = getRepositorySearchEngineHome().findByPort(h.getSearchMachine().getHostname(), startPort).isEmpty();
          if (foundPort) {
            // nobody else has it, now make sure nothing is listening on it
            foundPort = isPortFree(engine, startPort);
          }

          // Probes the range from startPort up to but not including endPort, so endPort itself is
          // never handed out. For example, with a range of 6000 to 6003 only 6000, 6001 and 6002
          // are tried; if all are taken, startPort ends at 6003, equal to endPort, and the check
          // below throws.
          while ((startPort < endPort) && !foundPort) {
            startPort++;
            if (startPort < endPort) {
              // if this is the last port, don't go looking
              foundPort = getRepositorySearchEngineHome().findByPort(h.getSearchMachine().getHostname(), startPort).isEmpty();
            }

            if (foundPort) {
              // nobody else has this one, now make sure nothing is listening on it
              foundPort = isPortFree(engine, startPort);
            }
          }

          if (foundPort && (startPort < endPort)) {
            // still have a valid port
            engine.setPort(startPort);
            updateSearchEngine(engine);
          }
        } catch (FinderException e) {
          throw new RoutingRepositoryException(e);
        }
      }
      // With no host, both ports stay -1 and are equal, so a missing host also ends here as an
      // exception rather than returning -1.
      if (startPort == endPort) {
        throw new RoutingResourceException("Unable to suggest port for engine " + engine);
      }

      return startPort;
    } catch (DeadlockException e) {
      throw new RoutingResourceException("unable to acquire lock: __routingPortAllocation__", e);
    } finally {
      // The lock is released only if it was acquired. Ownership is given up even when the release
      // fails, and that failure is logged rather than thrown, so it cannot replace the method's
      // own result or exception.
      if (acquiredLock) {
        try {
          getLockManager().releaseWriteLock("__routingPortAllocation__");
        } catch (LockManagerException e) {
          logError("Unable to release lock: __routingPortAllocation__", e);
        }
        getLockManager().giveUpOwnership("__routingPortAllocation__");
      }
    }
  }

  /**
   * Returns true if the port appears to be free.
   * @param engine the engine
   * @param testPort the port number to test
   * @return true if nothing is listening
   * @throws RoutingRepositoryException on ISE
   */
  private boolean isPortFree(SearchEngine engine, int testPort) throws RoutingRepositoryException {
    boolean isFree = true;

    SearchEngine tempse = null;
    RoutingHomes routingHomes;
    try {
      routingHomes = (RoutingHomes) RoutingHomes.getHomes("RoutingHomes/bean");
      tempse = routingHomes.getSearchEngineHome().create();
    } catch (CreateException e) {
      throw new RoutingRepositoryException(e);
    }

    if (tempse != null) {
      // Works on a copy so that probing a candidate port never changes the port of the engine
      // passed in.
      engine.copyTo(tempse);
      tempse.setPort(testPort);
      try {
        // Any state other than stopped counts as occupied, as does any communication error below.
        // A port is reported free only when an engine there answers as stopped.
        if (searchEngineService.getLiveStatus(tempse) != SearchEngineServerState.getStopped()) {
          logWarning("A searchengine is unexpectedly at " + tempse.getHostname() + ":" + tempse.getPort());
          isFree = false;
        }
      } catch (SearchEngineException e) {
        // there was a communication problem with the port
        // so lets assume it's in use
        logWarning("Can't use search engine at port " + testPort + ", " + e.getMessage());
        isFree = false;
      }
    }
    
    return isFree;
  }

  /**
  * Save all updates to the search environment.
  */
  public void updateSearchEnvironment(SearchEnvironment pSearchEnvironment) {
    pSearchEnvironment.writeInstance();
  }

  /**
   * Delete a search environment. Recursively deletes any associated search engines and hosts.
   * @param pSearchEnvironment the searchEnvironment to delete
   * @param pDoCheckForParentOrBulk if true then parent and/or bulk loader persistent objects will also
   * be removed.
   * @throws RoutingRepositoryException on ISE
   */
  private void deleteSearchEnvironment(SearchEnvironment pSearchEnvironment, boolean pDoCheckForParentOrBulk)
    throws RoutingRepositoryException {
    // A null environment is rejected before anything is cancelled or removed.
    if (pSearchEnvironment == null) {
      throw new RoutingRepositoryException("Exception while try to delete search environment. The requested " + 
                              "environment is null.");
    }
    SearchEnvironment tempParentSearchEnvironment = null;
    // Passing false in the recursive calls stops the bulk and parent environments from deleting
    // each other back and forth. The bulk environment is removed before this one, while the parent
    // found below is removed after it.
    if (pDoCheckForParentOrBulk && pSearchEnvironment.getBulkEnv() != null) {
	  if (isLoggingWarning()) {
	      logWarning("Attempt to Live index environment: " + pSearchEnvironment.getEnvName() + ". Its Bulk environment '" +
		    pSearchEnvironment.getBulkEnv().getEnvName() + "' is also removed.");
	  }
	  deleteSearchEnvironment(pSearchEnvironment.getBulkEnv(), false);
    } else if (pDoCheckForParentOrBulk && pSearchEnvironment.getEnvType() == SearchEnvironmentEnvType.getLive()) {
      List<SearchEnvironment> allSearchEnvironment = this.getSearchEnvironments();
      for (SearchEnvironment se : allSearchEnvironment) {
        if (se.getBulkEnv() != null && se.getBulkEnv().getId().equals(pSearchEnvironment.getId())) {
	      if (isLoggingWarning()) {
	        logWarning("Attempt to delete bulk environment: " + pSearchEnvironment.getEnvName() + ". Its parent environment '" +
		      se.getEnvName() + "' is also removed.");
            }
	        tempParentSearchEnvironment = se;
	        break;
  	    }
      }
    }
    
    // Indexing is cancelled and monitor activity dropped before the deployment check below. A
    // throw there therefore still leaves these steps done, and any bulk environment already
    // deleted.
    cancelIndexing(pSearchEnvironment);
    getRoutingMonitor().removeEnvironmentActivity(pSearchEnvironment.getEnvName());
    pSearchEnvironment.prepareInstanceForWrite();
    
    try {
      if (pSearchEnvironment.getDeployingIndex() != null) {
        throw new RoutingRepositoryException("Cannot delete environment " + pSearchEnvironment.getEnvName() + 
          " while a deployment is in progress");
      }

      // Engines are removed before hosts, and both before the environment itself. Hosts that are
      // null or already removed are skipped.
      removeSearchEngines(getSearchEnginesForEnvironment(pSearchEnvironment));

      for (SearchEnvironmentHost searchEnvironmentHost : (Set<SearchEnvironmentHost>) pSearchEnvironment.getHosts()) {
        if (searchEnvironmentHost != null && !searchEnvironmentHost.isRemoved()) {
          deleteSearchEnvironmentHost(searchEnvironmentHost);
        }
      }
      pSearchEnvironment.remove();
    } catch (RemoveException e) {
      throw new RoutingRepositoryException(e);
    }
    if (tempParentSearchEnvironment != null) {
      deleteSearchEnvironment(tempParentSearchEnvironment, false);
    }
  } 
  
  /**
   * Delete a search environment. Recursively deletes any associated search engines and hosts.
   * @param pSearchEnvironment the searchEnvironment to delete
   * @throws RoutingRepositoryException on ISE
   */
  public void deleteSearchEnvironment(SearchEnvironment pSearchEnvironment) throws RoutingRepositoryException {
    deleteSearchEnvironment(pSearchEnvironment, true);
  }

  
  /**
   * Delete a search environment. Recursively deletes any associated search engines and hosts.
   */
  public void deleteSearchEnvironment(String pPrimaryKey)
    throws RoutingRepositoryException {
    // A failed lookup throws here, before any deletion starts.
    deleteSearchEnvironment(getSearchEnvironment(pPrimaryKey));
  }


  /**
   * Iterates through an index and returns a list of all the physical partitions in the index.
   * @param index the index to iterate
   * @return a list of physical partitions in the index
   */
  public List<PhysicalPartition> getAllPhysicalPartitionsForIndex(SearchIndex index) {
    List<PhysicalPartition> physicalParts = new ArrayList<PhysicalPartition>();
    Iterator logicalParts = index.getLogicalPartitions().iterator();
    while (logicalParts.hasNext()) {
      LogicalPartition part = (LogicalPartition) logicalParts.next();
      // Null and removed logical partitions are skipped. Their physical partitions are added as
      // they are, without that filter.
      if (part != null && !part.isRemoved()) {
        physicalParts.addAll(part.getPhysicalPartitions());
      }
    }
    return physicalParts;
  }

  /**
   * Return the list of search engines on the supplied environment matching the partition.
   * @param physicalPartition the physical partition to find engines for
   * @param env the environment to look in
   * @return a list of search engines in the environment for the partition, can be empty
   */
  public List<SearchEngine> getSearchEnginesForPhysicalPartitionInEnv(PhysicalPartition physicalPartition, SearchEnvironment env) {
    List<SearchEngine> partEngines = new ArrayList<SearchEngine>(5);
    for (SearchEngine searchEngine : getSearchEnginesForEnvironment(env)) {
      // Each engine that passes the null and removed checks must have a physical partition, since
      // isIdentical is called on it.
      if ((searchEngine != null) && !searchEngine.isRemoved()
          && searchEngine.getPhysicalPartition().isIdentical(physicalPartition)) {
        partEngines.add(searchEngine);
      }
    }
    return partEngines;
  }

  /**
   * Counts the number of engines, regardless of their status, assigned to a particular partition in the environment.
   * This method should only be called when necessary because it iterates over all engines in the environment.
   * @param physicalPartition the physical partition to find engines for
   * @param env the environment to look in
   * @return the number of search engines in the environment for the partition, can be zero
  */
  public int getNumSearchEnginesForPhysicalPartitionInEnv(PhysicalPartition physicalPartition, SearchEnvironment env) {
    int count = 0;
    for (SearchEngine searchEngine : getSearchEnginesForEnvironment(env)) {
      if ((searchEngine != null) && !searchEngine.isRemoved()
          && searchEngine.getPhysicalPartition().isIdentical(physicalPartition)) {
        ++count;
      }
    }
    return count;
  }

  /**
   * Iterates over search engines and returns a realtime status.
   * Not all engines in an index may be started for a variety of reasons. Therefore, each index, partitition, and
   * engine is checked to see if it is running.   If no engine in one partition is running, the entire
   * search index and the environment is shown as stopped, even if other search engines are running.
   * @param env the search environment to perform search engine status checks for
   * @return one of SearchEnvironmentStatus.STOPPED, SearchEnvironmentStatus.RUNNING or
   * SearchEnvironmentStatus.RUNNING_PARTIALLY
   */
  public SearchEnvironmentStatus getSearchEnvironmentStatus(SearchEnvironment env) {
    SearchEnvironmentStatus ret = SearchEnvironmentStatus.RUNNING;
    boolean foundAnyStarted = false;
    boolean foundNotStarted = false;
    boolean foundStartedForThisPartition = false;

    SearchIndex idx = env.getCurrentIndex();
    if (idx != null) {
      // check all engines
      for (PhysicalPartition part : getAllPhysicalPartitionsForIndex(idx)) {
        foundStartedForThisPartition = false;
        for (SearchEngine engine : getSearchEnginesForPhysicalPartitionInEnv(part, env)) {
          if (engine.getServerState() == SearchEngineServerState.getInitialized()) {
            foundAnyStarted = true;
            foundStartedForThisPartition = true;
            // shouldn't short circuit here, since there may be other engines in an inconsistent state
          } else {
            foundNotStarted = true;
            ret = SearchEnvironmentStatus.RUNNING_PARTIALLY;
          }
        } // end of engines for partition
        // A partition with no engines at all also ends here, so an index is only reported as
        // running when every partition can be served.
        if (!foundStartedForThisPartition) {
            // found no started engines for such partition, 
            // search index can'b be served in case of any
            // partition has no single started engine
            return SearchEnvironmentStatus.STOPPED;
        }
      }
    }

    if (isLoggingDebug()) {
        // isIndexServed walks all partitions and engines a second time, so debug logging doubles
        // the cost of this call.
        logDebug("Env: " + env.getEnvName() + " index is served = " + isIndexServed(env));
    }
    // This is reached only after every partition has at least one initialized engine. If every
    // engine seen was initialized, the result is RUNNING. If any engine was not, ret is
    // RUNNING_PARTIALLY and the checks below return that. With no current index or no physical
    // partitions, this flag and foundAnyStarted are both false, so the result is STOPPED. For
    // example, with partitions A = [initialized, stopped] and B = [initialized] the result is
    // RUNNING_PARTIALLY; if B were [stopped] it would be STOPPED.
    if (foundStartedForThisPartition && ret == SearchEnvironmentStatus.RUNNING) {
        return SearchEnvironmentStatus.RUNNING;
    }
    
    // if no engines were found to be started, the environment is stopped
    if (!foundAnyStarted) {
      return SearchEnvironmentStatus.STOPPED;
    } else if (foundNotStarted) {
      // if anything wasn't running, it's partially running
      return SearchEnvironmentStatus.RUNNING_PARTIALLY;
    }

    return SearchEnvironmentStatus.RUNNING;
  }

  /**
   * Iterates over search engines and returns a realtime status of whether the index is being served or not.
   * Not all engines in an index may be started for a variety of reasons. Therefore, each index, partitition, and
   * engine is checked to see if it is running.   If no engine in one partition is running, the entire
   * search index is not being served.
   * @param env the search environment to perform search engine status checks for
   * @return <code>true</code> if the index is being served
   */
  public boolean isIndexServed(SearchEnvironment env) {
    boolean foundStarted = false;
    SearchIndex idx = env.getCurrentIndex();
    if (idx != null) {
      // check all engines
      for (PhysicalPartition part : getAllPhysicalPartitionsForIndex(idx)) {
        Iterator engines = getSearchEnginesForPhysicalPartitionInEnv(part, env).iterator();
        // assume all engines are stopped until we find one running
        foundStarted = false;
        // Stops at the first initialized engine of a partition. The result is false when there is
        // no current index or it has no physical partitions, because foundStarted is still false.
        while (engines.hasNext() && !foundStarted) {
          SearchEngine engine = (SearchEngine) engines.next();
          if (engine.getServerState() == SearchEngineServerState.getInitialized()) {
            foundStarted = true;
          }
        }
        if (!foundStarted) {
          return false;
        }
      }
    }

    return foundStarted;
  }

  /**
   * Creates a new, unsaved instance.
   * @return the persistent instance
   * @throws RoutingRepositoryException on repository error
   */
  public SearchIndex createSearchIndex() throws RoutingRepositoryException {
    try {
      return getRepositorySearchIndexHome().create();
    } catch (CreateException e) {
      throw new RoutingRepositoryException(e);
    }
  }

  /**
   * Creates a new, unsaved instance.
   * @return the persistent instance.
   * @throws RoutingRepositoryException on repository error.
   */
  public IndexingActivitySummary createIndexingActivitySummary() throws RoutingRepositoryException {
    try {
      return getRepositoryIndexingActivitySummaryHome().create();
    } catch (CreateException e) {
      throw new RoutingRepositoryException(e);
    }
  }

  /**
   * Creates a new, unsaved instance.
   * @return the persistent instance
   * @throws RoutingRepositoryException on repository error
   */
  public IndexingCommandCount createIndexingCommandCount() throws RoutingRepositoryException {
    try {
      return getRepositoryIndexingCommandCountHome().create();
    } catch (CreateException e) {
      throw new RoutingRepositoryException(e);
    }
  }

  /**
   * Create a new search index, and optionally create and associate a given number of logical partitions.
   */
  public SearchIndex createSearchIndex(int numLogicalPartitions) throws RoutingRepositoryException {
    SearchIndex newIndex = createSearchIndex();
    // The index is written before its logical partitions are created, so it already exists in the
    // repository when they are attached. A count of zero or less creates none.
    newIndex.writeInstance();

    //create and associate the supplied logical partition count
    for (int i = 0; i < numLogicalPartitions; i++) {
      createLogicalPartition(newIndex);
    }
    return newIndex;
  }

  /**
  * Retrieve a search index given a Primary Key value.
  */
  public SearchIndex getSearchIndex(String pPrimaryKey) throws RoutingRepositoryException {
    try {
      return getRepositorySearchIndexHome().findByPrimaryKey(pPrimaryKey);
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  }
 
  /**
  * Retrieve a list of all search index objects.
  */
  public List<SearchIndex> getSearchIndexes() throws RoutingRepositoryException {
    try {
      return (List<SearchIndex>) getRepositorySearchIndexHome().findAll();
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  }

  /**
   * Update the search index repository.
   * @param pSearchIndex the search index instance to write
   */
  public void updateSearchIndex(SearchIndex pSearchIndex) {
    pSearchIndex.writeInstance();
  }

  /**
   * Update the search index repository.
   * @param pSummary the indexing activity summary object to update
   */
  public void updateIndexingActivitySummary(IndexingActivitySummary pSummary) {
    pSummary.writeInstance();
  }

  /**
   * Update the search index repository.
   * @param pCmdCount the indexing command count to update.
   */
  public void updateIndexingCommandCount(IndexingCommandCount pCmdCount) {
    pCmdCount.writeInstance();
  }

  /**
   * Delete a supplied index, all subordinate logical and physical partitions.
   */
  public void deleteSearchIndex(SearchIndex pSearchIndex) throws RoutingRepositoryException {

    // A null index is ignored without error.
    if (pSearchIndex != null) {

      // Each environment using the index is detached first. It is stopped, a running deployment is
      // marked failed, both index references are cleared and saved, and its engines are removed,
      // so no environment points at the index while it is deleted.
      for (SearchEnvironment searchEnvironment : getSearchEnvironmentsUsingIndex(pSearchIndex)) {
        searchEnvironment.prepareInstanceForWrite();

        stopEnvironment(searchEnvironment);

        DeploymentHistory dh = searchEnvironment.getCurrentDeployment();
        if (dh != null && dh.getDeploymentStatus() == DeploymentHistoryDeploymentStatus.getRunning()) {
          dh.setDeploymentStatus(DeploymentHistoryDeploymentStatus.getFailed());
          updateDeploymentHistory(dh);
        }

        searchEnvironment.setCurrentIndex(null);
        searchEnvironment.setDeployingIndex(null);
        updateSearchEnvironment(searchEnvironment);

        removeSearchEngines(getSearchEnginesForEnvironment(searchEnvironment));
      }

      List<DeploymentHistory> histories = getDeploymentHistories(pSearchIndex);

      if (histories != null) {

        for (DeploymentHistory deploymentHistory : histories) {
          // Only histories whose new index is this one are deleted. Environments still naming such
          // a history as their current deployment have it cleared first. Lookup or removal errors
          // are logged, and the loop moves on to the next history.
          if (deploymentHistory.getNewIndex().getPrimaryKey().equals(pSearchIndex.getPrimaryKey())) {
            try {
              Collection<SearchEnvironment> environments =
                getRepositoryHomes().getSearchEnvironmentHome().findByCurrentDeployment(
                                                                  deploymentHistory.getPrimaryKey().toString());

              for (SearchEnvironment environment : environments) {
                environment.setCurrentDeployment(null);
                updateSearchEnvironment(environment);
              }

              deleteDeploymentHistory(deploymentHistory);
            } catch (FinderException fe) {
              if (isLoggingError()) {
                logError("Error ocurred while searching environments by deployment history", fe);
              }
            } catch (RoutingRepositoryException e) {
              logWarning("Unable to remove deployment history", e);
            }
          }
        }
      }

      // firstly delete the physical partitions of each logical partition, with a check of their files
      LogicalPartition[] partArray = new LogicalPartition[pSearchIndex.getLogicalPartitions().size()];
      // The loop below iterates over array copies rather than the live collections, because
      // partitions are deleted inside it.
      partArray = (LogicalPartition[]) pSearchIndex.getLogicalPartitions().toArray(partArray);

      String cleanPath;
      try {
        cleanPath = getConfiguration().getCleanPhysicalPartitionPath();
      } catch (RoutingConfigException e) {
        cleanPath = null;
      }

      for (int i = 0; i < partArray.length; i++) {
        LogicalPartition lp = partArray[i];
        if (lp != null && !lp.isRemoved()) {
          Collection physicalParts = lp.getPhysicalPartitions();
          PhysicalPartition[] ppArray = new PhysicalPartition[physicalParts.size()];
          ppArray = (PhysicalPartition[]) physicalParts.toArray(ppArray);
          for (int k = 0; k < ppArray.length; k++) {
            PhysicalPartition p = ppArray[k];
            if (p != null && !p.isRemoved()) {
              removeSearchEngines(getSearchEnginesForPartition(p));
              getRoutingIndexService().deleteDeferredWorkProcessor(p);
              deletePhysicalPartitionWithFileCheck(p);
            }
          }
        }
      }

      // now delete all the physical partitions associated to index
      deletePhysicalPartitionsInIndex(pSearchIndex);

      // lastly delete logical partitions and search index itself
      deleteLogicalPartitionsInIndex(pSearchIndex);
      try {
        pSearchIndex.remove();
      } catch (RemoveException e) {
        throw new RoutingRepositoryException(e);
      }
    }
  }

  /**
   * Deletes all logical partitions whose parent is the supplied index.
   * @param pSearchIndex the parent index
   * @throws RoutingRepositoryException on repository error
   */
  private void deleteLogicalPartitionsInIndex(SearchIndex pSearchIndex) throws RoutingRepositoryException {
    for (LogicalPartition p : getLogicalPartitionsByParentIndex(pSearchIndex)) {
      if (!p.isRemoved()) {
        deleteLogicalPartition(p);
      }
    }
  }

  /**
   * Deletes all physical partitions whose parent is the supplied index, along with their engines.
   * @param pSearchIndex the parent index
   * @throws RoutingRepositoryException on repository error
   */
  private void deletePhysicalPartitionsInIndex(SearchIndex pSearchIndex) throws RoutingRepositoryException {
    String cleanPath;
    try {
      cleanPath = getConfiguration().getCleanPhysicalPartitionPath();
    } catch (RoutingConfigException e) {
      cleanPath = null;
    }
    for (PhysicalPartition p : getPhysicalPartitionsByParentIndex(pSearchIndex)) {
      if (!p.isRemoved()) {
        removeSearchEngines(getSearchEnginesForPartition(p));
        getRoutingIndexService().deleteDeferredWorkProcessor(p);
        deletePhysicalPartition(p);
      }
    }
  }

  /**
   * Deletes a physical partition index file, unless it is the clean partition file.
   * If the file itself doesn't exist, its compressed form is deleted instead.
   * @param pIndexFile path of the index file
   */
  void deletePhysicalPartitionFile(String pIndexFile) {
    String cleanPath;
    try {
      cleanPath = getConfiguration().getCleanPhysicalPartitionPath();
    } catch (RoutingConfigException e) {
      cleanPath = null;
    }
    boolean deleting = true;
    // Nothing is deleted when the path is null, when the clean partition path is unavailable or
    // the configuration fails, or when the path equals the clean path as a string.
    if (pIndexFile == null || cleanPath == null || cleanPath.equals(pIndexFile)) {
      deleting = false;
    }
    if (deleting) {
      File fileToDelete = new File(pIndexFile);
      File cleanFile = new File(cleanPath);
      // File.equals compares abstract paths, which catches paths that differ as strings but denote
      // the same File as the clean partition file.
      if (fileToDelete != null && fileToDelete.equals(cleanFile)) {
        deleting = false;
      }
      if (deleting) {
        // A file with the clean partition file name at another path is still deleted. It is only
        // warned about.
        if (pIndexFile.endsWith(getConfiguration().getCleanPhysicalPartitionFile()) && isLoggingWarning()) {
          logWarning("!!!!!!Deleting INITAL.INDEX file. It will lead to problems with indexation.");
        }
        if (isLoggingDebug()) {
          logDebug("Deleting file: " + pIndexFile);
        }
        // If the plain file is missing, the compressed form is deleted instead. For example, with
        // an extension of "gz", "p1.index" becomes "p1.index.gz".
        if (new File(pIndexFile).exists()) {
          FileUtils.deleteFile(pIndexFile);
        } else {
          FileUtils.deleteFile(pIndexFile + "." + getConfiguration().getCompressedIndexExtension());
        }
      }
    } else if (isLoggingDebug()) {
      logDebug("NOT Deleting file: " + pIndexFile);
    }
  }

  /**
   * Stores the content GUID on the physical partition and clears its need for one.
   * @param physicalPart the physical partition to update
   * @param pGuid the response holding the generated GUID
   * @throws RoutingRepositoryException on repository error
   */
  void updatePhysicalPartitionGuid(PhysicalPartition physicalPart, GeneratePhysicalPartitionGUID.Response pGuid)
    throws RoutingRepositoryException {
    // The instance is prepared for write before any property is set, the same order used for
    // environments in this class.
    physicalPart.prepareInstanceForWrite();
    physicalPart.setContentGuid(pGuid.getGuid());
    // Setting the GUID also clears the flag, so the partition is no longer marked as needing one.
    physicalPart.setNeedsContentGuid(false);
    updatePhysicalPartition(physicalPart);
  }

  /**
   * Returns the environments whose current or deploying index is the supplied index.
   * @param pIndex the index to look for
   * @return the matching environments, can be empty
   */
  public List<SearchEnvironment> getSearchEnvironmentsUsingIndex(SearchIndex pIndex) {
    List<SearchEnvironment> matchingEnvs = new ArrayList<SearchEnvironment>();
    // A null or removed index yields an empty list.
    if (pIndex != null && !pIndex.isRemoved()) {
      Collection<SearchEnvironment> envs = new ArrayList<SearchEnvironment>();
      try {
        // If the lookup fails, the error is logged and the empty list is kept, so the result is
        // empty rather than an exception.
        envs = getSearchEnvironments();
      } catch (RoutingRepositoryException e) {
        logError("Unable to retrieve environments using Index " + pIndex.getId(), e);
      }
      for (SearchEnvironment environment : envs) {
        SearchIndex currentIndex = environment.getCurrentIndex();
        SearchIndex deployingIndex = environment.getDeployingIndex();
        // continue keeps an environment from being added twice when both its current and deploying
        // index match. Index references that are null or removed never match.
        if (currentIndex != null && !currentIndex.isRemoved() && currentIndex.isIdentical(pIndex)) {
          matchingEnvs.add(environment);
          continue;
        }
        if (deployingIndex != null && !deployingIndex.isRemoved() && deployingIndex.isIdentical(pIndex)) {
          matchingEnvs.add(environment);
        }
      }
    }
    return matchingEnvs;
  }
 
  /**
  * Convenience method to delete a search index given a corresponding Primary Key string.
  */
  public void deleteSearchIndex(String pPrimaryKey) throws RoutingRepositoryException {
    deleteSearchIndex(getSearchIndex(pPrimaryKey));
  }

  /**
   * Convenience method to create a new persistent search environment host.
   * @throws RoutingRepositoryException when repository exception encountered
   */
  public SearchEnvironmentHost createSearchEnvironmentHost() throws RoutingRepositoryException {
    try {
      return getRepositorySearchEnvironmentHostHome().create();
    } catch (CreateException e) {
      throw new RoutingRepositoryException(e);
    }
  }

}
