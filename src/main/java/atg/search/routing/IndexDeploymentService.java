package atg.search.routing;

import atg.nucleus.GenericService;
import atg.repository.search.routing.beans.DeploymentHistory;
import atg.repository.search.routing.beans.DeploymentHistoryDeploymentStatus;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchIndex;

import java.sql.Timestamp;

/**
 * Deploys a newly built index to a search environment: a deployment history entry
 * records it (pending, running, then complete or failed); the environment's deploying
 * index is set while its engines are cycled onto the new index, which then becomes
 * its current index. deployIndex queues the work on a thread of its own; it starts
 * only while the service is enabled.
 */
public class IndexDeploymentService extends GenericService {

  private boolean mEnabled = true;
  private RoutingSystemService mRoutingSystemService;

  public boolean isEnabled() {
    return mEnabled;
  }

  public synchronized void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
    notifyAll();
  }

  public RoutingSystemService getRoutingSystemService() {
    return mRoutingSystemService;
  }

  public void setRoutingSystemService(RoutingSystemService pRoutingSystemService) {
    mRoutingSystemService = pRoutingSystemService;
  }

  /**
   * Records a pending deployment of the index to the environment and starts it on a
   * thread of its own, as soon as the service is enabled.
   * @return the deployment's history entry
   */
  public DeploymentHistory deployIndex(SearchIndex pIndex, SearchEnvironment pEnv) throws IndexDeploymentException {
    final DeploymentHistory history = newHistory(pIndex, pEnv);
    Thread deployer = new Thread("IndexDeployment-" + pEnv.getEnvName()) {
      public void run() {
        synchronized (IndexDeploymentService.this) {
          while (!isEnabled()) {
            try {
              IndexDeploymentService.this.wait();
            }
            catch (InterruptedException e) {
              return;
            }
          }
        }
        try {
          deploy(history, pEnv, pIndex);
        }
        catch (IndexDeploymentException e) {
          if (isLoggingError())
            logError("Deployment of index " + pIndex.getId() + " to " + pEnv.getEnvName() + " failed", e);
        }
      }
    };
    deployer.setDaemon(true);
    deployer.start();
    return history;
  }

  /**
   * Deploys the index to the environment in this thread.
   */
  public void deployIndexSynchronously(SearchEnvironment pEnv, SearchIndex pIndex) throws IndexDeploymentException {
    deploy(newHistory(pIndex, pEnv), pEnv, pIndex);
  }

  DeploymentHistory newHistory(SearchIndex pIndex, SearchEnvironment pEnv) throws IndexDeploymentException {
    if (pIndex == null || pEnv == null)
      throw new IndexDeploymentException("An index and an environment are needed to deploy");
    if (getRoutingSystemService() == null)
      throw new IndexDeploymentException("No routing system service");
    try {
      DeploymentHistory history = getRoutingSystemService().createDeploymentHistory();
      history.setEnvironment(pEnv);
      history.setNewIndex(pIndex);
      history.setDeploymentStatus(DeploymentHistoryDeploymentStatus.getPending());
      getRoutingSystemService().updateDeploymentHistory(history);
      pEnv.setCurrentDeployment(history);
      getRoutingSystemService().updateSearchEnvironment(pEnv);
      return history;
    }
    catch (RoutingRepositoryException e) {
      throw new IndexDeploymentException(e);
    }
  }

  void deploy(DeploymentHistory pHistory, SearchEnvironment pEnv, SearchIndex pIndex) throws IndexDeploymentException {
    RoutingSystemService rss = getRoutingSystemService();
    pHistory.setTimeStarted(new Timestamp(System.currentTimeMillis()));
    pHistory.setDeploymentStatus(DeploymentHistoryDeploymentStatus.getRunning());
    rss.updateDeploymentHistory(pHistory);
    SearchIndex previous = pEnv.getCurrentIndex();
    try {
      pEnv.setDeployingIndex(pIndex);
      rss.updateSearchEnvironment(pEnv);
      if (!rss.cycleEnvironment(pEnv).isEmpty())
        throw new IndexDeploymentException("Engines of " + pEnv.getEnvName() + " did not start on index " + pIndex.getId());
      pEnv.setCurrentIndex(pIndex);
      pEnv.setDeployingIndex(null);
      rss.updateSearchEnvironment(pEnv);
      pHistory.setDeploymentStatus(DeploymentHistoryDeploymentStatus.getComplete());
      if (isLoggingInfo())
        logInfo("Deployed index " + pIndex.getId() + " to " + pEnv.getEnvName());
    }
    catch (IndexDeploymentException | RuntimeException e) {
      pEnv.setCurrentIndex(previous);
      pEnv.setDeployingIndex(null);
      rss.updateSearchEnvironment(pEnv);
      pHistory.setDeploymentStatus(DeploymentHistoryDeploymentStatus.getFailed());
      throw (e instanceof IndexDeploymentException) ? (IndexDeploymentException) e : new IndexDeploymentException(e);
    }
    finally {
      pHistory.setTimeEnded(new Timestamp(System.currentTimeMillis()));
      rss.updateDeploymentHistory(pHistory);
    }
  }
}
