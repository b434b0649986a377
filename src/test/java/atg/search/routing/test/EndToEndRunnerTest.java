/*
 * Starts Nucleus with the main and test configuration, points the live indexing service's engine
 * folder at a temporary layout whose atgsearch is a script running an in-JVM engine process, and
 * creates a one-machine staging environment on free ports. The harness files are copied into the
 * temporary folder, loaded with RoutingTestDriver and run by EndToEndRunner, whose message and
 * result count are checked. The environment and Nucleus are stopped in the finally block whether
 * or not the run succeeded.
 */
package atg.search.routing.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.routing.LiveIndexingService;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The routing test harness runs the example test of src/test/config/atg/search/test/harness
 * on its staging environment: the files of its source are indexed into the environment's
 * engine and its requests answered through the routing search service. A test file
 * without a name is refused.
 */
public class EndToEndRunnerTest {

  @TempDir
  Path mTmp;

  /**
   * Binding the port is the check itself: an IOException means something already holds it, and a
   * successful bind is released on return.
   */
  static boolean free(int pPort) {
    try (ServerSocket s = new ServerSocket(pPort)) {
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }

  File engineDir() throws IOException {
    // Builds the engine layout with the stub configuration files but writes atgsearch as a shell
    // script that runs searchengine.SearchEngineProcess in a JVM with this test's class path,
    // passing its arguments on. The returned folder is SearchEngine, two levels above bin.
    File bin = mTmp.resolve("SearchEngine/x86-linux64/bin").toFile();
    bin.mkdirs();
    for (String name : new String[] { "AEConfig.xml.template", "AESoapWaspConfig.xml", "Messages.xml" })
      Files.copy(new File("stubs/SearchEngine/x86-linux64/bin", name).toPath(), new File(bin, name).toPath());
    File exe = new File(bin, "atgsearch");
    Files.writeString(exe.toPath(), "#!/bin/sh\nexec '" + new File(System.getProperty("java.home"), "bin/java") + "' -cp '"
                      + System.getProperty("java.class.path") + "' searchengine.SearchEngineProcess \"$@\"\n");
    exe.setExecutable(true);
    return bin.getParentFile().getParentFile();
  }

  @Test
  public void harnessIndexesItsSourcesAndRunsItsRequests() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    LiveIndexingService live = (LiveIndexingService) nucleus.resolveName("/atg/search/routing/LiveIndexingService");
    // The engine folder and the activity path point into the temporary folder, so engines started
    // for this test leave nothing behind.
    live.getConfiguration().setEngineDir(engineDir());
    live.getConfiguration().setEngineActivityPath(mTmp.resolve("activity").toFile());
    RoutingTestService harness = (RoutingTestService) nucleus.resolveName("/atg/search/routing/test/RoutingTestService");
    File dir = mTmp.resolve("harness").toFile();
    for (String name : new String[] { "harness.xml", "red.xml", "docs/coat.txt", "docs/scarf.txt", "docs/socks.txt",
                                      "requests/0001_search_request.xml", "requests/0002_search_request.xml" }) {
      File to = new File(dir, name);
      // Creating each parent recreates the docs and requests subfolders in the copy.
      to.getParentFile().mkdirs();
      Files.copy(new File("src/test/config/atg/search/test/harness", name).toPath(), to.toPath());
    }
    SearchEnvironment env = null;
    try {
      // Candidates start at 23000 plus ten times the clock's remainder modulo 2000 and step by 10
      // until one is free; with a remainder of 37 the first candidate is 23370. Each candidate
      // stands for a block of ten ports, of which the machine below uses the first and the last.
      int port = 23000 + (int) (System.nanoTime() % 2000) * 10;
      while (!free(port))
        port += 10;
      env = live.createLiveSearchEnvironment("harness_staging", 1);
      String machine = live.addMachine("localhost", port, port + 9, port + 9);
      live.finishCreateEnvironment(env.getId(), new String[] { machine }, 0, 0, "/atg/search/test/HarnessIndexingOutputConfig");
      // Live searching is switched on for the new environment's name, since the runner answers the
      // requests through the routing search service.
      harness.getRoutingSearchService().setLiveSearchingSupported("harness_staging", true);

      RoutingTest test = RoutingTestDriver.loadTest(new File(dir, "harness.xml").getPath());
      assertEquals("harness_staging", test.getStagingEnvName());
      String message = new EndToEndRunner(harness).doRunTest(test);
      assertTrue(test.getResult().getErrors().isEmpty(), String.valueOf(test.getResult().getErrors()));
      assertEquals("Indexed 3 documents into harness_staging_LP. Ran 2 requests.", message);
      // red: the coat and the socks; scarf: the scarf
      assertEquals(3, test.getResult().getResultCount());

      File nameless = new File(dir, "nameless.xml");
      Files.writeString(nameless.toPath(), "<routing-test><host>localhost</host></routing-test>");
      // A routing-test without a name is refused as soon as it is loaded.
      assertThrows(RoutingTestException.class, () -> RoutingTestDriver.loadTest(nameless.getPath()));
    }
    finally {
      // env is still null if creation failed, so only an environment that exists is stopped.
      if (env != null)
        live.stopSearchEnvironment(env.getId());
      nucleus.stopService();
    }
  }
}
