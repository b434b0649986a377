/*
 * Starts two engine processes on free ports and indexes four documents into them over SOAP. It
 * then records in the routing repository an environment whose two physical partitions point at
 * those ports, wires the routing services by hand and sends queries through RoutingSearchService.
 * freePort and startEngine bring the engines up. soap posts one operation and returns the raw
 * reply, and index waits for an engine to answer before posting a document to it. The engines must
 * be running and indexed before the query is sent; the finally block stops the dispatcher, Nucleus
 * and both processes whatever the outcome.
 */
package atg.search.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.adapter.gsa.GSARepository;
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
import atg.search.client.SearchClientException;
import atg.search.routing.command.indexing.IndexDocument;
import atg.search.routing.command.indexing.Options;
import atg.search.routing.command.search.QueryRequest;
import atg.search.routing.dispatch.RequestDispatcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A query is routed by RoutingSearchService to the engines of an environment kept in the
 * routing repository: one engine per physical partition, each the search engine
 * stand-in of stubs/ holding part of the documents; their results come back merged by
 * score. A query for an environment that does not exist is refused.
 */
public class RoutingSearchServiceTest {

  /**
   * Fresh directory per test run; each engine works in its own subdirectory of it, so the two
   * engines' output files never share a path.
   */
  @TempDir
  Path mTmp;

  /**
   * Binding port 0 makes the operating system choose an unused port; the socket is closed on
   * return so the engine process can bind that port itself.
   */
  static int freePort() throws IOException {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /**
   * Runs searchengine.SearchEngineProcess in a new JVM built from the test's own java.home and
   * class path, passing the id with -i and the port with -p; stdout and stderr both go to out.txt
   * in the bin<id> directory, and the Process is returned so the caller can destroy it.
   */
  Process startEngine(String pId, int pPort) throws IOException {
    File dir = mTmp.resolve("bin" + pId).toFile();
    // ProcessBuilder.start throws IOException when the working directory does not exist, so the
    // directory is created first.
    dir.mkdirs();
    return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
      System.getProperty("java.class.path"), "searchengine.SearchEngineProcess", "-i", pId, "-p", Integer.toString(pPort))
      .directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
  }

  /**
   * Wraps pRequest in a SOAP envelope whose body element is named after pOperation, posts it to
   * /AEXmlService/ and returns the reply body decoded as UTF-8.
   */
  static String soap(int pPort, String pOperation, String pRequest) throws IOException {
    // The request text is escaped with & first and < second, so "a<b&c" becomes "a&lt;b&amp;c";
    // the other order would turn the new "&lt;" into "&amp;lt;".
    String env = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body>"
      + "<n0:" + pOperation + " xmlns:n0=\"http://atg.com/SearchEngine/SoapService\"><request>"
      + pRequest.replace("&", "&amp;").replace("<", "&lt;") + "</request></n0:" + pOperation + "></e:Body></e:Envelope>";
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + pPort + "/AEXmlService/").openConnection();
    // Writing to the output stream turns the connection's default GET into a POST.
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      out.write(env.getBytes(StandardCharsets.UTF_8));
    }
    // A refused connection or an HTTP error status surfaces here as an IOException, which index
    // relies on while it waits for an engine.
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /**
   * Polls GetStartupStatus up to 100 times, 100 ms apart (about ten seconds), because the freshly
   * started process may not be listening yet. If every attempt fails, the loop simply ends and the
   * IndexByXML call below throws instead.
   */
  static void index(int pPort, String pUrl, String pTitle, String pText) throws Exception {
    for (int i = 0; i < 100; i++) {
      try {
        soap(pPort, "GetStartupStatus", "");
        break;
      }
      catch (IOException e) {
        Thread.sleep(100);
      }
    }
    IndexDocument d = new IndexDocument();
    d.setOptions(new Options());
    // The same URL serves as both the website URL and the document URL, and every document sits in
    // the root docset "/".
    d.setWebsiteUrl(pUrl);
    d.setDocsetPath("/");
    d.setDocUrl(pUrl);
    d.setDocTitle(pTitle);
    d.setDocText(pText);
    // The document's XML is wrapped in an IndexCommand element and sent with the IndexByXML
    // operation.
    soap(pPort, "IndexByXML", "<IndexCommand>" + d.toXML() + "</IndexCommand>");
  }

  /**
   * Engine A holds /p/1 and /p/2 and engine B holds /p/3 and /p/4. Only /p/1, /p/3 and /p/4
   * contain "red", so a limit of three returns every hit, and the merged order interleaves the two
   * engines' results.
   */
  @Test
  public void queryIsRoutedToTwoEnginesAndTheirResultsMerged() throws Exception {
    int portA = freePort();
    int portB = freePort();
    Process a = startEngine("A", portA);
    Process b = startEngine("B", portB);
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    // Created outside the try so the finally block can always stop it.
    RequestDispatcher dispatcher = new RequestDispatcher();
    try {
      index(portA, "/p/1", "Red shoe", "red leather, red sole, red laces");
      index(portA, "/p/2", "Green scarf", "wool");
      index(portB, "/p/3", "Blue hat", "blue hat, red band");
      index(portB, "/p/4", "Red coat", "red wool, red buttons");

      // the environment: one index, one logical partition of two physical partitions
      InitializeDataModel.initialize();
      RoutingHomes homes = RoutingSystemService.getRepositoryHomes();
      SearchEnvironment env = homes.getSearchEnvironmentHome().create();
      // The nanoTime suffix, written in base 36, gives each run a unique environment name, so a
      // repository that still holds environments from earlier runs does not collide with this one.
      env.setEnvName("prod-" + Long.toString(System.nanoTime(), 36));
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
      machine.setHostname("localhost");
      SearchEnvironmentHost host = homes.getSearchEnvironmentHostHome().create();
      host.setSearchMachine(machine);
      host.setParentEnv(env);
      env.setHosts(new HashSet<SearchEnvironmentHost>(Arrays.asList(host)));
      // Each row pairs a physical partition with the port of the engine that holds its documents:
      // pp1 with A and pp2 with B. Each engine is linked to its host and partition through its own
      // setters and marked initialized and searchable.
      for (Object[] p : new Object[][] {{pp1, portA}, {pp2, portB}}) {
        SearchEngine engine = homes.getSearchEngineHome().create();
        engine.setSearchEnvironmentHost(host);
        engine.setPhysicalPartition((PhysicalPartition) p[0]);
        engine.setPort((Integer) p[1]);
        engine.setServerState(SearchEngineServerState.getInitialized());
        engine.setSearchable(true);
      }

      // the routing services, wired as their components are
      Configuration conf = new Configuration();
      conf.setStrategyType(SearchStrategy.StrategyType.MULTIPLEXED);
      conf.setArbiterType(SearchEngineArbiterService.ArbiterType.RANDOM);
      RoutingMonitor monitor = new RoutingMonitor();
      monitor.setConfiguration(conf);
      SearchEngineService engines = new SearchEngineServiceImpl();
      engines.setConfiguration(conf);
      engines.setRoutingMonitor(monitor);
      RoutingSystemService system = new RoutingSystemService();
      system.setConfiguration(conf);
      system.setRoutingMonitor(monitor);
      system.setSearchEngineService(engines);
      SearchStrategy strategy = new SearchStrategy();
      strategy.setConfiguration(conf);
      strategy.setRoutingSystemService(system);
      strategy.setRequestDispatcher(dispatcher);
      RoutingSearchService routing = new RoutingSearchService();
      routing.setConfiguration(conf);
      routing.setRoutingSystemService(system);
      routing.setSearchStrategyService(strategy);
      routing.setRepository((GSARepository) nucleus.resolveName("/atg/search/routing/RoutingRepository"));
      // RoutingSystemService and RoutingSearchService refer to each other, so this back reference
      // can only be set once routing exists.
      system.setRoutingSearchService(routing);

      QueryRequest query = new QueryRequest();
      query.setSearchEnvironmentName(env.getEnvName());
      query.setQuestion("red");
      query.setMaxResults(3);
      query.setCacheable(false);
      QueryRequest.Response response = routing.search(query);

      assertNull(response.getErrors());
      assertTrue(response.isMultiPartitionSearch());
      assertEquals(3, response.getTotal());
      List<QueryRequest.Result> results = response.getResults();
      // The expected order follows how often "red" occurs: /p/1 has it in the title and three
      // times in the text, /p/4 in the title and twice, and /p/3 once. This interleaves A, B, B
      // after the merge by score.
      assertEquals(Arrays.asList("/p/1", "/p/4", "/p/3"),
                   Arrays.asList(results.get(0).getId(), results.get(1).getId(), results.get(2).getId()));
      assertEquals("Red shoe", results.get(0).getTitle());

      // a question with characters beyond ASCII reaches the engines whole
      index(portB, "/p/5", "Crème", "crème fraîche");
      query.setQuestion("fraîche");
      response = routing.search(query);
      assertNull(response.getErrors());
      assertEquals(1, response.getTotal());
      assertEquals("/p/5", response.getResults().get(0).getId());

      // Only the environment name and the question are set; the lookup of the unknown name fails
      // before any engine is asked.
      QueryRequest unknown = new QueryRequest();
      unknown.setSearchEnvironmentName("no-such-environment");
      unknown.setQuestion("red");
      SearchClientException e = assertThrows(SearchClientException.class, () -> routing.search(unknown));
      assertTrue(e.getMessage().contains("No such environment - no-such-environment"), e.getMessage());
    }
    finally {
      dispatcher.doStopService();
      nucleus.stopService();
      a.destroy();
      b.destroy();
    }
  }
}
