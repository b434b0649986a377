/*
 * Wraps one community repository item and reads its properties on every call. Every membership
 * check starts from profileId, which gives null for a missing or transient profile, so such
 * visitors are never leaders, members or guests. Equality rests on the repository id alone.
 */
package atg.portal.framework.impl.repository;

import atg.portal.framework.Community;
import atg.portal.framework.Environment;
import atg.portal.framework.GearTitleBarDefinition;
import atg.portal.framework.Utilities;
import atg.repository.RepositoryItem;
import atg.userprofiling.Profile;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A community of the portal, a "community" item: its leaders and members are profile ids; a
 * leader is a member too, and every logged-in user is a guest of a community with guest access.
 */
public class CommunityImpl implements Community
{
  PortalImpl mPortal;
  RepositoryItem mItem;

  public CommunityImpl(PortalImpl pPortal, RepositoryItem pItem) {
    mPortal = pPortal;
    mItem = pItem;
  }

  public PortalImpl getPortal() { return mPortal; }

  public String getId() { return mItem.getRepositoryId(); }

  /**
   * The locale is ignored, and every locale gets the item's single name property.
   */
  public String getName(Locale pLocale) { return (String) mItem.getPropertyValue("name"); }

  public String getURLName() {
    Object name = mItem.getPropertyValue("urlName");
    // Without a urlName, the repository id names the community in URLs.
    return (name != null) ? name.toString() : getId();
  }

  public GearTitleBarDefinition getGearTitleBarDefinition() { return null; }

  static String profileId(Environment pEnvironment) {
    Profile profile = (pEnvironment == null) ? null : pEnvironment.getProfile();
    return (profile == null || profile.isTransient()) ? null : profile.getRepositoryId();
  }

  boolean listed(String pPropertyName, Environment pEnvironment) {
    String id = profileId(pEnvironment);
    Collection ids = (Collection) mItem.getPropertyValue(pPropertyName);
    // A missing leaders or members property counts as an empty list.
    return id != null && ids != null && ids.contains(id);
  }

  public boolean isLeader(Environment pEnvironment) {
    return listed("leaders", pEnvironment);
  }

  public boolean isMember(Environment pEnvironment) {
    return listed("members", pEnvironment) || isLeader(pEnvironment);
  }

  public boolean isGuest(Environment pEnvironment) {
    // Example: a logged-in user who is not a member is a guest only when guestAccess is
    // Boolean.TRUE; a null or false value refuses guest access.
    return profileId(pEnvironment) != null
      && (Boolean.TRUE.equals(mItem.getPropertyValue("guestAccess")) || isMember(pEnvironment));
  }

  /** The community's pages, in order */
  public Set getPageSet() {
    // The order of the item's pages collection is kept, and a new PageImpl is made for every page
    // on every call.
    Set pages = new LinkedHashSet();
    Collection items = (Collection) mItem.getPropertyValue("pages");
    for (Iterator i = (items == null) ? null : items.iterator(); i != null && i.hasNext(); )
      pages.add(new PageImpl(mPortal, (RepositoryItem) i.next()));
    return pages;
  }

  /**
   * The role of the user directory of the portal whose primary key the community's roles
   * property maps pRoleName to; null if there is none.
   */
  public atg.userdirectory.Role getRole(String pRoleName) {
    java.util.Map roles = (java.util.Map) mItem.getPropertyValue("roles");
    Object roleId = (roles == null) ? null : roles.get(pRoleName);
    // Null when there is no roles map, no entry for pRoleName, or no user directory on the portal.
    if (roleId == null || mPortal.getUserDirectory() == null)
      return null;
    return mPortal.getUserDirectory().findRoleByPrimaryKey(roleId.toString());
  }

  /**
   * The profiles of the community's leaders, who administer it, from index pStart, at most
   * pCount of them.
   */
  public RepositoryItem[] getAdministrators(int pStart, int pCount) {
    Collection ids = (Collection) mItem.getPropertyValue("leaders");
    java.util.List items = new java.util.ArrayList();
    if (ids != null && mPortal.getProfileRepository() != null) {
      int index = 0;
      // Example: leaders [a, b, c, d] with pStart 1 and pCount 2 give b and c; if b has no user
      // item, the result is c and d instead, and a pCount of 0 or less gives an empty array.
      for (Iterator i = ids.iterator(); i.hasNext() && items.size() < pCount; index++) {
        Object id = i.next();
        if (index < pStart)
          continue;
        try {
          RepositoryItem item = mPortal.getProfileRepository().getItem(id.toString(), "user");
          if (item != null)
            items.add(item);
        }
        catch (atg.repository.RepositoryException e) {
          // A failed lookup is logged and skipped, so one bad id does not stop the rest.
          Utilities.logError(e);
        }
      }
    }
    return (RepositoryItem[]) items.toArray(new RepositoryItem[items.size()]);
  }

  public boolean equals(Object pOther) {
    // Two wrappers of the same item are equal, so a set of communities holds one entry per id.
    return (pOther instanceof CommunityImpl) && ((CommunityImpl) pOther).getId().equals(getId());
  }

  public int hashCode() { return getId().hashCode(); }
}
