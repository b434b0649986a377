/*
 * One Nucleus with the test config layer serves the whole class. The test first sends a community
 * news message before the community exists. It then creates a leader role, a user holding it, a
 * user without it, and the community newsroom whose roles map points leader at that role, and
 * sends news again. The count processMessage returns, the router's alert count and the alerts
 * stored for each user are checked.
 */
package atg.portal.alert;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.scenario.ScenarioManagerService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The test scenario leaderAlert.sdl sends community news of the community "newsroom" to its
 * leaders: /atg/scenario/ScenarioManager runs the action sendAlert (atg.portal.alert.SendAlertAction)
 * with recipient type alert_community_leader, which looks up the community's leader role in the
 * test user directory and has /atg/portal/alert/AlertRouter store one alert for each user holding
 * it. News of a community without a leader role alerts nobody.
 */
public class CommunityLeaderAlertTest
{
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * Counts the alert items whose userId equals the given id, passed as the RQL parameter ?0. A
   * null result means no match and counts as 0.
   */
  static int alertsFor(String pUserId) throws Exception {
    MutableRepository alerts = (MutableRepository) sNucleus.resolveName("/atg/portal/alert/AlertRepository");
    RepositoryView view = alerts.getView("alert");
    RepositoryItem[] items = RqlStatement.parseRqlStatement("userId = ?0").executeQuery(view, new Object[] { pUserId });
    return (items == null) ? 0 : items.length;
  }

  @Test
  void newsReachesTheLeadersOfTheCommunity() throws Exception {
    ScenarioManagerService scenarios = (ScenarioManagerService) sNucleus.resolveName("/atg/scenario/ScenarioManager");
    RepositoryAlertRouter router = (RepositoryAlertRouter) sNucleus.resolveName("/atg/portal/alert/AlertRouter");
    // the action runs, but the community has no leader role yet: nothing is sent
    assertEquals(1, scenarios.processMessage("atg.portal.test.CommunityNews", "Before the community exists"));
    assertEquals(0, router.getAlertCount());

    MutableRepository directory = (MutableRepository) sNucleus.resolveName("/atg/userdirectory/test/DirectoryRepository");
    MutableRepositoryItem role = directory.createItem("role");
    role.setPropertyValue("name", "newsroom-leader");
    // role is replaced by the item addItem returns, and that item's repository id is the one
    // written into the community's roles map.
    role = (MutableRepositoryItem) directory.addItem(role);
    MutableRepositoryItem lea = directory.createItem("user");
    lea.setPropertyValue("login", "lea");
    lea.setPropertyValue("roles", new HashSet<RepositoryItem>(Arrays.asList(role)));
    // The user ids are generated by the repository, since createItem is given no id, so they are
    // read from the added items.
    String leaId = directory.addItem(lea).getRepositoryId();
    MutableRepositoryItem max = directory.createItem("user");
    max.setPropertyValue("login", "max");
    String maxId = directory.addItem(max).getRepositoryId();

    MutableRepository portal = (MutableRepository) sNucleus.resolveName("/atg/portal/framework/PortalRepository");
    // The community gets the fixed id newsroom, the community whose news the scenario sends.
    MutableRepositoryItem community = portal.createItem("newsroom", "community");
    community.setPropertyValue("name", "Newsroom");
    Map<String, String> roles = new HashMap<String, String>();
    // The roles map ties the role name leader to the role's repository id, which is how the
    // leaders are found.
    roles.put("leader", role.getRepositoryId());
    community.setPropertyValue("roles", roles);
    portal.addItem(community);

    assertEquals(1, scenarios.processMessage("atg.portal.test.CommunityNews", "Deadline moved"));
    // The total is 1 across both messages: none from the first and one, for lea, from the second.
    assertEquals(1, router.getAlertCount());
    assertEquals(1, alertsFor(leaId));
    assertEquals(0, alertsFor(maxId));
  }
}
