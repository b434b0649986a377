/*
 * Holds the item type names and property names a RepositoryUserDirectoryImpl uses to read and
 * write its repository. Each has a default and a setter, so the directory can sit on a repository
 * that uses other names. The last group supplies the names form handlers ask for, most of them by
 * forwarding to the shared settings.
 */
package atg.userdirectory.repository;

/**
 * The item types and property names through which a RepositoryUserDirectoryImpl reads its
 * repository. The defaults fit a profile repository with user, organization, role and
 * roleFolder items; a role with an organization in relativeToPropertyName is a relative role.
 */
public class RepositoryUserDirectoryProperties
{
  /**
   * Item type names are passed as item descriptor names to repository views, getItem and
   * createItem.
   */
  String mUserItemType = "user";
  String mOrganizationItemType = "organization";
  String mRoleItemType = "role";
  String mRoleFolderItemType = "roleFolder";
  /**
   * The name property gives principals, roles and folders their display name, and a new relative
   * role stores its function here as well.
   */
  String mNamePropertyName = "name";
  String mLoginPropertyName = "login";
  String mLastNamePropertyName = "lastName";
  String mDescriptionPropertyName = "description";
  /**
   * Holds role items; has-role queries match it with an includes test against a role's id.
   */
  String mRolesPropertyName = "roles";
  /**
   * Holds an organization item, and null marks a root organization; users and organizations share
   * this name.
   */
  String mParentOrganizationPropertyName = "parentOrganization";
  /**
   * Null marks the root role folder; role folders and roles both use this name to point at their
   * folder.
   */
  String mParentFolderPropertyName = "parentFolder";
  /**
   * The function that names a relative role within its organization; relative roles are found by
   * it and kept unique on it.
   */
  String mOrganizationalRoleFunctionPropertyName = "function";
  /**
   * A non-null value makes a role relative to that organization; null marks a global role.
   */
  String mRelativeToPropertyName = "relativeTo";

  public String getUserItemType() { return mUserItemType; }
  public void setUserItemType(String p) { mUserItemType = p; }
  public String getOrganizationItemType() { return mOrganizationItemType; }
  public void setOrganizationItemType(String p) { mOrganizationItemType = p; }
  public String getRoleItemType() { return mRoleItemType; }
  public void setRoleItemType(String p) { mRoleItemType = p; }
  public String getRoleFolderItemType() { return mRoleFolderItemType; }
  public void setRoleFolderItemType(String p) { mRoleFolderItemType = p; }
  public String getNamePropertyName() { return mNamePropertyName; }
  public void setNamePropertyName(String p) { mNamePropertyName = p; }
  public String getLoginPropertyName() { return mLoginPropertyName; }
  public void setLoginPropertyName(String p) { mLoginPropertyName = p; }
  public String getLastNamePropertyName() { return mLastNamePropertyName; }
  public void setLastNamePropertyName(String p) { mLastNamePropertyName = p; }
  public String getDescriptionPropertyName() { return mDescriptionPropertyName; }
  public void setDescriptionPropertyName(String p) { mDescriptionPropertyName = p; }
  /** The set of roles assigned to a user or an organization. */
  public String getRolesPropertyName() { return mRolesPropertyName; }
  public void setRolesPropertyName(String p) { mRolesPropertyName = p; }
  public String getParentOrganizationPropertyName() { return mParentOrganizationPropertyName; }
  public void setParentOrganizationPropertyName(String p) { mParentOrganizationPropertyName = p; }
  public String getParentFolderPropertyName() { return mParentFolderPropertyName; }
  public void setParentFolderPropertyName(String p) { mParentFolderPropertyName = p; }
  public String getOrganizationalRoleFunctionPropertyName() { return mOrganizationalRoleFunctionPropertyName; }
  public void setOrganizationalRoleFunctionPropertyName(String p) { mOrganizationalRoleFunctionPropertyName = p; }
  public String getRelativeToPropertyName() { return mRelativeToPropertyName; }
  public void setRelativeToPropertyName(String p) { mRelativeToPropertyName = p; }

  // Names the profile form handlers read; the ones not held above fall back to the shared names.
  String mOrganizationMembersPropertyName = "members";
  /**
   * These names have no setters and keep their defaults.
   */
  String mOrganizationRelativeRolesPropertyName = "relativeRoles";
  public String getOrganizationMembersPropertyName() { return mOrganizationMembersPropertyName; }
  public String getOrganizationRelativeRolesPropertyName() { return mOrganizationRelativeRolesPropertyName; }
  /**
   * These forward to the shared getters, so setting a shared name changes them too.
   */
  public String getUserParentOrganizationPropertyName() { return getParentOrganizationPropertyName(); }
  public String getOrganizationalRoleRelativeToPropertyName() { return getRelativeToPropertyName(); }
  public String getRoleNamePropertyName() { return getNamePropertyName(); }
  public String getFolderNamePropertyName() { return getNamePropertyName(); }
}
