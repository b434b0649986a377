/*
 * Presents a repository item as a directory role. Its description and parent folder come from item
 * properties, and its assignees are found by asking the directory for the user and organization
 * items that hold this item. getAssignees joins both kinds of assignee, and getMembers widens them
 * to the members of assigned organizations. The sorted accessors copy, sort and page those
 * results, and remove detaches the role from every assignee before deleting its item.
 */
package atg.userdirectory.repository;

import atg.repository.RepositoryItem;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Organization;
import atg.userdirectory.Role;
import atg.userdirectory.RoleFolder;
import atg.userdirectory.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A global role of a RepositoryUserDirectoryImpl, filed in a role folder. */
public class RoleImpl extends RepositoryPrincipal implements Role
{
  public RoleImpl(RepositoryUserDirectoryImpl pDirectory, RepositoryItem pItem) {
    super(pDirectory, pItem);
  }

  public String getDescription() {
    Object description = mItem.getPropertyValue(props().getDescriptionPropertyName());
    return (description == null) ? null : description.toString();
  }

  public RoleFolder getParentFolder() {
    Object folder = mItem.getPropertyValue(props().getParentFolderPropertyName());
    // Any value that is not an item, including null, yields no folder, and each call wraps the
    // item in a new RoleFolderImpl.
    return (folder instanceof RepositoryItem) ? new RoleFolderImpl(mDirectory, (RepositoryItem)folder) : null;
  }

  public boolean isAssignable() {
    return true;
  }

  Collection getAssigneeUsers() {
    List users = new ArrayList();
    // Each call queries the directory again and builds new wrappers, so nothing is cached between
    // calls.
    RepositoryItem[] items = mDirectory.findHolders(props().getUserItemType(), mItem);
    for (int i = 0; i < items.length; i++)
      users.add(new UserImpl(mDirectory, items[i]));
    return users;
  }

  Collection getAssigneeOrganizations() {
    List orgs = new ArrayList();
    RepositoryItem[] items = mDirectory.findHolders(props().getOrganizationItemType(), mItem);
    for (int i = 0; i < items.length; i++)
      orgs.add(new OrganizationImpl(mDirectory, items[i]));
    return orgs;
  }

  public Collection getAssignees() {
    // Users come first, then organizations, each in the order findHolders returned them.
    List assignees = new ArrayList(getAssigneeUsers());
    assignees.addAll(getAssigneeOrganizations());
    return assignees;
  }

  /** The users that have the role directly or as members of an organization that has it. */
  public Collection getMembers() {
    // The linked set keeps direct users first; whether a user reached both directly and through an
    // organization appears once depends on how the wrapper objects compare.
    Set members = new LinkedHashSet(getAssigneeUsers());
    for (Iterator it = getAssigneeOrganizations().iterator(); it.hasNext();)
      members.addAll(((OrganizationImpl)it.next()).getMembers());
    return members;
  }

  public Collection getAssigneeUsersSortOnLogin(int pStartIndex, int pCount, int pSortDirection) {
    return sortAndSlice(getAssigneeUsers(), props().getLoginPropertyName(), pStartIndex, pCount, pSortDirection);
  }

  public Collection getUserMembersSortOnLastName(int pStartIndex, int pCount, int pSortDirection) {
    return sortAndSlice(getMembers(), props().getLastNamePropertyName(), pStartIndex, pCount, pSortDirection);
  }

  Collection sortAndSlice(Collection pUsers, final String pPropertyName, int pStartIndex, int pCount,
                          final int pSortDirection)
  {
    List users = new ArrayList(pUsers);
    Collections.sort(users, new Comparator() {
        public int compare(Object pA, Object pB) {
          // A missing property value sorts as an empty string, so in ascending order it comes
          // first.
          Object a = ((UserImpl)pA).getRepositoryItem().getPropertyValue(pPropertyName);
          Object b = ((UserImpl)pB).getRepositoryItem().getPropertyValue(pPropertyName);
          String sa = (a == null) ? "" : a.toString();
          String sb = (b == null) ? "" : b.toString();
          // A negative direction reverses the order by swapping the operands; zero or positive
          // sorts ascending, ignoring case.
          return (pSortDirection < 0) ? sb.compareToIgnoreCase(sa) : sa.compareToIgnoreCase(sb);
        }
      });
    // Start is clamped to 0..size, so a start past the end gives an empty list, and a negative
    // count means everything to the end; with 5 users, start 3 and count 10 give indexes 3 and 4.
    int start = Math.min(Math.max(pStartIndex, 0), users.size());
    int end = (pCount < 0) ? users.size() : Math.min(users.size(), start + pCount);
    return new ArrayList(users.subList(start, end));
  }

  public void remove() throws DirectoryModificationException {
    // Assignments are removed before the item is deleted so no holder is left pointing at it;
    // every assignee must be a RepositoryOrganizationalEntity.
    for (Iterator it = getAssignees().iterator(); it.hasNext();)
      ((RepositoryOrganizationalEntity)it.next()).removeRole(this);
    mDirectory.remove(mItem);
  }
}
