/*
 * Returns the item ServletUtil reports as the current user's profile, but only when that item is a
 * session Profile; any other item type, or no item, gives null.
 */
package atg.userprofiling;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;

/**
 * Gives services outside a page access to the profile of the user the current request (or
 * thread) works for.
 */
public class ProfileServices extends GenericService
{
  /** The current user's session profile, or null when there is none. */
  public Profile getCurrentProfile() {
    RepositoryItem profile = ServletUtil.getCurrentUserProfile();
    return (profile instanceof Profile) ? (Profile) profile : null;
  }
}
