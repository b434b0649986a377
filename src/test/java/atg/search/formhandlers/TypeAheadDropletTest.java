/*
 * Runs two engine processes, indexes one document into each, and builds the same one-environment,
 * two-partition routing model and hand-wired routing stack as QueryFormHandlerTest. A type-ahead
 * droplet is then served with a request whose parameters carry the text, environment, search
 * context and an itemformat servlet that records each rendered match. The same lookup is also made
 * through the type-ahead form handler as XML. An unknown environment shows up as a single rendered
 * match holding the error text, and the host is deleted at the end.
 */
package atg.search.formhandlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import atg.search.routing.Configuration;
import atg.search.routing.RoutingMonitor;
import atg.search.routing.RoutingSearchService;
import atg.search.routing.RoutingSystemService;
import atg.search.routing.SearchEngineArbiterService;
import atg.search.routing.SearchEngineService;
import atg.search.routing.SearchEngineServiceImpl;
import atg.search.routing.SearchStrategy;
import atg.search.routing.command.search.TypeAheadRequest;
import atg.search.routing.dispatch.RequestDispatcher;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.servlet.GenericServlet;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The type-ahead droplet asks the routing search service for the words that begin with the
 * typed text; the service asks one of the two engine stand-ins of stubs/ and the droplet renders
 * "itemformat" once per word of its answer; a lookup that fails renders
 * the error message instead. The type-ahead form handler answers the same request given as XML.
 */
public class TypeAheadDropletTest {

  /**
   * A fresh directory per test, holding one working directory per engine.
   */
  @TempDir
  Path mTmp;

  /**
   * Same launcher as QueryFormHandlerTest.startEngine: each engine runs in its own JVM on this
   * class path and logs to bin<id>/out.txt.
   */
  Process startEngine(String pId, int pPort) throws IOException {
    File dir = mTmp.resolve("bin" + pId).toFile();
    dir.mkdirs();
    return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
      System.getProperty("java.class.path"), "searchengine.SearchEngineProcess", "-i", pId, "-p", Integer.toString(pPort))
      .directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
  }

  /** Runs the droplet for the typed text and environment; returns the rendered matches. */
  static List<String> lookup(TypeAheadDroplet pDroplet, SearchContext pContext, String pText, String pEnv) throws Exception {
    // The itemformat servlet fills this list on each render, so it holds the matches in render
    // order.
    List<String> matches = new ArrayList<String>();
    DynamoHttpServletRequest request = new DynamoHttpServletRequest(new GenericHttpServletRequest());
    request.setParameter("text", pText);
    request.setParameter("environment", pEnv);
    // The search context reaches the droplet as a request parameter, not as a droplet property.
    request.setParameter("context", pContext);
    // Rendered once per match, it reads the match parameter. String.valueOf stores a missing value
    // as "null" instead of failing.
    request.setParameter("itemformat", new GenericServlet() {
      public void service(ServletRequest pReq, ServletResponse pRes) {
        matches.add(String.valueOf(((DynamoHttpServletRequest) pReq).getObjectParameter("match")));
      }
    });
    // Every call builds a new request and response, so parameters from one lookup never carry into
    // the next.
    pDroplet.service(request, new DynamoHttpServletResponse(new GenericHttpServletResponse()));
    return matches;
  }

  @Test
  public void typeAheadDropletRendersTheWordsThatBeginWithTheText() throws Exception {
    // Ports and indexing reuse the QueryFormHandlerTest helpers, including the indexing retry
    // while an engine starts.
    int portA = QueryFormHandlerTest.freePort();
    int portB = QueryFormHandlerTest.freePort();
    Process a = startEngine("A", portA);
    Process b = startEngine("B", portB);
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    RequestDispatcher dispatcher = new RequestDispatcher();
    try {
      // the routing service asks one engine, picked at random, for the words; both know the same words
      QueryFormHandlerTest.index(portA, "/p/1", "Red shoe", "reddish leather sole");
      // Both engines end up knowing red, reddish and leather (A from title and text, B from title
      // and text), so either engine gives the same words.
      QueryFormHandlerTest.index(portB, "/p/3", "Reddish hat", "red band, red leather strap");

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
      SearchEnvironmentHost host = homes.getSearchEnvironmentHostHome().create();
      host.setSearchMachine(machine);
      host.setParentEnv(env);
      env.setHosts(new HashSet<SearchEnvironmentHost>(Arrays.asList(host)));
      for (Object[] p : new Object[][] {{pp1, portA}, {pp2, portB}}) {
        SearchEngine engine = homes.getSearchEngineHome().create();
        engine.setSearchEnvironmentHost(host);
        engine.setPhysicalPartition((PhysicalPartition) p[0]);
        engine.setPort((Integer) p[1]);
        engine.setServerState(SearchEngineServerState.getInitialized());
        engine.setSearchable(true);
      }

      // Same wiring as the query form handler test: one shared Configuration, MULTIPLEXED
      // strategy, RANDOM arbiter, and services linked in both directions.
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
      engines.setRoutingSystemService(system);
      SearchStrategy strategy = new SearchStrategy();
      strategy.setConfiguration(conf);
      strategy.setRoutingSystemService(system);
      strategy.setRequestDispatcher(dispatcher);
      RoutingSearchService routing = new RoutingSearchService();
      routing.setConfiguration(conf);
      routing.setRoutingSystemService(system);
      routing.setSearchStrategyService(strategy);
      routing.setRepository((GSARepository) nucleus.resolveName("/atg/search/routing/RoutingRepository"));
      system.setRoutingSearchService(routing);

      SearchContext context = new SearchContext();
      context.setSearchClient(new RemoteSearchClient(routing));
      TypeAheadDroplet droplet = new TypeAheadDroplet();
      // One TypeAheadRequest is set once and serves every lookup, while the text and environment
      // come from each call's parameters.
      droplet.setSearchRequest(new TypeAheadRequest());

      // the words beginning with the typed text, in alphabetical order
      assertEquals(Arrays.asList("red", "reddish"), lookup(droplet, context, "re", env.getEnvName()));
      // The typed "Lea" is capitalized, yet the single answer is the lower-case "leather".
      assertEquals(Arrays.asList("leather"), lookup(droplet, context, "Lea", env.getEnvName()));
      // No word begins with "zz", so itemformat is never rendered and the list stays empty.
      assertEquals(Arrays.asList(), lookup(droplet, context, "zz", env.getEnvName()));

      // the type-ahead form handler takes the same request as XML
      TypeAheadFormHandler handler = new TypeAheadFormHandler();
      handler.setSearchContext(context);
      // The environment is an attribute and the typed text is the element body. "red" gives both
      // red and reddish, since both begin with it.
      handler.setSearchRequestXml("<typeAhead environment=\"" + env.getEnvName() + "\"><text>red</text></typeAhead>");
      assertTrue(handler.handleSearch(null, null));
      // The response is cast to TypeAheadRequest.Response and its strings are compared, with the
      // form exceptions as the failure message.
      assertEquals(Arrays.asList("red", "reddish"), ((TypeAheadRequest.Response) handler.getSearchResponse()).getStrings(),
                   String.valueOf(handler.getFormExceptions()));

      // an unknown environment: the droplet renders the client's error message as the one match
      List<String> failed = lookup(droplet, context, "re", "no-such-environment");
      // Exactly one rendered match, whose text is the error message in place of words.
      assertEquals(1, failed.size());
      assertTrue(failed.get(0).contains("no-such-environment"), failed.toString());

      // the engines, host and machine go again, so later environments on this machine set its ports
      system.setTransactionManager((javax.transaction.TransactionManager) nucleus.resolveName("/atg/dynamo/transaction/TransactionManager"));
      // The transaction manager is set right before deleting the host, which also removes its
      // engines and machine.
      system.deleteSearchEnvironmentHost(host);
    }
    finally {
      // Cleanup runs even when an assertion fails; destroy ends both engine JVMs.
      dispatcher.doStopService();
      nucleus.stopService();
      a.destroy();
      b.destroy();
    }
  }
}
