package atg.search.routing;

import atg.nucleus.PostStartupAction;
import atg.nucleus.annotation.Service;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchIndex;
import atg.repository.search.routing.beans.Swapcheck;
import atg.service.scheduler.SchedulableService;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * Implements PostStartupAction and extends SchedulableService; it starts, stops, removes and
 * cycles search engines and picks hosts for physical partitions.
 */
@Service(requiredProperties={"indexingServer", "indexDeploymentService", "searchEngineService", 
  "routingSearchService", "routingIndexService", "routingIndexingEventService",
  "launchingService", "lockManager", "transactionManager", "physicalPartitionManager"})
public class RoutingSystemService extends SchedulableService implements PostStartupAction {
    
    // Guarded by this object's monitor: every method that touches the list is synchronized.
    private List mSystemMessages = new ArrayList();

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
                ((RemoveEngineThread)removeEngineThreads.get(0)).join();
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
              StopEngineThread first = (StopEngineThread)stopThreads.get(0);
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
              ((StartEngineThread)startEngineThreads.get(0)).join();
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
                for (SearchEnvironmentHost h : (Set<SearchEnvironmentHost>)pExistingEnv.getHosts()) {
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
}
