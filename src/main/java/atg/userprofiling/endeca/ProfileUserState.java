package atg.userprofiling.endeca;

import atg.endeca.assembler.navigation.LiveUserState;
import atg.repository.Repository;
import atg.repository.RepositoryImpl;
import atg.targeting.DynamicProfileGroup;
import atg.userprofiling.Profile;

import java.util.Enumeration;

/**
 * ProfileUserState class, an extension of LiveUserState.
 * 
 * <p>This component uses an ATG User Profile to build a UserState object.  For each dynamic
 * profile group defined in the profile's repository that the profile belongs to, it adds a
 * user segment named after the group, preceded by the user segment prefix and the prefix
 * delimiter when these are set.</p>
 */

public class ProfileUserState 
  extends LiveUserState
{


protected static final String CLASS_VERSION =
  "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/endeca/ProfileUserState.java#2 $$Change: 768647 $";

  Profile mProfile;

  /**
   * Set the Profile component
   */

  public void setProfile(Profile pProfile) {
    mProfile = pProfile;
  }

  /**
   * Get the profile component
   */

  public Profile getProfile() {
    return mProfile;
  }

  /**
   * Set the prefix for user segments
   */

  public void setUserSegmentPrefix(String pUserSegmentPrefix) {
    mUserSegmentPrefix = pUserSegmentPrefix;
  }

  /**
   * Get the current user segment prefix
   */

  public String getUserSegmentPrefix() {
    return mUserSegmentPrefix;
  }

  /**
   * Set up the user state for this user
   */

  @Override
  public void computeSegments() {

    //--------------------------------------------------
    // This will go through all the dynamic groups defined in the
    // userprofile repository, and see if this profile belongs to any of the
    // dynamic groups.  If it does, it adds a user segment for that dynamic group
    //--------------------------------------------------
    Profile profile = getProfile();

    // With no profile, or a repository that is not a RepositoryImpl, no group segments are added,
    // but super.computeSegments() still runs.
    if (profile != null) {
      Repository repository = profile.getRepository();
      if (repository instanceof RepositoryImpl) {
	
	Enumeration groups = 
	  ((RepositoryImpl)repository).getGroupProperties().getGroups();
	while (groups.hasMoreElements()) {
	  // Every element of the group enumeration must be a DynamicProfileGroup, or this cast throws
	  // ClassCastException.
	  DynamicProfileGroup group = (DynamicProfileGroup)groups.nextElement();
	  if (group.isGroupMember(profile)) {
	    StringBuilder buffer = new StringBuilder();
	    // The delimiter is used only when a prefix is set. With prefix "seg", delimiter ":" and
	    // group "Shoppers", the segment is "seg:Shoppers". With a null prefix it is just
	    // "Shoppers".
	    if (getUserSegmentPrefix() != null) {
	      buffer.append(getUserSegmentPrefix());
	      if (getPrefixDelimiter() != null) {
		buffer.append(getPrefixDelimiter());
	      }
	    }
	    buffer.append(group.getName());
	    addUserSegments(buffer.toString());
	  }
	}
      }
    }

    //--------------------------------------------------
    // call super to have it compute the segments.
    //--------------------------------------------------
    super.computeSegments();

  }

  /**
   * Null by default, so segments carry bare group names until a prefix is configured.
   */
  private String mUserSegmentPrefix;


} // end of class
