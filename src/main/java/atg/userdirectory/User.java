package atg.userdirectory;

import java.util.Collection;

/** A user of a user directory, with the roles assigned to it and the organizations above it. */
public interface User
{
  /** The key that identifies the user in its directory. */
  public String getPrimaryKey();

  /** The roles assigned to the user directly. */
  public Collection getAssignedRoles();

  /** The user's organization and every organization above it. */
  public Collection getAncestorOrganizations();
}
