/*
 * Keeps indexing jobs in an in-memory list and runs them through the SimpleIndexingAdmin that owns
 * each job. A job's id is its owner path plus a baseline or partial suffix, and the list holds at
 * most one job per id: a priority job replaces any match and goes to the front, while an ordinary
 * job is appended only when no match exists. A run starts either from processJobQueue on a new
 * thread or from the scheduler, once Nucleus startup has registered a ScheduledJob. Each run works
 * through a snapshot and drops every job that finishes or fails.
 */
package atg.endeca.index.admin;

import atg.nucleus.GenericService;
import atg.nucleus.PostStartupAction;
import atg.nucleus.ServiceException;
import atg.repository.search.indexing.IndexingException;
import atg.service.scheduler.Schedulable;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.Servlet;

public class InMemoryJobQueue extends GenericService implements JobQueue, Schedulable {

    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/admin/InMemoryJobQueue.java#2 $$Change: 768669 $";

    private static final String BASELINE_SUFF = ",baseline";
    private static final String PARTIAL_SUFF = ",partial";

    /**
     * Pending jobs in run order, guarded by their own monitor; findJobById and removeJob take it
     * again while enqueueJob holds it, which works because Java locks are reentrant.
     */
    private final List<IndexingJob> mQueue = new LinkedList<IndexingJob>();

    private Scheduler mScheduler;
    private Schedule mSchedule;
    /**
     * Set when startScheduledJob registers this queue with the scheduler; stopScheduledJob removes
     * this job.
     */
    protected ScheduledJob mScheduledJob;

    /**
     * Sets scheduler
     * @param pScheduler
     */
    public void setScheduler(Scheduler pScheduler) {
        mScheduler = pScheduler;
    }

    /**
     * Retrieves scheduler
     * @return
     */
    public Scheduler getScheduler() {
        return mScheduler;
    }

    /**
     * Sets schedule
     * @param pSchedule
     */
    public void setSchedule(Schedule pSchedule) {
        this.mSchedule = pSchedule;
    }

    /**
     * Retrieves schedule
     * @return
     */
    public Schedule getSchedule() {
        return mSchedule;
    }

    /**
     * Retrieves scheduled job
     * @return
     */
    public ScheduledJob getScheduledJob() {
        return mScheduledJob;
    }

    @Override
    public void enqueueJob(IndexingJob pJob, boolean pIsPriorityJob) throws IndexingException {
        String strJobId = getJobId(pJob);
        // The lookup and the insert happen under one lock, so two callers enqueueing the same id
        // cannot both add it.
        synchronized (mQueue) {
            if (pIsPriorityJob) {
                if (isLoggingDebug()) {
                    vlogDebug("Queueing a priority job {0} ({1}). If the same job is already queued, it'll be removed from the queue before adding the priority job.", pJob, getJobId(pJob));
                }
                // Removing any match first keeps one job per id; putting the new job at index 0
                // makes the next run process it first.
                removeJob(strJobId);
                mQueue.add(0, pJob);
                vlogDebug("Job {0} is queued" , pJob);
            } else {
                // A job being processed stays in the list until its run ends, so an ordinary
                // enqueue of the same id during that run is skipped.
                IndexingJob existingJob = findJobById(strJobId);
                if(existingJob == null) {
                    mQueue.add(pJob);
                    vlogDebug("Job {0} is queued", pJob);
                } else if(isLoggingDebug()) {
                    vlogDebug("The queue already contains job ({0}), so skipping {1}", getJobId(pJob), pJob);
                }
            }
        }
    }

    @Override
    public IndexingJob[] getQueuedJobs() {
        synchronized (mQueue) {
            // Returns a copy made under the lock, so callers can iterate over it while jobs are
            // added or removed.
            return mQueue.toArray(new IndexingJob[mQueue.size()]);
        }
    }

    /**
     * Retrieves id used to distinguish jobs
     * @param pJob
     * @return
     */
    public String getJobId(IndexingJob pJob) {
        // Example: an owner at /x/Admin gives /x/Admin,baseline or /x/Admin,partial, so one owner
        // can have one job of each kind queued. A job with no owner gets a null path, which
        // concatenation turns into the text null.
        return pJob.getOwnerPath() + (pJob.isBaseline() ? BASELINE_SUFF : PARTIAL_SUFF);
    }

    private IndexingJob findJobById(String pJobId) {
        synchronized (mQueue) {
            for (Iterator iter = mQueue.iterator(); iter.hasNext();) {
                IndexingJob job = (IndexingJob) iter.next();
                if (pJobId.equals(getJobId(job))) {
                    return job;
                }
            }
        }
        return null;
    }

    @Override
    public void removeJob(IndexingJob pJob) {
        removeJob(getJobId(pJob));
    }

    /**
     * Removes job from the queue based on its id
     * @param pJobId
     */
    public void removeJob(String pJobId) {
        synchronized (mQueue) {
            IndexingJob job = findJobById(pJobId);
            if(job != null) {
                mQueue.remove(job);
                vlogDebug("Job ({0}) is removed from the queue", pJobId);
            }
        }
    }

    @Override
    public void processJobQueue() {
        // The run happens on a new thread so the caller does not wait; if a run is already in
        // progress, this thread blocks on performScheduledTask until that run ends.
        new Thread() {
            @Override
            public void run() {
                performScheduledTask(getScheduler(), getScheduledJob());
            }
        }.start();
    }

    /**
     * Returns whether the job should leave the queue: the result of indexBaseline or indexPartial
     * for a SimpleIndexingAdmin owner, and otherwise true, so jobs with any other owner are
     * dropped.
     */
    private boolean processJob(IndexingJob pJob) throws IndexingException {
        if (pJob.getOwner() != null && pJob.getOwner() instanceof SimpleIndexingAdmin) {
            SimpleIndexingAdmin admin = (SimpleIndexingAdmin) pJob.getOwner();
            if(isLoggingDebug()) {
                vlogDebug("Processing queued job {0} (baseline: {1}) owned by {2}.", pJob, pJob.isBaseline(), pJob.getOwner());
            }
            return (pJob.isBaseline() ? admin.indexBaseline(pJob, false) : admin.indexPartial(pJob, false));
        } else {
            if(isLoggingDebug()) {
                vlogDebug("Job {0} has unknown owner {1}, so removing the job from the queue.", pJob, pJob.getOwner());
            }
            return true;
        }
    }

    /**
     * Performs scheduled task (it's used internally). The method is synchronized
     * so that queued jobs are not processed concurrently.
     * 
     * @param pScheduler
     * @param pJob
     */
    synchronized public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {
        // Because the run works on a snapshot, jobs enqueued during it wait for the next run, and
        // a job cancelled after the snapshot is still processed in this one.
        IndexingJob[] queuedJobs = getQueuedJobs();
        for (IndexingJob job : queuedJobs) {
            try {
                // A false result leaves the job queued, so it is tried again on the next run.
                if (processJob(job)) {
                    synchronized (mQueue) {
                        mQueue.remove(job);
                    }
                }
            } catch (IndexingException e) {
                if(isLoggingError()) {
                    vlogError(e, "Error during indexing of queueed job {0}; the job is to be removed from the queue.", job);
                }
                // A failing job is removed too, so later runs do not retry it.
                synchronized (mQueue) {
                    mQueue.remove(job);
                }
            }
        }
    }

    /**
     * Starts scheduled job (scheduled job is a job that process the queue)
     */
    synchronized private void startScheduledJob() {
        // Without a scheduler, the queue is processed only through processJobQueue.
        if (getScheduler() == null) {
            return;
        }

        // The null check stops repeated calls from registering a second scheduled job.
        if ((getSchedule() != null) && (mScheduledJob == null)) {
            vlogDebug("starting scheduled job: {0} ", getName());

            ScheduledJob job = new ScheduledJob(getName(), null, getAbsoluteName(), getSchedule(), this, 3, false);

            mScheduledJob = job;
            getScheduler().addScheduledJob(job);
        }
    }

    /**
     * Stops scheduled job
     */
    protected void stopScheduledJob() {
        if (mScheduledJob == null) {
            return;
        }

        if (getScheduler() == null) {
            return;
        }

        vlogDebug("Stopping scheduled job: {0}", mScheduledJob.getJobName());
        try {
            getScheduler().removeScheduledJob(mScheduledJob.getJobId());
        } catch (ThreadDeath death) {
            throw death;
        } catch (RuntimeException re) {
            vlogError(re, "Error stopping job: {0}", mScheduledJob.getJobName());
        }
    }

    @Override
    public void doStartService() throws ServiceException {
        super.doStartService();
        // Registration is deferred to a post-startup action, so the scheduled job is added only
        // after Nucleus has finished starting.
        getNucleus().addPostStartupAction(new PostStartupAction() {
            @Override
            public void performAction() {
                startScheduledJob();
            }
        });
    }

    @Override
    public void doStopService() throws ServiceException {
        super.doStopService();
        stopScheduledJob();
    }

    @Override
    protected Servlet createAdminServlet() {
        return new InMemoryJobQueueAdminServlet(this, getNucleus());
    }

}
