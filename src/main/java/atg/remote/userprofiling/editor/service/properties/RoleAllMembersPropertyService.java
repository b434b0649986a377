package atg.remote.userprofiling.editor.service.properties;

import atg.userdirectory.Role;
import atg.userdirectory.User;

import java.util.Collection;

/**
 * This property service retrieves all the members (direct and indirect) of a specified role,
 * sorted on last name, through <code>Role.getUserMembersSortOnLastName</code>.
 * 
 */
public class RoleAllMembersPropertyService extends BaseRoleMembersPropertyService {

    // ---------------------------------
    // Constants

    /**
     * The ATG specific versioning information
     */
    @SuppressWarnings("unused")
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/properties/RoleAllMembersPropertyService.java#2 $$Change: 791340 $"; //$NON-NLS-1$

    /**
     * {@inheritDoc}
     * 
     * @see atg.remote.userprofiling.editor.service.properties.BaseRoleMembersPropertyService#getRoleMembers(atg.userdirectory.Role)
     */
    @Override
    protected Collection<User> getRoleMembers(Role pRole) {
        // Includes direct and indirect members ordered by last name; the base class keeps that
        // order when converting them to items.
        return pRole.getUserMembersSortOnLastName(0, -1, 1);
    }
 
}
