/*
 * Base for services that run a task on a schedule. Starting the service adds one ScheduledJob
 * built from its properties, and stopping removes it; the scheduler calls performScheduledTask in
 * between. mJobId records whether the job has been added. Start and stop are both synchronized, so
 * they cannot interleave.
 */
package atg.service.scheduler;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

/**
 * A service that runs a task on its schedule: when it starts it adds a job to
 * its scheduler, and when it stops it removes it.
 */
public abstract class SchedulableService extends GenericService implements Schedulable {

  private Scheduler mScheduler;
  private Schedule mSchedule;
  private String mJobName;
  private String mJobDescription;
  private int mThreadMethod = ScheduledJob.SCHEDULER_THREAD;
  /**
   * -1 means no job has been added; otherwise it holds the id the scheduler returned.
   */
  private int mJobId = -1;

  public Scheduler getScheduler() {
    return mScheduler;
  }

  public void setScheduler(Scheduler pScheduler) {
    mScheduler = pScheduler;
  }

  public Schedule getSchedule() {
    return mSchedule;
  }

  public void setSchedule(Schedule pSchedule) {
    mSchedule = pSchedule;
  }

  public String getJobName() {
    // Falls back to the component's absolute name when no job name is set.
    return (mJobName != null) ? mJobName : getAbsoluteName();
  }

  public void setJobName(String pJobName) {
    mJobName = pJobName;
  }

  public String getJobDescription() {
    return mJobDescription;
  }

  public void setJobDescription(String pJobDescription) {
    mJobDescription = pJobDescription;
  }

  /** @return the thread the task runs in, one of the ScheduledJob constants */
  public int getThreadMethod() {
    return mThreadMethod;
  }

  public void setThreadMethod(int pThreadMethod) {
    mThreadMethod = pThreadMethod;
  }

  /** @return the id of the job while it is scheduled, else -1 */
  public int getJobId() {
    return mJobId;
  }

  public void doStartService() throws ServiceException {
    startScheduledJob();
  }

  public void doStopService() throws ServiceException {
    stopScheduledJob();
  }

  /**
   * Adds the job to the scheduler, if the service has a scheduler and a schedule
   * and the job is not added yet.
   */
  protected synchronized void startScheduledJob() {
    // The -1 check stops a second start from adding a duplicate job. Without a scheduler or a
    // schedule, the service starts with no job and no error.
    if (mJobId == -1 && getScheduler() != null && getSchedule() != null) {
      // The service passes itself as the Schedulable and its absolute name as the source name.
      ScheduledJob job = new ScheduledJob(getJobName(), getJobDescription(), getAbsoluteName(), getSchedule(), this, getThreadMethod());
      mJobId = getScheduler().addScheduledJob(job);
    }
  }

  /**
   * Removes the job from the scheduler.
   */
  protected synchronized void stopScheduledJob() {
    if (mJobId != -1 && getScheduler() != null)
      getScheduler().removeScheduledJob(mJobId);
    // Reset even when there is no scheduler, so a later start can add the job again.
    mJobId = -1;
  }

  public abstract void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob);
}
