package atg.endeca.index.admin;

import atg.repository.search.indexing.IndexingException;

/**
 *
 * A queue of indexing jobs.
 *
 */
public interface JobQueue {
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/admin/JobQueue.java#2 $$Change: 768669 $";
  /**
   * Add a job to the queue.
   * @param pJob the job to enqueue
   */
  public void enqueueJob(IndexingJob pJob, boolean pWait) throws IndexingException;

  public void processJobQueue();

  /**
   * Returns an array of the queued jobs.
   *
   * @return an array of jobs that are currently queued
   */
  public IndexingJob[] getQueuedJobs();

  /**
   * Remove the job from the queue.
   *
   * @param pIndexingJob the job to remove
   */
  public void removeJob(IndexingJob pIndexingJob);
}
