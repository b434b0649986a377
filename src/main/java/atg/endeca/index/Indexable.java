/*
 * Defines what an indexing task calls on a component: a baseline or partial update that returns
 * LoaderResults, a cleanup that is told whether the run succeeded, and cancellation of either kind
 * of update. Its queries say whether the component joins partial jobs, may need cleanup, reports
 * status counts or forces a baseline, and which output configs it uses.
 */
package atg.endeca.index;

import atg.endeca.index.admin.IndexingTask;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.LoaderResults;

import java.util.Set;

/**
 * A component that an indexing job runs as one of its tasks: it performs a
 * baseline or a partial update, and may clean up afterwards.
 */
public interface Indexable
{
  LoaderResults performBaselineUpdate(IndexingTask pTask) throws IndexingException;

  LoaderResults performPartialUpdate(IndexingTask pTask) throws IndexingException;

  /** @return whether this Indexable takes part in incremental (partial) runs */
  boolean isNeededForIncremental();

  void postIndexingCleanup(IndexingTask pTask, boolean pSuccess, LoaderResults pResults)
    throws IndexingException;

  boolean mayNeedCleanup();

  boolean cancel(IndexingTask pTask, boolean pBaseline) throws IndexingException;

  boolean isSupportsStatusCounts();

  /** @return the absolute paths of the IndexingOutputConfig components this Indexable uses */
  Set<String> getIndexingOutputConfigPaths();

  /** @return true if a partial job must run as a baseline job */
  boolean isForceToBaseline();
}
