/*
 * Checks that a scenario loaded into the running scenario manager acts on profile update messages
 * only for a profile whose marker value matches. Two user items are created and marked vip/gold
 * and vip/silver, and update messages are processed for each. The test asserts the count that
 * processMessage returns for each profile, then reads the stored markers back. The Nucleus is
 * stopped in a finally block, so a failed assertion still shuts it down.
 */
package atg.markers.userprofiling;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.process.ProcessManagerService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * The scenario /atg/markers/test/vip.pdl, run by the main /atg/scenario/ScenarioManager for a profile update
 * message: its profileHasMarker condition holds only for a profile marked vip/gold (markers of
 * /atg/markers/userprofiling/ProfileMarkerManager), and then its action marks the profile greeted, once.
 */
public class ProfileHasMarkerTest
{
  @Test
  public void updateOfMarkedProfileAddsMarker() throws Exception {
    // Only src/main/config is on the config path; the scenario definition is loaded separately,
    // from src/test/config, by its file path.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      ProcessManagerService manager = (ProcessManagerService) nucleus.resolveName("/atg/scenario/ScenarioManager");
      // The definition is loaded before any message is processed, so the updates below already
      // find the scenario in place.
      manager.loadProcessDefinitionFile("src/test/config/atg/markers/test/vip.pdl");
      ProfileMarkerManager markers = (ProfileMarkerManager) nucleus.resolveName("/atg/markers/userprofiling/ProfileMarkerManager");
      MutableRepository repository = markers.getRepository();
      MutableRepositoryItem vip = repository.createItem("vip1", "user");
      vip.setPropertyValue("login", "ann");
      repository.addItem(vip);
      MutableRepositoryItem plain = repository.createItem("plain1", "user");
      plain.setPropertyValue("login", "bob");
      repository.addItem(plain);
      // Markers are attached by repository id, so both items are added to the repository first.
      markers.addMarkerToItem("vip1", "vip", "gold", null, null, null);
      markers.addMarkerToItem("plain1", "vip", "silver", null, null, null);

      assertEquals(1, manager.processMessage("atg.dps.ProfileUpdate", Collections.singletonMap("profileId", "vip1")));
      // plain1 carries the same marker key as vip1 but with the value silver, so it returns 0. The
      // condition therefore compares the marker value, not just the key.
      assertEquals(0, manager.processMessage("atg.dps.ProfileUpdate", Collections.singletonMap("profileId", "plain1")));
      // the second update passes the condition, but the action adds no duplicate
      manager.processMessage("atg.dps.ProfileUpdate", Collections.singletonMap("profileId", "vip1"));

      RepositoryItem stored = repository.getItem("vip1", "user");
      assertTrue(markers.hasMarker(stored, "greeted", "yes", null, null, null));
      // The two markers are vip/gold and greeted/yes; a third would mean the repeated update had
      // added greeted again.
      assertEquals(2, markers.getAllMarkersFromItem(stored, null).size());
      assertFalse(markers.hasMarker(repository.getItem("plain1", "user"), "greeted", null, null, null, null));
    }
    finally {
      nucleus.stopService();
    }
  }
}
