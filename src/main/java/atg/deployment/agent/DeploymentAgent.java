/*
 * Keeps a set of deployment event listeners and tells each of them, through deploymentApplied(),
 * that a deployment reached the applied state. For the length of that notification, the agent's
 * Status carries a copy of the affected item types and the selective cache invalidation flag; the
 * item types are cleared again afterwards. It also holds the live-to-shadow repository path map
 * that its ShadowDestinations reads to choose where a deployment writes.
 */
package atg.deployment.agent;

import atg.deployment.common.Constants;
import atg.deployment.common.Status;
import atg.deployment.common.event.DeploymentEvent;
import atg.deployment.common.event.DeploymentEventListener;
import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The agent on a target server of deployments: it keeps the status of the deployment it applies
 * and tells its deploymentEventListeners of each state the deployment reaches.
 */
public class DeploymentAgent extends GenericService implements Constants
{
  /**
   * Guarded by the agent's lock; holds no null and no duplicate entries, since every add goes
   * through addDeploymentEventListener().
   */
  private final List<DeploymentEventListener> mListeners = new ArrayList<DeploymentEventListener>();

  /** The listeners told of the deployments' states. */
  public synchronized void setDeploymentEventListeners(DeploymentEventListener[] pListeners) {
    // Replaces the whole list; a null array leaves it empty, and null or repeated entries in the
    // array are skipped.
    mListeners.clear();
    for (int i = 0; pListeners != null && i < pListeners.length; i++)
      addDeploymentEventListener(pListeners[i]);
  }

  public synchronized DeploymentEventListener[] getDeploymentEventListeners() {
    // Returns a new array, so callers iterating it are unaffected by later adds or removes.
    return mListeners.toArray(new DeploymentEventListener[0]);
  }

  public synchronized void addDeploymentEventListener(DeploymentEventListener pListener) {
    if (pListener != null && !mListeners.contains(pListener))
      mListeners.add(pListener);
  }

  public synchronized void removeDeploymentEventListener(DeploymentEventListener pListener) {
    mListeners.remove(pListener);
  }

  /**
   * Maps a live repository's Nucleus path to its shadow's path; a path with no entry, or a null
   * map, means the live repository itself is resolved (see ShadowDestinations.resolveRepository).
   */
  private Map<String, String> mShadowRepositories;

  /** The shadow repository a switch deployment writes to, by the path of the live repository. */
  public Map<String, String> getShadowRepositories() { return mShadowRepositories; }
  public void setShadowRepositories(Map<String, String> pShadowRepositories) { mShadowRepositories = pShadowRepositories; }

  private boolean mSelectiveCacheInvalidationEnabled;
  public boolean isSelectiveCacheInvalidationEnabled() { return mSelectiveCacheInvalidationEnabled; }
  public void setSelectiveCacheInvalidationEnabled(boolean pEnabled) { mSelectiveCacheInvalidationEnabled = pEnabled; }

  private boolean mDebugSCIEvent;
  /** @return true if the selective cache invalidation events are logged (with loggingDebug) */
  public boolean isDebugSCIEvent() { return mDebugSCIEvent; }
  public void setDebugSCIEvent(boolean pDebugSCIEvent) { mDebugSCIEvent = pDebugSCIEvent; }

  private final Status mStatus = new Status();

  /** @return the status of the deployment being applied */
  public Status getStatus() {
    return mStatus;
  }

  /** The repositories the deployments write to. */
  ShadowDestinations mShadows = new ShadowDestinations(this);

  /**
   * Tells the listeners that the data of a deployment has been applied.
   *
   * @param pDeploymentId the deployment's id
   * @param pAffectedItemTypes the names of the item types the deployment changed, by repository path
   * @param pDeploymentType full or incremental (Constants.DEPLOYMENT_TYPE_*)
   * @param pDeploymentMode online or switch (Constants.DEPLOYMENT_MODE_*)
   * @param pSwitchFirstApply true on the first apply of a switch deployment
   */
  public synchronized void deploymentApplied(String pDeploymentId, Map<String, ? extends Set<String>> pAffectedItemTypes,
                                             int pDeploymentType, int pDeploymentMode, boolean pSwitchFirstApply)
  {
    // Each set is copied so the Status does not share the caller's sets; a null map stays null.
    Map<String, Set<String>> affected = null;
    if (pAffectedItemTypes != null) {
      affected = new HashMap<String, Set<String>>();
      for (Map.Entry<String, ? extends Set<String>> e : pAffectedItemTypes.entrySet())
        affected.put(e.getKey(), new HashSet<String>(e.getValue()));
    }
    mStatus.setAffectedItemTypes(affected);
    mStatus.setSelectiveCacheInvalidationEnabled(isSelectiveCacheInvalidationEnabled());
    // The old state is always given as 0 and the new state as DEPLOYMENT_STATE_APPLIED.
    DeploymentEvent event = new DeploymentEvent(pDeploymentId, 0, DEPLOYMENT_STATE_APPLIED, pDeploymentType,
                                                pDeploymentMode, pSwitchFirstApply);
    if (isLoggingDebug())
      logDebug("Applied " + event + " affecting " + affected);
    try {
      for (DeploymentEventListener listener : getDeploymentEventListeners()) {
        try {
          listener.deploymentEvent(event);
        }
        catch (RuntimeException exc) {
          if (isLoggingError())
            logError("Deployment listener " + listener + " failed on " + event, exc);
        }
      }
    }
    finally {
      // In finally so the item types are cleared even when a listener throws something other than
      // a RuntimeException.
      mStatus.setAffectedItemTypes(null);
    }
  }
}
