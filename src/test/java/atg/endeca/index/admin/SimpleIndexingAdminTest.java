package atg.endeca.index.admin;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An indexing administrator configured with task strings runs its phases in the order named and
 * the tasks of a phase by priority; a partial job leaves out what incremental runs don't need.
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
    assertTrue(sIndexer.indexBaseline());
    assertEquals(Arrays.asList("baseline FirstExport in Export", "baseline SecondExport in Export",
        "baseline ScriptTask in Finish"), new ArrayList<String>(RecordingIndexable.sRuns));
    for (IndexingTask task : sIndexer.getIndexingJob().getAllTasks()) {
      assertEquals(Status.COMPLETE, task.getStatus());
      assertEquals(Boolean.TRUE, task.getSuccess());
    }
    assertTrue(sIndexer.getIndexingJob().getFinishTime() >= sIndexer.getIndexingJob().getStartTime());

    RecordingIndexable.sRuns.clear();
    assertTrue(sIndexer.indexPartial());
    assertEquals(Arrays.asList("partial FirstExport in Export", "partial SecondExport in Export"),
        new ArrayList<String>(RecordingIndexable.sRuns));
    assertFalse(sIndexer.isActivelyIndexing());
  }
}
