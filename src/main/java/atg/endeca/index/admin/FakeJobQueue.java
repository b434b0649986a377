/*
 * A shared, empty job queue that refuses all work: enqueueJob always throws an IndexingException
 * saying an indexing job is already running, getQueuedJobs returns null, and processing or
 * removing jobs does nothing.
 */
package atg.endeca.index.admin;

import atg.repository.search.indexing.IndexingException;

/**
 * An indexing queue that holds no jobs and rejects every job offered to it.
 */
class FakeJobQueue implements JobQueue {

    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/admin/FakeJobQueue.java#2 $$Change: 768669 $";

    /**
     * Single instance handed out by getInstance; the private constructor stops other code from
     * creating more.
     */
    private static final JobQueue INSTANCE = new FakeJobQueue();

    public static JobQueue getInstance() {
        return INSTANCE;
    }

    private FakeJobQueue() {
    }

    @Override
    public void enqueueJob(IndexingJob pJob, boolean pIsPriorityJob) throws IndexingException {
        throw new IndexingException("Indexing job already running.");
    }

    @Override
    public void processJobQueue() {
    }

    @Override
    public IndexingJob[] getQueuedJobs() {
        return null;
    }

    @Override
    public void removeJob(IndexingJob pJob) {
    }

}
