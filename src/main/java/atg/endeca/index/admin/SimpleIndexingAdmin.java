package atg.endeca.index.admin;

import atg.endeca.index.Indexable;
import atg.endeca.index.LocalSynchronizationInvokerService;
import atg.nucleus.GenericService;
import atg.nucleus.PostStartupAction;
import atg.nucleus.ServiceException;
import atg.repository.search.indexing.IndexingException;
import atg.service.scheduler.Schedulable;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.Servlet;
import javax.transaction.TransactionManager;

/**
 * Provide control interface for a SimpleIndexingAdmin task.
 *
 * <p>The basic model is it contains a job and a job queue. The job specifies
 * how to index and JobQueue serializes indexing requests if they come faster
 * than the indexer can run them.</p>
 *
 * <p>A job is a collection of tasks and a policy for how those tasks are
 * run. It support two primary job types: serial and parallel. A serial job
 * runs all the tasks one after the other. A parallel job runs sets of tasks
 * in parallel.</p>
 *
 * <p>In addition to the job logic, this class controls when the next job
 * starts. A job can be started by the administration GUI. It can also be affected by a change to
 * a content admin deployment (if any of the indexed Indexables use an IOC
 * that is deployed there). It can also be started with the ATG Scheduler
 * service.</p>
 *
 * <p>A JobQueue acts as a queue for other indexer tasks. If a job is already
 * running, a new job is enqueued to be run later. The JobQueue is also used
 * when the indexer does not index content while a content admin deployment
 * is in progress.</p>
 *
 */
public class SimpleIndexingAdmin extends GenericService implements Schedulable {
  
  //-------------------------------------
  // Properties
  //-------------------------------------

  /**
   * A string identifying the version of the source code from which this class
   * was built.
   */

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/admin/SimpleIndexingAdmin.java#2 $$Change: 768669 $";

  /**
   * Lock object used to synchronize access to job control methods.
   */
  protected Object JOB_CONTROL_LOCK = new Object();

  /**
   * The Indexables this indexer will process. When this administrator is started
   * it will calculate the Indexables from the IndexingJob. It will also verify
   * that the jobs only reference valid Indexables.
   *
   * @beaninfo 
   *    description: Property which stores all the Indexables in an Indexing job 
   */
  private Indexable[] mIndexables;
  
  /**
   * Sets the <code>Indexable</code>s that defines what indexer will process.
   * Protected to prevent users from changing.
   */
  protected void setIndexables(Indexable[] pIndexables) {
    mIndexables = pIndexables;
  }

  /**
   * Returns the <code>Indexable</code>s for which the indexer is responsible.
   */
  public Indexable[] getIndexables() {
    return mIndexables;
  }
  
  /**
   * A IndexingJobDefinition created by the current job definition parameters. This is built 
   * from mPhaseToPrioritiesAndTasks when the service starts.
   * 
   * @beaninfo 
   *    description: Property which stores the job definition
   */  
  private IndexingJobDefinition mIndexingJobDefinition;
  
  /**
   * Sets the job definition.
   */
  public void setIndexingJobDefinition(IndexingJobDefinition pIndexingJobDefinition) {
    mIndexingJobDefinition = pIndexingJobDefinition;
  }
  
  /**
   * Returns the job definition.
   */
  public IndexingJobDefinition getIndexingJobDefinition() {
    return mIndexingJobDefinition;
  }
  
  /**
   * A thread that is assigned when an indexing job is actively running. A job can
   * be started from the following:
   * <ul>
   *  <li>User Interface</li>
   *  <li>Scheduler</li>
   *  <li>Job queue</li>
   * </ul>
   *
   * <p>This ensures that the indexer only tries to do one job at a time. Jobs requested
   *  while another job is running are put on the job queue.
   * </p> 
   * 
   * @beaninfo 
   *    description: Property which stores the indexing job thread
   */    
  private volatile Thread mActiveIndexingThread;
  
  /**
   * Sets the active indexing thread.
   */
  public void setActiveIndexingThread(Thread pActiveIndexingThread) {
    synchronized (JOB_CONTROL_LOCK) {
      mActiveIndexingThread = pActiveIndexingThread;
    }
  }
  
  /**
   * Returns the active indexing thread.
   */
  public Thread getActiveIndexingThread() {
    synchronized (JOB_CONTROL_LOCK) {
      return mActiveIndexingThread;
    }
  }
  
  /**
   * Return true if the indexer is actively indexing.
   */
  public boolean isActivelyIndexing() {
    Thread threadActive = getActiveIndexingThread();
    // A null or finished thread counts as idle. The start methods instead treat any non-null
    // thread as busy.
    return ((threadActive!=null) &&threadActive.isAlive());
  }
  
  /**
   * Definition of the indexing job: the task strings that tell which indexing tasks
   * run in which phase and with which priority. Each string is passed to the
   * {@link IndexingJobDefinition} when the service starts.
   * @beaninfo 
   *    description: Property which stores the task strings defining the job indexing tasks to run for each phase  
   */      
  private String[] mPhaseToPrioritiesAndTasks;
  
  /**
   * Sets the task strings that should be run for a given indexing phase.
   */
  public void setPhaseToPrioritiesAndTasks(String[] pPhaseToPrioritiesAndTasks) {
    this.mPhaseToPrioritiesAndTasks = pPhaseToPrioritiesAndTasks;
  }
  
  /**
   * Returns the task strings the should be used for a given indexing phase.
   */
  public String[] getPhaseToPrioritiesAndTasks() {
    return this.mPhaseToPrioritiesAndTasks;  
  }
  
  /**
   * This is the IndexingJob most recently prepared or started by the SimpleIndexingAdmin.
   * 
   * @beaninfo 
   *    description: Property which stores the job the indexer is configured to run. 
   */  
  private IndexingJob mIndexingJob;
  
  /**
   * Sets the indexing job instance the indexer is to run.
   * @param pIndexingJob
   */
  public void setIndexingJob(IndexingJob pIndexingJob) {
    mIndexingJob = pIndexingJob;
  }
  
  /**
   * Returns the indexing job instance the indexing job is to run.
   */
  public IndexingJob getIndexingJob() {
    return mIndexingJob;
  }
  
  /**
   * The transaction manager that is set on the partial indexing jobs started by
   * this indexer.
   * 
   * @beaninfo 
   *    description: The transaction manager to perform database repository operations within.
   */
  private TransactionManager mTransactionManager;
  
  /**
   * Sets the transaction manager instance to use.
   * @param pTransactionManager
   */
  public void setTransactionManager(TransactionManager pTransactionManager) {
    mTransactionManager = pTransactionManager;
  }
  
  /**
   * Returns the transaction manager being used.
   */
  public TransactionManager getTransactionManager() {
    return mTransactionManager;
  }
  
  /**
   * This property indicates whether a baseline indexing job runs the tasks within
   * each phase in parallel. When false the tasks are run serially.
   * 
   * @beaninfo
   *    description: Whether baseline indexing runs the tasks within a phase in parallel.
   */
  private boolean mRunTasksWithinPhaseInParallel;
  
  /**
   * Sets whether tasks within a phase are run in parallel.
   * @param pRunTasksWithinPhaseInParallel
   */
  public void setRunTasksWithinPhaseInParallel(boolean pRunTasksWithinPhaseInParallel) {
    this.mRunTasksWithinPhaseInParallel = pRunTasksWithinPhaseInParallel;
  }
  
  /**
   * Returns whether tasks within a phase are run in parallel.
   */
  public boolean isRunTasksWithinPhaseInParallel() {
    return mRunTasksWithinPhaseInParallel;
  }
  
  /**
   * The auto refresh time in seconds for admin pages.
   * @beaninfo
   *   description: How often the indexing admin pages should be refreshed automatically.
   */
  private int mAdminAutoRefreshSeconds = 5;
    
  /**
   * Sets the number of seconds admin pages should wait before refreshing itself.
   */
  public void setAdminAutoRefreshSeconds(int pAdminAutoRefreshSeconds) {
    this.mAdminAutoRefreshSeconds = pAdminAutoRefreshSeconds;
  }
  
  /**
   * Returns the number of seconds that should elapse before any admin pages should automatically refresh.
   */
  public int getAdminAutoRefreshSeconds() {
    return mAdminAutoRefreshSeconds;
  }
  
  /**
   * The Nucleus path of the LocalSynchronizationInvoker this indexer registers itself with.
   * 
   * @beaninfo
   *   description: Nucleus path of the LocalSynchronizationInvoker this indexer registers with.
   */
  private String mLocalSynchronizationInvokerPath = "/atg/endeca/index/LocalSynchronizationInvoker";
  
  /**
   *  Sets the path of the LocalSynchronizationInvoker.
   */
  public void setLocalSynchronizationInvokerPath(String pLocalSynchronizationInvokerPath) {
    this.mLocalSynchronizationInvokerPath = pLocalSynchronizationInvokerPath;
  }
  
  /**
   * Returns the path of the LocalSynchronizationInvoker.
   */
  public String getLocalSynchronizationInvokerPath() {
    return mLocalSynchronizationInvokerPath;
  }
  
  /**
   * Contains the complete paths of all {@link IndexingOutputConfig}'s used by the tasks of the indexing job. 
   * This set is filled after startup from a newly created {@link IndexingJob}.
   * 
   * @beaninfo 
   *    description: Property which stores the indexing output configs paths for which content administration deployments affect this indexer 
   * admin: true
   */
  private Set<String> mIndexingOutputConfigPaths = Collections.synchronizedSet(new HashSet<String>());
  
  /**
   * Returns the indexing output configs paths for which content administration deployments affect this indexer
   */
  public Set<String> getIndexingOutputConfigPaths() {
    // Returns the live synchronized set, not a copy. Iterating it requires holding the set's own
    // lock.
    return mIndexingOutputConfigPaths;
  }
  
  /**
   * This property controls whether a CA deployment triggers an indexing job in the background.
   *
   * @beaninfo
   *    description: Property that defines whether a CA deployment triggers an indexing job in the background.
   */
  private boolean mOnCADeploymentChangesIndexInBackground = true;
  
  /**
   * Sets whether a Content Admin deployment triggers an indexing job in the background.
   */
  public void setOnCADeploymentChangesIndexInBackground(boolean pOnCADeploymentChangesIndexInBackground) {
    mOnCADeploymentChangesIndexInBackground = pOnCADeploymentChangesIndexInBackground;
  }
  
  /**
   * Returns whether a Content Admin deployment triggers an indexing job in the background.
   */
  public boolean isOnCADeploymentChangesIndexInBackground() {
    return mOnCADeploymentChangesIndexInBackground;
  }
  
  // Scheduler properties
  
  /**
   * The {@link Scheduler} with which the scheduled indexing jobs are registered.
   * 
   * @beaninfo 
   *    description: The ATG Scheduler component with which this indexer schedules jobs.
   */
  private Scheduler mScheduler;
  
  /**
   * Sets the Scheduler that this component will schedule jobs with.
   * @param pScheduler
   */
  public void setScheduler(Scheduler pScheduler) {
    this.mScheduler = pScheduler;
  }
  
  /**
   * Returns the Scheduler that this component will schedule jobs with.
   */
  public Scheduler getScheduler() {
    return mScheduler;
  }
  
  /**
   * The thread method used by the scheduled jobs.
   */
  private int mScheduleThreadMethod = 3;
  
  /**
   * Sets the scheduled thread method that the scheduled job should use.
   * @param pScheduleThreadMethod
   */
  public void setScheduleThreadMethod(int pScheduleThreadMethod) {
    this.mScheduleThreadMethod = pScheduleThreadMethod;
  }
  
  /**
   * Returns the scheduled thread method
   */
  public int getScheduleThreadMethod() {
    return this.mScheduleThreadMethod;
  }
  
  /**
   * The baseline schedule that the indexing job should use.
   */
  private Schedule mBaselineSchedule;
  
  /**
   * Sets the schedule to use when running the baseline indexing job.
   * @param pBaselineSchedule
   */
  public void setBaselineSchedule(Schedule pBaselineSchedule) {
    this.mBaselineSchedule = pBaselineSchedule;
  }
  
  /**
   * Returns the schedule that will be used to run the baseline indexing job.
   */
  public Schedule getBaselineSchedule() {
    return this.mBaselineSchedule;
  }
  /**
   * The name of the baseline job being run. Defaults to the component name
   * followed by " - Baseline".
   */
  private String mBaselineScheduledJobName;
  
  /**
   * Sets the name of the job that will be run.
   */
  public void setBaselineScheduledJobName(String pBaselineScheduledJobName) {
    this.mBaselineScheduledJobName = pBaselineScheduledJobName;
  }
  
  /**
   * Return the name of the job.
   */
  public String getBaselineScheduledJobName() {
    return this.mBaselineScheduledJobName;
  }
 
  /**
   * The baseline scheduled job that was scheduled for this indexer. This is used
   * when the indexer is stopped to cancel the future scheduled job, so it does not 
   * start running.
   */
  protected ScheduledJob mBaselineScheduledJob;
  
  /**
   * Returns the {@link ScheduledJob} that was set up to generate the base index.
   */
  public ScheduledJob getBaselineScheduledJob() {
    return mBaselineScheduledJob;
  }
  
  /**
   *  The partial schedule that the indexing job should use.
   */
  private Schedule mPartialSchedule;
  
  /**
   * Sets the schedule to use when running the partial index.
   * @param pPartialSchedule
   */
  public void setPartialSchedule(Schedule pPartialSchedule) {
    this.mPartialSchedule = pPartialSchedule;
  }
  
  /**
   * Returns the schedule that is being used to run the partial update.
   */
  public Schedule getPartialSchedule() {
    return mPartialSchedule;
  }
  
  /**
   * The name of the partial job being run. Defaults to the component name
   * followed by " - Partial".
   */
  private String mPartialScheduledJobName;
  
  /**
   * Sets the name of the job that will be run.
   */
  public void setPartialScheduledJobName(String pPartialScheduledJobName) {
    this.mPartialScheduledJobName = pPartialScheduledJobName;
  }
  
  /**
   * Return the name of the job.
   */
  public String getPartialScheduledJobName() {
    return this.mPartialScheduledJobName;
  }
  
  /**
   * The partial scheduled job that was scheduled for this indexer. This is used
   * when the indexer is stopped to cancel the future scheduled job, so it does not 
   * start running.
   */
  protected ScheduledJob mPartialScheduledJob;
  
  /**
   * Returns the {@link ScheduledJob} that has be created to generate the partial indexing
   */
  public ScheduledJob getPartialScheduledJob() {
    return mPartialScheduledJob;
  }
  
  /**
   * Enable running of scheduled jobs.
   * @beaninfo 
   *     description: Property which does the scheduling and un-scheduling
   */
  private boolean mEnableScheduledIndexing;

  /**
   * Enables running scheduled jobs.
   * @param pEnableScheduledIndexing
   */
  public void setEnableScheduledIndexing(boolean pEnableScheduledIndexing) {
    this.mEnableScheduledIndexing = pEnableScheduledIndexing;
  }

  /**
   * Returns true if scheduled indexing is enabled.
   */
  public boolean isEnableScheduledIndexing() {
    return mEnableScheduledIndexing;
  }
  /** 
   * If set to a positive value, specifies number of milliseconds to wait to 
   * retry a scheduled job that failed.
   *
   * <p>
   * A failed job is retried only if the time left until the next scheduled run,
   * less the retry time, is more than twice the time the failed run took.
   * Otherwise the job is not retried.
   * </p>
   *
   * <p>By default jobs are not retried and this field is set to -1.</p>
   * @beaninfo
   *   description: time in milliseconds to retry failed scheduled job. If set to -1 no retry is attempted.
   */
  protected long mRetryInMs = -1;
  
  /**
   * Returns the job retry interval.
   */
  public long getRetryInMs() {
    return mRetryInMs;
  }
  
  /**
   * Sets the job retry interval.
   * @param pRetryInMs the new value
   */
  public void setRetryInMs(long pRetryInMs) {
    this.mRetryInMs = pRetryInMs;
  }
  
  
  /**
   * Configuration property of the JobQueue that queues in when a job cannot be immediately 
   * started.
   * 
   * <p>Note that the JobQueue instance must be thread safe.</p>
   * @beaninfo
   *   description: queue to hold pending jobs and synchronize their execution.
   */
  private JobQueue mJobQueue = null;
  
  /**
   * Sets the JobQueue to use for queuing deferred jobs. A JobQueue is optional;
   * when none is set a {@link FakeJobQueue} is used.
   */
  public void setJobQueue(JobQueue pJobQueue) {
    mJobQueue = pJobQueue;
  }
  
  /**
   * Returns the JobQueue instance.
   */
  public JobQueue getJobQueue() {
     // Never returns null. Without a configured queue, a shared FakeJobQueue is used.
     return ((mJobQueue == null) ? FakeJobQueue.getInstance() : mJobQueue);
  }  
  
  /** 
   * If set to true, then when a content admin deployment starts affecting this
   * indexer while a job is running, a matching job is enqueued with priority and
   * the running job is asked to cancel.
   * 
   * <p>Default value for this flag is true.</p>
   * @beaninfo
   * 
   * description: If set to true, then when a content admin deployment starts any running jobs will be asked to cancel and a matching job is enqueued to run later.
   * 
   */
  private boolean mDeferRunningJobsOnCADeploymentStarts = true;
  
  /**
   * Sets whether running jobs are deferred when a content admin deployment starts.
   */
  public void setDeferRunningJobsOnCADeploymentStarts(boolean pDeferRunningJobsOnCADeploymentStarts) {
    mDeferRunningJobsOnCADeploymentStarts = pDeferRunningJobsOnCADeploymentStarts;
  }
  
  /**
   * Returns whether running jobs are deferred when a content admin deployment starts.
   */
  public boolean isDeferRunningJobsOnCADeploymentStarts() {
    return mDeferRunningJobsOnCADeploymentStarts;
  }
  
  /**
   * The internal state that tracks when an index is deferred due to CA deployment activities. 
   * While it is set new jobs are put on the job queue instead of being run.
   */
  private boolean mAffectedByCADeployment = false;
  
  
  /**
   * Sets whether this indexer is affected by content admin deployment. If the flag becomes
   * set while a job is running and running jobs are to be deferred, a matching job is
   * enqueued with priority and the running job is canceled.
   */
  private void setAffectedByCADeployment(boolean pAffectedByCADeployment) {
    // Acts only on a change of value. A second deployment notice while already affected enqueues
    // no further job. The flag is set before taking the lock, so any job started from here on is
    // queued.
    if (mAffectedByCADeployment != pAffectedByCADeployment) {
      mAffectedByCADeployment = pAffectedByCADeployment;

      if (pAffectedByCADeployment) {
        if (isDeferRunningJobsOnCADeploymentStarts()) {
          synchronized (JOB_CONTROL_LOCK) {
            // Tests only for a non-null thread, the same rule the start methods use to decide a
            // job is running.
            if (getActiveIndexingThread() != null) {
              IndexingJob job = getIndexingJob();
    
              try {
                // The replacement is queued before the cancel, so the work is already waiting when
                // the cancelled job ends and drains the queue.
                if (job!=null) {
                  // Create a new job matching the previous job except that we need to run at the 
                  // end of the queue after a CA deployment.
                  //
                  IndexingJob jobToEnqueue = constructIndexingJob(job.isBaseline());
                  // The replacement keeps the running job's transaction manager. For jobs built by
                  // indexPartial this is the configured one.
                  jobToEnqueue.setTransactionManager(job.getTransactionManager());
                  
                  // Enqueue the new job with priority
                  getJobQueue().enqueueJob(jobToEnqueue,true);
                  
                  // Cancel the running job
                  job.cancel();
                }
              }
              catch (IndexingException e) {
                logError(e);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Returns whether this indexer is affected by a content admin deployment.
   */
  public boolean isAffectedByCADeployment() {
    return mAffectedByCADeployment;
  }
  
  /**
   * Clears the flag that this indexer is affected by a content admin deployment.
   */
  public void clearAffectedByCADeploymentFlag() {
    setAffectedByCADeployment(false);
  }
  
  /**
   * Determines if the indexer is affected by the deployment: it is affected if it
   * indexes any of the given IndexingOutputConfig paths. The result is stored as
   * the affected-by-CA-deployment flag.
   */
  public void onCADeploymentChanges(Set<String> pAffectedIOCPaths) {
    vlogDebug("onCADeploymentChanges({0})",pAffectedIOCPaths);

    boolean bStartIndex = false;
    // Any set that touches none of this indexer's paths, including an empty one, clears the flag.
    // A null set throws a NullPointerException.
    for (String strPath : pAffectedIOCPaths) {
      if (doesIndexIndexingOutputConfigPath(strPath)) {
        bStartIndex = true;
        break;
      }
    }
    setAffectedByCADeployment(bStartIndex);
  }
  
  
  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Start a baseline index of the source data. This method is typically invoked by a
   * ATG Scheduler job at the scheduler interval or from the administration GUI.
   * <br/>
   * If another job is running or a CA deployment affects the indexer, the job is
   * put on the job queue instead.
   * 
   * @return true if the job was run, false otherwise 
   */
  public boolean indexBaseline() throws IndexingException {
    // Indexables stay null until the post-startup action validates the job definition, and also if
    // validation fails. Requests made then return false and are not queued.
    if (getIndexables() == null || getIndexables().length == 0) {
      return false;
    }
    
    IndexingJob job = constructIndexingJob(true);
    
    return indexBaseline(job,true);    
  }      

  /**
   * Start a baseline index of the source data using a specified {@link IndexingJob}.
   */
  protected boolean indexBaseline(IndexingJob pJob, boolean pUseJobQueue) throws IndexingException {
    synchronized (JOB_CONTROL_LOCK) {
      // The busy check and the claim of the active thread happen under one lock, so two callers
      // can never both start. A job refused here goes to the queue at normal priority, not first,
      // and the method returns false without running it.
      if ((getActiveIndexingThread()!=null) || isAffectedByCADeployment()) {
          getJobQueue().enqueueJob(pJob,false);
          return false;
        }
      
      //enter job in tracking at the time it gets started
      setIndexingJob(pJob);
      // setActiveIndexingThread takes JOB_CONTROL_LOCK again. Java monitors are reentrant, so the
      // thread already holding it does not block.
      setActiveIndexingThread(Thread.currentThread());
    }
    
    // Indexing job has started - remove it if it has been already queued
    getJobQueue().removeJob(pJob);

    try {
      if(isRunTasksWithinPhaseInParallel()) {
        // Index tasks within each phase in parallel
        pJob.performJobInParallel();
      } else {
        // Index tasks within each phase serially
        pJob.performJobSerially();
      }
    } finally {
      // The thread must be cleared before the queue is drained. Otherwise a queued job would still
      // see an active thread and be put straight back on the queue. Doing this in finally keeps a
      // failing job from leaving the indexer marked busy, since the busy check looks only at null,
      // not isAlive. With pUseJobQueue false the queue is not drained here.
      synchronized (JOB_CONTROL_LOCK) {
        setActiveIndexingThread(null);
      }
      
      // Indexing job is complete - if there is another job in the queue then try to run it
      // 
      if (pUseJobQueue) getJobQueue().processJobQueue(); 
    }
    return true;
  }

  /**
   * Start a partial index of the source data. This method is typically invoked by a 
   * ATG Scheduler job at the scheduler interval or from the administration GUI.
   * <br/>
   * If another job is running or a CA deployment affects the indexer, the job is
   * put on the job queue instead.
   * 
   * @return true if the job was run, false otherwise 
   */
  public boolean indexPartial() throws IndexingException {
    if (getIndexables() == null || getIndexables().length == 0) {
      return false;
    } 
    
    IndexingJob job = constructIndexingJob(false);
    // Only partial jobs built here get the transaction manager. indexBaseline sets none on its
    // job.
    job.setTransactionManager(getTransactionManager());
    return indexPartial(job,true);
  }    

  /**
   * Start a partial index of the source data using a specified {@link IndexingJob}.
   */
  protected boolean indexPartial(IndexingJob pJob, boolean pUseJobQueue) throws IndexingException {
    synchronized (JOB_CONTROL_LOCK) {
      if ((getActiveIndexingThread()!=null) || isAffectedByCADeployment()) {
        getJobQueue().enqueueJob(pJob,false);
        return false;
      }
      
      //enter job in tracking at the time it gets started
      setIndexingJob(pJob);
      setActiveIndexingThread(Thread.currentThread());
    }
        
    // Indexing job has started - remove it if it has been already queued
    getJobQueue().removeJob(pJob);

    try {

      IndexingJob job = pJob;
      // A partial job flagged this way is replaced by a fresh baseline job. It becomes the tracked
      // job so a deployment cancel reaches the job actually running. It always runs serially,
      // whatever isRunTasksWithinPhaseInParallel says.
      if( pJob.isForceToBaseline()) {
        // A partial job that must be forced to baseline is recreated as a baseline job.
        job = constructIndexingJob( true );
        job.setForcedToBaseline( true );
        synchronized (JOB_CONTROL_LOCK) {
          setIndexingJob(job);
        }
      }
      // Index tasks within each phase serially
      job.performJobSerially();

    } finally {

      synchronized (JOB_CONTROL_LOCK) {
        setActiveIndexingThread(null);
      }
      
      // Indexing job is complete - if there is another job in the queue then try to run it
      // 
      if (pUseJobQueue) getJobQueue().processJobQueue(); 
    }

    return true;
  }
  
  /**
   * Generate the {@link IndexingJob} based on the current indexing job definition.
   */
  protected IndexingJob constructIndexingJob(boolean pBaseline) throws IndexingException {
    // Requires doStartService to have built the job definition. Called earlier, this throws a
    // NullPointerException.
    return getIndexingJobDefinition().createIndexingJob(getNucleus(), this, getNameContext(), this, pBaseline);
  }
  
  /**
   * Synchronized on this, not on JOB_CONTROL_LOCK, and paired with stopScheduledJobs. The null
   * checks on the job fields make repeated calls add nothing new. This matters because it runs
   * both from doStartService and from the post-startup action.
   */
  protected synchronized void startScheduledJobs() {
    if (this.getScheduler()!=null && isEnableScheduledIndexing()) {
      // Default names come from the component name. A component named MyIndexer gets "MyIndexer -
      // Baseline". Once set, the name is kept across stop and restart.
      if (getBaselineSchedule() != null &&
          mBaselineScheduledJob == null) {
        
        // initialize the scheduled job name if not set
        if (getBaselineScheduledJobName() == null)
          setBaselineScheduledJobName(getName() + " - Baseline");
  
        // debug log about starting the job
        vlogDebug("starting scheduled job: {0} ", getBaselineScheduledJobName());
        
        // create the scheduled job
        ScheduledJob job = new ScheduledJob(getBaselineScheduledJobName(), null, // description
                getAbsoluteName(), getBaselineSchedule(), this,
                getScheduleThreadMethod(), false);       
        mBaselineScheduledJob = job;
        getScheduler().addScheduledJob(mBaselineScheduledJob);
      }
      
      if (getPartialSchedule() != null &&
          mPartialScheduledJob == null) {
        
        // initialize the scheduled job name if not set
        if (getPartialScheduledJobName() == null)
          setPartialScheduledJobName(getName() + " - Partial");
  
        // debug log about starting the job
        vlogDebug("starting scheduled job: {0} ", getPartialScheduledJobName());
        
        // create the scheduled job
        ScheduledJob job = new ScheduledJob(getPartialScheduledJobName(), null, // description
                getAbsoluteName(), getPartialSchedule(), this,
                getScheduleThreadMethod(), false);
        mPartialScheduledJob = job;
        getScheduler().addScheduledJob(mPartialScheduledJob );
      }
    }
  }
  
  /**
   * Stops the specified job if possible. A {@link ThreadDeath} is rethrown;
   * other runtime exceptions are logged.
   */
  protected void stopScheduledJob(ScheduledJob pJob) {
    // ThreadDeath is rethrown so a thread being stopped still ends. Other runtime errors are only
    // logged, so a failure removing the baseline job still lets the partial job be removed.
    if (pJob!=null && getScheduler()!=null) {
      vlogDebug("Stopping scheduled job: {0}", pJob.getJobName());
      try {
        getScheduler().removeScheduledJob(pJob.getJobId());
      }
      catch (ThreadDeath e) {
        throw e;
      }
      catch (RuntimeException e) {
        vlogError(e, "Error stopping job: {0}", pJob.getJobName());
      }
    }
  }
  
  /**
   * Without a scheduler the job fields are left untouched. With one, they are cleared even when
   * removal logged an error.
   */
  protected synchronized void stopScheduledJobs() {
    if (getScheduler() != null) {
      if (mBaselineScheduledJob != null) {
        stopScheduledJob(mBaselineScheduledJob);
        mBaselineScheduledJob=null;
      }

      if (mPartialScheduledJob != null) { 
        stopScheduledJob(mPartialScheduledJob);
        mPartialScheduledJob=null;
      }
    }
  }
  
  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) {
    long startTime = System.currentTimeMillis();
    // The next run time is taken from the start time before the job runs, so the retry window is
    // measured against the run that follows this one, not one computed after a long failure.
    long nextTime = pJob.getSchedule().getNextJobTime(startTime);

    try {
      // Matched by identity against the fields, not by name. After stopScheduledJobs has cleared
      // them, a late firing matches neither branch and only logs an error.
      if (pJob == mBaselineScheduledJob) {
        indexBaseline();
      }
      else if (pJob == mPartialScheduledJob) {
        indexPartial();
      }
      else {
        vlogError("Failed to find indexing job corresponding to {0}", pJob);
      }
    }
    catch (IndexingException e) {
      vlogError(e, "Error while executing scheduled job {0}", pJob.getJobName());
      long currentTime = System.currentTimeMillis();
      //avoid running right before the next scheduled job run
      boolean enoughTime = (nextTime - currentTime - mRetryInMs) > 2*(currentTime - startTime);
      if (mRetryInMs > 0 && enoughTime) {
        try {
          // The wait runs on the thread that called performScheduledTask. An interrupt ends the
          // retry and is only logged.
          Thread.sleep(mRetryInMs);
          vlogInfo(e, "Retrying scheduled job {0} after a failure", pJob.getJobName());
          if (pJob == mBaselineScheduledJob) {
            indexBaseline();
          }
          else if (pJob == mPartialScheduledJob) {
            indexPartial();
          }
        }
        catch (IndexingException ee) {
          vlogError(e, "Error while retrying scheduled job {0}", pJob.getJobName());
        }
        catch (InterruptedException te) {
          vlogError(e, "InterruptedException while while retrying scheduled job {0}", pJob.getJobName());
        }
      }
      else if (mRetryInMs > 0 && !enoughTime) {
        vlogInfo(e, "Not retrying scheduled job {0} - too little time till the next scheduled run", pJob.getJobName());
      }
    }
  }

  @Override
  public void doStartService() throws ServiceException
  {
    super.doStartService();
    
    // We read the task strings and generate the related indexing job definition.
    //
    mIndexingJobDefinition = new IndexingJobDefinition();
    
    // A missing property aborts startup. A bad string only logs and stops parsing the rest, so the
    // service still starts with the strings read before it.
    if (mPhaseToPrioritiesAndTasks == null)
      throw new ServiceException("phaseToPrioritiesAndTasks is required.");
    
    boolean bError = false;
    for (String strJobString : mPhaseToPrioritiesAndTasks) {
      try {
        mIndexingJobDefinition.updateFromJobString(strJobString);
      } catch (IndexingException e) {
        bError = true;
        if (isLoggingError()) {
          logError("Error processing phaseToPrioritiesAndTasks string: " + strJobString, e); 
        }
        break;
      }
    }
    
    // startScheduledJobs also runs in the post-startup action and checks the enable flag itself.
    // This block only matters when the service is already running.
    if (isRunning()) {
      if (mEnableScheduledIndexing) {
          startScheduledJobs();
      }
      else {
          stopScheduledJobs();
      }
    }
    
    // Validation and registration wait until Nucleus runs its post-startup actions, so components
    // named in the job strings can be resolved by then.
    getNucleus().addPostStartupAction(new PostStartupAction() {
      
      public void performAction() {
        
        try {
          List<Indexable> mIndexablesFound=new ArrayList<Indexable>();
          // Indexables are set only when validation succeeds. On failure they stay as they were,
          // and indexBaseline and indexPartial return false.
          mIndexingJobDefinition.validateJobDefinition(getNucleus(), getNameContext(), mIndexablesFound);
          setIndexables(mIndexablesFound.toArray(new Indexable[]{}));
        
          // Record the output config paths this index requires
          try {
            // This job is built to collect its output config paths. It also becomes the job that
            // getIndexingJob reports before any run.
            IndexingJob job = constructIndexingJob(true);
            setIndexingJob(job);
            updateIndexingOutputConfigPaths( job );
          }
          catch (IndexingException e) {
            logError(e);
          }
        }
        catch (IndexingException e) {
          if (isLoggingError()) logError(e);
        }
        
        // If the local sync service is available then add an instance of
        // ourself.  Some other code will invoke our doesIndexIndexingOutputConfigPath
        // method.
        if (getLocalSynchronizationInvokerPath() != null) {
          // resolveName gives null when no component exists at the path. In that case deployment
          // changes never reach this indexer.
          LocalSynchronizationInvokerService localInvoker = (LocalSynchronizationInvokerService) resolveName(getLocalSynchronizationInvokerPath());
          if (localInvoker == null) {
            vlogDebug("Failed to resolve invoker.");
          }
          else {
            localInvoker.addSimpleIndexingAdmin(SimpleIndexingAdmin.this);
          }
        }
        
        // start scheduled jobs
        startScheduledJobs();
      }
    });
  }
 

  /**
   * The service method is called to allow component to cleanly
   * shutdown.
   */
  @Override
  public void doStopService() throws ServiceException {
    // Scheduled jobs are removed on stop. A job already running is not cancelled here.
    super.doStopService();
    
    // stop scheduled jobs
    stopScheduledJobs();
    
    // Remove ourself from the local sync service
    if (getLocalSynchronizationInvokerPath() != null) {
      LocalSynchronizationInvokerService localInvoker = (LocalSynchronizationInvokerService) resolveName(getLocalSynchronizationInvokerPath());
      if (localInvoker != null) {
        // Registration is undone on stop so the invoker no longer calls a stopped indexer.
        localInvoker.removeSimpleIndexingAdmin(this);
      }
    }
  }
  
  /**
   * Update the list of {@link IndexingOutputConfig} paths
   * @param pIndexingJob the {@link IndexingJob} whose tasks supply the paths.
   */
  protected void updateIndexingOutputConfigPaths(IndexingJob pIndexingJob) {
    Set<String> setPaths = new HashSet<String>();
    for (IndexingTask task : pIndexingJob.getAllTasks()) {
      // Tasks without an Indexable add no paths.
      Indexable indexable = task.getIndexable();
      if (indexable!=null) 
        setPaths.addAll(task.getIndexingOutputConfigPaths());
    }
    // Collections.synchronizedSet uses the set itself as its lock. Holding it across clear and
    // addAll means contains() in doesIndexIndexingOutputConfigPath never sees the set empty or
    // half filled.
    synchronized (mIndexingOutputConfigPaths) {
      // Remove the old paths
      mIndexingOutputConfigPaths.clear();
      // Add the new paths
      mIndexingOutputConfigPaths.addAll(setPaths);
    }
  }
  
  /**
   * Returns whether an {@link IndexingJob} requires the specified {@link IndexingOutputConfig}
   * path to operate.
   * @param pPath Nucleus absolute component path of the IndexingOutputConfig.
   * @return true if the {@link IndexingOutputConfig} is required and false otherwise.
   */
  public boolean doesIndexIndexingOutputConfigPath(String pPath) {
    return getIndexingOutputConfigPaths().contains(pPath);
  }
    
  
  /**
   * Invoke the indexer in the background. This will return the thread it is running.
   */
  public Thread startIndexingJobInBackground(final boolean pBaseline) {
    // Returns at once. If a job is already running or a deployment affects the indexer, the new
    // job is queued and this thread ends quickly. Errors are only logged.
    Thread threadStarted = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          if (pBaseline)
            indexBaseline();
          else indexPartial();
        } catch (IndexingException e) {
          if (isLoggingError()) logError(e);
        }
      }
    });
    // Example name: an indexer at /my/Indexer runs on thread "index-/my/Indexer".
    threadStarted.setName("index-" + getAbsoluteName());
    threadStarted.start();
    return threadStarted;
  }

  @Override
  protected Servlet createAdminServlet() {
    return new SimpleIndexingAdminAdminServlet(this, getNucleus());
  }
  
  
  
}
