/*
 * Runs jobs on a timer: addScheduledJob stores a job under a new id and scheduleNext arms one task
 * for its next time on a single daemon timer thread. When that task fires, dispatch runs the job
 * inline, on a new thread, or on the job's own single-thread executor, and then arms the next run.
 * A negative next time, removeScheduledJob or doStopService drops the job from all three id-keyed
 * maps.
 */
package atg.service.scheduler;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs scheduled jobs: each job runs when its schedule says, in the thread its
 * thread method names, until its schedule has no next time or it is removed.
 */
public class Scheduler extends GenericService {

  /**
   * Ids start at 1 and are never reused, even after a job is removed.
   */
  private final AtomicInteger mNextJobId = new AtomicInteger();
  private final Map<Integer, ScheduledJob> mJobs = new ConcurrentHashMap<Integer, ScheduledJob>();
  private final Map<Integer, ScheduledFuture<?>> mFutures = new ConcurrentHashMap<Integer, ScheduledFuture<?>>();
  private final Map<Integer, ExecutorService> mJobThreads = new ConcurrentHashMap<Integer, ExecutorService>();
  private ScheduledExecutorService mTimer;

  /**
   * Created on first use, and again after doStopService; its one thread fires every job in turn,
   * so a job run inline delays the rest.
   */
  synchronized ScheduledExecutorService getTimer() {
    if (mTimer == null) {
      mTimer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "Scheduler " + getAbsoluteName());
        t.setDaemon(true);
        return t;
      });
    }
    return mTimer;
  }

  /**
   * Adds the job.
   * @return the job's id, for removeScheduledJob
   */
  public int addScheduledJob(ScheduledJob pJob) {
    int id = mNextJobId.incrementAndGet();
    pJob.mJobId = id;
    // Must come before scheduleNext, which arms nothing for an id it does not find.
    mJobs.put(id, pJob);
    if (isLoggingDebug())
      logDebug("Adding " + pJob);
    scheduleNext(pJob);
    return id;
  }

  /**
   * Removes the job; a run in progress finishes.
   */
  public void removeScheduledJob(int pJobId) {
    ScheduledJob job = mJobs.remove(pJobId);
    // cancel(false) and shutdown let a run already under way finish; the scheduleNext that follows
    // that run then finds the id gone and stops.
    ScheduledFuture<?> f = mFutures.remove(pJobId);
    if (f != null)
      f.cancel(false);
    ExecutorService t = mJobThreads.remove(pJobId);
    if (t != null)
      t.shutdown();
    if (job != null && isLoggingDebug())
      logDebug("Removed " + job);
  }

  /** @return the jobs being run */
  public ScheduledJob[] getScheduledJobs() {
    return mJobs.values().toArray(new ScheduledJob[0]);
  }

  void scheduleNext(ScheduledJob pJob) {
    if (!mJobs.containsKey(pJob.getJobId()) || pJob.getSchedule() == null)
      return;
    long now = System.currentTimeMillis();
    // For example, now 10000 and next 12500 give a 2500 ms delay; a next time already past gives
    // 0, so the job runs at once.
    long next = pJob.getSchedule().getNextJobTime(pJob.mLastRunTime, now);
    if (next < 0) {
      removeScheduledJob(pJob.getJobId());
      return;
    }
    mFutures.put(pJob.getJobId(), getTimer().schedule(() -> dispatch(pJob), Math.max(0, next - now), TimeUnit.MILLISECONDS));
  }

  void dispatch(ScheduledJob pJob) {
    switch (pJob.getThreadMethod()) {
      case ScheduledJob.SEPARATE_THREAD:
        Thread t = new Thread(() -> run(pJob), pJob.getJobName());
        t.setDaemon(true);
        // the next time counts from this run, not from the one before, or the job is sent out again at once
        pJob.mLastRunTime = System.currentTimeMillis();
        t.start();
        scheduleNext(pJob);
        break;
      case ScheduledJob.REUSED_THREAD:
        // Created per id on the first run and kept until removal; running and then rescheduling on
        // that one thread keeps runs of a job from overlapping.
        ExecutorService es = mJobThreads.computeIfAbsent(pJob.getJobId(), k -> Executors.newSingleThreadExecutor(r -> {
          Thread th = new Thread(r, pJob.getJobName());
          th.setDaemon(true);
          return th;
        }));
        es.execute(() -> {
          run(pJob);
          scheduleNext(pJob);
        });
        break;
      default:
        run(pJob);
        scheduleNext(pJob);
    }
  }

  void run(ScheduledJob pJob) {
    pJob.mLastRunTime = System.currentTimeMillis();
    try {
      pJob.getSchedulable().performScheduledTask(this, pJob);
    }
    catch (RuntimeException e) {
      if (isLoggingError())
        logError("Scheduled job " + pJob.getJobName() + " failed", e);
    }
  }

  public void doStopService() throws ServiceException {
    for (Integer id : mJobs.keySet().toArray(new Integer[0]))
      removeScheduledJob(id);
    synchronized (this) {
      if (mTimer != null)
        mTimer.shutdownNow();
      mTimer = null;
    }
  }
}
