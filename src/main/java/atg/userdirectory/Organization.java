/*
 * Models the organization side of a directory as a tree. The children are OrganizationalEntity
 * values, users or organizations, each of which reaches back through getParentOrganization.
 * Relative roles are kept per function string, read with getRelativeRole and made with
 * createRelativeRole, and every change may fail with DirectoryModificationException.
 */
package atg.userdirectory;

import java.util.Collection;

/** An organization: it holds users and child organizations, and roles relative to itself. */
public interface Organization extends OrganizationalEntity
{
  public Collection getChildOrganizations();

  public Collection getChildUsers();

  /** Makes pChild (a user or an organization) a direct member of this organization. */
  public void addChild(OrganizationalEntity pChild) throws DirectoryModificationException;

  /** Takes pChild out of this organization; it then has no parent organization. */
  public void removeChild(OrganizationalEntity pChild) throws DirectoryModificationException;

  /** The roles relative to this organization. */
  public java.util.List getRelativeRoles();

  /** The role of this organization for pFunction, or null. */
  public RelativeRole getRelativeRole(String pFunction);

  public RelativeRole createRelativeRole(String pFunction) throws DirectoryModificationException;
}
