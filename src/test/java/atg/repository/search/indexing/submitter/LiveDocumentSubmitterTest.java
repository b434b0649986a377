/*
 * Builds a LiveDocumentSubmitter over a LiveRoutingSearchService whose live indexing service is a
 * dynamic proxy: it logs each method name into the shared calls list, answers prepareIndexing with
 * a new session, and throws from finishIndexing. Each test drives one failure path and expects an
 * IndexingException and a recorded cancelIndexing call. The first path ends a session. The second
 * begins one while a sharding config's sharder throws. JUnit 5 makes a new test instance for each
 * test method by default, so each test's calls list holds only its own calls.
 */
package atg.repository.search.indexing.submitter;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.LiveIndexingOutputConfig;
import atg.repository.search.indexing.sharder.LiveIndexingSharder;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.routing.LiveIndexException;
import atg.search.routing.LiveIndexing;
import atg.search.routing.LiveIndexingSession;
import atg.search.routing.LiveRoutingSearchService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A live submitter over a live indexing service that fails to finish, and over a sharder that
 * fails to begin; the calls the live indexing service gets are recorded.
 */
public class LiveDocumentSubmitterTest {

  /**
   * Filled only by the proxy built in submitter(). The assertions read it after the expected
   * exception to see which service methods ran.
   */
  final List<String> calls = new ArrayList<String>();

  LiveDocumentSubmitter submitter() throws Exception {
    // Answers true for every environment name, so live indexing is never refused for being
    // unsupported.
    LiveRoutingSearchService routing = new LiveRoutingSearchService() {
      public boolean isLiveIndexingSupported(String pEnvironmentName) { return true; }
    };
    routing.setLiveIndexingService((LiveIndexing) Proxy.newProxyInstance(LiveIndexing.class.getClassLoader(),
      new Class[] { LiveIndexing.class }, (p, m, a) -> {
        calls.add(m.getName());
        // The session is built from the second argument, cast to IndexingMode. Every method other
        // than prepareIndexing and finishIndexing is recorded and returns null.
        if (m.getName().equals("prepareIndexing")) return new LiveIndexingSession((LiveIndexingSession.IndexingMode) a[1]);
        // The first test depends on this throw. The second fails earlier, in the sharder, before
        // any finish.
        if (m.getName().equals("finishIndexing")) throw new LiveIndexException("engine down");
        return null;
      }));
    LiveDocumentSubmitter submitter = new LiveDocumentSubmitter();
    submitter.setRoutingSearchService(routing);
    // A plain output config. The second test replaces it with one that has sharding on.
    submitter.setIndexingOutputConfig(new LiveIndexingOutputConfig());
    return submitter;
  }

  @Test
  void aFailedFinishFailsTheEndAndCancelsTheLiveSession() throws Exception {
    LiveIndexingSession live = new LiveIndexingSession(LiveIndexingSession.IndexingMode.INCREMENTAL);
    // The proxy answers every method with the string "books", so only String-returning methods can
    // be called on it without a ClassCastException.
    live.setLiveSearchEnvironment((SearchEnvironment) Proxy.newProxyInstance(SearchEnvironment.class.getClassLoader(),
      new Class[] { SearchEnvironment.class }, (p, m, a) -> "books"));
    live.setLockName("books-lock");
    LiveDocumentSubmitter submitter = submitter();
    // The submitter session wraps the already prepared live session. Ending it reaches
    // finishIndexing, whose LiveIndexException must come out as an IndexingException.
    assertThrows(IndexingException.class, () -> submitter.endSession(new LiveDocumentSubmitterSession(submitter, live)));
    // The recorded call list is the failure message, so a failure shows which calls ran and in
    // what order.
    assertTrue(calls.contains("cancelIndexing"), calls.toString());
  }

  @Test
  void aFailedSharderBeginCancelsThePreparedLiveSession() throws Exception {
    LiveDocumentSubmitter submitter = submitter();
    // The anonymous subclass forces isShardingOn to true, so beginning a session goes through the
    // sharder set just below.
    LiveIndexingOutputConfig ioc = new LiveIndexingOutputConfig() { public boolean isShardingOn() { return true; } };
    // Every sharder method throws a LiveIndexException, whichever one the submitter calls first.
    ioc.setLiveIndexingSharder((LiveIndexingSharder) Proxy.newProxyInstance(LiveIndexingSharder.class.getClassLoader(),
      new Class[] { LiveIndexingSharder.class }, (p, m, a) -> { throw new LiveIndexException("no shard lock"); }));
    submitter.setIndexingOutputConfig(ioc);
    // Begin must fail as an IndexingException, and the next assertion requires that the live
    // session it had prepared was cancelled, not left open.
    assertThrows(IndexingException.class, () -> submitter.beginSession("Full"));
    assertTrue(calls.contains("cancelIndexing"), calls.toString());
  }
}
