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
 * The scenario /atg/markers/test/vip.pdl, run by /atg/markers/test/ProcessManager for a visit
 * message: its profileHasMarker condition holds only for a profile marked vip/gold, and then its
 * action marks the profile greeted, once.
 */
public class ProfileHasMarkerTest
{
  @Test
  public void visitOfMarkedProfileAddsMarker() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    try {
      ProcessManagerService manager = (ProcessManagerService) nucleus.resolveName("/atg/markers/test/ProcessManager");
      ProfileMarkerManager markers = (ProfileMarkerManager) nucleus.resolveName("/atg/markers/test/ProfileMarkerManager");
      MutableRepository repository = markers.getRepository();
      MutableRepositoryItem vip = repository.createItem("vip1", "user");
      vip.setPropertyValue("login", "ann");
      repository.addItem(vip);
      MutableRepositoryItem plain = repository.createItem("plain1", "user");
      plain.setPropertyValue("login", "bob");
      repository.addItem(plain);
      markers.addMarkerToItem("vip1", "vip", "gold", null, null, null);
      markers.addMarkerToItem("plain1", "vip", "silver", null, null, null);

      assertEquals(1, manager.processMessage("atg.markers.test.Visit", Collections.singletonMap("profileId", "vip1")));
      assertEquals(0, manager.processMessage("atg.markers.test.Visit", Collections.singletonMap("profileId", "plain1")));
      // the second visit passes the condition, but the action adds no duplicate
      manager.processMessage("atg.markers.test.Visit", Collections.singletonMap("profileId", "vip1"));

      RepositoryItem stored = repository.getItem("vip1", "user");
      assertTrue(markers.hasMarker(stored, "greeted", "yes", null, null, null));
      assertEquals(2, markers.getAllMarkersFromItem(stored, null).size());
      assertFalse(markers.hasMarker(repository.getItem("plain1", "user"), "greeted", null, null, null, null));
    }
    finally {
      nucleus.stopService();
    }
  }
}
