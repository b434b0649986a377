/*
 * Checks the repository-backed routing homes: a machine, an environment host and an engine linked
 * to each other are created as items. The engine is then found by primary key, by host name and
 * port, and through its machine's host name. After the engine is removed, it is no longer found,
 * but its host still is.
 */
package atg.repository.search.routing.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.search.routing.InitializeDataModel;

import java.util.Collection;

import javax.ejb.ObjectNotFoundException;

import org.junit.jupiter.api.Test;

/**
 * The routing data model keeps machines, environment hosts and engines in the
 * routing repository of src/main/config: the repository homes store them as items,
 * and their finders find them again by host name and port.
 */
public class RoutingHomesTest {

  @Test
  public void repositoryHomesStoreAndFindEngines() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      // The data model is initialized before the homes are looked up.
      InitializeDataModel.initialize();
      RoutingHomes homes = (RoutingHomes) RoutingHomes.getHomes("RoutingHomes/repository");
      // A base-36 nanoTime suffix makes the host name new on each run, so the finders do not match
      // items left in the repository by earlier runs.
      String run = Long.toString(System.nanoTime(), 36);

      SearchMachine machine = homes.getSearchMachineHome().create();
      machine.setHostname("host-" + run);
      SearchEnvironmentHost host = homes.getSearchEnvironmentHostHome().create();
      host.setSearchMachine(machine);
      SearchEngine engine = homes.getSearchEngineHome().create();
      engine.setSearchEnvironmentHost(host);
      // The engine is found by port through its host's machine name. Port 6072 matches once and
      // port 6073 matches nothing.
      engine.setPort(6072);
      engine.setServerState(SearchEngineServerState.getInitialized());

      SearchEngine found = homes.getSearchEngineHome().findByPrimaryKey(engine.getId());
      assertTrue(found.isIdentical(engine));
      // assertSame shows the state reads back as the same state object, not as an equal copy.
      assertSame(SearchEngineServerState.getInitialized(), found.getServerState());
      assertEquals("host-" + run, found.getSearchEnvironmentHost().getSearchMachine().getHostname());
      Collection byPort = homes.getSearchEngineHome().findByPort("host-" + run, 6072);
      assertEquals(1, byPort.size());
      assertTrue(homes.getSearchEngineHome().findByPort("host-" + run, 6073).isEmpty());
      assertTrue(homes.getSearchMachineHome().findByHostname("host-" + run).isIdentical(machine));

      engine.remove();
      assertTrue(engine.isRemoved());
      assertThrows(ObjectNotFoundException.class, () -> homes.getSearchEngineHome().findByPrimaryKey(engine.getId()));
      // Removing the engine does not remove its environment host, which is still found by the
      // machine's host name.
      assertFalse(homes.getSearchEnvironmentHostHome().findByHostname("host-" + run).isEmpty());
    }
    finally {
      nucleus.stopService();
    }
  }
}
