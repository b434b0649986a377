/*
 * Starts two search engine processes on free ports, indexes two documents into each through a SOAP
 * XML post, then builds a routing model of one environment, one index and one logical partition
 * split into two physical partitions, each served by one engine on localhost. A routing stack of
 * monitor, engine service, system service, multiplexed strategy and routing search service is
 * wired by hand around one shared Configuration. A query form handler is then driven through a
 * search context whose client calls that routing service. The test checks the merged ranking, what
 * the session keeps and the form error for an unknown environment, then deletes the host.
 */
package atg.search.formhandlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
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
import atg.search.client.RemoteSearchClient;
import atg.search.client.SearchSession;
import atg.search.routing.Configuration;
import atg.search.routing.RoutingMonitor;
import atg.search.routing.RoutingSearchService;
import atg.search.routing.RoutingSystemService;
import atg.search.routing.SearchEngineArbiterService;
import atg.search.routing.SearchEngineService;
import atg.search.routing.SearchEngineServiceImpl;
import atg.search.routing.SearchStrategy;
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
 * A query form handler answers a query through the search context's client and the routing
 * search service, which asks the search engine stand-ins of stubs/ (one per partition); the
 * search session is kept in the search context; a query for an unknown environment becomes a
 * form error.
 */
public class QueryFormHandlerTest {

  /**
   * JUnit gives each test a fresh directory; every engine gets its own bin<id> subdirectory in it,
   * so their working files and logs never collide.
   */
  @TempDir
  Path mTmp;

  /**
   * Binding port 0 lets the operating system choose an unused port; try-with-resources closes the
   * socket so an engine can bind the returned number. The other test classes reuse this helper.
   */
  public static int freePort() throws IOException {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /**
   * Launches searchengine.SearchEngineProcess in a new JVM with the same java executable and class
   * path as the test, passing the id with -i and the port with -p. The bin<id> directory is the
   * working directory, and stdout and stderr go together into its out.txt. The caller must destroy
   * the returned Process.
   */
  Process startEngine(String pId, int pPort) throws IOException {
    File dir = mTmp.resolve("bin" + pId).toFile();
    dir.mkdirs();
    return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
      System.getProperty("java.class.path"), "searchengine.SearchEngineProcess", "-i", pId, "-p", Integer.toString(pPort))
      .directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
  }

  /**
   * Indexes one document into the engine at pPort. pMeta is read as name, value pairs, so an odd
   * length makes the pMeta[i + 1] read go past the end of the array.
   */
  public static void index(int pPort, String pUrl, String pTitle, String pText, String... pMeta) throws Exception {
    IndexDocument d = new IndexDocument();
    // Steps by two: pMeta {"color", "red", "size", "9"} gives two Metadata entries, color=red and
    // size=9.
    for (int i = 0; i < pMeta.length; i += 2)
      d.addMetadata(new atg.search.routing.command.indexing.Metadata(pMeta[i], pMeta[i + 1]));
    d.setOptions(new Options());
    d.setWebsiteUrl(pUrl);
    d.setDocsetPath("/");
    // The URL is also the id that query results return, as the later assertions on /p/1 to /p/4
    // show.
    d.setDocUrl(pUrl);
    d.setDocTitle(pTitle);
    d.setDocText(pText);
    String request = "<IndexCommand>" + d.toXML() + "</IndexCommand>";
    // The command XML travels as text inside the request element. So & is escaped first and <
    // second; the other order would turn each produced &lt; into &amp;lt;.
    String env = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><e:Envelope xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"><e:Body>"
      + "<n0:IndexByXML xmlns:n0=\"http://atg.com/SearchEngine/SoapService\"><request>"
      + request.replace("&", "&amp;").replace("<", "&lt;") + "</request></n0:IndexByXML></e:Body></e:Envelope>";
    // Retries the whole post every 100 ms because a freshly started engine may not be listening
    // yet. The IOException is rethrown only when attempt i = 101 fails, so there are at most 102
    // attempts and about ten seconds of waiting.
    for (int i = 0; ; i++) {
      try {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + pPort + "/AEXmlService/").openConnection();
        // With output enabled, HttpURLConnection sends the envelope as a POST body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
          out.write(env.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream waits for the reply and throws IOException on an HTTP error status, which
        // also leads to a retry.
        try (InputStream in = c.getInputStream()) {
          in.readAllBytes();
        }
        return;
      }
      catch (IOException e) {
        if (i > 100)
          throw e;
        Thread.sleep(100);
      }
    }
  }

  @Test
  public void queryFormHandlerAnswersThroughTheRoutingService() throws Exception {
    int portA = freePort();
    int portB = freePort();
    Process a = startEngine("A", portA);
    Process b = startEngine("B", portB);
    // Nucleus is needed for the routing repository and the transaction manager. The engines are
    // launched first, so they start up while Nucleus does.
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    RequestDispatcher dispatcher = new RequestDispatcher();
    try {
      // Two documents per engine. Below, pp1 maps to portA and pp2 to portB, so a query for "red"
      // has matches on both engines.
      index(portA, "/p/1", "Red shoe", "red leather, red sole, red laces");
      index(portA, "/p/2", "Green scarf", "wool");
      index(portB, "/p/3", "Blue hat", "blue hat, red band");
      index(portB, "/p/4", "Red coat", "red wool, red buttons");

      // The data model is initialized before getRepositoryHomes is used to create the environment
      // items.
      InitializeDataModel.initialize();
      RoutingHomes homes = RoutingSystemService.getRepositoryHomes();
      SearchEnvironment env = homes.getSearchEnvironmentHome().create();
      // Appending System.nanoTime in base 36 keeps repeated runs from reusing an environment name.
      env.setEnvName("shop-" + Long.toString(System.nanoTime(), 36));
      env.setEnvType(SearchEnvironmentEnvType.getProduction());
      env.setSearchable(true);
      SearchIndex index = homes.getSearchIndexHome().create();
      LogicalPartition lp = homes.getLogicalPartitionHome().create();
      lp.setName("lp1");
      lp.setParentIndex(index);
      PhysicalPartition pp1 = homes.getPhysicalPartitionHome().create();
      PhysicalPartition pp2 = homes.getPhysicalPartitionHome().create();
      // Each physical partition gets its parent links here, and the lists set after the loop give
      // the reverse links; both directions are set by hand.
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
      // Each row pairs a physical partition with its engine's port: pp1 with portA, pp2 with
      // portB. Every engine is marked initialized and searchable.
      for (Object[] p : new Object[][] {{pp1, portA}, {pp2, portB}}) {
        SearchEngine engine = homes.getSearchEngineHome().create();
        engine.setSearchEnvironmentHost(host);
        engine.setPhysicalPartition((PhysicalPartition) p[0]);
        engine.setPort((Integer) p[1]);
        engine.setServerState(SearchEngineServerState.getInitialized());
        engine.setSearchable(true);
      }

      // One Configuration is shared by every service, with the MULTIPLEXED strategy and RANDOM
      // arbiter set before any service is built.
      Configuration conf = new Configuration();
      conf.setStrategyType(SearchStrategy.StrategyType.MULTIPLEXED);
      conf.setArbiterType(SearchEngineArbiterService.ArbiterType.RANDOM);
      RoutingMonitor monitor = new RoutingMonitor();
      monitor.setConfiguration(conf);
      SearchEngineService engines = new SearchEngineServiceImpl();
      engines.setConfiguration(conf);
      engines.setRoutingMonitor(monitor);
      // The engine service and the system service refer to each other, so both setters are needed.
      // The system and routing services are linked the same way at the end of the wiring.
      RoutingSystemService system = new RoutingSystemService();
      system.setConfiguration(conf);
      system.setRoutingMonitor(monitor);
      system.setSearchEngineService(engines);
      engines.setRoutingSystemService(system);
      SearchStrategy strategy = new SearchStrategy();
      strategy.setConfiguration(conf);
      strategy.setRoutingSystemService(system);
      // The strategy sends requests through the dispatcher made before the try, which the finally
      // block stops.
      strategy.setRequestDispatcher(dispatcher);
      RoutingSearchService routing = new RoutingSearchService();
      routing.setConfiguration(conf);
      routing.setRoutingSystemService(system);
      routing.setSearchStrategyService(strategy);
      routing.setRepository((GSARepository) nucleus.resolveName("/atg/search/routing/RoutingRepository"));
      system.setRoutingSearchService(routing);

      // the page's search context, its client talking to the routing service
      SearchContext context = new SearchContext();
      context.setSearchClient(new RemoteSearchClient(routing));
      QueryFormHandler handler = new QueryFormHandler();
      handler.setSearchContext(context);
      QueryRequest query = new QueryRequest();
      query.setSearchEnvironmentName(env.getEnvName());
      query.setQuestion("red");
      // Four documents are indexed but /p/2 has no "red", so three match and the limit of 3
      // removes none of them.
      query.setMaxResults(3);
      query.setCacheable(false);
      handler.setSearchRequest(query);

      // The handler gets a null request and response. It returns true in both the success case and
      // the error case below.
      assertTrue(handler.handleSearch(null, null));
      assertFalse(handler.getFormError(), String.valueOf(handler.getFormExceptions()));
      List<QueryRequest.Result> results = ((QueryRequest.Response) handler.getSearchResponse()).getResults();
      // The order follows how often "red" occurs: /p/1 four times in title and text, /p/4 three
      // times, /p/3 once. The list mixes documents from both engines.
      assertEquals(Arrays.asList("/p/1", "/p/4", "/p/3"),
                   Arrays.asList(results.get(0).getId(), results.get(1).getId(), results.get(2).getId()));
      // The context's session keeps the request just answered and the chain token of its response,
      // and the handler also keeps the request as its previous one.
      SearchSession session = context.getSearchSession(null);
      assertSame(query, session.getPreviousSearchRequest());
      assertEquals(handler.getSearchResponse().getRequestChainToken(), session.getRequestChainToken());
      assertSame(query, handler.getPreviousSearchRequest());

      // an unknown environment: the form handler reports the error instead of answering
      QueryFormHandler other = new QueryFormHandler();
      other.setSearchContext(context);
      QueryRequest unknown = new QueryRequest();
      unknown.setSearchEnvironmentName("no-such-environment");
      unknown.setQuestion("red");
      other.setSearchRequest(unknown);
      // Still true: the failure is reported through the form exceptions, not thrown, and the first
      // one names the environment.
      assertTrue(other.handleSearch(null, null));
      assertTrue(other.getFormError());
      assertTrue(other.getFormExceptions().get(0).toString().contains("no-such-environment"),
                 String.valueOf(other.getFormExceptions()));

      // the engines, host and machine go again, so later environments on this machine set its ports
      system.setTransactionManager((javax.transaction.TransactionManager) nucleus.resolveName("/atg/dynamo/transaction/TransactionManager"));
      // The transaction manager is set just before the delete of the host. Deleting the host also
      // removes its engines and machine.
      system.deleteSearchEnvironmentHost(host);
    }
    finally {
      // Runs even when an assertion fails: the dispatcher stops, then Nucleus, and destroy ends
      // both engine JVMs, which would otherwise outlive the test.
      dispatcher.doStopService();
      nucleus.stopService();
      a.destroy();
      b.destroy();
    }
  }
}
