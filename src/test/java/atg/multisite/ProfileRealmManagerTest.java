/*
 * Builds a small multisite setup in the realmtest repository and asks ProfileRealmManager realm
 * questions about it. The setup has four sites in realms r1, r1, r2 and none, a site group g1 of
 * s1 and s2 sharing ShoppingCart, and three users. The SiteManager and the group manager reached
 * through the realm manager are read first, to confirm they see the stored data. The checks then
 * cover whether a site may join a group or realm, whether a shareable type may join a group of
 * given sites, and how many profiles each realm holds.
 */
package atg.multisite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Sites of a group that shares Nucleus components must share a realm
 * (src/test/config/atg/multisite/realmtest).
 */
public class ProfileRealmManagerTest
{
  /**
   * Creates an item of the given type with a fixed id and copies every map entry onto it as a
   * property. It returns what addItem returns, so callers can put the result into other items'
   * properties, as the group's sites set does.
   */
  static RepositoryItem add(MutableRepository pRepository, String pType, String pId, Map<String, Object> pValues) throws Exception {
    MutableRepositoryItem item = pRepository.createItem(pId, pType);
    for (Map.Entry<String, Object> e : pValues.entrySet())
      item.setPropertyValue(e.getKey(), e.getValue());
    return pRepository.addItem(item);
  }

  @Test
  void keepsSitesSharingComponentsInOneRealm() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/multisite/realmtest/RealmRepository");
    SiteManager siteManager = (SiteManager) nucleus.resolveName("/atg/multisite/realmtest/SiteManager");
    ProfileRealmManager realms = (ProfileRealmManager) nucleus.resolveName("/atg/multisite/realmtest/ProfileRealmManager");

    // s1 and s2 are in realm r1, s3 is in r2 and s4 has no realmId. s1 and s2 are kept in
    // variables because the group refers to them.
    RepositoryItem s1 = add(repository, "siteConfiguration", "s1", Map.of("name", "One", "realmId", "r1"));
    RepositoryItem s2 = add(repository, "siteConfiguration", "s2", Map.of("name", "Two", "realmId", "r1"));
    add(repository, "siteConfiguration", "s3", Map.of("name", "Three", "realmId", "r2"));
    add(repository, "siteConfiguration", "s4", Map.of("name", "Four"));
    Map<String, Object> cartGroup = new HashMap<String, Object>();
    cartGroup.put("name", "Cart group");
    // The group holds s1 and s2 only, so s3 and s4 are the outsiders used in the join checks
    // below.
    cartGroup.put("sites", new HashSet<RepositoryItem>(Set.of(s1, s2)));
    cartGroup.put("shareableTypes", new HashSet<String>(Set.of("ShoppingCart")));
    add(repository, "siteGroup", "g1", cartGroup);
    add(repository, "user", "u1", Map.of("login", "a", "realmId", "r1"));
    add(repository, "user", "u2", Map.of("login", "b", "realmId", "r1"));
    add(repository, "user", "u3", Map.of("login", "c"));

    assertEquals(4, siteManager.getSiteCount());
    SiteGroup group = realms.getSiteGroupManager().getSiteGroupById("g1");
    // The shareable type stored as the string ShoppingCart comes back as an object whose id is
    // that string.
    assertEquals(Set.of("ShoppingCart"), Set.of(group.getShareableTypes().iterator().next().getId()));
    assertEquals(2, group.getSites().size());

    // the group shares the cart, so a site may join only from the group's realm
    assertFalse(realms.canSiteJoinSiteGroup("s3", "g1", List.<Site>copyOf(group.getSites()), null));
    // s4 has no realm at all, and it is refused just like s3 from r2 when the last argument is
    // null.
    assertFalse(realms.canSiteJoinSiteGroup("s4", "g1", List.<Site>copyOf(group.getSites()), null));
    // With only Catalog passed as the shareable types, s3 from another realm may join the same
    // group.
    assertTrue(realms.canSiteJoinSiteGroup("s3", "g1", List.<Site>copyOf(group.getSites()),
      Set.of(realms.getSiteGroupManager().getShareableTypeById("Catalog"))));

    // a site of the group can move to another realm only with the rest of the group
    assertFalse(realms.canSiteJoinRealm("s1", "r2"));
    // s1 may stay in its own realm when the realm is given in the path form ending in r1.
    assertTrue(realms.canSiteJoinRealm("s1", "/profiles/realm/r1"));
    // s3 belongs to no group, so nothing stops it from moving into r1.
    assertTrue(realms.canSiteJoinRealm("s3", "r1"));

    assertTrue(realms.canShareableJoinSiteGroup("ShoppingCart", "g1", new HashSet<Site>(group.getSites())));
    // g2 is not stored anywhere; the sites are passed directly as SiteRepositoryImpl wrappers of
    // s1 (realm r1) and s3 (realm r2). Across those two realms Catalog may be shared, but
    // ShoppingCart may not.
    assertTrue(realms.canShareableJoinSiteGroup("Catalog", "g2",
      Set.of(new SiteRepositoryImpl(s1, null, ""), new SiteRepositoryImpl(repository.getItem("s3", "siteConfiguration"), null, ""))));
    assertFalse(realms.canShareableJoinSiteGroup("ShoppingCart", "g2",
      Set.of(new SiteRepositoryImpl(s1, null, ""), new SiteRepositoryImpl(repository.getItem("s3", "siteConfiguration"), null, ""))));

    // Profiles are counted by their realmId: u1 and u2 in r1, u3 under null because it has no
    // realmId, and none in r2.
    assertEquals(2, realms.getProfileCountForRealm("r1"));
    assertEquals(1, realms.getProfileCountForRealm(null));
    assertEquals(0, realms.getProfileCountForRealm("r2"));
  }
}
