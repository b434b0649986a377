/*
 * One Nucleus started from the main and test configuration serves both tests. Both share the
 * Indexer component and RecordingIndexable's static list, so each test clears the list before the
 * runs it checks. The first test drives baseline and partial jobs directly and compares the
 * recorded order. The second goes through the synchronization invoker: it reports a deployment
 * affecting SecondExport, then its end, and polls until the job that the end started has run.
 */
package atg.endeca.index.admin;

import static org.junit.jupiter.api.Assertions.*;

import atg.endeca.index.LocalSynchronizationInvokerService;
import atg.nucleus.Nucleus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An indexing administrator configured with task strings runs its phases in the order named and
 * the tasks of a phase by priority; a partial job leaves out what incremental runs don't need.
 * While a deployment affects what it indexes, jobs wait in the queue; the end of the deployment
 * starts a job, which replaces the queued one.
 */
public class SimpleIndexingAdminTest {
  static Nucleus sNucleus;
  static SimpleIndexingAdmin sIndexer;

  @BeforeAll
  static void start() {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
    sIndexer = (SimpleIndexingAdmin) sNucleus.resolveName("/atg/endeca/test/Indexer");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  void baselineThenPartialJob() throws Exception {
    RecordingIndexable.sRuns.clear();
    // indexBaseline returns only after the job ends, so the list is complete when it is compared.
    assertTrue(sIndexer.indexBaseline());
    assertEquals(Arrays.asList("baseline FirstExport in Export", "baseline SecondExport in Export",
        "baseline ScriptTask in Finish"), new ArrayList<String>(RecordingIndexable.sRuns));
    // Every task of the finished job, in every phase, must be COMPLETE with success TRUE.
    for (IndexingTask task : sIndexer.getIndexingJob().getAllTasks()) {
      assertEquals(Status.COMPLETE, task.getStatus());
      assertEquals(Boolean.TRUE, task.getSuccess());
    }
    assertTrue(sIndexer.getIndexingJob().getFinishTime() >= sIndexer.getIndexingJob().getStartTime());

    RecordingIndexable.sRuns.clear();
    assertTrue(sIndexer.indexPartial());
    // The partial run records only the two Export tasks: the Finish phase's ScriptTask does not
    // appear.
    assertEquals(Arrays.asList("partial FirstExport in Export", "partial SecondExport in Export"),
        new ArrayList<String>(RecordingIndexable.sRuns));
    assertFalse(sIndexer.isActivelyIndexing());
  }

  @Test
  void deploymentDefersThenStartsJobs() throws Exception {
    LocalSynchronizationInvokerService invoker =
        (LocalSynchronizationInvokerService) sNucleus.resolveName("/atg/endeca/index/LocalSynchronizationInvoker");
    // The invoker must hold this indexer among its admins, otherwise the deployment calls below
    // would not reach it.
    assertTrue(invoker.getSimpleIndexingAdmins().contains(sIndexer));
    Set<String> affected = Collections.singleton("/atg/endeca/test/SecondExport");

    invoker.onCADeploymentChanges(affected);
    assertTrue(sIndexer.isAffectedByCADeployment());
    RecordingIndexable.sRuns.clear();
    // With the deployment under way the partial job does not run: it returns false, records
    // nothing and leaves exactly one job in the queue.
    assertFalse(sIndexer.indexPartial());
    assertTrue(RecordingIndexable.sRuns.isEmpty());
    assertEquals(1, sIndexer.getJobQueue().getQueuedJobs().length);

    // The same affected set that opened the deployment is passed again, so the indexer's affected
    // flag is cleared.
    invoker.executeIndexingJobsFor("production", "incremental", null, Collections.<String>emptySet(), affected,
        Collections.<String>emptySet());
    assertFalse(sIndexer.isAffectedByCADeployment());
    // Waits up to 10 seconds for two recorded runs and an idle indexer. The loop ends either way,
    // and a timeout shows up as a failed assertion below.
    long end = System.currentTimeMillis() + 10000;
    while ((RecordingIndexable.sRuns.size() < 2 || sIndexer.isActivelyIndexing()) && System.currentTimeMillis() < end)
      Thread.sleep(50);
    // The extra 200 ms would let a second job from the queue record its runs, which would make
    // four entries and fail the comparison.
    Thread.sleep(200);
    // the job the deployment started stands for the queued one, which is taken off the queue
    assertEquals(Arrays.asList("partial FirstExport in Export", "partial SecondExport in Export"),
        new ArrayList<String>(RecordingIndexable.sRuns));
    assertEquals(0, sIndexer.getJobQueue().getQueuedJobs().length);
  }
}
