/*
 * Runs a catalog search test against a real search engine process. The process is launched on a
 * free port, and three documents are indexed through QueryFormHandlerTest helpers. An in-memory
 * routing environment of one partition is built that points at that port. The routing services, a
 * remote search client and the query form handler are then wired by hand into
 * CommerceSearchTestingFormHandler. The handler is driven through a missing saved category, a
 * paged keyword search, a category search with facets, and applying facets. The finally block
 * stops the dispatcher, then Nucleus, then kills the engine process.
 */
package atg.commerce.search.web.assetmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.adapter.gsa.GSARepository;
import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.commerce.search.refinement.custom.CustomCatalogFacetSearchTools;
import atg.core.i18n.MultiBundleFormatter;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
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
import atg.repository.search.testing.admin.SearchTestingPropertyManager;
import atg.search.client.RemoteSearchClient;
import atg.search.formhandlers.QueryFormHandler;
import atg.search.formhandlers.QueryFormHandlerTest;
import atg.search.formhandlers.SearchContext;
import atg.search.routing.Configuration;
import atg.search.routing.RoutingMonitor;
import atg.search.routing.RoutingSearchService;
import atg.search.routing.RoutingSystemService;
import atg.search.routing.SearchEngineArbiterService;
import atg.search.routing.SearchEngineService;
import atg.search.routing.SearchEngineServiceImpl;
import atg.search.routing.SearchStrategy;
import atg.search.routing.dispatch.RequestDispatcher;
import atg.search.web.assetmanager.TestEnvironmentModel;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A search test of the catalog runs its query through the query form handler and the routing
 * search service to a search engine stand-in and shows the results a page at a time; in
 * category mode the query carries the facets of the category's refinement configuration, and
 * applying the facets of the results refines it by the lowest category all results lie in. A
 * saved category that no longer exists is dropped from the test with a form error.
 */
public class CommerceSearchTestingFormHandlerTest {

  /**
   * JUnit's temporary directory, used as the engine's working directory and for its output file.
   */
  @TempDir
  Path mTmp;

  @Test
  public void searchTestRunsItsQueryAndShowsTheResults() throws Exception {
    int port = QueryFormHandlerTest.freePort();
    File dir = mTmp.toFile();
    // A child JVM using the same java.home and classpath, so the engine class resolves. Its output
    // and errors go together to out.txt in the temporary directory.
    Process engine = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
      System.getProperty("java.class.path"), "searchengine.SearchEngineProcess", "-i", "T", "-p", Integer.toString(port))
      .directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    // Created before the try block so the finally block can stop it.
    RequestDispatcher dispatcher = new RequestDispatcher();
    try {
      // the documents name their categories: a top category and the scarves below it
      QueryFormHandlerTest.index(port, "/p/1", "Red scarf", "red wool, red fringe", "category", "top", "category", "scarves");
      // Together with /p/1 this is the second document containing "red"; /p/3 has none, so a "red"
      // search finds two. This document lies only in the top category.
      QueryFormHandlerTest.index(port, "/p/2", "Red hat", "red felt", "category", "top");
      // "scarf" matches /p/1 and /p/3, both in top and scarves.
      QueryFormHandlerTest.index(port, "/p/3", "Green scarf", "wool", "category", "top", "category", "scarves");

      // an environment of one partition served by the engine
      InitializeDataModel.initialize();
      RoutingHomes homes = RoutingSystemService.getRepositoryHomes();
      SearchEnvironment env = homes.getSearchEnvironmentHome().create();
      env.setEnvName("tests-" + Long.toString(System.nanoTime(), 36));
      env.setEnvType(SearchEnvironmentEnvType.getProduction());
      env.setSearchable(true);
      SearchIndex index = homes.getSearchIndexHome().create();
      LogicalPartition lp = homes.getLogicalPartitionHome().create();
      lp.setName("lp1");
      lp.setParentIndex(index);
      PhysicalPartition pp = homes.getPhysicalPartitionHome().create();
      pp.setParentIndex(index);
      pp.setParentLogicalPartition(lp);
      // The partitions are linked both ways: parent references here and child lists on the index
      // and logical partition.
      lp.setPhysicalPartitions(Arrays.asList(pp));
      index.setLogicalPartitions(Arrays.asList(lp));
      env.setCurrentIndex(index);
      SearchMachine machine = homes.getSearchMachineHome().create();
      machine.setHostname("localhost");
      SearchEnvironmentHost host = homes.getSearchEnvironmentHostHome().create();
      host.setSearchMachine(machine);
      host.setParentEnv(env);
      env.setHosts(new HashSet<SearchEnvironmentHost>(Collections.singletonList(host)));
      SearchEngine se = homes.getSearchEngineHome().create();
      se.setSearchEnvironmentHost(host);
      se.setPhysicalPartition(pp);
      // The port ties this engine record to the process launched above; it is marked initialized
      // and searchable.
      se.setPort(port);
      se.setServerState(SearchEngineServerState.getInitialized());
      se.setSearchable(true);

      Configuration conf = new Configuration();
      // Multiplexed strategy with a random arbiter; with one engine, the arbiter has one choice.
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
      // The engine service and system service refer to each other, and the routing search service
      // is set back on the system at the end.
      engines.setRoutingSystemService(system);
      SearchStrategy strategy = new SearchStrategy();
      strategy.setConfiguration(conf);
      strategy.setRoutingSystemService(system);
      // The dispatcher made before the try block, which the finally block stops.
      strategy.setRequestDispatcher(dispatcher);
      RoutingSearchService routing = new RoutingSearchService();
      routing.setConfiguration(conf);
      routing.setRoutingSystemService(system);
      routing.setSearchStrategyService(strategy);
      routing.setRepository((GSARepository) nucleus.resolveName("/atg/search/routing/RoutingRepository"));
      system.setRoutingSearchService(routing);

      // a category whose refinement configuration has a facet
      MutableRepository catalog = (MutableRepository) nucleus.resolveName("/atg/commerce/catalog/ProductCatalog");
      MutableRepository refinements = (MutableRepository) nucleus.resolveName("/atg/search/repository/RefinementRepository");
      // One facet on property category; the config lists it, and both categories share the config.
      MutableRepositoryItem facet = refinements.createItem("refineElement");
      facet.setPropertyValue("label", "Category");
      facet.setPropertyValue("property", "category");
      RepositoryItem addedFacet = refinements.addItem(facet);
      MutableRepositoryItem config = refinements.createItem("refineConfig");
      config.setPropertyValue("refineElements", Arrays.asList(addedFacet));
      RepositoryItem addedConfig = refinements.addItem(config);
      // Explicit ids "top" and "scarves" match the category values indexed in the documents.
      MutableRepositoryItem top = catalog.createItem("top", "category");
      top.setPropertyValue("displayName", "All");
      top.setPropertyValue("refineConfig", addedConfig);
      RepositoryItem addedTop = catalog.addItem(top);
      MutableRepositoryItem category = catalog.createItem("scarves", "category");
      category.setPropertyValue("displayName", "Scarves");
      // Makes scarves a child of top, so the category chain runs top, then scarves.
      category.setPropertyValue("parentCategory", addedTop);
      category.setPropertyValue("refineConfig", addedConfig);
      String categoryId = catalog.addItem(category).getRepositoryId();

      SearchContext context = new SearchContext();
      context.setSearchClient(new RemoteSearchClient(routing));
      QueryFormHandler query = new QueryFormHandler();
      query.setSearchContext(context);
      TestEnvironmentModel model = new TestEnvironmentModel();
      // Points the handler at the environment built above by its unique name.
      model.setDeployedEnvironmentName(env.getEnvName());
      CustomCatalogTools catalogTools = new CustomCatalogTools();
      catalogTools.setCatalog(catalog);
      CustomCatalogFacetSearchTools facetTools = new CustomCatalogFacetSearchTools();
      facetTools.setCatalogTools(catalogTools);
      CommerceSearchTestingFormHandler handler = new CommerceSearchTestingFormHandler();
      handler.setPropertyManager(new SearchTestingPropertyManager());
      handler.setMultiBundleFormatter((MultiBundleFormatter) nucleus.resolveName("/atg/search/web/assetmanager/SearchAdminFormatter"));
      handler.setTestEnvironmentModel(model);
      handler.setQueryFormHandler(query);
      handler.setFacetSearchTools(facetTools);
      handler.setMerchandisingProductCatalogRepository(catalog);

      // the mistake: a saved category that is gone is dropped from the test
      handler.setPreloadedCategoryId("gone");
      // The setter itself raises the form error when the category does not exist, and clears the
      // category.
      assertTrue(handler.getFormError());
      assertNull(handler.getValueProperty("categoryId"));
      assertNull(handler.getCategoryName());
      // Cleared so the later form error checks start clean.
      handler.resetFormExceptions();

      // a keyword test, shown a page of one result at a time
      handler.setValueProperty("searchText", "red");
      // A page size of 1 spreads the two "red" results over two pages.
      handler.setPageSize(1);
      handler.handleSearch(null, null);
      assertFalse(handler.getFormError(), String.valueOf(handler.getFormExceptions()));
      // The total counts all results, not just the shown page.
      assertEquals(2, handler.getTotal());
      assertEquals("/p/1", handler.getResults().get(0).getId());
      // Page 2 shows the second result.
      handler.gotoPage(null, null, 2);
      assertEquals("/p/2", handler.getResults().get(0).getId());

      // a category test: the query carries the category's facets
      handler.setPreloadedCategoryId(categoryId);
      // The name comes from the category's displayName.
      assertEquals("Scarves", handler.getCategoryName());
      handler.setSearchInputMode("category");
      handler.setValueProperty("searchText", "scarf");
      handler.handleSearch(null, null);
      assertFalse(handler.getFormError(), String.valueOf(handler.getFormExceptions()));
      assertTrue(handler.getSearchRequest().getRefineConfigXml().contains("property=\"category\""),
                 handler.getSearchRequest().getRefineConfigXml());
      // "scarf" finds /p/1 and /p/3.
      assertEquals(2, handler.getTotal());
      // Facet sources follow the category chain from top down to scarves.
      assertEquals(Arrays.asList("top", "scarves"), handler.getFacetSources());

      // applying the facets: both scarves lie in the top category and in the scarves below it, so
      // the query is refined by the lowest of them
      handler.setApplyChangedFacets(true);
      handler.handleApplyFacets(null, null);
      assertFalse(handler.getFormError(), String.valueOf(handler.getFormExceptions()));
      // The facet tools now hold scarves, the lowest category containing every result.
      assertEquals("scarves", facetTools.getCategoryId());
    }
    finally {
      // The dispatcher and Nucleus stop first; destroy then kills the child engine process.
      dispatcher.doStopService();
      nucleus.stopService();
      engine.destroy();
    }
  }
}
