/*
 * Describes a role as a principal with a folder, an assignable flag and its holders. getAssignees
 * covers direct assignment only. The two paged queries share one scheme: they start at
 * pStartIndex, return at most pCount users (-1 for all), and sort by pSortDirection. Example:
 * start 20, count 10 and direction 1 ask for up to ten users, beginning at index 20, in ascending
 * order. remove can fail with DirectoryModificationException.
 */
package atg.userdirectory;

import java.util.Collection;

/** A role of a user directory: global (filed in a role folder) or relative to an organization. */
public interface Role extends DirectoryPrincipal
{
  public String getDescription();

  /** The folder the role is filed in, or null. */
  public RoleFolder getParentFolder();

  /** True when the role may be assigned to users and organizations. */
  public boolean isAssignable();

  /** The users and organizations the role is assigned to directly. */
  public Collection getAssignees();

  /**
   * The users the role is assigned to directly, sorted by login (pSortDirection 1 ascending,
   * -1 descending), from pStartIndex, at most pCount of them (-1: all).
   */
  public Collection getAssigneeUsersSortOnLogin(int pStartIndex, int pCount, int pSortDirection);

  /**
   * The users that have the role directly or through an organization, sorted by last name (1
   * ascending, -1 descending), from pStartIndex, at most pCount of them (-1: all).
   */
  public Collection getUserMembersSortOnLastName(int pStartIndex, int pCount, int pSortDirection);

  /** Removes the role from the directory and from everyone it was assigned to. */
  public void remove() throws DirectoryModificationException;
}
