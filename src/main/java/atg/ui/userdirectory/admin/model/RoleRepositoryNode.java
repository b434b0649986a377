/*
 * Makes the user directory repository node specific to roles: the type string "roles", the
 * rolesIcon icon key and no children. It also carries a relative flag that starts false and
 * changes only through setRelative.
 */
package atg.ui.userdirectory.admin.model;

import atg.ui.repository.model.ClientRepositoryItem;

/**
 * A node of the user directory tree for a role's repository item. A role
 * that an organization has through one of its parent organizations is
 * marked relative.
 */
public class RoleRepositoryNode
  extends UserDirectoryRepositoryNode
{
  static final long serialVersionUID = 1L;

  protected boolean mRelative = false;

  public RoleRepositoryNode(ClientRepositoryItem pItem, String pUserDirectoryName,
                            String pTreePath)
  {
    // The item's repository id is passed on as the node's key, so pItem must not be null.
    super(pItem, pUserDirectoryName, pItem.getRepositoryId(), pTreePath);
  }

  public String getType() { return "roles"; }

  public String getIconResourceString() { return "rolesIcon"; }

  /** Roles have no children */
  public boolean getAllowsChildren() { return false; }

  public void setRelative(boolean pRelative) { mRelative = pRelative; }

  public boolean isRelative() { return mRelative; }
}
