/*
 * Serializable description of an administrator's edit of a profile. The item references are
 * transient and are lost when the event is serialized, so each setter also records the item's
 * repository id, which survives. Receivers of a serialized event must use getProfileId and
 * getAdminProfileId. Setting an item to null clears its id as well.
 */
package atg.userprofiling;

import atg.repository.RepositoryItem;

import java.io.Serializable;

/**
 * An update of a profile by an administrator: the property changes, the profile changed and the
 * administrator's profile (their ids travel with the event when it is sent as a message).
 */
public class ProfileUpdateEvent implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Stored as given without copying, so the caller's array is shared.
   */
  ProfilePropertyUpdate[] mPropertyUpdates;
  transient RepositoryItem mProfile;
  transient RepositoryItem mAdminProfile;
  String mProfileId;
  String mAdminProfileId;

  public ProfilePropertyUpdate[] getPropertyUpdates() { return mPropertyUpdates; }
  public void setPropertyUpdates(ProfilePropertyUpdate[] pPropertyUpdates) { mPropertyUpdates = pPropertyUpdates; }

  public RepositoryItem getProfile() { return mProfile; }
  public void setProfile(RepositoryItem pProfile) {
    mProfile = pProfile;
    mProfileId = (pProfile == null) ? null : pProfile.getRepositoryId();
  }

  public RepositoryItem getAdminProfile() { return mAdminProfile; }
  public void setAdminProfile(RepositoryItem pAdminProfile) {
    mAdminProfile = pAdminProfile;
    mAdminProfileId = (pAdminProfile == null) ? null : pAdminProfile.getRepositoryId();
  }

  public String getProfileId() { return mProfileId; }
  public String getAdminProfileId() { return mAdminProfileId; }
}
