/*
 * Implemented by components that react to profile edits, such as ProfileUpdateTrigger.
 */
package atg.userprofiling;

/** Told of each profile update that a profile form handler makes */
public interface ProfileUpdateListener extends java.util.EventListener
{
  public void profileUpdate(ProfileUpdateEvent pEvent);
}
