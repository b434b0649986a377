/*
 * Static helpers that translate between the display type strings defined on
 * UserDirectoryDisplayNode and the directory principal classes, in both directions.
 */
package atg.ui.userdirectory.picker.model;

import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.Organization;
import atg.userdirectory.Role;
import atg.userdirectory.User;

public class UserDirectoryNodeUtilities
{
	  //-------------------------------------
  /**
   * This is the class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryNodeUtilities.java#2 $$Change: 768621 $";


	/**
	 * Organizations map to Organization, individuals to User, and both groups and roles to Role,
	 * so those two do not round-trip. Any other string gives null.
	 */
	public static Class getPrincipalClassType(String displayType) {
		Class type = null;
		if(displayType.equals(UserDirectoryDisplayNode.ORGANIZATION_DISPLAY_TYPE))
			type = Organization.class;
		else if(displayType.equals(UserDirectoryDisplayNode.USER_DISPLAY_TYPE))
			type = User.class;
        else if(displayType.equals(UserDirectoryDisplayNode.GROUP_DISPLAY_TYPE) || displayType.equals(UserDirectoryDisplayNode.ROLE_DISPLAY_TYPE))
            type = Role.class;

		return type;
	}

    public static String getDisplayType(DirectoryPrincipal principal) {
        String displayType = null;

        // The checks run in the order Organization, User, Role, and a principal that is none of
        // these yields null.
        if (principal instanceof Organization) {
            displayType = UserDirectoryDisplayNode.ORGANIZATION_DISPLAY_TYPE;
        } else if (principal instanceof User) {
            displayType = UserDirectoryDisplayNode.USER_DISPLAY_TYPE;
        } else if (principal instanceof Role) {
            // a role could be assignable or not assignable.
            Role role = (Role) principal;
            // A non-assignable role is shown as a group, and an assignable one as a role.
            displayType = UserDirectoryDisplayNode.GROUP_DISPLAY_TYPE;
            if (role.isAssignable())
                displayType = UserDirectoryDisplayNode.ROLE_DISPLAY_TYPE;
        }

        return displayType;
    }

}
