package atg.search.routing;
import atg.core.util.LocalHostTest;
import atg.datamodel.DataModelException;
import atg.nucleus.Nucleus;
import atg.nucleus.PostStartupAction;
import atg.nucleus.ServiceException;
import atg.nucleus.annotation.Service;
import atg.repository.search.routing.InitializeDataModel;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.multisite.SiteIndexInfoService;
import atg.service.lockmanager.ClientLockManager;
import atg.service.lockmanager.DeadlockException;
import atg.service.lockmanager.LockManagerException;
import atg.service.scheduler.SchedulableService;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import javax.transaction.TransactionManager;

/**
 * <p> Scheduled service of the Routing system. It monitors ignored and failed search engines and, at startup,
 * removes temporary environments, cleans up engines and clears the deferred work directory.
 */
@Service ( requiredProperties={"indexingServer",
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
public class RoutingSystemService
 extends SchedulableService
  implements  PostStartupAction {

  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingSystemService.java#5 $$Change: 791340 $";

  /** Relative path to Repository component */
  public static final String ROUTING_REPOSITORY_HOMES = "RoutingHomes/repository";

  /** Relative path to Indexing repository bean components directory */
  public static final String ROUTING_BEAN_HOMES = "RoutingHomes/bean" ;

  /** Lock name for port allocation */
  private static final String PORT_LOCK_NAME = "__routingPortAllocation__";

  //-------------------------------------
  static 
  {
    // Runs once when the class is loaded. A DataModelException is only printed, so the class still
    // loads.
    try {
      InitializeDataModel.initialize();
    } catch (DataModelException exc) {
      exc.printStackTrace();
    }
  }

  /**
   * Default name of the lock guarding the ignored and failed engine checks.
   */
  private static final String RSS_FAILED_ENGINES_LOCK = "__RSS.failedEngines__";
  private String mLockName = RSS_FAILED_ENGINES_LOCK;
  public String getLockName(){ return mLockName; }
  public void   setLockName( String pLockName ){ mLockName = pLockName; }

  private ClientLockManager mLockManager;
  public ClientLockManager getLockManager () { return mLockManager; }
  public void setLockManager (ClientLockManager pLockManager) 
  { mLockManager = pLockManager; }


  //-------------------------------------
  /** Constructor */
  public RoutingSystemService() {
    setJobName("RoutingSystemService");
    setJobDescription( "Monitors ignored and failed search engines" );
    setThreadMethod(3);
  }

  // Runs once after Nucleus startup, because doStartService registers this service as a
  // post-startup action. Steps run in order, and an exception in one skips the rest and is only
  // logged.
  @Override
  public void performAction() {
    try {
      deleteTemporaryEnvironments();

      // Engine cleanup runs only when enabled. Temporary environments are still deleted first and
      // deferred work cleared after.
      if ( getConfiguration().isEngineCleanupOnStartupEnabled() )
        cleanupEngines();

      cleanupDeferredWork();

    } catch ( Exception e ) {
      if ( isLoggingError() )
        logError( e );
    }
  }

  /**
   * Deletes the temporary environments, i.e. the environments whose is_temporary flag is true.
   * Only done when this is an indexing server.
   */
  private void deleteTemporaryEnvironments () {
    // Only indexing servers delete temporary environments. A failed deletion is logged, and the
    // loop goes on with the next environment.
    if ( getConfiguration().isIndexingServerEnabled() ) {
      for ( SearchEnvironment e : getSearchEnvironmentByTemporaryStatus( true ) ) {
        if ( isLoggingDebug() )
          logDebug( "Deleting old temporary indexing environment '" + e.getEnvName() + "'" );
        try {
          deleteSearchEnvironment( e );
        }
        catch ( RoutingRepositoryException e1 ) {
          logError( "Unable to delete temp environment" );
        }
      }
    }
  }


  @Override
  public void doStartService () throws ServiceException {
    super.doStartService();
    // Deferring the cleanup to post-startup keeps it out of this service's own start sequence.
    Nucleus.getGlobalNucleus().addPostStartupAction( this );
  }

  /**
   *  Checks the ignored engines and tries to restart the failed engines, as enabled by the configuration.
   *
   * @param pScheduler    The scheduler that is running this job
   * @param pJob          This scheduled job
   */
  public void performScheduledTask ( Scheduler pScheduler, ScheduledJob pJob ) {
    // Check the engines that are being ignored to see if they are back up, reverse the process.
    // Check the engines that are marked as failed to see if we can restart them

    if ( getConfiguration().isMonitorIgnoredEngines() )
      checkIgnoredEngines();

    // Ignored engines are checked first, so an engine found unreachable there is already in the
    // failed set when the restart pass takes its snapshot in the same run.
    if ( getConfiguration().isRestartFailedEngines() )
      restartFailedEngines();
  }

  // ====================================
  // ---------------------------
  // ---- SystemService Scoped Properties
  // ---------------------------

  /** Configuration System configuration */
  private Configuration mConfiguration;

  /** Gets the configuration.
   *  @beaninfo description: RoutingSystemService configuration properties
   * @return The sytem Configuration */
  public Configuration getConfiguration () {
    return mConfiguration;
  }

  /** Sets the configuration.
   *
   *  @param pConfiguration the system container configuration */
  public void setConfiguration (Configuration pConfiguration)
  {
    mConfiguration = pConfiguration;
  }

  private int mMaxSystemMessages = 50;

  /**
   *  @beaninfo description: The maximum number of system messages to retain.
   *  @return the maximum number of system messages */
  public int getMaxSystemMessages () {
    return mMaxSystemMessages;
  }

  /**
   *  @beaninfo description: The maximum number of system messages to retain.
   *  @param pMaxSystemMessages the maximum number of system messages */
  public void setMaxSystemMessages (int pMaxSystemMessages) {
    mMaxSystemMessages = pMaxSystemMessages;
  }

  // ------------------------------------
  // ------  Monitor previously Ignored SearchEngines

  TransactionManager mTransactionManager;
  private List mSystemMessages = new ArrayList();
  /** Ids of the engines that are currently being ignored. */
  private final java.util.Set<String> mIgnoredEngineIds = new HashSet<String>();

  /**
   * Ids of the engines that failed and are waiting to be restarted.
   */
  private final java.util.Set<String> mFailedEngineIds = new HashSet<String>();

  /**
   * Checks engines that are being ignored to see if they are back up, reverse the process.
   */
  public void checkIgnoredEngines () {
    boolean acquiredLock = false;
    // This is a copy taken under the set's monitor. The loop below iterates it while other threads
    // may change mIgnoredEngineIds, and removals are applied later in one synchronized block.
    java.util.Set<String> ignoredEngines = getIgnoredEngineIds();
    String lockName = getLockName();
    // Check the cache of ignored engines to see if they have come back in a cleared state
    if ( ignoredEngines.isEmpty() )
      return;

    try {
      getLockManager().acquireWriteLock(lockName);
      acquiredLock = true;

      if ( isLoggingDebug() ) {
        logDebug( "Checking previously ignored engines..." );
      }

      // Removals are collected here and applied after the loop. Removing from the snapshot would
      // not change the real set.
      List<String> enginesToRemove = new ArrayList<String>();

      for ( String engineId : ignoredEngines ) {
        try {
          SearchEngine engine = getSearchEngine( engineId );

          // An engine leaves the ignore list when the repository says it is stopped or a local
          // connection to its host and port succeeds. If it is stopped, no connection is
          // attempted.
          boolean isStoppedOrConnected = searchEngineService.hasState( engine, SearchEngineServerState.getStopped() ) ||
              mLaunchingService.checkEngineLocal( engine.getHostname(), engine.getPort() );

          if ( isStoppedOrConnected ) {
            enginesToRemove.add( engineId );

            if ( isLoggingDebug() ) {
              logDebug( "Removing engine " + engineId + " on " + engine.getHostname() + " from ignore list." );
            }
          }
          else {
            // An unreachable engine is recorded as failed but not added to enginesToRemove, so it
            // stays in the ignored set as well.
            if ( !mLaunchingService.checkEngine( engine.getSearchMachine(), engine ) ) {
              // Engine cannot be reached: record it as failed so that the scheduled job tries to restart it
              addFailedEngine( engine );
            }
            else {
              if ( isLoggingDebug() )
                logDebug( "Engine " + engineId + " on " + engine.getHostname() + " is staying in the ignored list." );
            }
          }
        }
        catch ( RoutingRepositoryException e ) {
          // Ignored; the engine is checked again on the next run.
        }
        catch ( SearchEngineLaunchException e ) {
          // Ignored; the engine is checked again on the next run.
        }
      }

      // Same monitor as getIgnoredEngineIds, so a concurrent copy never sees a half-applied
      // removal.
      synchronized (mIgnoredEngineIds) {
        for ( String idToRemove : enginesToRemove )
          mIgnoredEngineIds.remove( idToRemove );
      }
    }
    catch ( DeadlockException de ) {
      if ( isLoggingError() )
        logError("Unable to acquire lock to check engine visibility: " + lockName, de);
    }
    finally {
      // The lock is released only if it was acquired. Ownership is given up even when the release
      // throws.
      if ( acquiredLock ) {
        try {
          getLockManager().releaseWriteLock(lockName);
        }
        catch (LockManagerException lme) {
          if ( isLoggingError() ) {
            logError("Unable to release lock: " + lockName,lme);
          }
        }

        getLockManager().giveUpOwnership(lockName);
      }

      if ( isLoggingDebug() ) {
        logDebug( "Done checking previously ignored engines." );
      }
    }
  }

  /**
   *  <p> For each failed search engine:
   *   <ul>
   *   <li> Restarts the search engine.  If it starts, it is removed from the set of known failed engines, otherwise it
   *   stays in that set
   *   </ul>
   */
  public void restartFailedEngines () {
    // This is a copy, so removing ids from mFailedEngineIds inside the loop cannot disturb the
    // iteration.
    java.util.Set<String> failedEngineIds = getFailedEngineIds();
    String lockName = getLockName();
    boolean acquiredLock = false;

    // Nothing to do without failed engines
    if ( failedEngineIds.isEmpty() )
      return;

    try {
      // checkIgnoredEngines, restartFailedEngines and restartFailedEngine all use this lock name,
      // so the passes exclude each other while one of them holds it.
      getLockManager().acquireWriteLock(lockName);
      acquiredLock = true;

      for ( String engineId : failedEngineIds ) {
        try {
          SearchEngine engine = getSearchEngine( engineId );
          // Calls the helper rather than restartFailedEngine, because this method already holds
          // the lock and restartFailedEngine would try to acquire it again.
          boolean restarted = restartFailedEngineHelper(engine);

          // Only restarted engines leave the set; the rest stay for the next scheduled run.
          // Removal happens under the same monitor that getFailedEngineIds copies under.
          if(restarted)
            synchronized (mFailedEngineIds) { mFailedEngineIds.remove(engine.getId()); }

        }
        catch ( RoutingRepositoryException e ) {
          if ( isLoggingError() )
            logError( "Unable to find engine with id " + engineId, e );
        }
      }

      if ( isLoggingDebug() )
        logDebug( "Done restarting previously failed engines." );
    }
    catch ( DeadlockException ex ) {
      if ( isLoggingError() )
        logError( "Unable to acquire lock to restart failed engines: " + lockName, ex );
    }
    finally {
      try {
        if ( acquiredLock ) {
          getLockManager().releaseWriteLock(lockName);
        }
      }
      catch (LockManagerException ex) {
        if ( isLoggingError() )
          logError("Unable to release lock: " + lockName, ex );
      }
      getLockManager().giveUpOwnership(lockName);
    }
  }

  /**
   * <p> Tries to restart a single failed engine while holding the lock.
   *
   * @param pFailedEngine the engine to restart
   * @return true if the engine was restarted
   */
  protected boolean restartFailedEngine( SearchEngine pFailedEngine ) {
    // Reports whether the engine was restarted but never touches mFailedEngineIds. Removing the id
    // is left to the caller.
    String lockName = getLockName();
    boolean acquiredLock = false, restarted = false;

    try {
      getLockManager().acquireWriteLock(lockName);
      acquiredLock = true;

      restarted = restartFailedEngineHelper(pFailedEngine);
    }
    catch ( DeadlockException ex ) {
      if ( isLoggingError() )
        logError( "Unable to acquire lock to restart failed engines: " + lockName, ex );
    }
    finally {
      try {
        if ( acquiredLock ) {
          getLockManager().releaseWriteLock(lockName);

        }
      }
      catch ( LockManagerException ex ) {
        if ( isLoggingError() )
          logError( "Unable to release lock: " + lockName, ex );
      }
      getLockManager().giveUpOwnership(lockName);
    }

    return restarted;
  }

  // Caller must already hold the lock named by getLockName(). There are three outcomes. If the
  // engine is reachable but not initialized, this waits for it to load. If it is reachable and
  // initialized, it counts as restarted with no further work. If it is unreachable, it is started,
  // loaded and awaited. Only the unreachable path ever stops the engine.
  private boolean restartFailedEngineHelper( SearchEngine pFailedEngine ) {
    boolean isConnected;
    String engineId = pFailedEngine.getId();
    boolean restarted = false;

    if ( isLoggingDebug() ) {
      logDebug( "Restarting previously failed engine " + engineId + " at " + pFailedEngine.getHostname() + ":" + pFailedEngine.getPort() );
    }

    isConnected = mLaunchingService.checkEngineLocal( pFailedEngine.getHostname(), pFailedEngine.getPort() );

    if ( isConnected ) {
      // An engine that is reachable and already initialized is treated as restarted, for example
      // by another Routing instance. It is left running.
      if ( !getSearchEngineService().hasState( pFailedEngine, SearchEngineServerState.getInitialized() )  ) {
        // connected but not yet initialized: wait for the engine to load
        try {
          getSearchEngineService().waitForEngineLoad( pFailedEngine );
          restarted = true;
        }
        catch ( SearchEngineException e ) {
          // The engine was unable to load; it stays in the failed list.
          if ( isLoggingWarning() )
            logWarning( "Unable to restart engine "+ engineId + " at " + pFailedEngine.getHostname() + ":"
                        + pFailedEngine.getPort() );
        }
      }
      else {
        // Another routing instance already restarted it
        restarted = true;

        if ( isLoggingDebug() ) {
          logDebug( "Removing engine " + engineId + " on " + pFailedEngine.getHostname() + " from failed list.  It was restarted by another Routing instance." );
        }
      }
    }
    else {
      // Start, load and wait run in this order. A SearchEngineException from any of the three
      // leaves restarted false and leads to a stop attempt.
      try {
        getSearchEngineService().start( pFailedEngine );
        getSearchEngineService().loadContent( pFailedEngine );
        getSearchEngineService().waitForEngineLoad( pFailedEngine );
        restarted = true;

        if ( isLoggingInfo() )
          logInfo( "Restarted engine " + pFailedEngine.getId() + " at " + pFailedEngine.getHostname() + ":" + pFailedEngine.getPort() );
      }
      catch ( SearchEngineException e ) {
        // The engine was unable to restart as expected, shut it down.
        if ( isLoggingWarning() )
          logWarning( "Unable to restart engine " + pFailedEngine.getId() + " at " + pFailedEngine.getHostname() + ":" + pFailedEngine.getPort() );

        try {
          // shutdown and leave engine marked as failed
          getSearchEngineService().stop( pFailedEngine );
        }
        catch ( SearchEngineException e1 ) {
          if ( isLoggingWarning() )
            logWarning( "Unable to stop failed engine " + pFailedEngine.getId() + " at " + pFailedEngine.getHostname() + ":" + pFailedEngine.getPort() );
        }
      }
    }

    if ( !restarted ) {
      if ( isLoggingDebug() ) {
        logDebug( "Engine " + engineId + " on " + pFailedEngine.getHostname() + " is staying in the failed list." );
      }
    }

    if ( isLoggingDebug() ) {
      logDebug( "Done restarting previously failed engine " + engineId + " at " + pFailedEngine.getHostname() + ":" + pFailedEngine.getPort() );
    }

    return restarted;
  }

  /** Perform cleanup on any deferred work files
   * in {@link Configuration#getDeferredWorkRoot }.  Only the FILES directly inside
   * the deferred work directory are deleted; sub-directories are left alone.
   */
  private void cleanupDeferredWork () {
    File[] files;

    // Clean up the deferred work directory
    File deferredWorkDir = getConfiguration().getDeferredWorkRoot();
    // A missing root or a plain file skips the cleanup. listFiles returns null on an I/O error,
    // and that case is also skipped.
    if ( deferredWorkDir.isDirectory() ) {
      files = deferredWorkDir.listFiles();

      if ( files == null )
        return;

      // delete all files in this directory that are not directories.
      for ( File file : files) {
        // Only regular files are removed; subdirectories and their contents stay. A failed delete
        // is silently ignored.
        if ( file.isFile() )
          file.delete();
      }
    }
  }

  /** Get a copy of the set of ignored engine ids.
   *
   * @return A copy of the set of engine ids (may be empty)
   */
  public java.util.Set<String> getIgnoredEngineIds () {
    // Copying under the monitor lets callers iterate without holding it.
    synchronized ( mIgnoredEngineIds ) {
      return new HashSet<String>( mIgnoredEngineIds );
    }
  }

  /** Get a copy of the set of failed engine ids.
   *
   * @see #addFailedEngine
   * @return A copy of the set of engine ids (may be empty)
   */
  public java.util.Set<String> getFailedEngineIds () {
    // Same copy rule as getIgnoredEngineIds, so restartFailedEngines can remove ids while
    // iterating its copy.
    synchronized ( mFailedEngineIds ) {
      return new HashSet<String>( mFailedEngineIds );
    }
  }

  /** Returns true if the host:port combination specified by the parameters are found
   * within the set of host:port combinations passed in.
   * @param pSet Set of host:port strings
   * @param pHost hostname of the host portion of the host:port combination
   *              that you want to check for existence within the set
   * @param pPort port of the host:port combination that you want to check for existence within the set
   * @return  Returns true if the host:port combination specified by the parameters are found
   * within the set of host:port combinations passed in, false otherwise.
   */
  public boolean containsMatchingHostAndPort( java.util.Set pSet, String pHost, int pPort ) {
    LocalHostTest lht = new LocalHostTest();
    for ( java.util.Iterator iter = pSet.iterator(); iter.hasNext(); ) {
      String hostAndPort = (String) iter.next();
      String[] p = hostAndPort.split(":");
      try {
        // The port is compared as text, so 8080 matches "8080" but not "08080". Because the port
        // is tested first, host names are only resolved for entries whose port matches.
        if ( p[1].equalsIgnoreCase(""+pPort) && lht.areHostsTheSame( p[0], pHost, 1 ) ) {
          return true;
        }
      } catch (UnknownHostException uke) {
        // An unresolvable entry is logged and skipped, and the search goes on with the next entry.
        logWarning("Unable to resolve host: " + pHost);
      }
    }
    return false;
  }

  /** Performs engine cleanup. Converts "localhost" search machines to the real hostname, restarts or stops engines
   * whose state does not match the repository, and stops running engines the repository has no record of.
   */
  public void cleanupEngines () {
    String engineAddress, hostname;
    int startPort, endPort;
    boolean isConnected;
    // Collects the host:port text of every engine known to the repository. Later loops stop only
    // running engines whose address is not found here.
    java.util.Set hps = new HashSet();
    String localhost = "localhost";
    try {
      // first, if appropriate, search for and convert "localhost" to real hostname
      if ( getConfiguration().isIndexingServerEnabled() ) {
        for ( SearchMachine searchMachine : getSearchMachines() ) {
          try {
            // Conversion is skipped when preserveLocalhost is set. The "localhost" match ignores
            // case.
            if( !getConfiguration().isPreserveLocalhost() && localhost.equalsIgnoreCase( searchMachine.getHostname() ) ) {
              String convertedHostname = InetAddress.getLocalHost().getHostName();
              SearchMachine existingMachine = getSearchMachineByHostname( convertedHostname );
              // If a separate record with the real hostname exists, every host is repointed to it
              // before the localhost record is deleted. This leaves no host referring to the
              // deleted machine. Otherwise the localhost record is renamed in place.
              if(existingMachine != null && !existingMachine.isIdentical(searchMachine)){
                // a machine with the real hostname exists: point all search environment hosts
                // to it and delete the localhost machine
                for(SearchEnvironmentHost searchEnvironmentHost : getSearchEnvironmentHosts()){
                  if(searchEnvironmentHost.getSearchMachine().isIdentical(searchMachine)){
                    searchEnvironmentHost.prepareInstanceForWrite();
                    searchEnvironmentHost.setSearchMachine(existingMachine);
                    updateSearchEnvironmentHost(searchEnvironmentHost);
                    if ( isLoggingDebug() )
                      logDebug( "Successfully adjusted localhost reference to point to existing machine '" + existingMachine.getHostname() + "'" );
                  }
                }
                deleteSearchMachine(searchMachine);
              }else{
                // no machine with the real hostname: rename the localhost machine
                searchMachine.setHostname( convertedHostname );
                searchMachine.prepareInstanceForWrite();
                searchMachine.writeInstance();
                if ( isLoggingDebug() )
                  logDebug( "Successfully converted localhost to '" + searchMachine.getHostname() + "'" );
              }

            }
          }
          catch ( UnknownHostException e ) {
            if ( isLoggingWarning() )
              logWarning( "Unable to convert localhost. See debug log for further details ");
            if ( isLoggingDebug() )
              logDebug( "Caught UnknownHostException as follows : ", e );
          }
        }
      }
      for ( SearchEngine engine : getSearchEngines() ) {
        SearchEnvironmentHost h = engine.getSearchEnvironmentHost();
        if ( h != null ) {
          SearchMachine m = h.getSearchMachine();
          if ( m != null && m.getHostname() != null && m.getHostname().length() > 0 ) {
            try {
              // Engines on the local host are also recorded as "localhost:port". This way, a later
              // port check on this host finds them even when the machine record uses another name.
              if ( new LocalHostTest().isLocalHost( m.getHostname(), 3 ) ) {
                hps.add( localhost + ":" + engine.getPort() );
              }
            }
            catch ( UnknownHostException uke ) {
              vlogWarning( "Unable to resolve host: \"{0}\"", new Object[]{ m.getHostname() } );
            }
            engineAddress = m.getHostname() + ":" + engine.getPort();
            if ( isLoggingDebug() ) {
              logDebug( "Examining engine at: " + engineAddress );
            }
            hps.add( engineAddress );
            try {
              isConnected = false;
              isConnected = mLaunchingService.checkEngineLocal( engine.getHostname(), engine.getPort() );

              if ( !isConnected ) {
                isEngineVisible(engine);
              }
              // Ignored engines are never started or stopped here, and nor are engines whose live
              // state already matches the repository state.
              if ( !isEngineIgnored( engine )  &&  !getSearchEngineService().hasState ( engine, searchEngineService.getLiveStatus(engine) ) ) {

                // This engine is not being ignored by Routing and is not in the state
                // the repository indicates it should be in.
                if ( getSearchEngineService().hasState( engine, SearchEngineServerState.getInitialized() ) ) {
                  logInfo("Restarting engine at " + engineAddress);
                  try {
                    getSearchEngineService().start(engine);
                    getSearchEngineService().loadContent( engine );
                    getSearchEngineService().waitForEngineLoad( engine );
                    logInfo( "Restarted engine " + engine.getId() + " at " + engineAddress );
                  }
                  catch ( SearchEngineException e ) {
                    // engine start failed
                    logWarning( "Unable to restart engine: " + engine.getId() + " at " + engineAddress + ", " + e.getMessage() );
                    try {
                      getSearchEngineService().stop(engine);
                    }
                    catch ( SearchEngineException e2 ) {
                      // engine shutdown failed
                      logWarning( "Shutdown of failed engine also failed: " + engine.getId() + " at " + engineAddress + ", " + e2.getMessage() );
                      continue;
                    }
                  }
                }
                else {
                  // stop any engines that are failed or still waiting for a connection
                  logWarning( "Stopping engine at the following address because the repository indicates it should not be running (repository state = '" + engine.getServerState() + "'): " + engineAddress );
                  getSearchEngineService().stop(engine);
                }
              }
              else {
                if ( isEngineIgnored( engine ) ) {
                  if ( isLoggingDebug() )
                    logDebug( "Engine at " + engineAddress + " is being ignored." );
                }
              }
            }
            catch ( SearchEngineException e ) {
              // ignored
            }
          }
        }
      }

      // Shutdown any standalone engines
      // Each search machine has SEs configured on ports from some start port to some end port.
      // Any engines on those ports that are not known to the repository are shut down
      for ( SearchMachine machine : getSearchMachines() ) {
        startPort = machine.getStartPort();
        endPort = machine.getEndPort();
        hostname = machine.getHostname();

        // Both ends of the range are inclusive. For example, start 6072 and end 6075 checks four
        // ports. An end below the start checks none.
        for ( int port=startPort; port<=endPort; port++ ) {
          if ( !containsMatchingHostAndPort(hps, hostname, port) ) {
            isConnected = mLaunchingService.checkEngineLocal( hostname, port );
            if ( isConnected ) {
              // Stops only engines that answer on a port with no matching entry in hps.
              searchEngineService.stop( hostname, port );
            }
          }
        }
      }
    }
    catch ( RoutingRepositoryException e ) {
      // no need to do anything here, we couldn't check at startup and SearchEngineService will check later
      logWarning( "Unable to check for existing engines. SearchEngineService will check later" );
    }

    // Possibly shutdown engines in the unmanaged port range
    startPort = getConfiguration().getDefaultSearchEngineStartPort();
    endPort = getConfiguration().getDefaultSearchEngineEndPort();
    hostname = null;
    try{
      hostname = InetAddress.getLocalHost().getHostName();
    }
    catch(UnknownHostException e){
      logWarning("Unable to get hostname for localhost: " + e.getMessage());
    }
    // Runs even after a RoutingRepositoryException above, using whatever hps collected before the
    // failure. The whole loop is skipped if the local hostname could not be resolved.
    for ( int port=startPort; hostname != null && port<=endPort; port++ ) {
      if ( !containsMatchingHostAndPort(hps, hostname, port) ) {
        isConnected = mLaunchingService.checkEngineLocal( hostname, port );
        if ( isConnected ) {
          logWarning( "Stopping engine at the following address because the Routing repository does not have a record of it : " + hostname + ':' + port );
          searchEngineService.stop( hostname, port );
        }
      }
    }
  }

  /** Returns the launching service currently being used. */
  public SearchEngineLaunchingService getLaunchingService(){
    return mLaunchingService;
  }
  
  /** Sets the launching service to use. */
  public void setLaunchingService( SearchEngineLaunchingService launchingService ){
    mLaunchingService = launchingService;
  }

  /** GUID of a clean partition. */
  public static final String CLEAN_PARTITION_GUID = "00000000-0000-0000-0000-000000000000";

  /** Property for holding a reference to a <code>PhysicalPartitionManager</code> component. */ 
  private PhysicalPartitionManager mPhysicalPartitionManager;

  /**
   * Property for holding a reference to a <code>PhysicalPartitionManager</code> component.
   *
   * @beaninfo description: Reference to a PhysicalPartitionManager component.
   */ 
  public PhysicalPartitionManager getPhysicalPartitionManager(){ return mPhysicalPartitionManager; }

  /**
   * Property for holding a reference to a <code>PhysicalPartitionManager</code> component.
   *
   * @beaninfo description: Reference to a PhysicalPartitionManager component.
   */ 
  public void setPhysicalPartitionManager( PhysicalPartitionManager physicalPartitionManager){ 
    mPhysicalPartitionManager = physicalPartitionManager; 
  }

  private SearchEngineLaunchingService mLaunchingService;


  //-------------------------------------
  // Methods: Instance vars
  //-------------------------------------
  private IndexDeploymentService     indexDeploymentService;
  private SearchEngineService        searchEngineService;  
  private RoutingSearchService       routingSearchService;
  private RoutingIndexService        routingIndexService;
  private RoutingIndexingEventService routingIndexingEventService;
  private RoutingMonitor              routingMonitor;
  private String                      defaultLaunchServiceProtocol;
  private String                      defaultLaunchServiceName;

  private CaptureService mCaptureService;

  //-------------------------------------
  // Methods: Properties
  //-------------------------------------

  /** RoutingMonitor */
  public RoutingMonitor getRoutingMonitor() { return routingMonitor; }
  public void setRoutingMonitor(RoutingMonitor pMonitor) { routingMonitor = pMonitor; }

  /** TransactionManager */
  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager( TransactionManager transactionManager ){ mTransactionManager = transactionManager; }

  public RoutingIndexingEventService getRoutingIndexingEventService () {
    return routingIndexingEventService;
  }
  public void setRoutingIndexingEventService ( RoutingIndexingEventService pValue ) {
    routingIndexingEventService = pValue;
  }

  public RoutingIndexService getRoutingIndexService () {
    return routingIndexService;
  }

  public void setRoutingIndexService ( RoutingIndexService pValue ) {
    routingIndexService = pValue;
  }

  private SiteIndexInfoService mSiteIndexInfoService;

  /**
   * @beaninfo description: The SiteIndexInfoService used by this service
   */
  public SiteIndexInfoService getSiteIndexInfoService() {
    return mSiteIndexInfoService;
  }

  /**
   * @beaninfo description: The SiteIndexInfoService used by this service
   */
  public void setSiteIndexInfoService(SiteIndexInfoService pSiteIndexInfoService) {
    mSiteIndexInfoService = pSiteIndexInfoService;
  }


  /*
   * Associates a RoutingExceptionListener with an environment id.
   */
  Map<String,RoutingExceptionListener> mRoutingExceptionsListenerMap = new HashMap<String,RoutingExceptionListener>();

  /**
   *  Registers a listener for routing exceptions of the given environment.
   */
  public void registerRoutingExceptionListener( String pEnvironmentId, RoutingExceptionListener pListener ){
      // Only one listener is kept per environment id; registering again replaces the earlier one.
      mRoutingExceptionsListenerMap.put( pEnvironmentId, pListener );
  }

  /**
   *  Removes the given listener from every environment it is registered for.
   */
  public void unregisterRoutingExceptionListener( RoutingExceptionListener pListener ){
      // Removing through the values view also removes the map entries, so every environment mapped
      // to this listener loses it.
      mRoutingExceptionsListenerMap.values().removeAll( Collections.singleton( pListener ) );
  }


}
