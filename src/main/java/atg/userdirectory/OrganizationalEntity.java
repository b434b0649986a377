/*
 * Shared by users and organizations. Roles are assigned and removed one at a time, and both
 * changes can fail with DirectoryModificationException. Membership is read upward through
 * getParentOrganization and getAncestorOrganizations, and getEffectivePrincipals merges roles and
 * organizations into one collection that callers filter, for example for Role instances.
 */
package atg.userdirectory;

import java.util.Collection;

/** A user or an organization: it has roles assigned and belongs to organizations. */
public interface OrganizationalEntity extends DirectoryPrincipal
{
  /** The roles assigned directly. */
  public Collection getAssignedRoles();

  public void assignRole(Role pRole) throws DirectoryModificationException;

  public void removeRole(Role pRole) throws DirectoryModificationException;

  /** The organization right above, or null. */
  public Organization getParentOrganization();

  /** The parent organization and every organization above it, nearest first. */
  public Collection getAncestorOrganizations();

  /**
   * Every principal the entity acts as: itself, its assigned roles, its ancestor organizations
   * and their assigned roles.
   */
  public Collection getEffectivePrincipals();
}
