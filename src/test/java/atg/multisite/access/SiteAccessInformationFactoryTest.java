/*
 * Seeds the test SiteAccessRepository and checks the UserSiteAccessInformation the factory returns
 * for two logins. The data is three sites with default levels readOnly, none and unset, a group g1
 * of s2 and s3, an editor with one site level and one group level, and a guest with no levels. The
 * editor's result combines its own site grant, its group grant and the defaults; the guest's comes
 * from the defaults alone. An unknown login must raise SiteAccessException.
 */
package atg.multisite.access;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Works out users' site access from sites with default levels, a site group
 * and the levels on the users' profiles (src/test/config/atg/multisite/test).
 */
public class SiteAccessInformationFactoryTest
{
  /**
   * Creates an item with a fixed id and type, sets each map entry as a property and returns the
   * item from addItem, so it can be put into the group's sites set.
   */
  static RepositoryItem add(MutableRepository pRepository, String pType, String pId, Map<String, Object> pValues) throws Exception {
    MutableRepositoryItem item = pRepository.createItem(pId, pType);
    for (Map.Entry<String, Object> e : pValues.entrySet())
      item.setPropertyValue(e.getKey(), e.getValue());
    return pRepository.addItem(item);
  }

  @Test
  void sumsUpSiteGroupAndDefaultLevels() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/multisite/test/SiteAccessRepository");
    RepositoryItem s1 = add(repository, "siteConfiguration", "s1", Map.of("name", "One", "defaultAccessLevel", "readOnly"));
    RepositoryItem s2 = add(repository, "siteConfiguration", "s2", Map.of("name", "Two", "defaultAccessLevel", "none"));
    // s3 has no defaultAccessLevel property, unlike s2, whose default is the explicit none.
    RepositoryItem s3 = add(repository, "siteConfiguration", "s3", Map.of("name", "Three"));
    Set<RepositoryItem> groupSites = new HashSet<RepositoryItem>(Set.of(s2, s3));
    add(repository, "siteGroup", "g1", Map.of("name", "Group", "sites", groupSites));
    // siteAccessLevels is keyed by site id and siteGroupAccessLevels by group id; both are passed
    // as HashMap copies of the immutable Map.of maps.
    add(repository, "user", "editor", Map.of("login", "editor",
        "siteAccessLevels", new HashMap<String, String>(Map.of("s1", "full")),
        "siteGroupAccessLevels", new HashMap<String, String>(Map.of("g1", "readOnly"))));
    add(repository, "user", "guest", Map.of("login", "guest"));

    SiteAccessInformationFactory factory = (SiteAccessInformationFactory)
      nucleus.resolveName("/atg/multisite/test/SiteAccessInformationFactory");

    UserSiteAccessInformation editor = (UserSiteAccessInformation) factory.retrieveSiteAccessInformation("editor");
    // s1 is full for the editor through its own level, although s1's default is readOnly. s2 and
    // s3 are readOnly through g1, although s2's default is none.
    assertEquals(Set.of("s1"), editor.getAllFullAccessSites());
    assertEquals(Set.of("s2", "s3"), editor.getAllReadOnlyAccessSites());
    // Every site is at least readOnly for the editor, so all are visible, but only s1 is full.
    assertTrue(editor.areAllSitesVisible());
    assertFalse(editor.areAllSitesFullAccess());
    assertEquals(Set.of("g1"), editor.getAllReadOnlySiteGroups());
    assertTrue(editor.areAllSiteGroupsVisible());
    // The access entry for s3 records g1 as the group that granted it.
    assertEquals("g1", editor.getSiteAccessMap().getSiteEntries("s3").getSiteAccessSet().iterator().next().getSiteGroup());

    UserSiteAccessInformation guest = (UserSiteAccessInformation) factory.retrieveSiteAccessInformation("guest");
    // The guest has no levels, so only s1's readOnly default counts. s2's none and s3's missing
    // default grant nothing.
    assertEquals(Set.of("s1"), guest.getReadOnlyAndFullAccessSites());
    // The single entry for s1 is marked as coming from the site's default rather than from a
    // profile level.
    assertTrue(guest.getSiteAccessMap().getSiteEntries("s1").getSiteAccessSet().iterator().next().isDefaultAccessGranted());
    assertFalse(guest.isSiteVisible("s2"));
    assertFalse(guest.areAllSiteGroupsVisible());

    // No user item has the login nobody.
    assertThrows(SiteAccessException.class, () -> factory.retrieveSiteAccessInformation("nobody"));
  }
}
