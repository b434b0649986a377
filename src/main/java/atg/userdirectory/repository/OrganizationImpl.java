/*
 * Models an organization as a repository item and finds its neighbours by query. Child
 * organizations and users are items whose parentOrganization property holds this item, and
 * relative roles are role items whose relativeTo property holds it. Every getter runs a new query
 * and wraps fresh objects, so results reflect the repository at call time. Changes never touch
 * this organization's own item: they rewrite the child's parent property or create a new role item
 * through the directory.
 */
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Organization;
import atg.userdirectory.OrganizationalEntity;
import atg.userdirectory.RelativeRole;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** An organization of a RepositoryUserDirectoryImpl. */
public class OrganizationImpl extends RepositoryOrganizationalEntity implements Organization
{
  public OrganizationImpl(RepositoryUserDirectoryImpl pDirectory, RepositoryItem pItem) {
    super(pDirectory, pItem);
  }

  public Collection getChildOrganizations() {
    List children = new ArrayList();
    RepositoryItem[] items = mDirectory.findItems(props().getOrganizationItemType(),
                                                  props().getParentOrganizationPropertyName(), mItem);
    for (int i = 0; i < items.length; i++)
      children.add(new OrganizationImpl(mDirectory, items[i]));
    return children;
  }

  public Collection getChildUsers() {
    List children = new ArrayList();
    RepositoryItem[] items = mDirectory.findItems(props().getUserItemType(),
                                                  props().getParentOrganizationPropertyName(), mItem);
    for (int i = 0; i < items.length; i++)
      children.add(new UserImpl(mDirectory, items[i]));
    return children;
  }

  /** The users of this organization and of every organization below it. */
  public Collection getMembers() {
    // The LinkedHashSet keeps query order and drops a user reached twice, since principals compare
    // by class and repository id.
    Set members = new LinkedHashSet(getChildUsers());
    for (Iterator it = getChildOrganizations().iterator(); it.hasNext();) {
      OrganizationImpl child = (OrganizationImpl)it.next();
      // A child that is also an ancestor would send the recursion back up the chain forever, so
      // its members are not gathered; the ancestor list is rebuilt for each child.
      if (!getAncestorOrganizations().contains(child))
        members.addAll(child.getMembers());
    }
    return members;
  }

  /**
   * Putting this organization or one of its ancestors underneath it would close a loop in the
   * parent chain. The child's parentOrganization is overwritten, so adding it moves it away from
   * any earlier parent.
   */
  public void addChild(OrganizationalEntity pChild) throws DirectoryModificationException {
    if (pChild.equals(this) || getAncestorOrganizations().contains(pChild))
      throw new DirectoryModificationException("An organization cannot be inside itself: " + pChild.getName());
    if (!(pChild instanceof RepositoryPrincipal))
      throw new DirectoryModificationException("Not a member of this directory: " + pChild);
    ((RepositoryPrincipal)pChild).update(props().getParentOrganizationPropertyName(), mItem);
  }

  public void removeChild(OrganizationalEntity pChild) throws DirectoryModificationException {
    // Compared with equals, so the child must currently name this organization's item as its
    // parent; clearing it makes the child a parentless, root-level entity.
    if (!this.equals(pChild.getParentOrganization()))
      throw new DirectoryModificationException(pChild.getName() + " is not in " + getName());
    ((RepositoryPrincipal)pChild).update(props().getParentOrganizationPropertyName(), null);
  }

  public List getRelativeRoles() {
    List roles = new ArrayList();
    RepositoryItem[] items = mDirectory.findItems(props().getRoleItemType(),
                                                  props().getRelativeToPropertyName(), mItem);
    for (int i = 0; i < items.length; i++)
      roles.add(new RelativeRoleImpl(mDirectory, items[i]));
    return roles;
  }

  public RelativeRole getRelativeRole(String pFunction) {
    for (Iterator it = getRelativeRoles().iterator(); it.hasNext();) {
      RelativeRole role = (RelativeRole)it.next();
      // A null function never matches, and the first role found with an equal function wins.
      if (pFunction != null && pFunction.equals(role.getFunction()))
        return role;
    }
    return null;
  }

  public RelativeRole createRelativeRole(String pFunction) throws DirectoryModificationException {
    // The function must be non-empty and not already used by a relative role of this organization.
    if (pFunction == null || pFunction.length() == 0)
      throw new DirectoryModificationException("A relative role needs a function");
    if (getRelativeRole(pFunction) != null)
      throw new DirectoryModificationException(getName() + " already has the role " + pFunction);
    java.util.Map values = new java.util.LinkedHashMap();
    values.put(props().getOrganizationalRoleFunctionPropertyName(), pFunction);
    values.put(props().getNamePropertyName(), pFunction);
    // Setting relativeTo to this item is what makes createRole and getRelativeRoles treat the new
    // role as relative; the function doubles as its name.
    values.put(props().getRelativeToPropertyName(), mItem);
    return new RelativeRoleImpl(mDirectory, mDirectory.create(props().getRoleItemType(), values));
  }
}
