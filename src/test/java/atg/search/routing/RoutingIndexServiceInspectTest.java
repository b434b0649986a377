/*
 * Starts two engine processes, indexes two documents into one and one into the other, and builds a
 * routing model of one environment whose logical partition is split into two physical partitions,
 * each tied to one engine. A RoutingIndexService is wired to a hand-built system service and
 * engine service that share one Configuration. inspect is called on the logical partition, and the
 * merged XML must report a total of 3 and list every document id. Marking one engine stopped must
 * make inspect fail with a RoutingInspectException, and the host is deleted at the end.
 */
package atg.search.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.search.routing.InitializeDataModel;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.RoutingHomes;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchIndex;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.formhandlers.QueryFormHandlerTest;
import atg.search.routing.command.inspect.InspectRequest;
import atg.search.routing.command.search.SearchResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * RoutingIndexService.inspect asks the running engine of each physical partition of a logical
 * partition what it holds and merges the answers; a partition with no initialized engine makes
 * the inspect fail before any engine is asked.
 */
public class RoutingIndexServiceInspectTest {

  @TempDir
  Path mTmp;

  /**
   * Same launcher as the other tests: a JVM per engine, logging to bin<id>/out.txt in the temp
   * directory.
   */
  Process startEngine(String pId, int pPort) throws IOException {
    File dir = mTmp.resolve("bin" + pId).toFile();
    dir.mkdirs();
    return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
      System.getProperty("java.class.path"), "searchengine.SearchEngineProcess", "-i", pId, "-p", Integer.toString(pPort))
      .directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
  }

  @Test
  public void inspectMergesWhatTheEnginesOfEachPartitionHold() throws Exception {
    int portA = QueryFormHandlerTest.freePort();
    int portB = QueryFormHandlerTest.freePort();
    Process a = startEngine("A", portA);
    Process b = startEngine("B", portB);
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    try {
      // Two documents on A and one on B, so the merged total expected below is 2 + 1 = 3.
      QueryFormHandlerTest.index(portA, "/p/1", "Red shoe", "leather");
      QueryFormHandlerTest.index(portA, "/p/2", "Green scarf", "wool");
      QueryFormHandlerTest.index(portB, "/p/3", "Blue hat", "felt");

      InitializeDataModel.initialize();
      RoutingHomes homes = RoutingSystemService.getRepositoryHomes();
      SearchEnvironment env = homes.getSearchEnvironmentHome().create();
      env.setEnvName("shop-" + Long.toString(System.nanoTime(), 36));
      env.setEnvType(SearchEnvironmentEnvType.getProduction());
      env.setSearchable(true);
      SearchIndex index = homes.getSearchIndexHome().create();
      LogicalPartition lp = homes.getLogicalPartitionHome().create();
      lp.setName("lp1");
      lp.setParentIndex(index);
      PhysicalPartition pp1 = homes.getPhysicalPartitionHome().create();
      PhysicalPartition pp2 = homes.getPhysicalPartitionHome().create();
      for (PhysicalPartition pp : Arrays.asList(pp1, pp2)) {
        pp.setParentIndex(index);
        pp.setParentLogicalPartition(lp);
      }
      lp.setPhysicalPartitions(Arrays.asList(pp1, pp2));
      index.setLogicalPartitions(Arrays.asList(lp));
      env.setCurrentIndex(index);
      SearchMachine machine = homes.getSearchMachineHome().create();
      machine.setHostname("127.0.0.1"); // the machine "localhost" is left to the environments the routing services create
      // The machine's range spans both engine ports; ports 40123 and 40117 give start 40117 and
      // end 40123.
      machine.setStartPort(Math.min(portA, portB));
      machine.setEndPort(Math.max(portA, portB));
      SearchEnvironmentHost host = homes.getSearchEnvironmentHostHome().create();
      host.setSearchMachine(machine);
      host.setParentEnv(env);
      env.setHosts(new HashSet<SearchEnvironmentHost>(Arrays.asList(host)));
      // The engines are kept so the second one's state can be changed after the first inspect.
      List<SearchEngine> engines = new ArrayList<SearchEngine>();
      for (Object[] p : new Object[][] {{pp1, portA}, {pp2, portB}}) {
        SearchEngine engine = homes.getSearchEngineHome().create();
        engines.add(engine);
        engine.setSearchEnvironmentHost(host);
        engine.setPhysicalPartition((PhysicalPartition) p[0]);
        engine.setPort((Integer) p[1]);
        engine.setServerState(SearchEngineServerState.getInitialized());
        engine.setSearchable(true);
      }

      Configuration conf = new Configuration();
      conf.setStrategyType(SearchStrategy.StrategyType.MULTIPLEXED);
      conf.setArbiterType(SearchEngineArbiterService.ArbiterType.RANDOM);
      RoutingMonitor monitor = new RoutingMonitor();
      monitor.setConfiguration(conf);
      SearchEngineService engineService = new SearchEngineServiceImpl();
      engineService.setConfiguration(conf);
      engineService.setRoutingMonitor(monitor);
      RoutingSystemService system = new RoutingSystemService();
      system.setConfiguration(conf);
      system.setRoutingMonitor(monitor);
      system.setSearchEngineService(engineService);
      engineService.setRoutingSystemService(system);
      // The index service gets only the configuration and the system service; no strategy,
      // dispatcher or routing search service is built here.
      RoutingIndexService indexService = new RoutingIndexService();
      indexService.setConfiguration(conf);
      indexService.setRoutingSystemService(system);

      SearchResponse all = indexService.inspect(env, lp, new InspectRequest());
      String xml = all.getXmlString();
      // The merged answer opens with the combined total of both engines.
      assertTrue(xml.startsWith("<inspect total=\"3\">"), xml);
      for (String id : Arrays.asList("/p/1", "/p/2", "/p/3"))
        assertTrue(xml.contains("id=\"" + id + "\""), xml);

      // the engine of the second partition is stopped: nothing is asked
      engines.get(1).setServerState(SearchEngineServerState.getStopped());
      RoutingInspectException e = assertThrows(RoutingInspectException.class,
        () -> indexService.inspect(env, lp, new InspectRequest()));
      // The message says no search engines are available.
      assertTrue(e.getMessage().contains("No search engines available"), e.getMessage());

      // the engines, host and machine go again, so later environments on this machine set its ports
      system.setTransactionManager((javax.transaction.TransactionManager) nucleus.resolveName("/atg/dynamo/transaction/TransactionManager"));
      // The transaction manager is set right before deleting the host, which also removes its
      // engines and machine.
      system.deleteSearchEnvironmentHost(host);
    }
    finally {
      // Cleanup runs even when an assertion fails; no dispatcher was made here, so only Nucleus
      // and the two engine processes are stopped.
      nucleus.stopService();
      a.destroy();
      b.destroy();
    }
  }
}
