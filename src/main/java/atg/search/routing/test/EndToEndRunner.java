/*
 * Performs a full routing test against the test's staging environment. Unless the test is
 * requests-only, it first loads each logical partition's source files into that partition's
 * running engines, then indexes each incremental step's sources the same way, and finally hands
 * the test to RequestOnlyRunner for the searches. Progress is published through setCurrentStep so
 * another thread can follow it, and the returned message sums the documents indexed and the
 * requests run. Indexing stops the whole test at its first failure.
 */
package atg.search.routing.test;

import atg.core.io.FileUtils;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.search.routing.RoutingSystemService;
import atg.search.routing.SearchEngineException;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.indexing.IndexDocument;
import atg.search.routing.command.indexing.Options;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a whole routing test on its staging environment (NAME_staging): the documents of
 * each logical partition's sources (and then of its incremental steps) are indexed into
 * the running engines of that partition, spread over its physical partitions, and then
 * the test's requests are run as RequestOnlyRunner runs them. A test marked requests-only
 * indexes nothing.
 */
public class EndToEndRunner extends RoutingTestRunner {

  public EndToEndRunner(RoutingTestService pRoutingTestService) {
    super(pRoutingTestService);
  }

  public String doRunTest(RoutingTest pTest) throws RoutingTestException {
    StringBuilder done = new StringBuilder();
    if (!pTest.isRequestsOnly()) {
      RoutingSystemService system = getRoutingTestService().getRoutingSystemService();
      SearchEnvironment env = system.getSearchEnvironmentByName(pTest.getStagingEnvName());
      // The staging environment must exist and have a current index, because index() reads the
      // logical partitions from that index.
      if (env == null || env.getCurrentIndex() == null)
        throw new RoutingTestException("No environment " + pTest.getStagingEnvName() + " with an index to test");
      for (Object o : pTest.getLogicalPartitions()) {
        LogicalPartitionTest lpt = (LogicalPartitionTest) o;
        setCurrentStep("indexing " + lpt.getName());
        int count = index(system, env, lpt.getName(), lpt.getSources());
        done.append("Indexed ").append(count).append(" documents into ").append(lpt.getName()).append(". ");
      }
      // Incremental steps run only after every logical partition has had its first load, in the
      // order the test file lists them.
      for (Object o : pTest.getIncrementalTests()) {
        IncrementalTest inc = (IncrementalTest) o;
        setCurrentStep("incremental indexing " + inc.getLogicalPartitionName());
        int count = index(system, env, inc.getLogicalPartitionName(), inc.getSources());
        done.append("Indexed ").append(count).append(" more documents into ").append(inc.getLogicalPartitionName()).append(". ");
      }
    }
    setCurrentStep("searching");
    new RequestOnlyRunner(getRoutingTestService()).doRunTest(pTest);
    setCurrentStep("done");
    // The request count is read from the test's result object as it stands after the searches have
    // run.
    return done.append("Ran ").append(pTest.getResult().getRequestCount()).append(" requests.").toString();
  }

  /** Indexes the files of the sources into the engines of the logical partition; @return how many */
  int index(RoutingSystemService pSystem, SearchEnvironment pEnv, String pPartitionName, List<Source> pSources)
    throws RoutingTestException {
    // Engines are gathered from every physical partition of the matching logical partition;
    // physical partitions with no running engine are skipped, so documents go only to running
    // engines.
    List<SearchEngine> engines = new ArrayList<SearchEngine>();
    for (LogicalPartition lp : pEnv.getCurrentIndex().getLogicalPartitions()) {
      if (lp.getName() != null && lp.getName().equals(pPartitionName)) {
        for (PhysicalPartition pp : lp.getPhysicalPartitions()) {
          SearchEngine engine = pSystem.getRoutingSearchService().getRunningSearchEngineForPartition(pEnv, pp);
          if (engine != null)
            engines.add(engine);
        }
      }
    }
    if (engines.isEmpty())
      throw new RoutingTestException("No running engine for logical partition " + pPartitionName + " of " + pEnv.getEnvName());
    int count = 0;
    for (Source source : pSources) {
      List<File> files = new ArrayList<File>();
      collect(new File(source.getPath()), files);
      for (File f : files) {
        // The limit is checked against count, which runs across all sources of this call rather
        // than per source: with two sources limited to 10 and 5, the second adds nothing once 10
        // documents are in. A negative limit means no limit.
        if (source.getMaxItems() >= 0 && count >= source.getMaxItems())
          break;
        IndexDocument doc = new IndexDocument();
        doc.setOptions(new Options());
        doc.setWebsiteUrl(f.toURI().toString());
        doc.setDocsetPath("/");
        doc.setDocUrl(f.toURI().toString());
        doc.setDocTitle(f.getName());
        try {
          doc.setDocText(FileUtils.readFileString(f, "UTF-8"));
          // Documents are spread round-robin by the running count: with three engines, documents
          // 0, 3 and 6 go to the first engine and 1, 4 and 7 to the second. Each document is
          // wrapped in an IndexCommand element before it is sent.
          pSystem.getSearchEngineService().index(engines.get(count % engines.size()),
                                                 "<IndexCommand>" + doc.toXML() + "</IndexCommand>");
        }
        catch (IOException | IncompleteCommandException | SearchEngineException e) {
          throw new RoutingTestException("Unable to index " + f, e);
        }
        count++;
      }
    }
    return count;
  }

  /**
   * Walks a path depth-first, adding every plain file; directory entries are sorted so files are
   * indexed in the same order on every run. A path that listFiles cannot list returns null there
   * and adds nothing.
   */
  static void collect(File pPath, List<File> pFiles) {
    if (pPath.isFile()) {
      pFiles.add(pPath);
      return;
    }
    File[] files = pPath.listFiles();
    if (files == null)
      return;
    Arrays.sort(files);
    for (File f : files)
      collect(f, pFiles);
  }
}
