package atg.search.routing;
import atg.core.util.LocalHostTest;
import atg.nucleus.PostStartupAction;
import atg.nucleus.annotation.Service;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentDeployType;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchEnvironmentRollbackPolicyType;
import atg.repository.search.routing.beans.SearchIndex;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.multisite.SiteIndexInfoService;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.search.Document;
import atg.search.routing.rmi.MachineInfo;
import atg.service.scheduler.SchedulableService;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
* Convenience service to access routing repository beans and query
* current state of the routing system.
**/
@Service(
    requiredProperties = {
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
public class RoutingSystemService extends SchedulableService implements PostStartupAction{
  /** Resolves the sites associated with logical partitions */
  private SiteIndexInfoService mSiteIndexInfoService;

  //-------------------------------------
  /**
   * Obtain a machine using its host name, or null
   */
  public SearchMachine getSearchMachineByHostname(String hostname) {
    SearchMachine hi = null;
    try {
      hi = getRepositorySearchMachineHome().findByHostname(hostname);
    } catch (FinderException e) {}
    // A failed or empty exact lookup falls back to scanning every machine and comparing host names
    // with LocalHostTest. A repository error or an unresolvable host ends the search, and null is
    // returned.
    if (hi == null) {
      try {
        LocalHostTest lh = new LocalHostTest();
        for (SearchMachine m : (List<SearchMachine>)getSearchMachines()) {
          if (lh.areHostsTheSame(hostname, m.getHostname(), 1)) {
            hi = m;
            break;
          }
        }
      } catch (RoutingRepositoryException e) {
      } catch (UnknownHostException e) {
      }
    }
    return hi;
  }

  /**
   * Updates a SearchMachine in the repository.
   */ 
  public void updateSearchMachine(SearchMachine pSearchMachine) 
  {
    // Update remote information.
    pSearchMachine.prepareInstanceForWrite();

    MachineInfo machineInfo = null;
    try {
      machineInfo = getMachineInfo(pSearchMachine);
    } catch (RoutingResourceException e) {
      logWarning("Launch Service not reachable on " + pSearchMachine.getHostname());
      addSystemMessage(new RoutingSystemMessage("Launch Service not reachable on " + pSearchMachine.getHostname()));
    }

    // When the launch service cannot be reached, the machine is still written with the values it
    // already had.
    if (machineInfo != null) {
      // Only a cpu count of 0 is filled in from the launch service. A nonzero stored value is
      // kept.
      if (pSearchMachine.getCpuCount() == 0) {
	pSearchMachine.setCpuCount(machineInfo.getCpuCount());
      } 
      Properties props = machineInfo.getSystemProperties();
      // The OS fields are filled only while the architecture is still null, so values stored
      // earlier are never overwritten.
      if ( (props != null) && (pSearchMachine.getOsArchitecture() == null) ) {
	pSearchMachine.setOsArchitecture(props.getProperty("os.arch"));
	pSearchMachine.setOsName(props.getProperty("os.name"));
	pSearchMachine.setOsVersion(props.getProperty("os.version"));

	if (isLoggingDebug()) {
	  logDebug("System Properties for " 
		   + pSearchMachine.getHostname() + ": " 
		   + machineInfo.getSystemProperties().toString());
	}
      }
    }

    // and save it
    pSearchMachine.writeInstance();
  }

  // -------------------------------------
  /**
   * Deletes a search machine from the repository.
   */
  public void deleteSearchMachine(SearchMachine pSearchMachine)
    throws RoutingRepositoryException
  {
    try {
      // If the search machine is valid and not yet removed
      if (pSearchMachine != null && !pSearchMachine.isRemoved()) {
        if (isLoggingDebug()) 
          logDebug("removing machine " + pSearchMachine.getId());
        pSearchMachine.remove();
      }
    } catch (RemoveException e) {
      throw new RoutingRepositoryException(e);
    }
  }
  
  //-------------------------------------
  
  /**
   * deletes a search machine from the repository.
   */
  public void deleteSearchMachine(String pPrimaryKey) 
    throws RoutingRepositoryException 
    {
      deleteSearchMachine(getSearchMachine(pPrimaryKey));
    }
  
  //-------------------------------------
  ///////////////////////////////////////////////////////////////////////////
  //// Physical Partition Methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Returns a new physical partition from the repository.
   */
  PhysicalPartition createPhysicalPartition() throws RoutingRepositoryException {
    try {
      PhysicalPartition part = getRepositoryPhysicalPartitionHome().create();
      // New partitions start out needing a content guid.
      part.setNeedsContentGuid(true);
      return part;
    }
    catch (CreateException e) {
      throw new RoutingRepositoryException(e);
    }
  }

  // ------------------------------------
  
  /**
   * Clones the physical partition if successful
   * then it inserts it into the repository.
   */   
  PhysicalPartition clonePhysicalPartition(PhysicalPartition existingPart) throws RoutingRepositoryException {
    // Calls copyTo
    PhysicalPartition newPart = createPhysicalPartition();
    // copyTo runs first, so every field set after it overrides what was copied. That covers the
    // deferred work path, which is rebuilt from the new id, and the needs-content-guid flag. For
    // example, root "/data/deferred" and id "pp7" give "/data/deferred/pp7".
    existingPart.copyTo(newPart);
    newPart.setLastPartition(existingPart);
    newPart.setDeferredWorkPath(getConfiguration().getDeferredWorkRoot().getAbsolutePath() + "/" + newPart.getId());
    newPart.setNeedsContentGuid(true);
    return newPart;
  }
                                   
  // -------------------------------------
  
   /**
   * Returns an physical partition with the specified ID from the repository.
   */   
  public PhysicalPartition getPhysicalPartition(String pPrimaryKey) throws RoutingRepositoryException 
  {
    try {
      PhysicalPartition returnPart = getRepositoryPhysicalPartitionHome().findByPrimaryKey(pPrimaryKey);
      return returnPart;
    }
    catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  }
  
  // -------------------------------------

  /**
   * Returns a physical partition with the specified content id
   * for a particular search index.
   * @param pContentId content ID
   * @param pParentIndex parent index it belongs to
   * @return a physical partition associated with the specified content id
   */
  public PhysicalPartition getPhysicalPartitionByContentId(String pContentId,
                                                           SearchIndex pParentIndex)
    throws RoutingRepositoryException
  {
    try {
      // pParentIndex must not be null here. getPhysicalPartitionByDocument checks it before
      // calling.
      return getRepositoryPhysicalPartitionHome().findByContentId(pContentId,pParentIndex.getId());
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  } // getPhysicalPartitionByContentId()

  // -------------------------------------  

  /**
   * Get physical partitions for a given search index.  If the parent search
   * index is null, then this will return all physical partitions that
   * are not associated with any search index.
   * @return a List of physical partitions for a given search index
   */
  public List<PhysicalPartition> getPhysicalPartitionsByParentIndex(SearchIndex pParentIndex)
    throws RoutingRepositoryException
  {
    try {
      List<PhysicalPartition> result = null;
      // A null parent index selects the partitions that belong to no index, not all partitions.
      if( pParentIndex != null )
        result = (List) getRepositoryPhysicalPartitionHome().findByParentIndex(pParentIndex.getId());
      else
        result = (List) getRepositoryPhysicalPartitionHome().findByNoParentIndex();

      return result;
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  } // getPhysicalPartitionsByParentIndex()

  // -------------------------------------  

  /**
   * Get logical partitions for a given search index.  If the parent search
   * index is null, then this will return all logical partitions that
   * are not associated with any search index.
   * @return a List of logical partitions for a given search index
   */
  public List<LogicalPartition> getLogicalPartitionsByParentIndex(SearchIndex pParentIndex)
    throws RoutingRepositoryException
  {
    try {
      List<LogicalPartition> result = null;
      // A null parent index selects the logical partitions that belong to no index, not all of
      // them.
      if( pParentIndex != null )
        result = (List) getRepositoryLogicalPartitionHome().findByParentIndex(pParentIndex.getId());
      else
        result = (List) getRepositoryLogicalPartitionHome().findByNoParentIndex();

      return result;
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  } // getLogicalPartitionsByParentIndex()

  //-------------------------------------
  
  /**
   * Returns the physical partition matching the content id of the specified document.
   */   
  PhysicalPartition getPhysicalPartitionByDocument(Document pDoc,
                                                   SearchIndex pParentIndex)
    throws RoutingRepositoryException, IncompleteCommandException
  {
    if (isLoggingDebug()) {
      logDebug("getPhysicalPartitionByDocument() ");  
    }
    // The document, its content id and the parent index are all required. If any is null, the call
    // is rejected before any lookup.
    if( (pDoc == null) ||
        (pDoc.getContentId() == null) ||
        (pParentIndex == null) )
      throw new IncompleteCommandException("ViewDocument","Document");
      
    return getPhysicalPartitionByContentId(pDoc.getContentId(),pParentIndex);
  }

  //-------------------------------------
  
  /**
   * Updates a PhysicalPartition in the repository.
   */     
 public void updatePhysicalPartition(PhysicalPartition pPhysicalPartition) {
    // Writes the partition as it stands. The caller is expected to have changed it already.
    pPhysicalPartition.writeInstance();
  }
 
  //-------------------------------------
  
  /**
   * Deletes an physical partition from the repository.
   */
  public void deletePhysicalPartition(PhysicalPartition pPhysicalPartition) throws RoutingRepositoryException 
  {
    // Deletes every file the partition names, even files that other partitions may share.
    deletePhysicalPartition(pPhysicalPartition,false);
  }
  //-------------------------------------
  
  /**
   * Deletes an physical partition from the repository.
   * Its ideamap and storage files are only deleted if no other
   * partition references them.
   */      
  public void deletePhysicalPartitionWithFileCheck(PhysicalPartition pPhysicalPartition) throws RoutingRepositoryException 
  {
    deletePhysicalPartition(pPhysicalPartition,true);
  }
  //-------------------------------------
  
  /**
   * Deletes an physical partition from the repository.
   */
  private void deletePhysicalPartition(PhysicalPartition pPhysicalPartition, 
                                       boolean pCheckFiles) 
    throws RoutingRepositoryException 
  {
    // Order of steps: files, deferred work, parent link, and last the repository instance. Remove,
    // EJB and finder failures are all rethrown as RoutingRepositoryException.
    try {
      String ideamap = pPhysicalPartition.getIdeamap();
      String indexFile =  pPhysicalPartition.getStorage();
      String ideamap1 = pPhysicalPartition.getBackupIdeamap();
      String backupStg = pPhysicalPartition.getBackupStorage();
      String backupIdeamapOld = pPhysicalPartition.getBackupIdeamapOld();
      String backupStorageOld = pPhysicalPartition.getBackupStorageOld();
      
      if (ideamap != null) {
        // With pCheckFiles set, the file is deleted only when exactly one partition refers to it.
        // This partition is still in the repository at this point, so a count of 1 means no other
        // partition shares the file. The lookups must stay ahead of remove() below, or the count
        // would no longer include this partition.
        if (!pCheckFiles || 
            (pCheckFiles && getRepositoryHomes().getPhysicalPartitionHome().findByIdeamap(ideamap).size() == 1)) 
          deletePhysicalPartitionFile(ideamap);
      }
      if (indexFile != null) {
        if (!pCheckFiles || 
            (pCheckFiles && getRepositoryHomes().getPhysicalPartitionHome().findByStorage(indexFile).size() == 1)) 
          deletePhysicalPartitionFile(indexFile);
      }
      // The backup files are deleted whatever pCheckFiles says. The value "none" means there is no
      // file, so it is treated like null.
      if (!"none".equals(ideamap1) && (ideamap1 != null)) 
        deletePhysicalPartitionFile(ideamap1);
      if (!"none".equals(backupStg) && (backupStg != null)) 
        deletePhysicalPartitionFile(backupStg);
      if (!"none".equals(backupIdeamapOld) && (backupIdeamapOld != null)) 
        deletePhysicalPartitionFile(backupIdeamapOld);
      if (!"none".equals(backupStorageOld) && (backupStorageOld != null)) 
        deletePhysicalPartitionFile(backupStorageOld);
      
      // Clean-up deferred work
      getRoutingIndexService().deleteDeferredWorkProcessor(pPhysicalPartition);
        
      // Now clean up parent logical partition, if any
      LogicalPartition parentLogical = pPhysicalPartition.getParentLogicalPartition();
      // The partition is detached from its parent logical partition, and the parent is written,
      // before the instance itself is removed. If any earlier step throws, the instance stays in
      // the repository.
      if (parentLogical != null) {
        parentLogical.getPhysicalPartitions().remove(pPhysicalPartition);
        updateLogicalPartition(parentLogical);
      }
      
      // All is good, remove the instance if needed
      if (!pPhysicalPartition.isRemoved())
        pPhysicalPartition.remove();
    } catch (RemoveException e) {
      throw new RoutingRepositoryException(e);
    } catch (EJBException e) {
      throw new RoutingRepositoryException(e);
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  }
  // -------------------------------------
  /**
   * Delete an Physical partition with the specified ID from the repository.
   */     
  public void deletePhysicalPartition(String pPrimaryKey) throws RoutingRepositoryException 
  {
    deletePhysicalPartition(getPhysicalPartition(pPrimaryKey));
  }
  
  // -------------------------------------
  ///////////////////////////////////////////////////////////////////////////
  //// Logical Partition Methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Obtain a new logical partition from the repository.
   */   
  public LogicalPartition createLogicalPartition()
    throws RoutingRepositoryException
  {
    try {
      return getRepositoryLogicalPartitionHome().create();
    }
    catch (CreateException e) {
      throw new RoutingRepositoryException(e);
    }
  }

  // -------------------------------------

  /**
   * Obtain an Logical partition with the specified ID from the repository.
   */
  public LogicalPartition getLogicalPartition(String pId) throws RoutingRepositoryException {
    try {
      LogicalPartition part = getRepositoryLogicalPartitionHome().findByPrimaryKey(pId);
      return part;
    }
    catch (FinderException e) {
      throw new RoutingRepositoryException("Unable to delete logical partition with id '" + pId + "'", e);
    }
  }

  // -------------------------------------
  public LogicalPartition getLogicalPartitionByName(SearchIndex parentIndex, String name) {
    LogicalPartition lp = null;
    try {
      lp = getRepositoryLogicalPartitionHome().findByName(parentIndex, name);
    } catch (FinderException e) {}
    // If no partition has this name under the index, the name is tried as a primary key. Null is
    // returned when both lookups fail.
    if (lp == null) {
      try {
	// Fall back to treating the name as a primary key
	lp = getRepositoryLogicalPartitionHome().findByPrimaryKey(name);
      } catch (FinderException e) {
      }
    }
    return lp;
  }
  // -------------------------------------

  /**
   * Updates a logical partition in the repository.
   */   
  public void updateLogicalPartition(LogicalPartition pLogicalPartition) {
    pLogicalPartition.writeInstance();
    return;
  }

  // -------------------------------------

  /**
   * Delete a logical partition from the repository.
   */  
  public void deleteLogicalPartition(LogicalPartition pLogicalPartition)
    throws RoutingRepositoryException
  {
    deleteLogicalPartition(pLogicalPartition, null);
  }

  /**
   * Delete a logical partition from the repository, unreserving the hosts
   * reserved for it within the given project.
   */  
  public void deleteLogicalPartition(LogicalPartition pLogicalPartition, String pProjectId)
    throws RoutingRepositoryException
  {
    Collection physicalParts = pLogicalPartition.getPhysicalPartitions();
    // The physical partitions are copied into an array before the loop because each
    // deletePhysicalPartition call removes that partition from this logical partition's
    // collection. Iterating the live collection while it shrinks would skip entries or fail.
    PhysicalPartition[] partArray = new PhysicalPartition[physicalParts.size()];
    partArray = (PhysicalPartition[]) physicalParts.toArray(partArray);

    int size = partArray.length;

    for (int i = 0; i < size; i++) {
      PhysicalPartition p = partArray[i];
      if (p != null && !p.isRemoved())
        deletePhysicalPartition(p);
    }

    // Host reservations are released only when a project id is given. The one-argument overloads
    // leave them untouched.
    if (pProjectId != null) {
      unreserveReservedHostsForPartition(pLogicalPartition, pProjectId);
    }

    // Physical partitions and reservations are cleaned up first. Then the partition is unlinked
    // from its parent index and that index is written. Only after that is the logical partition
    // removed.
    pLogicalPartition.prepareInstanceForWrite();
    SearchIndex parentIndex = pLogicalPartition.getParentIndex();
    if (parentIndex != null) {
      parentIndex.prepareInstanceForWrite();
      parentIndex.getLogicalPartitions().remove(pLogicalPartition);
      updateSearchIndex(parentIndex);
    }

    try {
      pLogicalPartition.remove();
    } catch (RemoveException e) {
      throw new RoutingRepositoryException(e);
    }

    return;
  }

  // -------------------------------------

  public Set<SearchEnvironmentHost> getHostsReservedForPartition(LogicalPartition pLogicalPartition, String pProjectId)
    throws RoutingRepositoryException
  {
    Set<SearchEnvironmentHost> hostsReservedForPartition = new HashSet<SearchEnvironmentHost>();

    vlogDebug("getHostsReservedForPartition() partition: \"{0}\", projectID: \"{1}\"", pLogicalPartition, pProjectId);

    for (SearchEnvironment se : getSearchEnvironments()) {
      vlogDebug("  testing environment \"{0}\"", se);
      // A null project id matches every environment. Otherwise only environments whose parent
      // project equals it are searched.
      if ((pProjectId != null) && (!pProjectId.equals(se.getParentProject()))) {
        continue;
      }

      vlogDebug("    matched environment \"{0}\"", se);

      for (SearchEnvironmentHost seh : (Set<SearchEnvironmentHost>)se.getHosts()) {
        // Hosts are matched on the partition's shared id, not its primary key. A host reserved in
        // several matching environments is collected only once because the result is a set.
        if (seh.getReservedSharedLpIds().contains(pLogicalPartition.getSharedId())) {
          vlogDebug("      host \"{0}\" is reserved for environement", seh);
          hostsReservedForPartition.add(seh);
        }
      }
    }

    return hostsReservedForPartition;
  }

  public Set<SearchEnvironmentHost> unreserveReservedHostsForPartition(LogicalPartition pLogicalPartition,
                                                                       String pProjectId) 
    throws RoutingRepositoryException 
  {
    Set<SearchEnvironmentHost> hostsReservedForPartition = getHostsReservedForPartition(pLogicalPartition, pProjectId);

    vlogDebug("unreserveAllReservedHostsForPartition() logical partition=\"{0}\", reserved hosts=\"{1}\"", pLogicalPartition, hostsReservedForPartition);

    // The loop works on a second, fresh lookup, so unreserving hosts does not touch the set that
    // is returned. The returned set reflects the reservations before any were removed.
    for (SearchEnvironmentHost seh : getHostsReservedForPartition(pLogicalPartition, pProjectId)) {
      vlogDebug("  Unreserving host: \"{0}\"", seh);
      unreserveHostForLogicalPartition(seh, pLogicalPartition);
    }

    return hostsReservedForPartition;
  }

  // -------------------------------------

  /**
   * Delete an Logical partition with the specified ID from the repository.
   */   
  public void deleteLogicalPartition(String pPrimaryKey) throws RoutingRepositoryException 
  {
    deleteLogicalPartition(pPrimaryKey, null);
  }

  public void deleteLogicalPartition(String pPrimaryKey, String pProjectId) throws RoutingRepositoryException 
  {
    deleteLogicalPartition(getLogicalPartition(pPrimaryKey), pProjectId);

    return;
  }

  //-------------------------------------
  // SearchEnvironment methods
  
  public SearchEnvironment createSearchEnvironment() 
    throws RoutingRepositoryException
  {
    try {
      return getRepositorySearchEnvironmentHome().create();
    } catch (CreateException e) {
      throw new RoutingRepositoryException(e);
    }
  }

  public SearchEnvironment createSearchEnvironment(String name)
    throws RoutingRepositoryException
  {
    return createSearchEnvironment(name, null, null, null);
  }

  public SearchEnvironment createSearchEnvironment(String name, SearchEnvironmentEnvType envType, 
                                                   SearchEnvironmentDeployType deployType, 
                                                   SearchEnvironmentRollbackPolicyType rollbackPolicyType) 
    throws RoutingRepositoryException
  {
    // Names must be unique. This relies on getSearchEnvironmentByName returning null when no
    // environment has the name.
    if (getSearchEnvironmentByName(name) != null) {
      throw new RoutingRepositoryException("SearchEnvironment " + name + " already exists.");
    }
    SearchEnvironment env = createSearchEnvironment();
    env.setEnvName(name);
    // Null arguments take the defaults: production environment, automatic deployment and lenient
    // rollback.
    env.setEnvType(envType != null ? envType : SearchEnvironmentEnvType.getProduction());
    env.setDeployType(deployType != null ? deployType : SearchEnvironmentDeployType.getAutomatic());
    env.setRollbackPolicyType(rollbackPolicyType != null ? 
      rollbackPolicyType: SearchEnvironmentRollbackPolicyType.getLenient());
    updateSearchEnvironment(env);
    return env;
  }
  public SearchEnvironment getSearchEnvironmentByName(String envName) {
    try {
      return getRepositorySearchEnvironmentHome().findByName(envName);
    } catch (FinderException e) {
      return null;
    }
  }
  public List<SearchEnvironment> getSearchEnvironmentByTemporaryStatus(boolean pIsTemp){
    try {
      return (List<SearchEnvironment>) getRepositorySearchEnvironmentHome().findByTemporaryStatus(pIsTemp);
    } catch (FinderException e) {
      return new ArrayList<SearchEnvironment>();
    }
  }
  public SearchEnvironment getSearchEnvironment(String primaryKey) 
    throws RoutingRepositoryException
  {
    try {
      return getRepositorySearchEnvironmentHome().findByPrimaryKey(primaryKey);
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  }
  public List<SearchEnvironment> getSearchEnvironments() 
    throws RoutingRepositoryException 
  {
    try {
      return (List<SearchEnvironment>) getRepositorySearchEnvironmentHome().findAll();
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  }
  
  public List<SearchEnvironment> getSearchEnvironments(SearchEnvironmentEnvType pType)
    throws RoutingRepositoryException 
  {
    try {
      return (List<SearchEnvironment>) getRepositorySearchEnvironmentHome().findByType(pType);
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  }
  
  /**
   * Return the search environment targets for the environments found in the Routing Server.
   *
   * @return the search environment targets for the environments found in the Routing Server
   */
  public Collection getSearchEnvironmentTargets () {
    List<SearchEnvironment> envs = new ArrayList<SearchEnvironment>();
    try {
      // If the environments cannot be read, an empty collection of targets is returned.
      envs = getSearchEnvironments();
    } catch (RoutingRepositoryException e) {}

    List<SearchEnvironmentTarget> envTargets = new ArrayList<SearchEnvironmentTarget>();

    for (SearchEnvironment environment : envs) {
      SearchEnvironmentTarget target = new SearchEnvironmentTarget();
      target.setEnvironmentName(environment.getEnvName());
      target.setTargetType(environment.getTargetName());
      target.setEnvironmentOwner(environment.getParentProject());
      target.setIndexing(SearchEnvironmentEnvType.getIndexing().equals(environment.getEnvType()) ? true : false);
      // Environments with no current index get no logical partition infos at all.
      if (environment.getCurrentIndex() != null) {
        List<SearchEnvironmentTarget.LogicalPartitionInfo> lpInfos = new ArrayList<SearchEnvironmentTarget.LogicalPartitionInfo>();
        for (LogicalPartition logicalPartition : (List<LogicalPartition>)environment.getCurrentIndex().getLogicalPartitions()) {
          SearchEnvironmentTarget.LogicalPartitionInfo lpInfo = new SearchEnvironmentTarget.LogicalPartitionInfo();
          lpInfo.setLogicalPartitionName(logicalPartition.getName());
          lpInfo.setContentLabel(logicalPartition.getContentLabel());
          // Sites are looked up one partition at a time. Each single-element list pairs the
          // partition's shared id with its own content label.
          List<String> contentIds = new ArrayList<String>();
          contentIds.add(logicalPartition.getSharedId());
          List<String> contentLabels = new ArrayList<String>();
          contentLabels.add(logicalPartition.getContentLabel());
          try {
            Collection<RepositoryItem> sites = mSiteIndexInfoService.getSitesAssociatedWithContentIdsAndLabels(contentIds, contentLabels);
            for (RepositoryItem site : sites) {
              lpInfo.getSites().put(mSiteIndexInfoService.getSiteId(site), mSiteIndexInfoService.getSiteName(site));
            }
          }
          catch (RepositoryException e) {
            // A failed site lookup is logged, and the partition info is still added, with no
            // sites.
            if (isLoggingError())
              logError("Repository exception occured while retrieving sites for content label " + logicalPartition.getContentLabel() 
                 + " and logical partition " + logicalPartition.getName(), e);
          }
          lpInfos.add(lpInfo);
        }
        target.setLogicalPartitionInfos(lpInfos);
      }
      envTargets.add(target);
    }

    return envTargets;
  }
}
