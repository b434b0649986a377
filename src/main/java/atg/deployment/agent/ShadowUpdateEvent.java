/*
 * Carries the selective cache invalidation events for items changed in shadow repositories.
 */
package atg.deployment.agent;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;

/** Tells that items of shadow repositories changed during a deployment: the cache invalidations they need. */
public class ShadowUpdateEvent
{
  private SelectiveCacheInvalidationEvent[] mSCIEvents = new SelectiveCacheInvalidationEvent[0];

  public SelectiveCacheInvalidationEvent[] getSCIEvents() {
    return mSCIEvents;
  }

  public void setSCIEvents(SelectiveCacheInvalidationEvent[] pSCIEvents) {
    // Null becomes an empty array, so getSCIEvents() never returns null.
    mSCIEvents = pSCIEvents == null ? new SelectiveCacheInvalidationEvent[0] : pSCIEvents;
  }
}
