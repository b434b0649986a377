/*
 * Starts one engine process, indexes a document into it with QueryFormHandlerTest's helpers, then
 * records an environment, machine, host, physical partition and engine for it in the routing
 * repository. Through the SearchEngineService component the test then runs loadContent,
 * getContentGUID, hasRightPartition and stop in that order. A load without a local content path
 * must fail first; once the path is set, the load succeeds and the GUID and partition checks
 * compare the engine with its partition. stop must end the process.
 */
package atg.search.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.search.routing.InitializeDataModel;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.RoutingHomes;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.formhandlers.QueryFormHandlerTest;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The search engine service loads a running engine with its partition's content, checks that
 * the engine holds that partition's content and stops it; an engine without a local content path
 * is not loaded.
 */
public class SearchEngineServiceTest {

  @TempDir
  Path mTmp;

  @Test
  public void anEngineIsLoadedCheckedAndStopped() throws Exception {
    // The port and the indexing call come from QueryFormHandlerTest.
    int port = QueryFormHandlerTest.freePort();
    File dir = mTmp.toFile();
    // The engine runs in the temporary directory, which later also serves as its local content
    // path.
    Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
      System.getProperty("java.class.path"), "searchengine.SearchEngineProcess", "-i", "E1", "-p", Integer.toString(port))
      .directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      QueryFormHandlerTest.index(port, "/p/1", "Red shoe", "leather");
      InitializeDataModel.initialize();
      RoutingHomes homes = RoutingSystemService.getRepositoryHomes();
      SearchEnvironment env = homes.getSearchEnvironmentHome().create();
      env.setEnvName("engines-" + Long.toString(System.nanoTime(), 36));
      env.setEnvType(SearchEnvironmentEnvType.getStaging());
      SearchMachine machine = homes.getSearchMachineHome().create();
      machine.setHostname("127.0.0.1");
      // Start and end port are both the engine's port, so the machine's range holds just that one
      // port.
      machine.setStartPort(port);
      machine.setEndPort(port);
      SearchEnvironmentHost host = homes.getSearchEnvironmentHostHome().create();
      host.setSearchMachine(machine);
      host.setParentEnv(env);
      PhysicalPartition partition = homes.getPhysicalPartitionHome().create();
      // This GUID is the one getContentGUID must report once the content is loaded.
      partition.setContentGuid("books-content-1");
      SearchEngine engine = homes.getSearchEngineHome().create();
      engine.setSearchEnvironmentHost(host);
      engine.setPhysicalPartition(partition);
      engine.setPort(port);
      engine.setServerState(SearchEngineServerState.getInitialized());

      SearchEngineService service = (SearchEngineService) nucleus.resolveName("/atg/search/routing/SearchEngineService");
      // The engine has no local content path yet, so the load is refused and the message ends with
      // "has no local content path".
      SearchEngineException noPath = assertThrows(SearchEngineException.class, () -> service.loadContent(engine));
      assertTrue(noPath.getMessage().endsWith("has no local content path"), noPath.getMessage());

      engine.setLocalContentPath(dir.getPath());
      service.loadContent(engine);
      assertEquals("books-content-1", service.getContentGUID(engine));
      assertTrue(service.hasRightPartition(engine));
      // Changing only the partition's GUID flips hasRightPartition to false, so the engine's
      // reported GUID is compared with the partition's current value.
      partition.setContentGuid("another-environments-content");
      assertFalse(service.hasRightPartition(engine), "an engine holding other content is not this partition's");

      service.stop(engine);
      // waitFor returns false if the process is still alive after 20 seconds.
      assertTrue(process.waitFor(20, TimeUnit.SECONDS), "the engine process ends");
    }
    finally {
      nucleus.stopService();
      // Destroys the process even when stop already ended it or an assertion failed first.
      process.destroy();
    }
  }
}
