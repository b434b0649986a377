/*
 * Callback interface called with a ProfileSwapEvent whenever a session's profile item is swapped.
 */
package atg.userprofiling;

import java.util.EventListener;

/** Told when the profile of a session is swapped. */
public interface ProfileSwapEventListener extends EventListener
{
  public void receiveSwapEvent(ProfileSwapEvent pEvent);
}
