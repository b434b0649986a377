/*
 * A Nucleus service that holds the routing system and search services, a transaction manager and
 * the list of test files to offer, and keeps track of the test threads started. Runners reach the
 * routing services through the getters here, and the admin servlet made in createAdminServlet is
 * given this service to drive the runs.
 */
package atg.search.routing.test;

import atg.nucleus.GenericService;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.routing.RoutingSearchService;
import atg.search.routing.RoutingSystemService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.Servlet;
import javax.transaction.TransactionManager;

/**
 * The routing test harness: runs the routing tests described by test files (see
 * RoutingTestHandler) against the routing services of this server and keeps their
 * results beside each file (FILE.results.xml). Its admin page lists the tests, runs and
 * analyzes them, and runs request files through the routing search service.
 */
public class RoutingTestService extends GenericService {

  private RoutingSystemService mRoutingSystemService;
  private RoutingSearchService mRoutingSearchService;
  private TransactionManager mTransactionManager;
  private List<String> mIndexingTestFiles;
  /**
   * Synchronized because threads are added while others may read the list; nothing in this class
   * removes finished threads, so it also holds completed runs. Iterating the list still needs a
   * lock on it.
   */
  private final List<Thread> mActiveTests = Collections.synchronizedList(new ArrayList<Thread>());

  public RoutingSystemService getRoutingSystemService() {
    return mRoutingSystemService;
  }

  public void setRoutingSystemService(RoutingSystemService pRoutingSystemService) {
    mRoutingSystemService = pRoutingSystemService;
  }

  public RoutingSearchService getRoutingSearchService() {
    return mRoutingSearchService;
  }

  public void setRoutingSearchService(RoutingSearchService pRoutingSearchService) {
    mRoutingSearchService = pRoutingSearchService;
  }

  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }

  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }

  /** @return the paths of the test files the admin page lists */
  public List<String> getIndexingTestFiles() {
    return mIndexingTestFiles;
  }

  public void setIndexingTestFiles(List<String> pIndexingTestFiles) {
    mIndexingTestFiles = pIndexingTestFiles;
  }

  /** @return the test threads started, running or done */
  public List<Thread> getActiveTests() {
    return mActiveTests;
  }

  public void addActiveTest(Thread pTest) {
    mActiveTests.add(pTest);
  }

  /** The environment a test thread indexes into, and the logical partition it fills. */
  public static class WorkingEnv {
    /**
     * Public fields with no accessors: the environment and the logical-partition name are set and
     * read directly.
     */
    public SearchEnvironment env;
    public String lpName;
  }

  protected Servlet createAdminServlet() {
    // The admin page for this component is a RoutingTestServiceAdminServlet given this service and
    // its Nucleus.
    return new RoutingTestServiceAdminServlet(this, getNucleus());
  }
}
