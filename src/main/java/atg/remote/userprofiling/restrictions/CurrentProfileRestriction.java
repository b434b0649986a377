/*
 * Flags a violation only when the given repository item is the profile logged in to the current
 * session, comparing its repository id with that of the profile returned by the configured
 * ProfileServices. A missing service, current profile or given item counts as no violation.
 */
package atg.remote.userprofiling.restrictions;

import atg.repository.RepositoryItem;
import atg.userprofiling.Profile;
import atg.userprofiling.ProfileServices;

/**
 * Restriction that checks whether particular user profile is active (logged-in) in the session
 */
public class CurrentProfileRestriction extends Restriction<RepositoryItem> {


	public static String CLASS_VERSION =
		"$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/restrictions/CurrentProfileRestriction.java#2 $$Change: 791340 $";

	public ProfileServices getProfileServices() {
		return mProfileServices;
	}

	public void setProfileServices(ProfileServices pProfileServices) {
		mProfileServices = pProfileServices;
	}

	private ProfileServices mProfileServices;

	public CurrentProfileRestriction() {
		super(RepositoryItem.class);
	}

	@Override
	protected boolean isRestrictionViolated(RepositoryItem pProfile) {
		if (getProfileServices() == null) {
			return false;
		}
		Profile currentProfile = getProfileServices().getCurrentProfile();
		if (currentProfile != null && pProfile != null) {
			// Matching is by repository id rather than by object reference, so a separately loaded
			// copy of the logged-in profile still matches.
			return currentProfile.getRepositoryId().equals(pProfile.getRepositoryId());
		}
		return false;
	}

}
