/*
 * Extends a per-user form entry with the organization and role ids to assign. Both are held as
 * given and are null until set; the role array is stored without copying.
 */
package atg.userprofiling;

/** A user of a form that creates several, with the organization and roles it is given */
public class UserDirectoryUserListItem extends UserListItem
{
  String mOrganizationId;
  String[] mRoleIds;

  public String getOrganizationId() { return mOrganizationId; }
  public void setOrganizationId(String pOrganizationId) { mOrganizationId = pOrganizationId; }

  public String[] getRoleIds() { return mRoleIds; }
  public void setRoleIds(String[] pRoleIds) { mRoleIds = pRoleIds; }
}
