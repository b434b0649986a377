package atg.search.routing;
import atg.nucleus.PostStartupAction;
import atg.nucleus.annotation.Service;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.LogicalPartitionIndexingState;
import atg.repository.search.routing.beans.LogicalPartitionIndexingType;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.PhysicalPartitionIndexingMode;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchIndex;
import atg.service.scheduler.SchedulableService;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages search indexes, logical and physical partitions, search environments and their search engines.
 */
@Service(requiredProperties = { //
      "indexingServer" //
      , "indexDeploymentService" //
      , "searchEngineService" //
      , "routingSearchService" //
      , "routingIndexService" //
      , "routingIndexingEventService" //
      , "launchingService" //
      , "lockManager" //
      , "transactionManager"//
      , "physicalPartitionManager" //
})
public class RoutingSystemService extends SchedulableService
      implements PostStartupAction
{
  private SearchEngineLaunchingService mLaunchingService;

  // ids of engines that are not to be monitored.
  private final Set<String> mIgnoredEngineIds = new HashSet<>();

  // ids of failed engines queued for restart.
  private final Set<String> mFailedEngineIds = new HashSet<>();

  /**
   * Collects the indexing summaries of all logical partitions of the index.
   */
  public IndexingSummary getIndexingSummary(SearchIndex index)
  {
    IndexingSummary indexingSummary = new IndexingSummary();
    // An index without logical partitions yields an empty summary.
    for (LogicalPartition logicalPartition : (List<LogicalPartition>) index.getLogicalPartitions()) {
      indexingSummary.addLogicalPartitionSummary(logicalPartition.getIndexingSummary());
    }
    return indexingSummary;
  }

  /**
   * Returns a summary of the logical partition status, including the current summaries of its physical partitions
   * unless the partition is still pre-indexing.
   */
  public LogicalPartitionSummary getLogicalPartitionSummary(LogicalPartition logicalPartition)
  {
    LogicalPartitionSummary logicalPartitionSummary = new LogicalPartitionSummary();
    logicalPartitionSummary.setRepositoryId(logicalPartition.getId());
    // States are compared by identity, which relies on getPreIndexing returning the same instance
    // the partition holds.
    if (logicalPartition.getIndexingState() == LogicalPartitionIndexingState.getPreIndexing())
      logicalPartitionSummary.setEstimation(getRoutingIndexService().getLogicalPartitionEstimation(logicalPartition));
    else {
      @SuppressWarnings("unchecked")
      List<PhysicalPartition> physicalParts = logicalPartition.getPhysicalPartitions();
      int listSize = physicalParts.size();
      for (int i=0; i<listSize; i++) {
        PhysicalPartition partition = physicalParts.get(i);
        PhysicalPartitionSummary summary = getPhysicalPartitionManager().getCurrentSummary(partition);
        logicalPartitionSummary.addPhysicalPartitionSummary(summary);
        logicalPartitionSummary.setEstimation(getRoutingIndexService().getLogicalPartitionEstimation(logicalPartition));
      }
    }
    logicalPartitionSummary.setIndexingState(logicalPartition.getIndexingState());
    return logicalPartitionSummary;
  }

  /**
   * Clones an index in an incremental manner. Also finds all SearchEngines in the SearchEnvironment
   * which already have the same physical partition and reassigns them to the newly cloned index.
   * Deploys the new index and waits for it to finish deploying before returning.
   * @param env The current search environment.
   * @param oldIndex The index to clone.
   * @param pOrigToCopyMap Map to store original to copy relationships in.
   * @return The newly cloned, deployed, and ready for use index.
   * @throws RoutingRepositoryException If there's a problem cloning the index.
   */
  public SearchIndex prepareIncrementalIndex(SearchEnvironment env, SearchIndex oldIndex, Map pOrigToCopyMap) throws RoutingRepositoryException,
      IndexDeploymentException {
    // Only the incremental path receives the environment, so only here are existing engines moved
    // to the new physical partitions.
    SearchIndex newIndex = cloneIndexForIncremental(env, oldIndex, pOrigToCopyMap);
    deployIndexSynchronously(env,newIndex);
    return newIndex;
  }

  /**
   * Clones an index in a full manner. Deploys the new index and waits for it to finish deploying before returning.
   * @param env The current search environment.
   * @param oldIndex The index to clone.
   * @param pOrigToCopyMap Map to store original to copy relationships in.
   * @return The newly cloned, deployed, and ready for use index.
   * @throws RoutingRepositoryException If there's a problem cloning the index.
   */
  public SearchIndex prepareFullIndex(SearchEnvironment env, SearchIndex oldIndex, Map pOrigToCopyMap) throws RoutingRepositoryException,
      IndexDeploymentException {

    // The full clone takes no environment, so no engines are reassigned to the new index.
    SearchIndex newIndex = cloneIndexForFull(oldIndex, pOrigToCopyMap);
    deployIndexSynchronously(env,newIndex);
    return newIndex;
  }

  /**
   * Clones an index per an indexing plan. Deploys the new index and waits for it to finish deploying before returning.
   * @param oldIndex The index to clone.
   * @param indexingPlan The custom plan.
   * @return The newly cloned, deployed, and ready for use index.
   * @throws RoutingRepositoryException If there's a problem cloning the index.
   */
  public SearchIndex prepareCustomIndex(SearchEnvironment env,SearchIndex oldIndex, CustomIndexingPlan indexingPlan, Map pOrigToCopyMap)
      throws RoutingRepositoryException, IndexDeploymentException {
    SearchIndex newIndex = cloneIndexForCustom(env, oldIndex, indexingPlan, pOrigToCopyMap);
    deployIndexSynchronously(env,newIndex);
    return newIndex;
  }

  /**
   * Sets up the parallel indexing environment: clones the provided SearchEnvironment and the index per the plan,
   * deploys the new index and lets it accept existing logical partitions.
   * If any step fails, the cloned environment and index are deleted again.
   */
  public SearchEnvironment prepareParallelIndex(SearchEnvironment pIndexingEnv, SearchIndex oldIndex, CustomIndexingPlan indexingPlan, Map pOrigToCopyMap)
      throws RoutingRepositoryException, IndexDeploymentException {
    SearchEnvironment newIndexingEnv = null;
    SearchIndex newIndex = null;
    boolean success = false;
    // The success flag lets the finally block undo only on failure while the original exception
    // still propagates. If cloneSearchEnvironment throws, both references are null and nothing is
    // deleted.
    try {
      newIndexingEnv = cloneSearchEnvironment(pIndexingEnv, indexingPlan);
      newIndex = cloneIndexForCustom(newIndexingEnv, oldIndex, indexingPlan, pOrigToCopyMap);
      deployIndexSynchronously(newIndexingEnv, newIndex);
      newIndex.prepareInstanceForWrite();
      // Existing logical partitions are accepted only after deployment finishes. The flag is then
      // persisted by updateSearchIndex.
      newIndex.setAcceptExistingLPs(true);
      updateSearchIndex(newIndex);
      success = true;
    } finally {
      if (!success) {
        if (newIndexingEnv != null) {
          deleteSearchEnvironment(newIndexingEnv);
        }
        if (newIndex != null) {
          deleteSearchIndex(newIndex);
        }
      }
    }

    return newIndexingEnv;
  }

  /**
   * Clones the provided SearchEnvironment and the index per the plan without deploying,
   * makes the cloned index the clone's current index and returns the clone.
   */
  public SearchEnvironment cloneEnvironmentForParallel(SearchEnvironment pIndexingEnv, SearchIndex oldIndex, CustomIndexingPlan indexingPlan, Map pOrigToCopyMap)
      throws RoutingRepositoryException {
    // Unlike prepareParallelIndex, nothing created here is deleted when a later step throws.
    SearchEnvironment newIndexingEnv = cloneSearchEnvironment(pIndexingEnv, indexingPlan);
    SearchIndex newIndex = cloneIndexForCustom(newIndexingEnv, oldIndex, indexingPlan, pOrigToCopyMap);
    newIndex.prepareInstanceForWrite();
    newIndex.setAcceptExistingLPs(true);
    updateSearchIndex(newIndex);
    newIndexingEnv.setCurrentIndex(newIndex);
    return newIndexingEnv;
  }

  /**
   * Deep copies a SearchIndex and all associated parameters, returning a new SearchIndex instance.
   * @param pIndex The index to duplicate
   * @return The newly constructed clone.
   */
  public SearchIndex cloneIndex(SearchIndex pIndex) throws RoutingRepositoryException {
    return cloneIndex(pIndex, null);
  }

  /**
   * Deep copies a SearchIndex and all associated parameters, returning a new SearchIndex instance.
   * @param index The index to duplicate
   * @param pOrigToCopyMap a Map to store old->copy relationships in. If null then it
   *   will be created.
   * @return The newly constructed clone.
   */
  public SearchIndex cloneIndex(SearchIndex index, Map pOrigToCopyMap) throws RoutingRepositoryException {
    if (pOrigToCopyMap == null)
      pOrigToCopyMap = new HashMap<>();

    // The map memoizes clones. Calling again with the same map returns the clone already made
    // instead of creating a second index. A null map gives a fresh map, so memoization then lasts
    // only for this call.
    SearchIndex newIndex = (SearchIndex) pOrigToCopyMap.get(index);
    if (newIndex != null)
      return newIndex;

    newIndex = createSearchIndex();
    updateSearchIndex(newIndex);

    // The index is mapped before its partitions are cloned, so the copy is known as soon as
    // partition cloning starts.
    addToMap(pOrigToCopyMap, index, newIndex);
    for (Iterator oldLps = index.getLogicalPartitions().iterator(); oldLps.hasNext();) {
      LogicalPartition oldLp = (LogicalPartition) oldLps.next();
      LogicalPartition newLp = cloneLogicalPartition(newIndex, oldLp);
      addToMap(pOrigToCopyMap, oldLp, newLp);
      // Old and new physical partitions are paired by iteration order, and pairing stops when
      // either list runs out. This relies on cloneLogicalPartition producing matching partitions
      // in the same order.
      for (Iterator oldPPs = oldLp.getPhysicalPartitions().iterator(), newPPs = newLp.getPhysicalPartitions().iterator();oldPPs.hasNext() && newPPs.hasNext();) {
        PhysicalPartition oldPP = (PhysicalPartition) oldPPs.next();
        PhysicalPartition newPP = (PhysicalPartition) newPPs.next();
        newPP.prepareInstanceForWrite();
        oldPP.copyTo(newPP);

        // The parent and partition links are set after copyTo, so these values win over anything
        // copyTo wrote.
        newPP.setParentIndex(newIndex);
        newPP.setParentLogicalPartition(newLp);
        // A plain clone keeps the old partition's own predecessor. The incremental and parallel
        // clones instead point the new partition at the old one.
        newPP.setLastPartition(oldPP.getLastPartition());
        newPP.setNeedsContentGuid(true);
        addToMap(pOrigToCopyMap, oldPP, newPP);
        updatePhysicalPartition(newPP);
      }
    }
    return newIndex;
  }

  /**
   * Deep copies a SearchIndex making all necessary changes required for a full indexing job.
   * @param index The old index to clone.
   * @return the newly cloned and modified index that is read for a full indexing job.
   */
  public SearchIndex cloneIndexForFull(SearchIndex index,Map pOrigToCopyMap) throws RoutingRepositoryException {
    vlogDebug("index: {0}, pOrigToCopyMap: {1}", index, pOrigToCopyMap);
    if (pOrigToCopyMap == null)
      pOrigToCopyMap = new HashMap<>();

    SearchIndex newIndex = (SearchIndex) pOrigToCopyMap.get(index);
    if (newIndex != null)
      return newIndex;

    newIndex = createSearchIndex();
    updateSearchIndex(newIndex);

    addToMap(pOrigToCopyMap, index, newIndex);
    for (Iterator oldLps = index.getLogicalPartitions().iterator(); oldLps.hasNext();) {
      LogicalPartition oldLp = (LogicalPartition) oldLps.next();
      cloneLogicalForFull(newIndex, oldLp, pOrigToCopyMap);
    }

    return newIndex;
  }

  private void cloneLogicalForFull(SearchIndex newIndex, LogicalPartition oldLp, Map pOrigToCopyMap) throws RoutingRepositoryException {
    // A full clone gets a freshly computed physical partition count and does not copy the old
    // physical partitions. The old id is kept only as the prototype reference.
    int partitionCount = getRoutingIndexService().calculateNextPhysicalPartitionCount(oldLp);
    LogicalPartition newLp = createLogicalPartition(newIndex, partitionCount);
    newLp.setIndexingType(LogicalPartitionIndexingType.getFull());
    vlogDebug("index: {0}, partitionCount: {1} oldLogical: {2}, newLogical: {3}, pOrigToCopyMap: {4}", newIndex, partitionCount, oldLp, newLp, pOrigToCopyMap);

    addToMap(pOrigToCopyMap, oldLp, newLp);
    newLp.setName(oldLp.getName());
    newLp.setSharedId(oldLp.getSharedId());
    newLp.setPrototypePartition(oldLp.getId());
    newLp.setContentLabel(oldLp.getContentLabel());
  }

  /**
   * Deep copies a SearchIndex making all necessary changes required for a incremental indexing job.
   * @param index The old index to clone.
   * @return the newly cloned and modified index what is ready for a incremental indexing job.
   */
  public SearchIndex cloneIndexForIncremental(SearchEnvironment indexingEnv, SearchIndex index,Map pOrigToCopyMap)
      throws RoutingRepositoryException {
    if (pOrigToCopyMap == null)
      pOrigToCopyMap = new HashMap<>();

    SearchIndex newIndex = (SearchIndex) pOrigToCopyMap.get(index);
    if (newIndex != null)
      return newIndex;

    newIndex = createSearchIndex();
    updateSearchIndex(newIndex);

    addToMap(pOrigToCopyMap, index, newIndex);

    for (Iterator oldLps = index.getLogicalPartitions().iterator(); oldLps.hasNext();) {
      LogicalPartition oldLp = (LogicalPartition) oldLps.next();
      cloneLogicalForIncremental(indexingEnv, newIndex, oldLp, pOrigToCopyMap);
    }

    return newIndex;
  }

  private void cloneLogicalForDelete(SearchEnvironment indexingEnv, SearchIndex newIndex, LogicalPartition oldLp) throws RoutingRepositoryException {
    LogicalPartition newLp = cloneLogicalPartition(newIndex, oldLp);
    // Delete clones are never added to the copy map, so lookups of oldLp in the map do not find
    // them.
    newLp.setFlaggedForDelete(true);
    updateLogicalPartition(newLp);
  }

  /**
   * Clone the provided Logical Partition and hook it in to the provided Index, mark it for Incremental indexing, and map it so that later requests
   * get the new LP.
   *
   * If the provided SearchEnvironment is non-null, then the search engines servicing the old physical partition are updated to use the new
   * physical partition.
   *
   * @param indexingEnv may be null
   * @param oldLp the parent for which an incremental child is being forged.
   */
  private void cloneLogicalForIncremental(SearchEnvironment indexingEnv, SearchIndex newIndex, LogicalPartition oldLp, Map pOrigToCopyMap)
      throws RoutingRepositoryException {
    int oldPPSize = oldLp.getPhysicalPartitions().size();
    vlogDebug("SearchEnvironment: {0}, SearchIndex: {1}, LogicalPartition: {2}, oldPhysicalCount: {3}", indexingEnv, newIndex, oldLp, oldPPSize);

    LogicalPartition newLp = cloneLogicalPartition(newIndex, oldLp);
    newLp.setIndexingType(LogicalPartitionIndexingType.getIncremental());

    addToMap(pOrigToCopyMap, oldLp, newLp);
    Iterator oldPPs = oldLp.getPhysicalPartitions().iterator();
    Iterator newPPs = newLp.getPhysicalPartitions().iterator();
    int maxActive = getRoutingIndexService().getMaxActivePhysicalPartitions(newLp);
    int activeCount = 0;
    while (oldPPs.hasNext() && newPPs.hasNext()) {
      PhysicalPartition oldPP = (PhysicalPartition) oldPPs.next();
      PhysicalPartition newPP = (PhysicalPartition) newPPs.next();
      newPP.prepareInstanceForWrite();
      oldPP.copyTo(newPP);

      PhysicalPartitionIndexingMode mode = PhysicalPartitionIndexingMode.getDeferred();

      if (getConfiguration().isOptimisticIndexing()) {
        // Partitions start deferred. Only with optimistic indexing are the earliest pairs in
        // iteration order switched to active, up to the limit from getMaxActivePhysicalPartitions.
        if (activeCount<=maxActive) {
          mode = PhysicalPartitionIndexingMode.getActive();
          activeCount++;
        }
      }

      vlogDebug("Changing new physical partition {0} indexing mode from: {0.indexingMode} to -> {1}", newPP, mode);

      // point the new partition to the old one.
      newPP.setIndexingMode(mode);
      newPP.setParentIndex(newIndex);
      newPP.setParentLogicalPartition(newLp);
      // Linking the new partition to the old one is what makes the new partition incremental
      // relative to it.
      newPP.setLastPartition(oldPP);
      // The deferred work path is the deferred-work root plus the new partition id. For example,
      // root /data/deferred and id pp7 give "/data/deferred/pp7".
      newPP.setDeferredWorkPath(getConfiguration().getDeferredWorkRoot().getAbsolutePath() + "/" + newPP.getId());
      newPP.setNeedsContentGuid(true);
      addToMap(pOrigToCopyMap, oldPP, newPP);
      updatePhysicalPartition(newPP);
      if (indexingEnv != null) {
        // move the engines of the old physical partition to the new one
        for (SearchEngine engine : getSearchEnginesForPhysicalPartitionInEnv(oldPP, indexingEnv)) {
          // If getLiveStatus throws, the engine keeps its old partition. If waitForEngineLoad
          // throws, the engine has already been reassigned and saved. Either way the failure is
          // only logged.
          try {
            // The status is read before reassignment, so the debug message reports the engine's
            // state before the move.
            SearchEngineServerState status = getSearchEngineService().getLiveStatus(engine);
            engine.setPhysicalPartition(newPP);
            updateSearchEngine(engine);
            getSearchEngineService().waitForEngineLoad(engine);
            if (isLoggingDebug())
              logDebug("Reusing existing SearchEngine " + engine.getId() + "; it is presently " + status);
          } catch (SearchEngineException e) {
            logWarning("Problem attempting to reuse old engine for incremental; it will not be reused: " + e.getMessage());
            continue;
          }
        }
      }
    }
  }
  
  void cloneLogicalForParallel(SearchIndex newIndex, LogicalPartition oldLp, Map pOrigToCopyMap) throws RoutingRepositoryException {
    LogicalPartition newLp = cloneLogicalPartition(newIndex, oldLp);
    addToMap(pOrigToCopyMap, oldLp, newLp);
    
    vlogDebug("cloneLogicalForParallel() newIndex: {0}, oldLp: {1}, copyMap: {2}", newIndex, oldLp, pOrigToCopyMap);
    
    // Parallel clones neither set a deferred work path nor request a content guid, unlike the
    // incremental path.
    for (Iterator oldPPs = oldLp.getPhysicalPartitions().iterator(), newPPs = newLp.getPhysicalPartitions().iterator();oldPPs.hasNext() && newPPs.hasNext();) {
      PhysicalPartition oldPP = (PhysicalPartition) oldPPs.next();
      PhysicalPartition newPP = (PhysicalPartition) newPPs.next();
      newPP.prepareInstanceForWrite();
      oldPP.copyTo(newPP);

      // point the new partition to the old one.
      newPP.setParentIndex(newIndex);
      newPP.setParentLogicalPartition(newLp);
      newPP.setLastPartition(oldPP);

      addToMap(pOrigToCopyMap, oldPP, newPP);
      updatePhysicalPartition(newPP);
    }
  }
  
  public SearchIndex cloneIndexForCustom(SearchEnvironment indexingEnv, SearchIndex index, CustomIndexingPlan indexingPlan, Map pOrigToCopyMap)
      throws RoutingRepositoryException {
    if (pOrigToCopyMap == null) {
      pOrigToCopyMap = new HashMap<>();
    }

    SearchIndex newIndex = (SearchIndex) pOrigToCopyMap.get(index);
    vlogDebug("cloneIndexForCustom() indexingEnv: {0}, index: {1}, indexingPlan: {2}, copyMap: {3}", indexingEnv, index, indexingPlan, pOrigToCopyMap);
    if (newIndex != null) {
      return newIndex;
    }

    newIndex = createSearchIndex();
    updateSearchIndex(newIndex);
    addToMap(pOrigToCopyMap, index, newIndex);

    HashSet remainingSet = new HashSet();
    remainingSet.addAll(indexingPlan.getLogicalPartitions());

    for (Iterator oldLps = index.getLogicalPartitions().iterator(); oldLps.hasNext();) {
      LogicalPartition oldLp = (LogicalPartition) oldLps.next();

      // A FULL partition of the existing index is rebuilt from the logical partition found by its
      // shared id, not from oldLp itself.
      if (indexingPlan.get(oldLp) == CustomIndexingPlan.Type.FULL) {
        LogicalPartition sourceLp = getLogicalPartition(oldLp.getSharedId());
        cloneLogicalForFull(newIndex, sourceLp, pOrigToCopyMap);
      } else if (indexingPlan.get(oldLp) == CustomIndexingPlan.Type.INCREMENTAL) {
        cloneLogicalForIncremental(indexingEnv, newIndex, oldLp, pOrigToCopyMap);
      } else if (indexingPlan.get(oldLp) == CustomIndexingPlan.Type.CARRY) {
        // Carry is a No-Op.
      } else if (indexingPlan.get(oldLp) == CustomIndexingPlan.Type.DELETE) {
        cloneLogicalForDelete(indexingEnv, newIndex, oldLp);
      }

      // remove it from the remaining set, we've processed it.  The remaining will need to be processed in the next block.
      remainingSet.remove(oldLp);
    }

    // These are plan partitions that are not in the source index. FULL clones them from
    // themselves. INCREMENTAL throws, after the new index has already been created and mapped.
    // Other types are ignored.
    for (Iterator iterRemaining = remainingSet.iterator(); iterRemaining.hasNext();) {
      LogicalPartition oldLp = (LogicalPartition) iterRemaining.next();
      if (indexingPlan.get(oldLp) == CustomIndexingPlan.Type.FULL) {
        cloneLogicalForFull(newIndex, oldLp, pOrigToCopyMap);
      } else if (indexingPlan.get(oldLp) == CustomIndexingPlan.Type.INCREMENTAL) {
        // the remaining set shouldn't have incremental
        throw new RoutingRepositoryException("Cannot incrementally update from a different index");
      }
    }

    return newIndex;
  }

  /**
   * Reduces the number of engines of the provided host to the provided number, one at a time.
   * Each step removes an engine of the physical partition that has the most engines in the host's environment,
   * then decrements the host's engine count and updates the host.
   *
   * @param pHost the host that we're to shrink (remove engines to match the number provided).
   * @param pNumEngines the desired number of engines to associate with the provided host.
   * @return the updated host.
   */
  public SearchEnvironmentHost shrinkSearchEnvironmentHost(SearchEnvironmentHost pHost, int pNumEngines) {
    if (isLoggingDebug()) {
      logDebug("Shrinking host on " + pHost.getSearchMachine().getHostname() + " for " + pHost.getParentEnv().getEnvName() + ": " + pHost.getNumEngines() + " -> " + pNumEngines);
    }
    // The loop ends because the host count drops by one on every pass, even when no engine was
    // removed (none picked, already removed, or removal failed). So the stored count can reach
    // pNumEngines while more engines stay attached. A negative pNumEngines leaves the host
    // untouched.
    while (pNumEngines >= 0 && pHost.getNumEngines() > pNumEngines) {
      List<SearchEngine> engines = getSearchEnginesForHost(pHost);
      int maxEngines = 0;
      SearchEngine candidateForRemoval = null;
      // only pick an engine to remove if more are attached than desired
      if (engines.size() > pNumEngines) {
        for (SearchEngine engine : engines) {
          // determine the number of engines associated with this engine's physical partition in this environment
          List<SearchEngine> enginesForThisPart = getSearchEnginesForPhysicalPartitionInEnv(engine.getPhysicalPartition(), pHost.getParentEnv());
          // The strict comparison keeps the first engine seen among those whose partitions tie for
          // the highest count.
          if (enginesForThisPart.size() > maxEngines) {
            maxEngines = enginesForThisPart.size();
            candidateForRemoval = engine;
          }
        }
      }
      // A candidate that is already removed is skipped, but the host count below is still
      // decremented.
      if (candidateForRemoval != null && !candidateForRemoval.isRemoved()) {
        try {
          removeSearchEngine(candidateForRemoval);
        } catch (RoutingRepositoryException e) {
          logError("Unable to remove search engine " + candidateForRemoval.getId(), e);
        }
      }
      pHost.setNumEngines(pHost.getNumEngines() - 1);

      updateSearchEnvironmentHost(pHost);
    }

    return pHost;
  }

  /**
   * Returns whether the engine's id is in the set of ignored engines.
   * @param pEngine the engine to check.
   * @return true if the engine is ignored.
   */
  public boolean isEngineIgnored(SearchEngine pEngine) {
    // Both id sets are plain HashSets. Every access must hold that set's own monitor.
    synchronized (mIgnoredEngineIds) {
      return mIgnoredEngineIds.contains(pEngine.getId());
    }
  }

  /**
   * Clears the set of ignored engine ids.
   */
  public void clearIgnoredEngineIds() {
    synchronized (mIgnoredEngineIds) {
      mIgnoredEngineIds.clear();
    }
  }

  public void removeEngineFromIgnoredList(String pEngineId)
  {
    synchronized (mIgnoredEngineIds) {
      mIgnoredEngineIds.remove(pEngineId);
    }
  }

  public void removeEngineFromFailedList(String pEngineId)
  {
    synchronized (mFailedEngineIds) {
      mFailedEngineIds.remove(pEngineId);
    }
  }

  /**
   * Stops the failed engine and adds it to the failed engines queued for restart.
   */
  public void stopFailedEngine(SearchEngine pFailedEngine, SearchEnvironment pSearchEnvironment)
  {
    try {
      if (isLoggingDebug()) logDebug("Stopping failed engine "+pFailedEngine.getId()+" on "+pFailedEngine.getHostname());
      getSearchEngineService().stop(pFailedEngine);
      // The engine is queued for restart only after stop returns without an exception.
      addFailedEngine(pFailedEngine);
    }
    catch (SearchEngineException e) {
      // stop failures are ignored; the engine is then not queued for restart
    }
  }

  private void addFailedEngine(SearchEngine pFailedEngine)
  {
    synchronized (mFailedEngineIds) {
      if (isLoggingDebug()) logDebug("Adding failed engine "+pFailedEngine.getId()+" on "+pFailedEngine.getHostname()+" to restart queue.");
      mFailedEngineIds.add(pFailedEngine.getId());
    }
  }

  public void ignoreEngine(SearchEngine pEngine)
  {
    synchronized (mIgnoredEngineIds){
      mIgnoredEngineIds.add(pEngine.getId());
    }
  }

  public boolean isEngineVisible(SearchEngine pFailedEngine)
  {
    // The lock is held for the whole check, including the remote checkEngine call. Other
    // ignore-list operations wait until the launching service answers or fails.
    synchronized (mIgnoredEngineIds)
    {
      // ignored engines count as visible
      if (mIgnoredEngineIds.contains(pFailedEngine.getId())) {
        return true;
      }

      boolean visibleToOwnerLS = false;
      try {
        visibleToOwnerLS = mLaunchingService.checkEngine(pFailedEngine.getSearchEnvironmentHost().getSearchMachine(), pFailedEngine);
      }
      catch (SearchEngineLaunchException e) {
        if (isLoggingDebug() && pFailedEngine.getServerState() == SearchEngineServerState.getInitialized())
          logDebug("Owner LaunchingService on "+pFailedEngine.getHostname()+" is not reachable, assuming engine is fine");
        visibleToOwnerLS = true;
      }

      // remember visible initialized engines as ignored
      if (visibleToOwnerLS && pFailedEngine.getServerState() == SearchEngineServerState.getInitialized()) {
        mIgnoredEngineIds.add(pFailedEngine.getId());
      }
      return visibleToOwnerLS;
    }
  }
}
