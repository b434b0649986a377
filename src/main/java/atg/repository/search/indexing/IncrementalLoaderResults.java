/*
 * Carries the outcome of one incremental run: whether it succeeded, the generations it worked on,
 * and whether it found nothing queued.
 */
package atg.repository.search.indexing;

import java.util.Set;

/** The outcome of an incremental load, with the index generations it wrote. */
public class IncrementalLoaderResults extends LoaderResults
{
  private final boolean mSuccessful;
  /**
   * Holds the caller's set itself, so later changes to that set show through getGenerations.
   */
  private final Set<Integer> mGenerations;
  /**
   * False by default; the incremental loader sets it only on its empty-queue path.
   */
  private boolean mHadNoQueuedChanges;

  public IncrementalLoaderResults(boolean pSuccessful, Set<Integer> pGenerations)
  {
    mSuccessful = pSuccessful;
    mGenerations = pGenerations;
  }

  public boolean isSuccessful()
  {
    return mSuccessful;
  }

  public Set<Integer> getGenerations()
  {
    return mGenerations;
  }

  /** @return true if the run found no queued changes to process */
  public boolean isHadNoQueuedChanges()
  {
    return mHadNoQueuedChanges;
  }

  public void setHadNoQueuedChanges(boolean pHadNoQueuedChanges)
  {
    mHadNoQueuedChanges = pHadNoQueuedChanges;
  }
}
