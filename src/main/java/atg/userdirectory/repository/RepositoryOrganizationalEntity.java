/*
 * Holds what users and organizations share: a roles property holding a collection of role items,
 * and a parent organization chain. Role changes copy the stored collection, edit the copy and
 * write it back through update, which also refreshes mItem. getEffectivePrincipals combines the
 * two: the entity, its roles, then each ancestor with its roles.
 */
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Organization;
import atg.userdirectory.OrganizationalEntity;
import atg.userdirectory.Role;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A user or organization of a RepositoryUserDirectoryImpl. */
public abstract class RepositoryOrganizationalEntity extends RepositoryPrincipal
  implements OrganizationalEntity
{
  protected RepositoryOrganizationalEntity(RepositoryUserDirectoryImpl pDirectory, RepositoryItem pItem) {
    super(pDirectory, pItem);
  }

  Collection getRoleItems() {
    Object roles = mItem.getPropertyValue(props().getRolesPropertyName());
    // A missing or non-collection value reads as an empty list, so an entity with no roles set
    // behaves as having none.
    return (roles instanceof Collection) ? (Collection)roles : new ArrayList();
  }

  public Collection getAssignedRoles() {
    List roles = new ArrayList();
    for (Iterator it = getRoleItems().iterator(); it.hasNext();)
      roles.add(mDirectory.createRole((RepositoryItem)it.next()));
    return roles;
  }

  public void assignRole(Role pRole) throws DirectoryModificationException {
    // Null means the role is not backed by an item of this directory, so it is refused before any
    // change.
    RepositoryItem roleItem = mDirectory.getItem(pRole);
    if (roleItem == null)
      throw new DirectoryModificationException("The role " + pRole + " is not of this directory");
    if (!pRole.isAssignable())
      throw new DirectoryModificationException("The role " + pRole.getName() + " cannot be assigned");
    // Editing a copy leaves the stored collection untouched until update. A role already present
    // makes add return false, and then nothing is written.
    Set roles = new LinkedHashSet(getRoleItems());
    if (roles.add(roleItem))
      update(props().getRolesPropertyName(), roles);
  }

  public void removeRole(Role pRole) throws DirectoryModificationException {
    Set roles = new LinkedHashSet(getRoleItems());
    for (Iterator it = roles.iterator(); it.hasNext();) {
      // Roles match on repository id against the role's primary key; when none matches, the call
      // returns without writing or raising an error.
      if (((RepositoryItem)it.next()).getRepositoryId().equals(pRole.getPrimaryKey())) {
        it.remove();
        update(props().getRolesPropertyName(), roles);
        return;
      }
    }
  }

  public Organization getParentOrganization() {
    Object parent = mItem.getPropertyValue(props().getParentOrganizationPropertyName());
    return (parent instanceof RepositoryItem) ? new OrganizationImpl(mDirectory, (RepositoryItem)parent) : null;
  }

  public Collection getAncestorOrganizations() {
    List ancestors = new ArrayList();
    Set seen = new HashSet();
    Organization org = getParentOrganization();
    // The seen set stops a cyclic chain: with X under A, A under B and B under A, the walk from X
    // gives [A, B] and ends when A repeats.
    while (org != null && seen.add(org.getPrimaryKey())) {
      ancestors.add(org);
      org = org.getParentOrganization();
    }
    return ancestors;
  }

  public Collection getEffectivePrincipals() {
    Set principals = new LinkedHashSet();
    // Order is this entity, its own roles, then each ancestor nearest first followed by its roles;
    // equal principals appear once.
    principals.add(this);
    principals.addAll(getAssignedRoles());
    for (Iterator it = getAncestorOrganizations().iterator(); it.hasNext();) {
      Organization org = (Organization)it.next();
      principals.add(org);
      principals.addAll(org.getAssignedRoles());
    }
    return principals;
  }
}
