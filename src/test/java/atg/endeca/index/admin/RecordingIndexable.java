/*
 * Each baseline or partial call appends a line with the kind of update, this component's Nucleus
 * name and the task's phase name to the shared static list, and reports success with an
 * IncrementalLoaderResults. Every other Indexable method is empty or returns a fixed answer. Tests
 * clear the list, run a job and compare the list to the expected run order.
 */
package atg.endeca.index.admin;

import atg.endeca.index.Indexable;
import atg.nucleus.GenericService;
import atg.repository.search.indexing.IncrementalLoaderResults;
import atg.repository.search.indexing.LoaderResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** A test Indexable that records, in one shared list, which updates ran in which order. */
public class RecordingIndexable extends GenericService implements Indexable {
  /**
   * Static so that all configured instances write into one list, and synchronized because a job
   * started through a deployment runs while the test thread polls the list's size.
   */
  static final List<String> sRuns = Collections.synchronizedList(new ArrayList<String>());

  /**
   * Only set and read back through its accessors; nothing else in this class looks at it.
   */
  private boolean mNeededForIncremental;
  public void setNeededForIncremental(boolean pNeeded) { mNeededForIncremental = pNeeded; }
  public boolean isNeededForIncremental() { return mNeededForIncremental; }

  public LoaderResults performBaselineUpdate(IndexingTask pTask) {
    // The line has the form "baseline FirstExport in Export", which is what
    // SimpleIndexingAdminTest compares against.
    sRuns.add("baseline " + getName() + " in " + pTask.getIndexingPhase().getPhaseName());
    return new IncrementalLoaderResults(true, null);
  }
  public LoaderResults performPartialUpdate(IndexingTask pTask) {
    sRuns.add("partial " + getName() + " in " + pTask.getIndexingPhase().getPhaseName());
    return new IncrementalLoaderResults(true, null);
  }
  public void postIndexingCleanup(IndexingTask pTask, boolean pSuccess, LoaderResults pResults) { }
  public boolean mayNeedCleanup() { return false; }
  public boolean cancel(IndexingTask pTask, boolean pBaseline) { return false; }
  public boolean isSupportsStatusCounts() { return false; }
  /**
   * The single output config path reported is this component's own absolute Nucleus name.
   */
  public Set<String> getIndexingOutputConfigPaths() { return Collections.singleton(getAbsoluteName()); }
  public boolean isForceToBaseline() { return false; }
}
