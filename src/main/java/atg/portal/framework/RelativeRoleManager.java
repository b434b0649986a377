package atg.portal.framework;

import java.util.Set;

/** The roles that are relative to a portal object (community leader, member, guest...), by category. */
public interface RelativeRoleManager
{
  /** Every relative role. */
  public Set getRoleSet();

  /** The relative roles of the given category. */
  public Set getRoleSetForCategory(String pCategory);

  /** The names of the role categories. */
  public Set getRoleCategorySet();
}
