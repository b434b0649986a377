/*
 * A read-only contract for a community: its id, localized and URL names, page set, gear title bar
 * look, role mapping, and checks of where the environment's visitor stands.
 */
package atg.portal.framework;

/** A community of the portal: a set of pages and gears with its members, leaders and guests. */
public interface Community
{
  public String getId();

  /** The name in the given locale (the default name when null). */
  public String getName(java.util.Locale pLocale);

  /** True when the visitor of the environment may visit the community as a guest. */
  /** How the title bars of the community's gears look. */
  public GearTitleBarDefinition getGearTitleBarDefinition();

  /**
   * Tells whether the visitor carried by pEnvironment may enter the community as a guest.
   */
  public boolean isGuest(Environment pEnvironment);

  /** True when the visitor of the environment is a member of the community. */
  public boolean isMember(Environment pEnvironment);

  /** True when the visitor of the environment leads the community. */
  public boolean isLeader(Environment pEnvironment);

  /** The name of the community in the portal's URLs */
  public String getURLName();

  /** The community's pages */
  public java.util.Set getPageSet();

  /** The user directory role that the community's role of this name (leader, member) stands for, or null */
  public atg.userdirectory.Role getRole(String pRoleName);
}
