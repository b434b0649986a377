/*
 * Adds live indexing tests to the routing test service. It holds the injected live indexing
 * service that test threads call, and starts one LiveIndexingTestThread per request. Every started
 * thread is kept in a shared list that the admin servlet reads to show status.
 */
package atg.search.routing.test;

import atg.search.routing.LiveIndexingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.Servlet;

public class LiveRoutingTestService extends RoutingTestService {

  /* Class constants
  ******************************************************************************/

  /**
   * Revision number
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/search/routing/test/LiveRoutingTestService.java#2 $$Change: 768669 $";

  /**
   * Serialization version
   */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  /* Class Members
   ******************************************************************************/

  /**
   * The instance of the live indexing service that will be injected.
   */
  private LiveIndexingService mLiveIndexingService;

  /**
   * Keep a list of live indexing test threads so that we can report status while they're running.  
   */
  private static List<LiveIndexingTestThread> mLiveTestThreads = Collections.synchronizedList(new ArrayList<LiveIndexingTestThread>());

  /**
   * Returns an instance of the live indexing service.
   * 
   * @return
   */
  public LiveIndexingService getLiveIndexingService() {

    return mLiveIndexingService;
  }

  /**
   * Sets the live indexing service which will be used.
   * 
   * @param pLiveIndexingService
   */
  public void setLiveIndexingService(LiveIndexingService pLiveIndexingService) {

    mLiveIndexingService = pLiveIndexingService;
  }

  /**
   * Returns the list of live testing threads.
   */
  public List<LiveIndexingTestThread> getLiveTestThreads() {

    // The list is static, so it is shared by all instances of the service. Threads are added but
    // never removed here, so finished tests stay listed.
    return mLiveTestThreads;
  }

  /**
   * Starts a live indexing test.
   * 
   * @param pEnvName
   * @param pDocPath
   * @param pNumDocs
   */
  public void startLiveIndexingTest(String pEnvName, String pDocPath, int pNumDocs, boolean pBulk) {

    LiveIndexingTestThread rtt = new LiveIndexingTestThread(this);
    // init must come before start, because run reads the fields init sets. The thread is listed
    // before it starts, so it appears in the status table at once.
    rtt.init(pEnvName, pDocPath, pNumDocs, pBulk);
    mLiveTestThreads.add(rtt);
    rtt.start();
  }

  /**
   * Overridden to create a browser servlet which starts live indexing tests.
   */
  protected Servlet createAdminServlet() {

    // Passes this service and its Nucleus; the servlet casts the service back to this class in
    // getLiveRoutingTestService.
    return (new LiveRoutingTestServiceAdminServlet(this, getNucleus()));
  }
}
