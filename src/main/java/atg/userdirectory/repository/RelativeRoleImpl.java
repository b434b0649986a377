/*
 * Reads a relative role's organization and function straight from its item on each call.
 * createRole picks this class for role items whose relativeTo is set.
 */
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.DirectoryPrincipal;
import atg.userdirectory.RelativeRole;

/** A role relative to an organization, for a function. */
public class RelativeRoleImpl extends RoleImpl implements RelativeRole
{
  public RelativeRoleImpl(RepositoryUserDirectoryImpl pDirectory, RepositoryItem pItem) {
    super(pDirectory, pItem);
  }

  public DirectoryPrincipal getTargetPrincipal() {
    Object org = mItem.getPropertyValue(props().getRelativeToPropertyName());
    // A value that is not a repository item gives null rather than an organization.
    return (org instanceof RepositoryItem) ? new OrganizationImpl(mDirectory, (RepositoryItem)org) : null;
  }

  public String getFunction() {
    Object function = mItem.getPropertyValue(props().getOrganizationalRoleFunctionPropertyName());
    return (function == null) ? null : function.toString();
  }
}
