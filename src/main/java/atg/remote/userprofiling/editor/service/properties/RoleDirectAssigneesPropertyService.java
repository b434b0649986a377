package atg.remote.userprofiling.editor.service.properties;

import atg.userdirectory.Role;
import atg.userdirectory.User;

import java.util.Collection;

/**
 * This property service retrieves all the direct assignees of a specified role.
 * 
 * It internally invokes <code>Role.getAssigneeUsersSortOnLogin</code>.
 * 
 */
public class RoleDirectAssigneesPropertyService extends BaseRoleMembersPropertyService {

    // ---------------------------------
    // Constants

    /**
     * The ATG specific versioning information
     */
    @SuppressWarnings("unused")
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/properties/RoleDirectAssigneesPropertyService.java#2 $$Change: 791340 $"; //$NON-NLS-1$

    /**
     * {@inheritDoc}
     * 
     * @see atg.remote.userprofiling.editor.service.properties.BaseRoleMembersPropertyService#getRoleMembers(atg.userdirectory.Role)
     */
    @Override
    protected Collection<User> getRoleMembers(Role pRole) {
        // Only direct assignees, ordered by login; the base class keeps that order when converting
        // them to items.
        return pRole.getAssigneeUsersSortOnLogin(0, -1, 1);
    }
 
}
