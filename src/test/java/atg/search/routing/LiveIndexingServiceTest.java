/*
 * Starts Nucleus with the test configuration layer and resolves the live indexing service, the
 * test book repository, its indexing output config and the routing search service. The engine
 * installation and activity path are set inside a JUnit temporary directory, and free ports are
 * found on this machine. Three books of different ages are bulk loaded and searched across both
 * shard engines, then a fourth is added through the incremental loader and searched again. Finally
 * a backup is written to a share in the same temporary directory. The environment is stopped and
 * Nucleus shut down in finally, even when an assertion fails.
 */
package atg.search.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.search.indexing.IncrementalLoaderImpl;
import atg.repository.search.indexing.LiveIndexingOutputConfig;
import atg.repository.search.indexing.LoaderResults;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.client.SearchClientException;
import atg.search.routing.command.search.QueryRequest;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A live environment of two date shards is made on this machine, its engines launched from
 * an engine installation; the books of the test repository are bulk indexed into it by
 * their published date, a query is answered by both engines and merged, and a book added
 * later and indexed live is found by the next query; a live backup copies the engines' indexes
 * to the deployment share, and an environment that does not exist cannot be backed up.
 */
public class LiveIndexingServiceTest {

  @TempDir
  Path mTmp;

  /**
   * Binds the port and closes it at once through try-with-resources. Any IOException, such as the
   * port already being bound, counts as not free.
   */
  static boolean free(int pPort) {
    try (ServerSocket s = new ServerSocket(pPort)) {
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }

  /** An engine installation whose executable runs the engine stand-in on this class path. */
  File engineDir() throws IOException {
    // Builds the installation layout SearchEngine/x86-linux64/bin under the temporary directory.
    // The three configuration files are copied from the repository's stubs tree.
    File bin = mTmp.resolve("SearchEngine/x86-linux64/bin").toFile();
    bin.mkdirs();
    for (String name : new String[] { "AEConfig.xml.template", "AESoapWaspConfig.xml", "Messages.xml" })
      Files.copy(new File("stubs/SearchEngine/x86-linux64/bin", name).toPath(), new File(bin, name).toPath());
    File exe = new File(bin, "atgsearch");
    // A shell script that execs the running JVM's java binary with this test's class path on
    // searchengine.SearchEngineProcess. It passes its arguments on through "$@". The single quotes
    // keep paths that contain spaces whole.
    Files.writeString(exe.toPath(), "#!/bin/sh\nexec '" + new File(System.getProperty("java.home"), "bin/java") + "' -cp '"
                      + System.getProperty("java.class.path") + "' searchengine.SearchEngineProcess \"$@\"\n");
    exe.setExecutable(true);
    // Returns the SearchEngine directory, two levels above bin, as the engine directory.
    return bin.getParentFile().getParentFile();
  }

  /**
   * Creates and adds a book published pAgeMs milliseconds before now, and returns its repository
   * id. For example, 12 * 3600000L puts the book twelve hours back.
   */
  static String book(MutableRepository pRepository, String pTitle, String pSummary, long pAgeMs) throws Exception {
    MutableRepositoryItem book = pRepository.createItem("book");
    book.setPropertyValue("title", pTitle);
    book.setPropertyValue("summary", pSummary);
    book.setPropertyValue("published", new Timestamp(System.currentTimeMillis() - pAgeMs));
    pRepository.addItem(book);
    return book.getRepositoryId();
  }

  /**
   * Keeps the response's result order, so the list assertions also check ranking order.
   */
  static List<String> titles(QueryRequest.Response pResponse) {
    List<String> titles = new ArrayList<String>();
    for (QueryRequest.Result r : pResponse.getResults())
      titles.add(r.getTitle());
    return titles;
  }

  @Test
  public void booksAreIndexedIntoTwoShardsAndALiveAdditionIsFound() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    LiveIndexingService live = (LiveIndexingService) nucleus.resolveName("/atg/search/routing/LiveIndexingService");
    // Engine directory and activity path both live under the temporary directory, so each run
    // starts with no earlier engine state.
    live.getConfiguration().setEngineDir(engineDir());
    live.getConfiguration().setEngineActivityPath(mTmp.resolve("activity").toFile());
    MutableRepository books = (MutableRepository) nucleus.resolveName("/atg/repository/test/TestRepository");
    LiveIndexingOutputConfig ioc = (LiveIndexingOutputConfig) nucleus.resolveName("/atg/search/test/BookIndexingOutputConfig");
    RoutingSearchService routing = (RoutingSearchService) nucleus.resolveName("/atg/search/routing/RoutingSearchService");
    // Picks a start port 21000 plus ten times nanoTime % 2000, so concurrent runs seldom start on
    // the same port. For example, a remainder of 37 gives 21370. The loop then steps up by 10
    // until both port and port + 1 can be bound.
    int port = 21000 + (int) (System.nanoTime() % 2000) * 10;
    while (!free(port) || !free(port + 1))
      port += 10;
    SearchEnvironment env = null;
    try {
      // Ages of 12, 6 and 2 hours give the three books distinct published times for the date
      // sharding.
      book(books, "Red shoes", "red leather shoes with red laces", 12 * 3600000L);
      book(books, "Blue hat", "a blue hat with a red band", 6 * 3600000L);
      book(books, "Green scarf", "green wool", 2 * 3600000L);

      // one day a shard, two shards: the engine of the older shard holds today's books
      env = live.createLiveSearchEnvironment("books", 1);
      // The returned machine id is what finishCreateEnvironment takes below.
      String machine = live.addMachine("localhost", port, port + 9, port + 9);
      // 24 * 3600 = 86400 is the shard span and 2 the shard count. The output config is passed by
      // its Nucleus absolute name.
      live.finishCreateEnvironment(env.getId(), new String[] { machine }, 24 * 3600, 2, ioc.getAbsoluteName());
      assertNotNull(live.getRoutingSystemService().getSearchEnvironment(env.getId()).getCurrentDeployment(), "the new index is deployed");
      live.enableLiveIndexingSearching(env.getId());
      // Two shards on the one machine give two engines.
      assertEquals(2, live.getRoutingSystemService().getSearchEnginesForEnvironment(env).size());

      LoaderResults bulk = ioc.bulkLoad();
      // The loader results' toString is the failure message.
      assertTrue(bulk.isSuccessful(), bulk.toString());
      QueryRequest query = new QueryRequest();
      query.setSearchEnvironmentName("books");
      query.setQuestion("red");
      // Not cacheable, so the same query repeated after the live addition is searched again.
      query.setCacheable(false);
      QueryRequest.Response response = routing.search(query);
      // Required, because the environment's documents sit on two engines.
      assertTrue(response.isMultiPartitionSearch());
      // Green scarf has no "red" in its title or summary and is not returned.
      assertEquals(Arrays.asList("Red shoes", "Blue hat"), titles(response));

      // added now, it falls in the newer shard, on the other engine
      String kite = book(books, "Red kite", "a red paper kite", 0);
      IncrementalLoaderImpl incremental = ioc.getIncrementalLoader();
      // Loads only the new book's id, not the whole repository.
      assertTrue(incremental.loadItems(ioc, Arrays.asList(kite)).isSuccessful());
      response = routing.search(query);
      // The new book must appear alongside the bulk-loaded ones, ranked between them.
      assertEquals(Arrays.asList("Red shoes", "Red kite", "Blue hat"), titles(response));

      // a live backup copies each engine's index to the deployment share
      live.getConfiguration().setDeployShare(mTmp.resolve("share").toFile());
      live.backupEnvironment(env.getId());
      StringBuilder backedUp = new StringBuilder();
      // Files.walk is closed by try-with-resources. The texts of every index.xml under the share
      // are concatenated.
      try (java.util.stream.Stream<Path> files = Files.walk(mTmp.resolve("share"))) {
        // Casting the stream's iterator method reference to Iterable lets the for-each loop run
        // over the filtered stream.
        for (Path f : (Iterable<Path>) files.filter(p -> p.endsWith("index.xml"))::iterator)
          backedUp.append(Files.readString(f));
      }
      // Both a bulk-loaded book and the live-added one must be in the backup.
      assertTrue(backedUp.toString().contains("Red kite") && backedUp.toString().contains("Green scarf"), backedUp.toString());
      PhysicalPartition partition = live.getRoutingSystemService().getSearchEnginesForEnvironment(env).get(0).getPhysicalPartition();
      // The first engine's partition must have different idea map and storage values after the
      // backup.
      assertNotEquals(partition.getIdeamap(), partition.getStorage(), "the backup's idea map and storage file");
      // Backing up an id that names no environment throws, and the message names that id.
      LiveIndexException unknownEnv = assertThrows(LiveIndexException.class, () -> live.backupEnvironment("no-such-env"));
      assertTrue(unknownEnv.getMessage().contains("No searchEnvironment no-such-env"), unknownEnv.getMessage());

      QueryRequest unknown = new QueryRequest();
      unknown.setSearchEnvironmentName("no-such-books");
      unknown.setQuestion("red");
      // Searching an environment name that does not exist fails in the search client.
      assertThrows(SearchClientException.class, () -> routing.search(unknown));
    }
    finally {
      // env stays null if creation failed, and then there is nothing to stop.
      if (env != null)
        live.stopSearchEnvironment(env.getId());
      nucleus.stopService();
    }
  }
}
