/*
 * Event object handed to ProfileSwapEventListener implementations when a session changes profile.
 * It keeps both items plus an optional snapshot map of the earlier item's values, because that
 * item may change after the swap. getPreSwapItemProperty prefers the snapshot and falls back to
 * the live item only for properties that were not captured.
 */
package atg.userprofiling;

import atg.repository.RepositoryItem;

import java.util.EventObject;
import java.util.Map;

/**
 * Tells that the profile of a session was swapped for another (type LOGIN when a visitor logs
 * in, LOGOUT when one logs out), with the profile before and after and the values the earlier
 * profile had when it was swapped.
 */
public class ProfileSwapEvent extends EventObject
{
  public static final int LOGIN = 0;
  public static final int LOGOUT = 1;

  private final int mEventType;
  private final RepositoryItem mPreSwapItem;
  private final RepositoryItem mPostSwapItem;
  private final Map mPreSwapItemProperties;

  public ProfileSwapEvent(Object pSource, int pEventType, RepositoryItem pPreSwapItem,
                          RepositoryItem pPostSwapItem, Map pPreSwapItemProperties) {
    super(pSource);
    mEventType = pEventType;
    mPreSwapItem = pPreSwapItem;
    mPostSwapItem = pPostSwapItem;
    mPreSwapItemProperties = pPreSwapItemProperties;
  }

  public int getEventType() { return mEventType; }

  public RepositoryItem getPreSwapItem() { return mPreSwapItem; }

  public RepositoryItem getPostSwapItem() { return mPostSwapItem; }

  /** A value of the earlier profile as it was at the swap (read from the item if not kept). */
  public Object getPreSwapItemProperty(String pPropertyName) {
    // containsKey is used rather than get, so a property snapshotted as null stays null instead of
    // being read from the live item.
    if (mPreSwapItemProperties != null && mPreSwapItemProperties.containsKey(pPropertyName))
      return mPreSwapItemProperties.get(pPropertyName);
    return mPreSwapItem == null ? null : mPreSwapItem.getPropertyValue(pPropertyName);
  }
}
