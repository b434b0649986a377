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
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.LogicalPartitionIndexingState;
import atg.repository.search.routing.beans.LogicalPartitionIndexingType;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.PhysicalPartitionIndexingMode;
import atg.repository.search.routing.beans.SearchIndex;
import java.util.Iterator;
import java.util.Set;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.repository.search.routing.beans.DeploymentHistory;
import atg.repository.search.routing.beans.DeploymentHistoryDeploymentStatus;
import atg.repository.search.routing.beans.DeploymentHistoryHome;
import atg.repository.search.routing.beans.IndexingActivitySummaryHome;
import atg.repository.search.routing.beans.IndexingCommandCountHome;
import atg.repository.search.routing.beans.LogicalPartitionHome;
import atg.repository.search.routing.beans.PhysicalPartitionHome;
import atg.repository.search.routing.beans.RoutingHomes;
import atg.repository.search.routing.beans.RoutingInstance;
import atg.repository.search.routing.beans.RoutingInstanceHome;
import atg.repository.search.routing.beans.SearchEngineHome;
import atg.repository.search.routing.beans.SearchEnvironmentHome;
import atg.repository.search.routing.beans.SearchEnvironmentHostHome;
import atg.repository.search.routing.beans.SearchIndexHome;
import atg.repository.search.routing.beans.SearchMachineHome;
import atg.repository.search.routing.beans.SwapcheckHome;
import atg.search.routing.diagnostics.CaptureRequest;
import atg.search.routing.diagnostics.CaptureResponse;
import java.util.Collection;
import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import atg.repository.search.routing.beans.SearchEnvironmentDeployType;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchEnvironmentRollbackPolicyType;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.search.Document;
import atg.search.routing.rmi.MachineInfo;
import java.util.Properties;
import javax.ejb.EJBException;
import atg.core.io.FileUtils;
import atg.repository.search.routing.beans.IndexingActivitySummary;
import atg.repository.search.routing.beans.IndexingCommandCount;
import atg.search.routing.command.indexing.GeneratePhysicalPartitionGUID;
import atg.core.util.StringUtils;
import atg.search.routing.rmi.LaunchService;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import javax.transaction.SystemException;
import atg.repository.search.routing.beans.Swapcheck;
import atg.repository.search.routing.beans.LogicalPartitionPartitionMode;
import java.sql.Timestamp;
import javax.servlet.Servlet;

/**
 * <p> Scheduled service of the Routing system. It monitors ignored and failed search engines and, at startup,
 * removes temporary environments, cleans up engines and clears the deferred work directory.
 * <p> Manages search indexes, logical and physical partitions, search environments and their search engines.
 * <p> This service uses the other routing services to do configuration work and
 * index deployment.
 * <p> Convenience service to access routing repository beans and query
 * current state of the routing system.
 * <p> The main Search Routing Service.
 * <p> Manages search machines, environment hosts and engines in the routing repository. The listed
 * collaborators must be configured before the service starts.
 * <p> Implements PostStartupAction and extends SchedulableService; it starts, stops, removes and
 * cycles search engines and picks hosts for physical partitions.
 */
@Service ( requiredProperties={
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
  // Guarded by this object's monitor: every method that touches the list is synchronized.
  private List mSystemMessages = new ArrayList();
  /** Ids of the engines that are currently being ignored. */
  // ids of engines that are not to be monitored.
  private final java.util.Set<String> mIgnoredEngineIds = new HashSet<String>();

  /**
   * Ids of the engines that failed and are waiting to be restarted.
   */
  // ids of failed engines queued for restart.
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

  /**  Launching service. */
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

  /** Resolves the sites associated with logical partitions */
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

  /**
   * Collects the indexing summaries of all logical partitions of the index.
   */
  public IndexingSummary getIndexingSummary(SearchIndex index)
  {
    IndexingSummary indexingSummary = new IndexingSummary();
    // An index without logical partitions yields an empty summary.
    for (LogicalPartition logicalPartition : index.getLogicalPartitions()) {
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
        if (activeCount<maxActive) {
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

	/**
	 * Captures diagnostics through the capture service and returns the
	 * CaptureResponse.
	 * 
	 * @param pReq
	 *            CaptureRequest
	 * @return CaptureResponse
	 */
	public CaptureResponse captureDiagnostics(CaptureRequest pReq) {
		// captureService is not in the @Service requiredProperties list, so it may be unset when
		// this is called.
		return getCaptureService().captureDiagnostics(pReq);
	}

	/**
	 * Gets the diagnostic capture service.
	 * 
	 * @return CaptureService
	 */
	public CaptureService getCaptureService() {
		return mCaptureService;
	}

	/**
	 * Sets the Diagnostic CaptureService object that this object uses to
	 * retrieve CaptureResponses.
	 * 
	 * @param pCaptureService
	 *            CaptureService
	 */
	public void setCaptureService(CaptureService pCaptureService) {
		mCaptureService = pCaptureService;
	}

	/**
	 * <p>
	 * This method will delete all indexes that are not used by a search
	 * environment, are not referenced by a Search Project and are not
	 * referenced by a SyncTask. It then deletes the physical and logical
	 * partitions that have no search index.
	 * </p>
	 * 
	 * <p>
	 * This basically deletes all the old indexes that are "left behind" by the
	 * system.
	 * </p>
	 * 
	 * @throws RoutingRepositoryException
	 */
	public void deleteAllOldIndexes() throws RoutingRepositoryException {
		// Returns null when the repository cannot be resolved. That case is turned into an
		// exception below, before anything is deleted.
		Repository searchAdmin = (Repository) resolveName("/atg/searchadmin/SearchAdminRepository", false);

		if (searchAdmin == null) {
			throw new RoutingRepositoryException(
					"SearchAdminRepository not available, " + "so unable to delete old indexes");
		} else { // SearchAdminRepository found; get views
			try {
				RepositoryView searchProjectRV = searchAdmin.getView("searchProject");
				// ?0 appears twice, so the single parameter matches a project that uses the index
				// either as its index or as its current index.
				RqlStatement searchProjectsStmt = RqlStatement.parseRqlStatement("index = ?0 OR currentIndex = ?0");

				RepositoryView syncTaskRV = searchAdmin.getView("syncTask");
				RqlStatement syncTasksStmt = RqlStatement.parseRqlStatement("index = ?0");

				// A one-slot parameter array is shared by both queries. It is overwritten with the
				// current index id before either query runs.
				String[] params = new String[] { "" };

				List<SearchIndex> indexes = getSearchIndexes();

				for (SearchIndex idx : indexes) {
					List<SearchEnvironment> environmentsUsingIndex = getSearchEnvironmentsUsingIndex(idx);

					// Only indexes that no search environment uses are candidates. An index in use
					// by an environment is never deleted here.
					if (environmentsUsingIndex.isEmpty()) { // not used in
															// search environment
						// search the searchproject and synctask repositories if
						// the index is in use
						// if the repositories list out one or more repo items,
						// then we can't delete the index
						// executeQuery may return null when nothing matches

						params[0] = idx.getId();

						// check for search project usage first
						RepositoryItem[] searchProjects = searchProjectsStmt.executeQuery(searchProjectRV, params);
						// A null result and an empty array both mean no Search Project refers to
						// the index.
						if (searchProjects != null && searchProjects.length != 0) {
							if (isLoggingDebug()) {
								logDebug("Not deleting searchIndex " + idx.getId()
										+ ": it is referenced by a Search Project");
							}

							// Any reference keeps the index, and the SyncTask query is then
							// skipped for it.
							continue; // go to next index in list
						}

						// check for synctask usage next
						RepositoryItem[] syncTasks = syncTasksStmt.executeQuery(syncTaskRV, params);
						if (syncTasks != null && syncTasks.length != 0) {
							if (isLoggingDebug()) {
								logDebug("Not deleting searchIndex " + idx.getId()
										+ ": it is referenced by a SyncTask");
							}

							continue; // go to next index in list
						}

						// tried to find references in Searchadmin repos; none
						// exist: index is old. Delete it.
						deleteSearchIndex(idx);
					} // end if not in use
				} // end for each searchIndex
			} catch (RepositoryException e) {
				// Any RepositoryException from the views or queries ends the whole pass. Indexes
				// already deleted stay deleted, and the partition cleanup below is not reached.
				throw new RoutingRepositoryException("SearchAdminRepository not available, "
						+ "so unable to delete old indexes");
			}
		} // end if searchAdminRepository found

		// Runs only after the index pass completes without an exception. Physical partitions are
		// handled before logical ones.
		deletePhysicalPartitionsInIndex(null);
		deleteLogicalPartitionsInIndex(null);
	}

	// Carries one partition's inputs into a worker thread and its SaveLogicalPartitionResult back
	// out. The result stays null until the estimate call returns or fails; a failure is the
	// partition's result, carrying the exception.
	private class EstimationThread extends Thread {
		public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingSystemService.java#5 $$Change: 791340 $";

		private SaveLogicalPartitionResult mResult;
		private SearchEnvironment mEnv;
		private LogicalPartition mLogicalPartition;

		public SaveLogicalPartitionResult getResult() {
			return mResult;
		}

		public void setResult(SaveLogicalPartitionResult result) {
			mResult = result;
		}

		public SearchEnvironment getEnv() {
			return mEnv;
		}

		public void setEnv(SearchEnvironment env) {
			mEnv = env;
		}

		public LogicalPartition getLogicalPartition() {
			return mLogicalPartition;
		}

		public void setLogicalPartition(LogicalPartition logicalPartition) {
			mLogicalPartition = logicalPartition;
		}

		@Override
		public void run() {
			// This runs on the worker thread. It uses the enclosing service's routingIndexService,
			// so this class is an inner class on purpose.
			try {
				setResult(routingIndexService.estimateLogicalPartition(getEnv(), getLogicalPartition()));
			} catch (RuntimeException e) {
				SaveLogicalPartitionResult failed = new SaveLogicalPartitionResult();
				failed.setLogicalPartitionId(getLogicalPartition().getId());
				failed.setException(new RoutingIndexException(e));
				setResult(failed);
			}
		}
	}

	/**
	 * Estimates every logical partition of an index in an environment, each in
	 * its own thread, and collects the results.
	 * 
	 * @param env
	 *            SearchEnvironment
	 * @param index
	 *            SearchIndex
	 * @return IndexEstimationResult
	 * 
	 */
	public IndexEstimationResult estimateIndex(SearchEnvironment env, SearchIndex index) {
		vlogDebug("estimateIndex() SearchEnvironment: {0}, SearchIndex: {1}", env, index);

		IndexEstimationResult result = new IndexEstimationResult();
		List logicalParts = index.getLogicalPartitions();
		// With no logical partitions, no thread starts and the wait loop makes one empty pass,
		// returning an empty result without sleeping.
		int listSize = logicalParts.size();

		// Kick off a thread for each logical partition, and then wait for them
		// all to finish.
		// That way the queries "work" together.
		// Keep the SaveLogicalPartitionResult for each logical partition.
		EstimationThread[] threads = new EstimationThread[listSize];
		for (int i = 0; i < listSize; i++) {
			LogicalPartition logicalPartition = (LogicalPartition) logicalParts.get(i);
			threads[i] = new EstimationThread();
			threads[i].setEnv(env);
			threads[i].setLogicalPartition(logicalPartition);
			// One thread is started per logical partition, with no upper bound. All estimates run
			// at the same time, and this method blocks until every one has reported.
			threads[i].start();
		}

		boolean isAlive = true;
		while (isAlive) {
			isAlive = false;
			for (int i = 0; i < listSize; i++) {
				if (threads[i] != null) {
					// The isAlive() check must come before getResult(). Seeing a thread as
					// terminated guarantees its write to mResult is visible here, so a non-null
					// result is read only from a stopped thread. A thread is collected only once
					// it has stopped and left a non-null result.
					if (threads[i].isAlive() || threads[i].getResult() == null) {
						isAlive = true;
						continue; // continue to next i

					} else {
						if (isLoggingDebug()) {
							logDebug("adding logical partition save result: " + threads[i].getResult());

						}
						result.addLogicalPartitionSaveResult(threads[i].getResult());
						// Nulling the slot marks the result as collected, so later polls skip it
						// and never add it twice. Results are therefore added in the order the
						// threads finish, not in partition order.
						threads[i] = null; // signifies we've already swapped it
											// over
					}
				} // end if threads[i] is not null
			} // end for each thread

			if (isAlive) { // if there are threads left...
				try {
					// The wait polls every 2 seconds, so the method may return up to 2 seconds
					// after the last estimate ends. There is no timeout.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					// An interrupt is logged and dropped. The thread's interrupt status is cleared
					// by the throw, and the wait goes on.
					logWarning("Sleep interrupted. Continuing.");
				}
			}
		}

		return result;
	}

	/*
	 * Combines the given logical partition results into one
	 * IndexEstimationResult.
	 * @param SaveLogicalPartitionResult[] logicalPartitionResults
	 * @return IndexEstimationResult
	 * 
	 */
	public IndexEstimationResult estimateIndex(SaveLogicalPartitionResult[] logicalPartitionResults) {
		IndexEstimationResult result = new IndexEstimationResult();
		// The given order is kept. A null array throws NullPointerException.
		for (int i = 0; i < logicalPartitionResults.length; i++)
			result.addLogicalPartitionSaveResult(logicalPartitionResults[i]);
		return result;
	}

	/**
	 * The estimation result is filled out for all the logical partitions in the
	 * index. The state of each successfully estimated logical partition is
	 * switched to PRE_INDEXING, its reindex is prepared and it is then finished
	 * from the estimate.
	 * 
	 * 
	 * @param env
	 *            SearchEnvironment
	 * @param estimation
	 *            IndexEstimationResult
	 */
	public SaveIndexResult finishIndexFromEstimate(SearchEnvironment env, IndexEstimationResult estimation) {
		vlogDebug("environment: {0}, estimation: {1}", env, estimation);
		Collection estimationSaveLPResults = estimation.getLogicalPartitionSaveResults();
		// The array has one slot per estimation result. i is advanced in the loop header, so slot
		// i matches the i-th result the iterator returns.
		SaveLogicalPartitionResult[] newResults = new SaveLogicalPartitionResult[estimationSaveLPResults.size()];
		int i = 0;

		for (Iterator iterator = estimationSaveLPResults.iterator(); iterator.hasNext(); ++i) {
			SaveLogicalPartitionResult estimationSaveLP = (SaveLogicalPartitionResult) iterator.next();
			newResults[i] = estimationSaveLP;

			// All successful partitions are switched to PRE_INDEXING before any reindex is
			// prepared. All are prepared before any is finished. The three loops keep that order.
			if (estimationSaveLP.isSuccess()) {
				try {
					LogicalPartition logicalPartition = getLogicalPartition(estimationSaveLP.getLogicalPartitionId());
					logicalPartition.setIndexingState(LogicalPartitionIndexingState.getPreIndexing());
					updateLogicalPartition(logicalPartition);
				} catch (RoutingRepositoryException e) {
					// A repository failure is recorded on the result rather than thrown, so the
					// other partitions still go through.
					estimationSaveLP.setException(new RoutingIndexException(e));
				}
			}
		}

		// Prepare the reindex for each one before finishing it
		for (i = 0; i < newResults.length; i++) {
			SaveLogicalPartitionResult saveResult = newResults[i];
			if (saveResult.isSuccess()) {
				try {
					// The partition is looked up again by id in each pass instead of being kept
					// from the first pass.
					LogicalPartition logicalPartition = getLogicalPartition(saveResult.getLogicalPartitionId());
					LogicalPartitionEstimationResult lpEstimation = saveResult.getEstimation();
					DeferredWorkProcessor combinedDwp = routingIndexService.prepareReindex(env, logicalPartition,
							lpEstimation);
					// The combined processor is stored on the partition's estimation, which
					// travels inside saveResult to finishLogicalPartitionFromEstimate below.
					lpEstimation.setCombinedDwp(combinedDwp);
				} catch (RoutingRepositoryException e) {
					saveResult.setException(new RoutingIndexException(e));
				} catch (RoutingIndexException e) {
					saveResult.setException(e);
				}
			}
		}
		
		// Then perform the finish logical partition from estimate on each one.
		SaveIndexResult finishSaveIndexResult = new SaveIndexResult();
		for (i = 0; i < newResults.length; i++) {
			SaveLogicalPartitionResult saveResult = newResults[i];
			if (saveResult.isSuccess()) {
				try {
					LogicalPartition logicalPartition = getLogicalPartition(saveResult.getLogicalPartitionId());
					// saveResult is replaced by the returned result. The returned object, not the
					// one in newResults, is what goes into the index result.
					saveResult = finishLogicalPartitionFromEstimate(env, logicalPartition, saveResult);
				} catch (RoutingRepositoryException e) {
					saveResult.setException(new RoutingIndexException(e));
				}
			}
			// Every result is added, successful or not, so the returned SaveIndexResult has one
			// entry per estimation result, in iteration order.
			finishSaveIndexResult.addLogicalPartitionSaveResult(saveResult);
		}

		return finishSaveIndexResult;
	}

	/**
	 * For the given index, calls finishLogicalPartition for each one of its
	 * logical partitions.
	 * 
	 * 
	 * @param searchEnv
	 *            SearchEnvironment
	 * @param index
	 *            SearchIndex
	 */
	public SaveIndexResult finishIndex(SearchEnvironment searchEnv, SearchIndex index) {
		SaveIndexResult result = new SaveIndexResult();
		List lps = index.getLogicalPartitions();
		int listSize = lps.size();
		// Partitions are finished one after another on the calling thread, unlike estimateIndex.
		for (int i = 0; i < listSize; i++) {
			LogicalPartition partition = (LogicalPartition) lps.get(i);
			result.addLogicalPartitionSaveResult(finishLogicalPartition(searchEnv, partition));
		}
		return result;
	}

	/**
	 * Cancels an already-started indexing process.
	 * 
	 * 
	 * @param searchEnv
	 */
	public void cancelIndexing(SearchEnvironment searchEnv) {
		routingIndexService.cancelIndexing(searchEnv);
	}

	/**
	 * Finishes the indexing of a logical partition.
	 * 
	 * 
	 * 
	 * @param searchEnv
	 *            SearchEnvironment
	 * @param logicalPartition
	 *            LogicalPartition
	 */
	public SaveLogicalPartitionResult finishLogicalPartition(SearchEnvironment searchEnv,
			LogicalPartition logicalPartition) {
		return routingIndexService.finishLogicalPartition(searchEnv, logicalPartition);
	}

	/**
	 * Estimates a logical partition.
	 * 
	 * 
	 * 
	 * @param env
	 *            SearchEnvironment
	 * @param logicalPartition
	 *            LogicalPartition
	 * @return SaveLogicalPartitionResult
	 */
	public SaveLogicalPartitionResult estimateLogicalPartition(SearchEnvironment env, LogicalPartition logicalPartition) {
		return routingIndexService.estimateLogicalPartition(env, logicalPartition);
	}

	/**
	 * Finishes the indexing of a logical partition from its estimate.
	 * 
	 * @param env
	 *            SearchEnvironment
	 * @param logicalPartition
	 *            LogicalPartition
	 * @param result
	 *            SaveLogicalPartitionResult
	 * @return SaveLogicalPartitionResult
	 */
	public SaveLogicalPartitionResult finishLogicalPartitionFromEstimate(SearchEnvironment env,
			LogicalPartition logicalPartition, SaveLogicalPartitionResult result) {
		return routingIndexService.finishLogicalPartitionFromEstimate(env, logicalPartition, result);
	}

	/**
	 * Starts the index deployment process through the
	 * <code>IndexDeploymentService</code>.
	 * 
	 * 
	 * @param searchEnv
	 *            SearchEnvironment
	 * @param searchIndex
	 *            SearchIndex
	 * @return DeploymentHistory
	 * @throws IndexDeploymentException
	 */
	public DeploymentHistory deployIndex(SearchEnvironment searchEnv, SearchIndex searchIndex)
			throws IndexDeploymentException {
		vlogDebug("searchEnv: {0}, searchIndex: {1}", searchEnv, searchIndex);

		// A disabled deployment service only produces a warning. The deployment request is still
		// handed over below.
		if (!indexDeploymentService.isEnabled()) {
			logWarning("Routing IndexDeploymentService is not enabled, so this deploy will never start. Are you sure "
					+ "this instance of Routing should be deploying an Index? Check /atg/search/routing/IndexDeploymentService.enabled. "
					+ "This deployment will begin as soon as it is enabled.");
		}

		// The argument order here is index, then environment. It is the reverse of
		// deployIndexSynchronously.
		return indexDeploymentService.deployIndex(searchIndex, searchEnv);
	}

	/**
	 * Performs the index deployment in the current thread of execution.
	 * 
	 * @param searchEnv
	 *            SearchEnvironment
	 * @param searchIndex
	 *            SearchIndex
	 * @throws IndexDeploymentException
	 */
	public void deployIndexSynchronously(SearchEnvironment searchEnv, SearchIndex searchIndex)
			throws IndexDeploymentException {
		vlogDebug("searchEnv: {0}, searchIndex: {1}", searchEnv, searchIndex);
		indexDeploymentService.deployIndexSynchronously(searchEnv, searchIndex);
	}

	/**
	 * This is a convenience method that waits on the current deployment of this
	 * environment.
	 * 
	 * @param env
	 *            SearchEnvironment
	 * @throws IndexDeploymentException
	 * 
	 */
	public void waitOnDeployment(SearchEnvironment env) throws IndexDeploymentException {
		// A null current deployment is rejected by the overload with an IndexDeploymentException.
		waitOnDeployment(env.getCurrentDeployment());
	}

	/**
	 * This is a convenience method that waits on a deployment which is deploying
	 * a new index for its environment.
	 * 
	 * @param pCurrentDeployment
	 *            DeploymentHistory
	 * @throws IndexDeploymentException
	 */
	public void waitOnDeployment(DeploymentHistory pCurrentDeployment) throws IndexDeploymentException {
		// Both checks run before any waiting, so a missing deployment or environment fails at
		// once.
		if (pCurrentDeployment == null) {
			throw new IndexDeploymentException(
					"This environment does not have a current deployment, so the deployment cannot be waited upon.");
		} else if (pCurrentDeployment.getEnvironment() == null) {
			throw new IndexDeploymentException(
					"This deployment is not associated with an environment, so the deployment cannot be waited upon.");
		} else {
			SearchEnvironment env = pCurrentDeployment.getEnvironment();

			if (isLoggingDebug()) {
				logDebug("Waiting on deployment for : " + env.getEnvName());
			}

			if (isLoggingDebug() && pCurrentDeployment
					.getDeploymentStatus() == DeploymentHistoryDeploymentStatus.getPending()) {
				logDebug("Deployment is PENDING for env and index: " + env.getEnvName() + ":"
						+ pCurrentDeployment.getNewIndex().getId() + ". Waiting for it to start....");
			}
			// Polls every 500 ms for as long as the deployment stays PENDING. There is no timeout.
			do {
				try {
					// The interrupt is dropped and its status is cleared, so the wait continues.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					if (isLoggingDebug()) {
						logDebug("Deployment wait interrupted... continuing.");
					}
				}

				// Debug logging only. Once the status is not PENDING the loop exits after this
				// pass, so this logs at most once.
				if (pCurrentDeployment
						.getDeploymentStatus() != DeploymentHistoryDeploymentStatus.getPending()) {
					if (isLoggingDebug()) {
						logDebug("Deployment no longer pending for env and index: "
								+ pCurrentDeployment.getEnvironment().getEnvName() + ":"
								+ pCurrentDeployment.getNewIndex().getId());
					}
				}

				// Keep trying until the deployment gets to !PENDING
			} while (pCurrentDeployment
					.getDeploymentStatus() == DeploymentHistoryDeploymentStatus.getPending());

			// the deployment is no longer PENDING
			DeploymentHistoryDeploymentStatus status = env.getCurrentDeployment().getDeploymentStatus();

			// If we're now deploying, then wait until it finishes
			if (status == DeploymentHistoryDeploymentStatus.getRunning()
					&& (env.getCurrentIndex() != null || env.getDeployingIndex() != null)) {

				// From here the status is read from the environment's current deployment, not from
				// the passed deployment. The wait continues every 2 seconds while it is RUNNING
				// and the environment has a current or deploying index. There is no timeout.
				do {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						if (isLoggingDebug()) {
							logDebug("Deployment wait interrupted... continuing.");
						}
					}

					status = env.getCurrentDeployment().getDeploymentStatus();
					if (isLoggingDebug()) {
						logDebug("Deployment Status is: " + status.toString());
					}

				} while (status == DeploymentHistoryDeploymentStatus.getRunning()
						&& (env.getCurrentIndex() != null || env.getDeployingIndex() != null));

				// After the running wait ends, any status other than COMPLETE is reported as a
				// failure.
				if (env.getCurrentDeployment()
						.getDeploymentStatus() != DeploymentHistoryDeploymentStatus.getComplete()) {
					throw new IndexDeploymentException("Deployment of index for environment '" + env.getEnvName()
							+ "' failed" + " with status: " + env.getCurrentDeployment().getDeploymentStatus()
							+ ". Check logs.");
				}
			} else if (status == DeploymentHistoryDeploymentStatus.getComplete() && env.getCurrentIndex() != null) {
				// COMPLETE with a current index set means there is nothing to wait for.
				if (isLoggingDebug()) {
					logDebug("Deployment already complete for " + env.getEnvName());
				}
			} else if (env.getCurrentIndex() == null && env.getCurrentDeployment() == null) {
				// currentIndex is not set! This is bad!
				throw new IndexDeploymentException("Deployment of index for environment '" + env.getEnvName()
						+ "' failed or never started, " + "because there is no current index and there is no "
						+ "deployment. Status is: " + status);
			}
			// Also reached, without an exception, when the status is neither RUNNING nor COMPLETE
			// and the environment still has a current index or deployment.
			if (isLoggingDebug()) {
				logDebug("DONE Waiting on deployment for : " + env.getEnvName() + ", status is: "
						+ env.getCurrentDeployment().getDeploymentStatus());
			}
		}
	}

	/**
	 * Returns the default protocol used by the LaunchService.
	 * 
	 * @return String
	 */
	public String getDefaultLaunchServiceProtocol() {
		return defaultLaunchServiceProtocol;
	}

	/**
	 * Sets the default protocol for the LaunchService.
	 * 
	 * @param defaultLaunchServiceProtocol
	 */
	public void setDefaultLaunchServiceProtocol(String defaultLaunchServiceProtocol) {
		this.defaultLaunchServiceProtocol = defaultLaunchServiceProtocol;
	}

	/**
	 * Returns the name of the default LaunchService.
	 * 
	 * @return String
	 */
	public String getDefaultLaunchServiceName() {
		return defaultLaunchServiceName;
	}

	/**
	 * Set the default LaunchService name for this installation of the Routing
	 * system.
	 * 
	 * @param defaultLaunchServiceName
	 */
	public void setDefaultLaunchServiceName(String defaultLaunchServiceName) {
		this.defaultLaunchServiceName = defaultLaunchServiceName;
	}

	/**
	 * <p>
	 * This sets the value for the {@link SearchEngineService} component
	 * dependency.
	 * </p>
	 * 
	 * @beaninfo required: true; deprecated: Component dependency is declared
	 *           via the requiredProperties attribute of the @Service
	 *           annotation.
	 */
	public void setSearchEngineService(SearchEngineService searchEngineService) {
		this.searchEngineService = searchEngineService;
	}

	/**
	 * <p>
	 * This sets the value for the {@link RoutingSearchService} component
	 * dependency.
	 * </p>
	 * 
	 * @beaninfo required: true; deprecated: Component dependency is declared
	 *           via the requiredProperties attribute of the @Service
	 *           annotation.
	 */
	public void setRoutingSearchService(RoutingSearchService routingSearchService) {
		this.routingSearchService = routingSearchService;
	}

	/**
	 * Gets the IndexDeploymentService being used to deploy indexes.
	 * 
	 * @return IndexDeploymentService
	 */
	public IndexDeploymentService getIndexDeploymentService() {
		return indexDeploymentService;
	}

	/**
	 * <p>
	 * This sets the value for the {@link IndexDeploymentService} bean property.
	 * The {@link IndexDeploymentService} deploys indexes.
	 * </p>
	 * 
	 * @beaninfo required: true; deprecated: Component dependency is declared
	 *           via the requiredProperties attribute of the @Service
	 *           annotation.
	 */
	public void setIndexDeploymentService(IndexDeploymentService indexDeploymentService) {
		this.indexDeploymentService = indexDeploymentService;
	}

	/**
	 * Gets the <code>RoutingSearchService</code> being used to handle queries.
	 * 
	 * @return RoutingSearchService
	 */
	public RoutingSearchService getRoutingSearchService() {
		return routingSearchService;
	}

	public SearchEngineService getSearchEngineService() {
		return searchEngineService;
	}

	/**
	 * <p>
	 * This method returns the home interfaces for the core Routing Repository.
	 * That is, the <code>RoutingHomes</code> "/repository" objects.
	 * </p>
	 * 
	 * @return RoutingHomes home interfaces
	 */
	public static RoutingHomes getRepositoryHomes() {

		// Every static repository accessor below goes through this lookup on each call. Being
		// static, they can be used without a service instance.
		return (RoutingHomes) RoutingHomes.getHomes("RoutingHomes/repository");
	}

	/**
	 * <p>
	 * This method returns the {@link SwapcheckHome} implementation for the Core
	 * Routing Repository.
	 * </p>
	 * 
	 * @return {@link SwapcheckHome}
	 */
	public static SwapcheckHome getRepositorySwapcheckHome() {
		return getRepositoryHomes().getSwapcheckHome();
	}

	/**
	 * <p>
	 * This method returns the {@link SearchEngineHome} implementation for the
	 * Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link SearchEngineHome}
	 */
	public static SearchEngineHome getRepositorySearchEngineHome() {
		return getRepositoryHomes().getSearchEngineHome();
	}

	/**
	 * <p>
	 * This method returns the {@link SearchMachineHome} implementation for the
	 * Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link SearchMachineHome}
	 */
	public static SearchMachineHome getRepositorySearchMachineHome() {
		return getRepositoryHomes().getSearchMachineHome();
	}

	/**
	 * <p>
	 * This method returns the {@link SearchEnvironmentHostHome} implementation
	 * for the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link SearchEnvironmentHostHome}
	 */
	public static SearchEnvironmentHostHome getRepositorySearchEnvironmentHostHome() {
		return getRepositoryHomes().getSearchEnvironmentHostHome();
	}

	/**
	 * <p>
	 * This method returns the {@link SearchEnvironmentHome} implementation for
	 * the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link SearchEnvironmentHome}
	 */
	public static SearchEnvironmentHome getRepositorySearchEnvironmentHome() {
		return getRepositoryHomes().getSearchEnvironmentHome();
	}

	/**
	 * <p>
	 * This method returns the {@link PhysicalPartitionHome} implementation for
	 * the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link PhysicalPartitionHome}
	 */
	public static PhysicalPartitionHome getRepositoryPhysicalPartitionHome() {
		return getRepositoryHomes().getPhysicalPartitionHome();
	}

	/**
	 * <p>
	 * This method returns the {@link LogicalPartitionHome} implementation for
	 * the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link LogicalPartitionHome}
	 */
	public static LogicalPartitionHome getRepositoryLogicalPartitionHome() {
		return getRepositoryHomes().getLogicalPartitionHome();
	}

	/**
	 * <p>
	 * This method returns the {@link SearchIndexHome} implementation for the
	 * Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link SearchIndexHome}
	 */
	public static SearchIndexHome getRepositorySearchIndexHome() {
		return getRepositoryHomes().getSearchIndexHome();
	}

	/**
	 * <p>
	 * This method returns the {@link IndexingActivitySummaryHome} implementation
	 * for the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link IndexingActivitySummaryHome}
	 */
	public static IndexingActivitySummaryHome getRepositoryIndexingActivitySummaryHome() {
		return getRepositoryHomes().getIndexingActivitySummaryHome();
	}

	/**
	 * <p>
	 * This method returns the {@link IndexingCommandCountHome} implementation
	 * for the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link IndexingCommandCountHome}
	 */
	public static IndexingCommandCountHome getRepositoryIndexingCommandCountHome() {
		return getRepositoryHomes().getIndexingCommandCountHome();
	}

	/**
	 * <p>
	 * This method returns the {@link DeploymentHistoryHome} implementation for
	 * the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link DeploymentHistoryHome}
	 */
	public static DeploymentHistoryHome getRepositoryDeploymentHistoryHome() {
		return getRepositoryHomes().getDeploymentHistoryHome();
	}

	/**
	 * <p>
	 * This method returns the {@link RoutingInstanceHome} implementation for
	 * the Core Routing Repository.
	 * </p>
	 * 
	 * @return {@link RoutingInstanceHome}
	 */
	public static RoutingInstanceHome getRepositoryRoutingInstanceHome() {
		return getRepositoryHomes().getRoutingInstanceHome();
	}

	/**
	 * <p>
	 * This method creates an empty {@link DeploymentHistory}.
	 * </p>
	 * 
	 * @return DeploymentHistory
	 * @throws RoutingRepositoryException
	 */
	public DeploymentHistory createDeploymentHistory() throws RoutingRepositoryException {
		try {
			// Each create and find method wraps the EJB CreateException or FinderException in a
			// RoutingRepositoryException, so callers handle only the routing exception type.
			return getRepositoryDeploymentHistoryHome().create();
		} catch (CreateException e) {
			throw new RoutingRepositoryException(e);
		}
	}

	/**
	 * <p>
	 * This method creates an empty {@link RoutingInstance}.
	 * </p>
	 * 
	 * @return RoutingInstance
	 * @throws RoutingRepositoryException
	 */
	public RoutingInstance createRoutingInstance() throws RoutingRepositoryException {
		try {
			return getRepositoryRoutingInstanceHome().create();
		} catch (CreateException e) {
			throw new RoutingRepositoryException(e);
		}
	}

	/**
	 * <p>
	 * This method returns the {@link DeploymentHistory} with the specified
	 * primary key from the repository. If there is no {@link DeploymentHistory}
	 * with that primary key, this method throws an exception.
	 * </p>
	 * 
	 * @param pPrimaryKey
	 *            String the primary key of the desired {@link DeploymentHistory}
	 * 
	 * @return {@link DeploymentHistory}
	 * @throws RoutingRepositoryException
	 */
	public DeploymentHistory getDeploymentHistory(String pPrimaryKey) throws RoutingRepositoryException {
		try {
			// A missing primary key surfaces as a FinderException and is rethrown wrapped, never
			// as a null return.
			return getRepositoryDeploymentHistoryHome().findByPrimaryKey(pPrimaryKey);
		} catch (FinderException e) {
			throw new RoutingRepositoryException(e);
		}
	}
	
	/**
	 * Gets {@link DeploymentHistory} objects that have the given index as
	 * their <code>newIndex</code>.
	 * 
	 * @param pSearchIndex
	 *            SearchIndex
	 * @return List of {@link DeploymentHistory}
	 * @throws RoutingRepositoryException 
	 */
	public List<DeploymentHistory> getDeploymentHistories(SearchIndex pSearchIndex) throws RoutingRepositoryException {
		try {
			// findByNewIndex's result is cast without element checks to a List of
			// DeploymentHistory.
			return (List) getRepositoryDeploymentHistoryHome().findByNewIndex(pSearchIndex);
		} catch (FinderException e) {
			throw new RoutingRepositoryException(e);
		}
	}

	/**
	 * <p>
	 * This method updates a DeploymentHistory in the repository.
	 * </p>
	 * 
	 * @param pDeploymentHistory
	 *            the {@link DeploymentHistory} to update
	 */
	public void updateDeploymentHistory(DeploymentHistory pDeploymentHistory) {
		// Writes the object's current state back. No exception is wrapped here, unlike create,
		// find and remove.
		pDeploymentHistory.writeInstance();
	}

	/**
	 * <p>
	 * This method deletes a specified {@link DeploymentHistory} from the
	 * repository.
	 * </p>
	 * <p>
	 * The specified {@link DeploymentHistory} object
	 * will be invalid after this method completes.
	 * </p>
	 * 
	 * @param pDeploymentHistory
	 *            {@link DeploymentHistory}
	 * @throws RoutingRepositoryException 
	 */
	public void deleteDeploymentHistory(DeploymentHistory pDeploymentHistory) throws RoutingRepositoryException {
		try {
			pDeploymentHistory.remove();
		} catch (RemoveException e) {
			throw new RoutingRepositoryException(e);
		}
	}

	/**
	 * <p>
	 * This method deletes the {@link DeploymentHistory} with the specified
	 * primary key from the repository.
	 * </p>
	 * <p>
	 * The deleted {@link DeploymentHistory} object will be invalid after this
	 * method completes.
	 * </p>
	 * 
	 * @param pPrimaryKey
	 *            String
	 * @throws RoutingRepositoryException 
	 */
	public void deleteDeploymentHistory(String pPrimaryKey) throws RoutingRepositoryException {
		// The lookup throws for an unknown key before any removal is attempted.
		deleteDeploymentHistory(getDeploymentHistory(pPrimaryKey));
	}

	/**
	 * Creates a new repository {@link SearchMachine} object.
	 * 
	 * @return SearchMachine
	 * @throws RoutingRepositoryException
	 */
	public SearchMachine createSearchMachine() throws RoutingRepositoryException {
		try {
			return getRepositorySearchMachineHome().create();
		} catch (CreateException e) {
			throw new RoutingRepositoryException(e);
		}
	}

	/**
	 * <p>
	 * This method returns the {@link SearchMachine} from the repository with the
	 * specified id. If there is no {@link SearchMachine} with the specified id,
	 * an exception is thrown.
	 * </p>
	 * 
	 * @param pPrimaryKey
	 *            String
	 * 
	 * @return SearchMachine
	 * @throws RoutingRepositoryException
	 */
	public SearchMachine getSearchMachine(String pPrimaryKey) throws RoutingRepositoryException {
		try {
			return getRepositorySearchMachineHome().findByPrimaryKey(pPrimaryKey);
		} catch (FinderException e) {
			throw new RoutingRepositoryException(e);
		}
	}

	/**
	 * <p>
	 * This method finds all the {@link SearchMachine} objects in the repository.
	 * </p>
	 * 
	 * @return List containing all SearchMachine's in the repository
	 * @throws RoutingRepositoryException
	 */
	public List<SearchMachine> getSearchMachines() throws RoutingRepositoryException {
		try {
			return (List) getRepositorySearchMachineHome().findAll();
		} catch (FinderException e) {
			throw new RoutingRepositoryException(e);
		}
	}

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
        for (SearchMachine m : getSearchMachines()) {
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

      for (SearchEnvironmentHost seh : se.getHosts()) {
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
        for (LogicalPartition logicalPartition : environment.getCurrentIndex().getLogicalPartitions()) {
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

      for (SearchEnvironmentHost searchEnvironmentHost : pSearchEnvironment.getHosts()) {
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
      partArray = pSearchIndex.getLogicalPartitions().toArray(partArray);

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

    public void removeSearchEngines(List<SearchEngine> pEngines) {
      if (pEngines != null && pEngines.size() > 0) {
        List<RemoveEngineThread> removeEngineThreads = new ArrayList<RemoveEngineThread>();
        if (isLoggingDebug())
          logDebug("Preparing to remove " + pEngines.size() + " engines");
        // Throttle: one thread is started every 750 ms, and once more than 10 are outstanding the
        // oldest is joined, so at most 11 run at once. For 20 engines the sleeps alone take 15 s.
        int maxThreads = 10;
        int sleepBetweenThreadsMs = 750;
        boolean usingThreads = useThreadsForEngineOps();
        int removed = 0;
        int toBeRemoved = pEngines.size();
        for (SearchEngine oldEngine : pEngines) {
          // Without threads, null or already removed engines are skipped and failures are only
          // logged. With threads, every element, null included, is handed to a RemoveEngineThread.
          if (!usingThreads) {
            if ((oldEngine != null) && (!oldEngine.isRemoved())) {
              try {
                removeSearchEngine(oldEngine);
                removed++;
                if (isLoggingDebug()) {
                  logDebug("Removed " + removed + "/" + toBeRemoved + " engines");
                }
              } catch (RoutingRepositoryException e) {
                logWarning("Unable to remove search engine on host " + oldEngine.getHostname(), e);
              }
            }
          } else {
            RemoveEngineThread t = new RemoveEngineThread(oldEngine, this);
            t.start();
            removeEngineThreads.add(t);
            try {
              Thread.sleep(sleepBetweenThreadsMs);
            } catch (InterruptedException e) {
            }

            // If this join is interrupted, the thread stays at the head of the list. The next pass
            // then tries to join it again.
            if (removeEngineThreads.size() > maxThreads) {
              try {
                removeEngineThreads.get(0).join();
                removeEngineThreads.remove(0);
                // The counter counts joined threads, not confirmed removals.
                removed++;
                if (isLoggingDebug())
                  logDebug("Removed " + removed + "/" + toBeRemoved + " engines");
              }
              catch (InterruptedException e)
              {
              }
            }
          }
        }
        // Waits for every remaining thread. An interrupt skips only that one join, and the others
        // are still waited for.
        for (RemoveEngineThread t : removeEngineThreads) {
          try {
            t.join();
            removed++;
            if (isLoggingDebug())
              logDebug("Removed " + removed + "/" + toBeRemoved + " engines");
          } catch (InterruptedException ie) {
            logWarning("Interrupted while waiting for engine removal. Will wait on other engines");
          }
        }
      }
    }

    public void stopSearchEngines(List<SearchEngine> pEngines)
    {
      if (pEngines != null && pEngines.size() > 0) {
        List<StopEngineThread> stopThreads = new ArrayList<StopEngineThread>();
        List<SearchEngine> startedEngines = new ArrayList<SearchEngine>();
        List<SearchEngine> notStartedEngines = new ArrayList<SearchEngine>();

        // Engines whose state is the same object as getInitialized() are stopped first, then the
        // rest. A null element throws a NullPointerException here.
        for (SearchEngine e : pEngines) {
          if (e.getServerState() == SearchEngineServerState.getInitialized())
            startedEngines.add(e);
          else {
            notStartedEngines.add(e);
          }
        }
        startedEngines.addAll(notStartedEngines);

        if (isLoggingDebug()) {
          logDebug("Preparing to stop " + startedEngines.size() + " engines");
        }
        int maxThreads = 10;
        int sleepBetweenThreadsMs = 750;
        int stopped = 0;
        int toBeStopped = startedEngines.size();
        // Always threaded, with the same throttle as removal: 750 ms between starts, at most 11
        // threads alive.
        for (SearchEngine oldEngine : startedEngines) {
          StopEngineThread t = new StopEngineThread(oldEngine, this);
          t.start();
          stopThreads.add(t);

          try
          {
            Thread.sleep(sleepBetweenThreadsMs);
          } catch (InterruptedException e) {
          }
          if (stopThreads.size() > maxThreads) {
            try {
              StopEngineThread first = stopThreads.get(0);
              first.join();
              stopThreads.remove(0);
              stopped++;
              if (isLoggingDebug())
                logDebug("Stopped " + stopped + "/" + toBeStopped + " engines"); 
            }
            catch (InterruptedException ie) {
              logWarning("Interrupted waiting on engine stop. Continuing.");
            }
          }
        }
        for (StopEngineThread t : stopThreads) {
          try {
            t.join();
            stopped++;
            if (isLoggingDebug())
              logDebug("Stopped " + stopped + "/" + toBeStopped + " engines");
          } catch (InterruptedException ie) {
            logWarning("Interrupted while waiting for engine stop. Will wait on other engines");
          }
        }
        if (isLoggingDebug())
          logDebug("Done stopping engines");
      }
    }

    public boolean startSearchEngines(List<SearchEngine> pEngines)
    {
      // Stays true for a null or empty list, so callers get true when there was nothing to start.
      boolean allStarted = true;
      if (pEngines != null && pEngines.size() > 0) {
        List<StartEngineThread> startEngineThreads = new ArrayList<StartEngineThread>();
        if (isLoggingDebug()) {
          logDebug("Preparing to start " + pEngines.size() + " engines");
        }
        int maxThreads = 10;
        int sleepBetweenThreadsMs = 750;
        int startedCount = 0;
        int toBeStarted = pEngines.size();
        for (SearchEngine oldEngine : pEngines) {
          StartEngineThread t = new StartEngineThread(oldEngine, this);
          t.start();
          startEngineThreads.add(t);
          try {
            Thread.sleep(sleepBetweenThreadsMs);
          } catch (InterruptedException e) {
          }
          // Same throttle as removal: a 750 ms gap, and the oldest thread is joined once more than
          // 10 are outstanding.
          if (startEngineThreads.size() > maxThreads) {
            try {
              startEngineThreads.get(0).join();
              startEngineThreads.remove(0);
              startedCount++;
              if (isLoggingDebug())
                logDebug("Started " + startedCount + "/" + toBeStarted + " engines"); 
            }
            catch (InterruptedException e)
            {
            }
          }
        }
        for (StartEngineThread t : startEngineThreads) {
          try {
            t.join();
            // Only threads still in the list after the start loop are checked here.
            if (!t.isSuccess()) {
              allStarted = false;
              logWarning("Engine " + t.mEngine.getHostname() + " did not start.");
            } else {
              startedCount++;
              if (isLoggingDebug())
                logDebug("Started " + startedCount + "/" + toBeStarted + " engines");
            }
          } catch (InterruptedException e) {
            logWarning("Interrupted while waiting for engine start. Will wait on other engines");
          }
        }
      }
      if (isLoggingDebug()) {
        logDebug("Done starting engines");
      }
      return allStarted;
    }
    
    
    void removeSearchEngine(SearchEngine pSearchEngine) throws RoutingRepositoryException {
      // Decided before anything is stopped. A clone shares port, host, content path and content
      // GUID with another engine, so stopping or cleaning it up would also hit the engine that is
      // still in use.
      boolean cloned = isSearchEngineCloned(pSearchEngine);
      try
      {
        // Stop failures are only logged, so the monitor entry, the ignored and failed lists and
        // the repository item are still cleaned up.
        if (!cloned)
          getSearchEngineService().stop(pSearchEngine);
        else if (isLoggingDebug())
          logDebug("Not stopping cloned engine");
      }
      catch (SearchEngineException e)
      {
        logWarning("Unable to stop old search engine: " + e.getMessage());
      } catch (EJBException e) {
        logWarning("Problem stopping SearchEngine, but the engine is probably stopped: " + e.getMessage());
      }

      try
      {
        // Activity is removed even for cloned engines. Only the launching-service cleanup is
        // skipped for them.
        getRoutingMonitor().removeEngineActivity(pSearchEngine != null ? pSearchEngine.getId() : null);
        if (!cloned)
          getLaunchingService().cleanup(pSearchEngine);
      }
      catch (SearchEngineCleanupException e)
      {
        logWarning("Unable to cleanup after old search engine: " + e.getMessage());
      } catch (EJBException e) {
        logWarning("Problem cleaning up after old SearchEngine: " + e.getMessage());
      }

      // Both lists are cleared by id before the repository item goes away.
      removeEngineFromIgnoredList(pSearchEngine.getId());
      removeEngineFromFailedList(pSearchEngine.getId());

      try
      {
        if (!pSearchEngine.isRemoved())
        {
          pSearchEngine.remove();
        }
      } catch (RemoveException e) {
        // A RemoveException propagates to the caller, while an EJBException from the same call is
        // only logged.
        throw new RoutingRepositoryException(e); } catch (EJBException e) {
        logWarning("Unable to remove SearchEngine from repository: " + e.getMessage());
      }
    }

    
    void removeSearchEngine(String pPrimaryKey)    throws RoutingRepositoryException{
                SearchEngine se = getSearchEngine(pPrimaryKey);
                removeSearchEngine(se);
        }
    
    
    Swapcheck createSwapcheck() throws RoutingRepositoryException {
                try {
                            return getRepositorySwapcheckHome().create();
                        }
                    catch (CreateException e) {
                            throw new RoutingRepositoryException(e);
                        }
            }


        Swapcheck getSwapcheck(String pPrimaryKey)
                    throws RoutingRepositoryException
            {try
                {
                            return getRepositorySwapcheckHome().findByPrimaryKey(pPrimaryKey);
                        } catch (FinderException e) {
                            throw new RoutingRepositoryException(e);
                        }
                }

        void updateSwapcheck(Swapcheck pSwapcheck)
            {pSwapcheck.writeInstance();}


        void deleteSwapcheck(Swapcheck pSwapcheck)
                    throws RoutingRepositoryException          {
                try {
                            pSwapcheck.remove();
                        }
                    catch (RemoveException e) {
                            throw new RoutingRepositoryException(e);
                }
            }


        void deleteSwapcheck(String pPrimaryKey)
                    throws RoutingRepositoryException
            {deleteSwapcheck(getSwapcheck(pPrimaryKey));}


        public boolean startEnvironment(SearchEnvironment pEnv)
            {
                return startSearchEngines(getSearchEnginesForEnvironment(pEnv));
            }


        // Engines are cycled one at a time, and each must finish loading before the next is
        // stopped. An empty result means every engine cycled.
        public List<SearchEngineException> cycleEnvironment(SearchEnvironment pEnv)
            {
                Iterator i = getSearchEnginesForEnvironment(pEnv).iterator();
                List errors = new ArrayList();
                while (i.hasNext()) {
                            SearchEngine eng = (SearchEngine)i.next();
                            try {
                                        if (isLoggingDebug())
                                                    logDebug("cycleEnvironment() stopping - " + eng.getId());
                                        getSearchEngineService().stop(eng);
                                        if (isLoggingDebug())
                                                    logDebug("cycleEnvironment() restarting - " + eng.getId());
                                        getSearchEngineService().start(eng);
                                        if (isLoggingDebug())
                                                    logDebug("cycleEnvironment() waiting for load - " + eng.getId());
                                        getSearchEngineService().waitForEngineLoad(eng);
                                    } catch (SearchEngineException e) {
                                        errors.add(e);
                                        logError("Error cycling SearchEngine - " + eng.getId() + ", message: " + e.getMessage());
                                        // A failed engine is stopped again so it is not left half
                                        // started. A failure of that stop is only logged.
                                        try {
                                                    getSearchEngineService().stop(eng);
                                                } catch (SearchEngineException e1) {
                                                    logWarning("Problem stopping failed SearchEngine during cycleEnvironment - " + eng.getId() + ", message: " + e1.getMessage());
                                                }
                                    }
                        }
                return errors;
            }


        public boolean isEnvironmentStartable(SearchEnvironment pEnv)
            {
                Iterator i = getSearchEnginesForEnvironment(pEnv).iterator();
                // An environment with no engines is not startable. The loop ends at the first
                // engine that lacks a host, search machine or physical partition.
                boolean isStartable = i.hasNext();

                while ((isStartable) && (i.hasNext())) {
                            SearchEngine eng = (SearchEngine)i.next();
                            isStartable = (eng != null) && (eng.getSearchEnvironmentHost() != null) && (eng.getSearchEnvironmentHost().getSearchMachine() != null) && (eng.getPhysicalPartition() != null);
                        }

                return isStartable;
            }


        public void stopEnvironment(SearchEnvironment pEnv)
                    {
                stopSearchEngines(getSearchEnginesForEnvironment(pEnv));
            }


        public void stopAll()
                    throws RoutingRepositoryException
            {
                try {
                            // The collection from findAll is cast to List; any other collection
                            // type makes this cast fail.
                            stopSearchEngines((List)getRepositorySearchEngineHome().findAll());
                        } catch (FinderException e) {
                            throw new RoutingRepositoryException(e);
                        }
            }


        public void startAll()
                    throws RoutingRepositoryException
            {
                try {
                            startSearchEngines((List)getRepositorySearchEngineHome().findAll());
                        } catch (FinderException e) {
                            throw new RoutingRepositoryException(e);
                        }
            }


        // Returns only the first swapcheck found, or null when the repository has none.
        Swapcheck getSwapchecks()
                    throws RoutingRepositoryException {
                try {
                            Collection c = getRepositorySwapcheckHome().findAll();
                            return c.isEmpty() ? null : (Swapcheck)c.iterator().next();
                        }
                    catch (FinderException e) {
                            throw new RoutingRepositoryException(e);
                        }
            }


        public synchronized void addSystemMessage(RoutingSystemMessage msg)
            {
                // Duplicates are rejected with equals(). When the cap is passed, the oldest
                // message is dropped, one per add.
                if (mSystemMessages.indexOf(msg) == -1) {
                            mSystemMessages.add(msg);
                            if (isLoggingDebug())
                                        logDebug(msg.getMessage());
                            if (mSystemMessages.size() > getMaxSystemMessages())
                                        mSystemMessages.remove(0);
                        } 
            }


        public synchronized void clearSystemMessages()
            {mSystemMessages.clear();}


        // A copy, so callers can iterate without holding the lock while others add or clear
        // messages.
        public synchronized List getSystemMessages()
            {return new ArrayList(mSystemMessages);}


        public List<SearchEngine> getSearchEnginesForHost(SearchEnvironmentHost host)
            {
                List engines = new ArrayList();
                try {
                            // A FinderException leaves the empty list, so a failed lookup looks
                            // like a host with no engines.
                            engines = (List)getRepositorySearchEngineHome().findByHost(host);
                        } catch (FinderException e) {
                        }
                return engines;
            }


        public List<SearchEngine> getSearchEnginesForPartition(PhysicalPartition pPartition)
            {
                List engines = new ArrayList();
                try {
                            engines = (List)getRepositorySearchEngineHome().findByPartition(pPartition);
                        } catch (FinderException e) {
                        }
                return engines;
            }


        public boolean isSearchEngineCloned(SearchEngine pEngine)
            {

                // Needs a non-null engine, since its host is read first. The engine itself is
                // skipped by id.
                for (SearchEngine engine : getSearchEnginesForHost(pEngine.getSearchEnvironmentHost())) {

                            if (engine.getId().equals(pEngine.getId()))
                                        continue;
                            // A clone is another engine with the same port, host id, local content
                            // path and partition content GUID. If any host is null, that engine
                            // does not count.
                            if ((engine.getPort() == pEngine.getPort()) && (engine.getSearchEnvironmentHost() != null) && (pEngine.getSearchEnvironmentHost() != null) && (engine.getSearchEnvironmentHost().getId().equals(pEngine.getSearchEnvironmentHost().getId())) && (engine.getLocalContentPath().equals(pEngine.getLocalContentPath())) && (engine.getPhysicalPartition().getContentGuid().equals(pEngine.getPhysicalPartition().getContentGuid())))
                                                return true;
                        }
                return false;
            }


        private SearchEngine cloneSearchEngine(SearchEngine pExistingEngine, PhysicalPartition pNewPart)
                    throws RoutingRepositoryException{

                SearchEngine newEngine = createSearchEngine();
                // All fields come from the existing engine, then the partition is replaced, so the
                // copy serves pNewPart.
                pExistingEngine.copyTo(newEngine);
                newEngine.setPhysicalPartition(pNewPart);
                updateSearchEngine(newEngine);
                return newEngine;
        }


        private SearchEnvironment cloneSearchEnvironment(SearchEnvironment pExistingEnv, CustomIndexingPlan pPlan) throws RoutingRepositoryException

            {


                SearchEnvironment newEnv = createSearchEnvironment();


                // The suffix lists the names of logical partitions not flagged for delete. For env
                // "prod" with partitions "a" and "b" the name is "prod_temp_indxng_a_b". With none
                // left, the current time in milliseconds is used instead.
                StringBuilder buf = new StringBuilder();
                for (LogicalPartition lp : pPlan.getLogicalPartitions()) {
                            if (!lp.isFlaggedForDelete())
                                        buf.append("_").append(lp.getName());
                        }
                String defaultPrefix = "_temp_indxng";
                if (buf.length() == 0)
                            buf.append("_").append(System.currentTimeMillis());
                String newName = pExistingEnv.getEnvName() + defaultPrefix + buf.toString();
                // Names longer than 254 characters are cut to the first 254, so two long names can
                // end up equal.
                if (newName.length() > 254) {
                            newName = newName.substring(0, 254);
                        }



                newEnv.setTempEnv(true);
                newEnv.setEnvName(newName);


                newEnv.setDeployType(pExistingEnv.getDeployType());
                newEnv.setEnvType(pExistingEnv.getEnvType());
                newEnv.setIndexable(pExistingEnv.isIndexable());
                newEnv.setMultiplicity(pExistingEnv.getMultiplicity());
                newEnv.setParentProject(pExistingEnv.getParentProject());
                newEnv.setParentProjectName(pExistingEnv.getParentProjectName());
                newEnv.setRequestOptions(pExistingEnv.getRequestOptions());
                newEnv.setRollbackPolicyType(pExistingEnv.getRollbackPolicyType());
                newEnv.setSearchable(pExistingEnv.isSearchable());
                newEnv.setShadow(pExistingEnv.isShadow());
                newEnv.setTargetName(pExistingEnv.getTargetName());


                // Stored before the hosts are copied, so each copied host can point to a saved
                // parent environment.
                updateSearchEnvironment(newEnv);





                // Each host is copied, pointed at the new environment and saved. The environment
                // is saved after every add.
                for (SearchEnvironmentHost h : pExistingEnv.getHosts()) {
                            SearchEnvironmentHost host = createSearchEnvironmentHost();
                            h.copyTo(host);
                            host.setParentEnv(newEnv);
                            updateSearchEnvironmentHost(host);
                            newEnv.getHosts() .add(host);
                            updateSearchEnvironment(newEnv);
                        }

                updateSearchEnvironment(newEnv);
                return newEnv;
            }


        public List<SearchEngine> getSearchEnginesForEnvironment(SearchEnvironment env)
            {
                // Engines are collected host by host. Hosts whose lookup fails add nothing.
                List engines = new ArrayList(5);
                Set hosts = env.getHosts();
                for (SearchEnvironmentHost host : (Set<SearchEnvironmentHost>)hosts) {
                            engines.addAll(getSearchEnginesForHost(host));
                        }
                return engines;
            }


        public void reserveHostForLogicalPartition(SearchEnvironmentHost pHost, LogicalPartition pLP)
            {
                // The reservation is written before engines are removed, so the check below sees
                // the updated set.
                pHost.prepareInstanceForWrite();
                pHost.getReservedSharedLpIds().add(pLP.getSharedId());
                pHost.writeInstance();
                for (SearchEngine engine : getSearchEnginesForHost(pHost))
                {
                            // Engines whose logical partition is this one or another reserved one
                            // stay. All others on the host are removed, and failures are only
                            // logged.
                            if ((engine.getPhysicalPartition().getParentLogicalPartition().getSharedId().equals(pLP.getSharedId())) || (pHost.getReservedSharedLpIds().contains(engine.getPhysicalPartition().getParentLogicalPartition().getSharedId())))
                                        continue;
                            try {
                                        if (isLoggingDebug())
                                                    logDebug("Removing engine (CS: " + engine.getPhysicalPartition().getParentLogicalPartition().getName() + ") from reserved host " + engine.getHostname() + " (CS: " + pLP.getName() + ")");
                                        removeSearchEngine(engine);
                                    } catch (RoutingRepositoryException e) {
                                        logError("Unable to remove engine from repository.", e);
                                    }
                        }
                boolean startEngines = true;
                try {
                            // Calls createSearchEnvironmentHost again with the same machine,
                            // environment, engine count and root path, with startEngines true, to
                            // set up the host's engines after the reservation change.
                            createSearchEnvironmentHost(pHost.getSearchMachine(), pHost.getParentEnv(), pHost.getNumEngines(), pHost.getIndexRootPath(), startEngines);
                        } catch (RoutingRepositoryException e) {
                            logWarning("Problem updating environment host.", e);
                        }
            }


        public void unreserveHostForLogicalPartition(SearchEnvironmentHost pHost, LogicalPartition pLP)
            {
                pHost.prepareInstanceForWrite();
                // Unreserving removes no engines. The host is only set up again through
                // createSearchEnvironmentHost.
                pHost.getReservedSharedLpIds().remove(pLP.getSharedId());
                pHost.writeInstance();
                boolean startEngines = true;
                try {
                            createSearchEnvironmentHost(pHost.getSearchMachine(), pHost.getParentEnv(), pHost.getNumEngines(), pHost.getIndexRootPath(), startEngines);
                        } catch (RoutingRepositoryException e) {
                            logWarning("Problem updating environment host.", e);
                        }
            }


        SearchEnvironmentHost getHostForPartition(SearchEnvironment pEnv, SearchIndex pIndex, PhysicalPartition pPartition, boolean pForceAllocation)
                    throws RoutingResourceException, RoutingRepositoryException {
                vlogDebug("pEnv: {0}, pIndex: {1}, pPartition: {2}, pForceAllocation: {3}",
                        new Object[]{pEnv, pIndex, pPartition, pForceAllocation});
                Set hosts = pEnv.getHosts();
                
                // HostEngineInfo defines the sort order, and the first entry after sorting is the
                // only one used.
                List hostInfos = new ArrayList();
                for (SearchEnvironmentHost host : (Set<SearchEnvironmentHost>)hosts) {
                            hostInfos.add(new HostEngineInfo(host));
                        }
                Collections.sort(hostInfos);
                if (hostInfos.size() == 0) {
                            throw new RoutingResourceException("No hosts available to start engines for physical partition " + pPartition.getId() + ", environment " + pEnv.getEnvName());
                        }

                HostEngineInfo hostInfo = (HostEngineInfo)hostInfos.get(0);

                // The host list is logged only when a host is about to be returned.
                if ((isLoggingDebug()) && ((hostInfo.getFreeEngineCount() > 0) || (pForceAllocation))) {
                            StringBuilder b = new StringBuilder();
                            b.append("Selected machine ").append(hostInfo.mHost.getSearchMachine().getHostname()).append(" with host id ").append(hostInfo.mHost.getId()).append(" for environment ").append(pEnv.getEnvName()).append("\n").append("Host Engine Info:");

                            for (Iterator hostIterator = hostInfos.iterator(); hostIterator.hasNext(); ) { HostEngineInfo h = (HostEngineInfo)hostIterator.next();
                                        b.append("\n\tMachine ").append(h.mHost.getSearchMachine().getHostname()).append(", free: ").append(h.getFreeEngineCount()).append(", cpu count: ").append(h.mCpuCount).append(", host id").append(h.mHost.getId());
                                    }

                            logDebug(b.toString());
                        }

                // A host with free engines is returned without changing anything.
                if (hostInfo.getFreeEngineCount() > 0) {
                            return hostInfo.mHost;
                        }

                // Forced allocation raises the engine count of the chosen host by one. The message
                // reports the old count as getNumEngines() - 1.
                if (pForceAllocation) {
                            SearchEnvironmentHost host = hostInfo.mHost;
                            incrementHostNumEngines(host);
                            addSystemMessage(new RoutingSystemMessage("Increased number of SearchEngines on host '" + host.getSearchMachine().getHostname() + "' from " + (host.getNumEngines() - 1) + " to " + host.getNumEngines()));

                            return host;
                }

                // Thrown when the chosen host has no free engine and allocation is not forced.
                throw new RoutingResourceException("Environment or ContentSet has no free hosts: " + pEnv.getEnvName() + ". Allocate more hosts or increase the maximum " + "number of search engines for one of its hosts.");
            }
	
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
					SearchEngine removeEngine = ppSearchEngines.get(engineCount - 1);	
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
		for(PhysicalPartition oldPhysicalPartition : oldLogicalPartition.getPhysicalPartitions()){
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
