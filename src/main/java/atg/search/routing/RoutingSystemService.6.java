package atg.search.routing;

import atg.core.util.LocalHostTest;
import atg.core.util.StringUtils;
import atg.nucleus.PostStartupAction;
import atg.nucleus.annotation.Service;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.routing.rmi.LaunchService;
import atg.search.routing.rmi.MachineInfo;
import atg.service.scheduler.SchedulableService;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.transaction.SystemException;

/**
 * Manages search machines, environment hosts and engines in the routing repository. The listed
 * collaborators must be configured before the service starts.
 */
@Service(requiredProperties = {"indexingServer", "indexDeploymentService",
    "searchEngineService", "routingSearchService", "routingIndexService",
    "routingIndexingEventService", "launchingService", "lockManager",
    "transactionManager", "physicalPartitionManager"})
public class RoutingSystemService extends SchedulableService implements
                                                             PostStartupAction {

  //-------------------------------------
  /**  Launching service. */
  private SearchEngineLaunchingService mLaunchingService;

  /**
   * Create Search Machine with the information given.
   * 
   * @param hostname
   *            hostname or ip address of machine
   * 
   * @return the existing or newly created search machine
   */
  public SearchMachine createSearchMachine(String hostname)
         throws RoutingRepositoryException, UnknownHostException {
    SearchMachine hi = null;
    // Any spelling of "localhost" is looked up under the exact name "localhost". With
    // preserveLocalhost on, the stored name takes the caller's spelling, which can differ only in
    // letter case, e.g. "LocalHost".
    if (hostname.equalsIgnoreCase("localhost")) {
      hi = getSearchMachineByHostname("localhost");
      if (hi != null) {
        if (getConfiguration().isPreserveLocalhost() == true) {
          if (isLoggingDebug()) {
            logDebug("Setting '" + hi.getHostname() + "' to '" + hostname
                + "'");
          }
          hi.setHostname(hostname);
          updateSearchMachine(hi);
        }
      }
    } else {
      hi = getSearchMachineByHostname(hostname);
    }
    // if the machine already exists, it is returned
    if (hi == null) {
      // if system not found, create a searchmachine
      hi = createSearchMachine();

      hi.setHostname(hostname);

      MachineInfo machineInfo = null;
      // An unreachable launch service does not stop creation. The machine is still stored, with
      // CPU count and OS fields unset and the default ports and launch settings.
      try {
        // Default protocol, port and name are used because a new machine has no stored launch
        // settings yet.
        machineInfo = getMachineInfo(hostname);
      } catch (RoutingResourceException e) {
        logWarning("Launch Service not reachable on " + hostname);
        addSystemMessage(new RoutingSystemMessage("Launch Service not reachable on " + hostname));
      }

      if (machineInfo != null) {
        hi.setCpuCount(machineInfo.getCpuCount());

        Properties props = machineInfo.getSystemProperties();
        if (props != null) {
          hi.setOsArchitecture(props.getProperty("os.arch"));
          hi.setOsName(props.getProperty("os.name"));
          hi.setOsVersion(props.getProperty("os.version"));
          if (isLoggingDebug()) {
            // Logged only at debug level, since the property list can be long.
            logDebug("System Properties for " + hostname + ": "
                + machineInfo.getSystemProperties().toString());
          }
        }
      }

      //-------------------------
      // ... Mopping Up
      //-------------------------

      // ... set the default ports
      hi.setStartPort(getConfiguration().getDefaultSearchEngineStartPort());
      hi.setEndPort(getConfiguration().getDefaultSearchEngineEndPort());

      // ... set default launch service location
      hi.setLaunchServicePort(getConfiguration()
          .getDefaultLaunchServicePort());
      hi.setLaunchServiceProtocol(getDefaultLaunchServiceProtocol());
      hi.setLaunchServiceName(getDefaultLaunchServiceName());

      // The machine is persisted here, whether or not machine information could be read.
      updateSearchMachine(hi);
    }
    return hi;
  }

  /**
   * Create a new search environment host, using the specified machine,
   * environment, number of engines, and root index path.
   * 
   * 
   * @param hi
   *            the system to create the bean for
   * @param env
   *            the search environment that the host is allocated to
   * @param numEngines
   *            the maximum number of search engines to run on this host
   * @param rootIndexPath
   *            the absolute path for where the indexes should be placed on
   *            this host.
   * 
   * @return the newly created or updated search environment host object
   */

  public SearchEnvironmentHost createSearchEnvironmentHost(SearchMachine hi,
      SearchEnvironment env, int numEngines, String rootIndexPath)
      throws RoutingRepositoryException {

    // By default engines are started when possible.
    return createSearchEnvironmentHost(hi, env, numEngines, rootIndexPath,
        true);
  }

  /**
   * Create a new search environment host, using the specified machine,
   * environment, number of engines, and root index path.
   * 
   * @param hi
   *            the system to create the bean for
   * @param env
   *            the search environment that the host is allocated to
   * @param numEngines
   *            the maximum number of search engines to run on this host
   * @param rootIndexPath
   *            the absolute path for where the indexes should be placed on
   *            this host.
   * @param pStartEngines
   *            should this method start the engines.
   * 
   * @return the newly created or updated search environment host object
   */

  public SearchEnvironmentHost createSearchEnvironmentHost(SearchMachine hi,
      SearchEnvironment env, int numEngines, String rootIndexPath,
      boolean pStartEngines) throws RoutingRepositoryException {

    // Debug
    if (isLoggingDebug()) {
      logDebug("SearchMachine: " + hi + ", SearchEnvironment: " + env
          + ", numEngines: " + numEngines + ", rootIndexPath: "
          + rootIndexPath + ", startEngines: " + pStartEngines);
    }

    // Valid the root index path is not blank
    if (StringUtils.isBlank(rootIndexPath)) {
      throw new RoutingRepositoryException("Unable to create "
          + "SearchEnvironmentHost on " + hi.getHostname()
          + " because the rootIndexPath is null or empty");
    }

    // find an existing search environment host, or create a new one below
    SearchEnvironmentHost seh = getSearchEnvironmentHostByHostnameAndEnv(
        hi.getHostname(), env);

    if (seh == null) {
      if (isLoggingDebug()) {
        logDebug("Creating new env host on " + hi.getHostname() + " for "
            + env.getEnvName());
      }
      seh = createSearchEnvironmentHost();

      seh.setIndexRootPath(rootIndexPath);
      seh.setNumEngines(numEngines);
      seh.setSearchMachine(hi);
      seh.setParentEnv(env);
      updateSearchEnvironmentHost(seh);

    } else if (seh.getNumEngines() != numEngines) {
      if (isLoggingDebug()) {
        logDebug("Updating env host on " + hi.getHostname() + " for "
            + env.getEnvName() + ", numEngines changing: "
            + seh.getNumEngines() + " -> " + numEngines);
      }
      seh.setNumEngines(numEngines);
      seh.setIndexRootPath(rootIndexPath);
      updateSearchEnvironmentHost(seh);
    }

    //-------------------------
    // Start Engines?
    //-------------------------
    if (pStartEngines == true && env.getCurrentIndex() != null) {
      SearchEnvironmentEnvType envType = env.getEnvType();
      // States are compared by reference, which relies on the getters returning shared instances.
      // Indexing environments never start engines here.
      if (envType == SearchEnvironmentEnvType.getStaging()
          || envType == SearchEnvironmentEnvType.getProduction()
          || envType == SearchEnvironmentEnvType.getLive()) {
        // I could have started the engines above based
        // against the current index, but
        // environments are not always running by the time the
        // allocation of a environment host
        // occurs.

        //-------------------------
        // Are All needed engines running?
        //-------------------------
        if (isLoggingDebug()) {
          logDebug("Starting engines on " + hi.getHostname() + " for "
              + env.getEnvName() + ", if necessary");
        }
        List<SearchEngine> newEngines = null;
        boolean replaceExistingEngines = false;
        try {
          // With replaceExistingEngines false, this runs for live, staging and production alike,
          // before the type-specific start below.
          newEngines = this.rebuildSearchEngines(env.getCurrentIndex(), env,
              replaceExistingEngines);
        } catch (RoutingResourceException e) {
          // Resource failures are wrapped, so callers see only RoutingRepositoryException.
          throw new RoutingRepositoryException(e);
        }
        SearchEnvironmentEnvType indexingEnv = SearchEnvironmentEnvType.getIndexing();
        SearchEnvironmentEnvType liveEnv = SearchEnvironmentEnvType.getLive();
        // envType can only be staging, production or live here, because the check above excludes
        // indexing. So this branch runs only for live, where the rebuilt engines are started
        // directly, and the else branch covers staging and production.
        if (envType.equals(indexingEnv) || envType.equals(liveEnv)) {
          // live will get reloaded via alias swapped event
          // indexing environments will handle themselves
          if (envType.equals(liveEnv)) {
            // If we are live we need to start the engines
            startSearchEngines(newEngines);
          }
        } else // stage / production
        {
          // Start the environments for staging / production engines
          //-------------------------
          // Start new index
          //-------------------------
          boolean skipUnchangedPartitions = false;
          // skipUnchangedPartitions is false, so every partition of the current index is
          // allocated, and the call then blocks until each engine has loaded.
          List<SearchEngine> engines = allocateNewSearchEngines(env,
              env.getCurrentIndex(), skipUnchangedPartitions);
          waitForEngineLoads(engines);
        }
      } else if (isLoggingDebug()) {
        logDebug("Not starting engines on " + hi.getHostname() + " for "
            + env.getEnvName());
      }
    } else {
      if (isLoggingDebug()) {
        logDebug("Not starting engines on " + hi.getHostname() + " for "
            + env.getEnvName());
      }
    }
    return seh;
  }

  // Waits for each engine in turn. A failed load is logged and that engine cleaned up, and the
  // loop goes on to the rest without throwing. A cleanup failure is also only logged.
  void waitForEngineLoads(List<SearchEngine> pEngines) {
    for (SearchEngine searchEngine : pEngines) {
      try {
        getSearchEngineService().waitForEngineLoad(searchEngine);
      } catch (SearchEngineException e) {
        logError("Error starting SearchEngine - " + searchEngine.getId()
            + ", message: " + e.getMessage());
        try {
          getLaunchingService().cleanup(searchEngine);
        } catch (SearchEngineCleanupException e1) {
          logError("Error cleaning up failed engine - "
              + searchEngine.getId() + ", message: " + e1.getMessage());
        }
      }
    }
  }

  /**
   * Create a SearchEnvironmentHost using the default maximum number of
   * engines and the default root index path. This may also start up and
   * initialize the systems engines.
   * 
   * @param hostname
   *            the hostname of the machine to create a search index hosts
   *            for.
   * @param env
   *            the environment that the host is assigned to (normally live)
   * 
   * 
   * @returns the newly created or updated search environment host object
   */
  public SearchEnvironmentHost createSearchEnvironmentHost(String hostname,
      SearchEnvironment env) throws RoutingRepositoryException,
      UnknownHostException {
      vlogDebug("hostname: {0}, env: {1}", hostname, env);

    // Reuses an existing machine for this hostname or creates one first.
    SearchMachine hi = createSearchMachine(hostname);

    // Engine count and root index path come from configuration. Engines are started when the
    // environment allows it.
    SearchEnvironmentHost seh = createSearchEnvironmentHost(hi, env,
        getConfiguration().getDefaultMaximumSearchEngines(),
        getConfiguration().getDefaultRootIndexPath());


    return seh;
  }

  /**
   * Create a SearchEnvironmentHost using the specified number of engines
   * and the default root index path. This may also start up and initialize
   * the systems engines.
   * 
   * @param hostname
   *            the hostname of the machine to create a search index hosts
   *            for.
   * @param pNumEngines
   *            the number of engines to allocate.
   * @param env
   *            the environment that the host is assigned to (normally live)
   * 
   * 
   * @returns the newly created or updated search environment host object
   */
  public SearchEnvironmentHost createSearchEnvironmentHost(String hostname,
      int pNumEngines, SearchEnvironment env)
      throws RoutingRepositoryException, UnknownHostException {
      vlogDebug("hostname: {0}, pNumEngines: {1}, env: {2}", hostname, pNumEngines, env);

    SearchMachine hi = createSearchMachine(hostname);

    SearchEnvironmentHost seh = createSearchEnvironmentHost(hi, env,
        pNumEngines, getConfiguration().getDefaultRootIndexPath());


    return seh;
  }

  /**
   * Create a SearchEnvironmentHost using the specified number of engines
   * and the default root index path.
   * 
   * @param hostname
   *            the hostname of the machine to create a search index hosts
   *            for.
   * @param pNumEngines
   *            the number of engines to allocate.
   * @param env
   *            the parent search environment
   * @param pStartEngines
   *            flag to indicate whether or not the engines should be
   *            started by the successful creation of this resource
   * 
   * 
   * @returns the newly created or updated search environment host object
   */
  public SearchEnvironmentHost createSearchEnvironmentHost(String hostname,
      int pNumEngines, SearchEnvironment env, boolean pStartEngines)
    throws RoutingRepositoryException, UnknownHostException {

    // The host is then found or created under the machine's stored hostname.
    SearchMachine hi = createSearchMachine(hostname);

      return createSearchEnvironmentHost(hi, env,
          pNumEngines, getConfiguration().getDefaultRootIndexPath(),
          pStartEngines);

  }

  /**
   * Returns a SearchEnvironmentHost based on its id.
   * 
   * @param pPrimaryKey
   *            the primary key (id) of the requested search environment
   *            host
   * @return the search environment host matching the primary key
   * @throws RoutingRepositoryException
   *             if the host could not be found
   */
  public SearchEnvironmentHost getSearchEnvironmentHost(String pPrimaryKey)
      throws RoutingRepositoryException {
    SearchEnvironmentHost searchEnvironmentHost = null;
    try {
      // Unlike the hostname-and-environment lookup, a finder failure here is thrown, not mapped to
      // null.
      searchEnvironmentHost = getRepositorySearchEnvironmentHostHome()
          .findByPrimaryKey(pPrimaryKey);
      return searchEnvironmentHost;
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  }

  /**
   * Returns a SearchEnvironmentHost based on its hostname and parent
   * environment. Returns null if not found.
   * 
   * @param hostname
   *            the hostname of the requested search environment host
   * @param parentEnv
   *            the search environment that this host is allocated to
   * @return the search environment host if found, null otherwise
   */
  public SearchEnvironmentHost getSearchEnvironmentHostByHostnameAndEnv(
      String hostname, SearchEnvironment parentEnv) {
    // A finder failure is reported as null, which callers read as "no host yet, create one".
    try {
      SearchEnvironmentHost searchEnvironmentHost = getRepositorySearchEnvironmentHostHome()
          .findByHostnameAndEnv(hostname, parentEnv);

      return searchEnvironmentHost;

    } catch (FinderException e) {
      return null;
    }
  }

  /**
   * Returns all SearchEnvironmentHost instances associated with the given
   * hostname.
   * 
   * @param hostname
   *            the hostname for which to return a list of search
   *            environment hosts
   * @return the list of search environment hosts allocated on that host
   */
  public List<SearchEnvironmentHost> getSearchEnvironmentHostsByHostname(
      String hostname) throws RoutingRepositoryException {
    try {
      // The finder result is cast unchecked. Element types are not verified here.
      List<SearchEnvironmentHost> hosts = (List) getRepositorySearchEnvironmentHostHome()
          .findByHostname(hostname);
      return hosts;
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  }

  /**
   * Returns information about a given machine.
   * 
   * @param hostname
   *            the hostname of the machine
   * 
   * @return the report object containing the machine information
   */
  public MachineInfo getMachineInfo(String hostname)
      throws RoutingResourceException {
    return this.getMachineInfo(hostname,
        getDefaultLaunchServiceProtocol(),
        getConfiguration().getDefaultLaunchServicePort(),
        getDefaultLaunchServiceName());
  }

  /**
   * Returns information about a given machine.
   * 
   * @return - machine info for system
   */
  public MachineInfo getMachineInfo(SearchMachine machine)
      throws RoutingResourceException {
    return getMachineInfo(machine.getHostname(),
        machine.getLaunchServiceProtocol(),
        machine.getLaunchServicePort(), machine.getLaunchServiceName());
  }

  private MachineInfo getMachineInfo(String hostname, String protocol,
      int port, String serviceName) throws RoutingResourceException {
    boolean isLocal = false;
    try {
      // An unresolvable hostname is wrapped as a resource error.
      isLocal = new LocalHostTest().isLocalHost(hostname);
    } catch (UnknownHostException e) {
      throw new RoutingResourceException(e);
    }
    MachineInfo machineInfo;
    // A local host is served by the in-process launching service, with no RMI lookup.
    if (isLocal) {
      machineInfo = mLaunchingService.getMachineInfo();
    } else {
      try {
        LaunchService launcher = (LaunchService) Naming
            .lookup(protocol + "://" + hostname + ":" + port + serviceName);

        machineInfo = launcher.getMachineInfo();
      } catch (RemoteException e) {
        throw new RoutingResourceException(e);
      } catch (MalformedURLException e) {
        throw new RoutingResourceException(e);
      } catch (NotBoundException e) {
        throw new RoutingResourceException(e);
      } catch (IOException e) {
        throw new RoutingResourceException(e);
      }
    }
    return machineInfo;
  }

  /**
   * Returns the number of engines on a machine (across all allocations)
   * 
   * Returns zero if no engines are allocated (or no engine hosts allocated)
   * to the machine.
   * 
   * NOTE: This is the total number of search engine instances, which could
   * be larger than the number of running engines, depending on whether
   * engines having been started from each host allocation.
   * 
   * @return the count of engines allocated to the system
   */
  public int getSearchEngineCountForMachine(SearchMachine machine)
      throws RoutingRepositoryException {
    int engines = 0;
    try {
      // This sums configured engine counts, not engine records. For example, hosts set to 2 and 3
      // give 5 even if none were started.
      for (SearchEnvironmentHost host : (List<SearchEnvironmentHost>) getRepositorySearchEnvironmentHostHome()
          .findByMachineId(machine.getId())) {
        engines += host.getNumEngines();
      }
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
    if (isLoggingDebug()) {
      logDebug("getSearchEngineCountForMachine() = "
          + machine.getHostname() + " has " + engines + " engines");
    }
    return engines;
  }

  /**
   * Returns a List of engines across all search environment hosts
   * 
   * @param pMachineId
   *            the machine id of the machine
   * @return the search engines allocated to this machine
   */
  public List<SearchEngine> getSearchEnginesForMachine(String pMachineId)
      throws RoutingRepositoryException {
    try {
      return (List) getRepositorySearchEngineHome().findByMachine(getSearchMachine(pMachineId));
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  }


  /**
   * Returns the number of search engines running on a machine (across all
   * environment).
   * 
   * @return the count of engines running on the specified machine
   */
  public int getSearchEngineCountRunningForMachine(SearchMachine machine)
      throws RoutingRepositoryException {
    int engines = 0;
    try {
      // Sums per-host counts of initialized engines on this machine.
      for (SearchEnvironmentHost host : (List<SearchEnvironmentHost>) getRepositorySearchEnvironmentHostHome()
          .findByMachineId(machine.getId())) {
        engines += getSearchEngineCountRunningForHost(host);
      }
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
    if (isLoggingDebug()) {
      logDebug("getSearchEngineRunningCountForMachine() machine = "
          + machine.getHostname() + " has " + engines + " engines");
    }
    return engines;

  }

  /**
   * Get the number of running engines that are allocated to a host.
   * 
   * @param host
   *            the environment host to get the info for
   * @return engines running on the specified host
   */
  public int getSearchEngineCountRunningForHost(SearchEnvironmentHost host) {
    int engines = 0;
    for (SearchEngine engine : getSearchEnginesForHost(host)) {
      // Null and removed engines are skipped. Only engines in the initialized state count as
      // running.
      if (engine == null || engine.isRemoved()) {
        continue;
      }
      // get server state
      if (engine.getServerState() == SearchEngineServerState.getInitialized()) {
        engines++;
      }
    }
    return engines;
  }

  /**
   * Get the number of running engines that are allocated to a host for a
   * given partition.
   * 
   * @param host
   *            the environment host to get the info for
   * @param pPartition
   *            the partition in which to check the running engines status
   * 
   * @return engines running on the specified host for specified partition
   */
  public int getSearchEngineCountRunningForHostAndPartition(
      SearchEnvironmentHost host,
      PhysicalPartition pPartition) {
    int engines = 0;
    for (SearchEngine engine : getSearchEnginesForHost(host)) {
      if (engine == null || engine.isRemoved()) {
        continue;
      }
      // get server state
      if (engine.getServerState() == SearchEngineServerState
          .getInitialized()) {
        PhysicalPartition search = engine.getPhysicalPartition();
        // An engine counts only when its partition is identical to the given one.
        if (search.isIdentical(pPartition)) {
          engines++;
        }
      }
    }
    return engines;
  }

  /**
   * This method iterate through all search engines and counts all search
   * engines for the given environment for the physical partition
   * 
   * @param pEnv
   *            the environment in which to check the running engines status
   * @param pPhysicalPartition
   *            the partition in which to check the running engines status
   * 
   * @return engines running in the specified environment for specified partition
   */
  public int getSearchEngineCountRunningForEnvAndPartition(
      SearchEnvironment pEnv, PhysicalPartition pPhysicalPartition) {
    int engines = 0;

    // Counts across the whole environment, regardless of which host runs the engine.
    for (SearchEngine searchEngine : getSearchEnginesForEnvironment(pEnv)) {
      if (searchEngine == null || searchEngine.isRemoved()) {
        continue;
      }
      // get server state
      if (searchEngine.getServerState() == SearchEngineServerState
          .getInitialized()) {
        PhysicalPartition search = searchEngine.getPhysicalPartition();
        if (search.isIdentical(pPhysicalPartition)) {
          engines++;
        }
      }
    }
    return engines;
  }

  /**
   * Returns all existing search environment hosts
   * 
   * 
   * @return the full collection of all search environment hosts which have
   *         been allocated to the search system.
   */
  public List<SearchEnvironmentHost> getSearchEnvironmentHosts()
      throws RoutingRepositoryException {
    try {
      return (List) this.getRepositorySearchEnvironmentHostHome().findAll();
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  }

  /**
   * Writes the given SearchEnvironmentHost to the repository.
   * 
   * @param pSearchEnvironmentHost
   *            the SearchEnvironmentHost to update/create
   */
  public void updateSearchEnvironmentHost(
      SearchEnvironmentHost pSearchEnvironmentHost) {
    // Persists the host, either creating or updating its record.
    pSearchEnvironmentHost.writeInstance();

  }

  /**
   * Delete SearchEnvironmentHost and any associated search engines. Also
   * delete the associated SearchMachine if it is not used for any other
   * SearchEnvironmentHost or search engine.
   * 
   * 
   * @param pSearchEnvironmentHost
   *            the pSearchEnvironmentHost to delete
   */
  public void deleteSearchEnvironmentHost(
      SearchEnvironmentHost pSearchEnvironmentHost)
      throws RoutingRepositoryException {
    // Order matters: engines are removed first, then the host, then possibly the machine. The
    // machine reference is taken from the host before the host is removed.
    try {
          // Delete search engines associated with this host
          removeSearchEngines(getSearchEnginesForHost(pSearchEnvironmentHost));

          // Get the machine associated with this host
          SearchMachine machine = pSearchEnvironmentHost.getSearchMachine();

          if (isLoggingDebug()) {
              logDebug("removing host " + pSearchEnvironmentHost.getId());
          }
          // delete the host
          pSearchEnvironmentHost.remove();

          // Delete the associated search machine if it was not already removed
          if (machine != null && !machine.isRemoved()) {
              // Is the search machine associated with some other SearchEnvironmentHost ?
              Collection hosts = getRepositorySearchEnvironmentHostHome().findByMachineId(machine.getId());

              // The finder may still return the host that was just removed. Dropping it here keeps
              // that stale entry from counting as another user of the machine.
              hosts.remove(pSearchEnvironmentHost);

              // The machine is deleted only when no other host uses it and the remaining hosts'
              // configured engine counts add up to zero.
              if (getSearchEngineCountForMachine(machine) == 0 && hosts.isEmpty()) {
                  deleteSearchMachine(machine);
              }
          }
    } catch (RemoveException e) {
      throw new RoutingRepositoryException(e);
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  }

  /**
   * Delete a SearchEnvironmentHost based on its id. Also delete the
   * associated SearchMachine if it is not used for any other
   * SearchEnvironmentHost or search engine.
   * 
   * @param pPrimaryKey
   *            the id of the SearchEnvironmentHost to delete.
   */
  public void deleteSearchEnvironmentHost(String pPrimaryKey)
      throws RoutingRepositoryException {

    // An unknown id throws from the lookup, so this never silently does nothing.
    deleteSearchEnvironmentHost(getSearchEnvironmentHost(pPrimaryKey));

  }

  SearchEngine createSearchEngine() throws RoutingRepositoryException {
    try {
      return getRepositorySearchEngineHome().create();
    } catch (CreateException e) {
      throw new RoutingRepositoryException(e);
    }
  }

  /**
   * This method creates a SearchEngine for a PhysicalPartition and assigns
   * it to a SearchEnvironmentHost but DOES NOT START IT. If no port can be
   * assigned to the new engine, the engine is removed again.
   * 
   * 
   * @param searchEnvironmentHost
   *            the host the engine is assigned to
   * @param part
   *            the partition the engine serves
   * @return the newly created, stopped search engine
   * @throws RoutingRepositoryException
   */
  SearchEngine createSearchEngine(
                                     SearchEnvironmentHost searchEnvironmentHost,
                                     PhysicalPartition part)
                                            throws RoutingRepositoryException,
                                            RoutingResourceException {
    SearchEngine se = createSearchEngine();
    // Prepares the new instance for writing before its properties are set.
    se.prepareInstanceForWrite();

    se.setFailures(0);
    // New engines start with zero failures and a limit of five.
    se.setMaxFailures(5);
    se.setSearchEnvironmentHost(searchEnvironmentHost);
    se.setPhysicalPartition(part);

    // The path uses the primary key, so it can only be built after create(), e.g. "/idx" plus
    // "se12" gives "/idx/se12" on Unix.
    se.setLocalContentPath(searchEnvironmentHost.getIndexRootPath()
        + File.separator + se.getPrimaryKey());

    se.setServerState(SearchEngineServerState.getStopped());
    updateSearchEngine(se);

    // I am not starting the engine here.  Leave this to the caller.
    //-------------------------
    // Setup rmi server things
    //-------------------------
    try {
      // The engine is already persisted as stopped. If no port can be assigned it is removed again
      // and the same exception is rethrown, so no stopped engine is left without a port.
      getPortForSearchEngine(se);
    } catch (RoutingRepositoryException e) {
      removeSearchEngine(se);
      throw e;
    } catch (RoutingResourceException e) {
      removeSearchEngine(se);
      throw e;
    }

    return se;
  }

  /**
   * Creates a search engine for the partition on a host chosen for it in
   * the environment's current index, then starts it.
   * 
   * @param pEnv
   * @param pPartition
   * @return the running search engine
   * @throws RoutingRepositoryException
   */
  SearchEngine createRunningSearchEngine(
                                            SearchEnvironment pEnv,
                                            PhysicalPartition pPartition)
                                                   throws RoutingRepositoryException,
                                                   RoutingResourceException,
                                                   SearchEngineException {
    SearchEngine engine;
    // Forces a host to be allocated for the partition when none is yet assigned.
    boolean forceAllocation = true;
    SearchEnvironmentHost h = getHostForPartition(pEnv,
        pEnv.getCurrentIndex(),
        pPartition,
        forceAllocation);

    // The host is chosen from the environment's current index.
    engine = createRunningSearchEngineOnHost(pEnv, pPartition, h);
    return engine;
  }


  SearchEngine createRunningSearchEngineOnHost(
                                                  SearchEnvironment env,
                                                  PhysicalPartition part,
                                                  SearchEnvironmentHost pHost)
                                                         throws RoutingRepositoryException,
                                                         RoutingResourceException,
                                                         SearchEngineException {
    SearchEngine engine = null;

    try {
      engine = createSearchEngine(pHost, part);

      // Start, load and wait run in this order. Summaries are refreshed only once the engine has
      // finished loading.
      getSearchEngineService().start(engine);
      getSearchEngineService().loadContent(engine);
      getSearchEngineService().waitForEngineLoad(engine);

      PhysicalPartitionManager partitionManager = getPhysicalPartitionManager();

      // Force the update of the summaries for this partition
      partitionManager.getCurrentSummaries(env, part.getParentLogicalPartition());

    } catch (SearchEngineException e) {
      logWarning("Dealing with a troubled engine: " + engine.getId() + ", " + e.getMessage());
      // dealWithBadEngine always returns null, so the check below always fires. A failed start,
      // load or wait therefore removes the engine and then rethrows the original
      // SearchEngineException to the caller.
      engine = dealWithBadEngine(env, part, engine, e);

      if (engine == null) {
        logError("Unable to deal with bad (null) engine");
        throw e;
      }
    }

    return engine;

  }

  public SearchEngine dealWithBadEngine(
                                           SearchEnvironment env,
                                           PhysicalPartition physicalPartition,
                                           SearchEngine engine,
                                           SearchEngineException recentException)
  {
    if (isLoggingDebug()) {
      logDebug("dealing with bad engine");
    }

    if (engine != null && !engine.isRemoved()) {
      if (isLoggingDebug()) {
        logDebug("dealWithBadEngine: forcing reload of content");
      }

      // A failed removal is only logged, so this method never throws.
      try {
        removeSearchEngine(engine);
      } catch (RoutingRepositoryException e) {
        logWarning("Problem cleaning up bad engine.  Old files might remain on disk.");
      }
    }

    return null;
  }

  /**
   * This method returns a particular SearchEngine based on the primary key
   * 
   * @return the matching SearchEngine
   */
  SearchEngine getSearchEngine(String pPrimaryKey)
      throws RoutingRepositoryException {
    try {
      SearchEngine se = getRepositorySearchEngineHome().findByPrimaryKey(pPrimaryKey);

      return se;
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  }

  /**
   * Returns all SearchEngines in the system
   * 
   * @return a List of SearchEngine
   */
  @SuppressWarnings("unchecked")
  List<SearchEngine> getSearchEngines() throws RoutingRepositoryException {
    try {
      return (List<SearchEngine>) getRepositorySearchEngineHome().findAll();
    } catch (FinderException e) {
      throw new RoutingRepositoryException(e);
    }
  }

  /**
   * <p>
   * This method is called when updating a search engine
   * 
   * @param pSearchEngine
   *            The search engine
   */
  public void updateSearchEngine(SearchEngine pSearchEngine) {
      // Persists the engine, either creating or updating its record.
      pSearchEngine.writeInstance();
  }

  //--------------------------------------------------------------------------
  /**
   * This method gets the mechanism we use to start index engines. If we are
   * in a transaction, we can not use threads.
   * 
   * @return true if no transaction is active, false otherwise
   */
  private boolean useThreadsForEngineOps() {
    // Stays false if the transaction check fails, so that case takes the non-threaded path.
    boolean usingThreads = false;
    try {
      // Threads are allowed only when no transaction is bound to the current thread.
      usingThreads = (getTransactionManager().getTransaction() == null);
    } catch (SystemException e) {
      logWarning("Uable to check for active transaction.");
    }

    return usingThreads;
  }
}
