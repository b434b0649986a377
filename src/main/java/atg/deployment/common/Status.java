/*
 * Mutable holder of the current deployment's affected item types and cache invalidation flag; it
 * has no locking, and DeploymentAgent fills and clears the item types around notifying its
 * listeners.
 */
package atg.deployment.common;

import java.util.Map;
import java.util.Set;

/** What the deployment agent is deploying: the item types it changes in each repository. */
public class Status
{
  /**
   * Repository path to item type names; DeploymentAgent sets it back to null after each
   * notification.
   */
  private Map<String, Set<String>> mAffectedItemTypes;
  private boolean mSelectiveCacheInvalidationEnabled;

  /** @return the names of the changed item types by repository path, or null when nothing is deployed */
  public Map<String, Set<String>> getAffectedItemTypes() {
    return mAffectedItemTypes;
  }

  public void setAffectedItemTypes(Map<String, Set<String>> pAffectedItemTypes) {
    mAffectedItemTypes = pAffectedItemTypes;
  }

  /** @return true if the changed items are announced to other servers so that they drop just those from their caches */
  public boolean isSelectiveCacheInvalidationEnabled() {
    return mSelectiveCacheInvalidationEnabled;
  }

  public void setSelectiveCacheInvalidationEnabled(boolean pEnabled) {
    mSelectiveCacheInvalidationEnabled = pEnabled;
  }
}
