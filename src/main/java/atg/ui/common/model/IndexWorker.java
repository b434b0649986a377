/*
 * Base service shared by IndexBuilder and IndexSaver. It holds the global component and document
 * indexes, an optional JspIndexer, a Scheduler and an update Schedule, all set as properties
 * before the service starts. On start it registers itself as a ScheduledJob, so the scheduler
 * calls the subclass's performScheduledTask on each tick of the schedule. On stop it removes that
 * job again, and the id kept in mUpdateJobId links the two calls.
 */
package atg.ui.common.model;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.service.scheduler.Schedulable;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;
import atg.ui.component.model.GlobalComponentIndex;
import atg.ui.document.model.GlobalDocumentIndex;
import atg.ui.j2edit.model.JspIndexer;

/**
 * An abstract schedulable service which works on the global
 * component and document indexes on the update schedule.
 * See IndexBuilder, which rebuilds the indexes, and IndexSaver,
 * which saves them.  <p>
 */

public abstract class IndexWorker extends GenericService implements Schedulable {

  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/IndexWorker.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Properties
  //-------------------------------------
  GlobalComponentIndex mGlobalComponentIndex;
  GlobalDocumentIndex mGlobalDocumentIndex;
  JspIndexer mJspIndexer;
  Scheduler mScheduler;
  Schedule mUpdateSchedule;
  /**
   * -1 means no job is registered; doStartService replaces it with the scheduler's id and
   * doStopService sets it back.
   */
  int mUpdateJobId = -1;


  //-------------------------------------
  // Accessors
  //-------------------------------------
  /**
   * Return the Scheduler used to schedule this service's job.
   */
  public Scheduler getScheduler () {
    return mScheduler;
  }

  /**
   * Sets the Scheduler used to schedule this service's job
   */
  public void setScheduler (Scheduler pScheduler) {
    mScheduler = pScheduler;
  }

  /**
   * Return the schedule on which this service's job
   * is running.
   */
  public Schedule getUpdateSchedule () {
    return mUpdateSchedule;
  }

  /**
   * Sets the schedule on which this service's job
   * should run
   */
  public void setUpdateSchedule (Schedule pUpdateSchedule) {
    mUpdateSchedule = pUpdateSchedule;
  }

  /**
   * Sets the global component index
   */
  public void setComponentIndex (GlobalComponentIndex pGlobalComponentIndex) {
    mGlobalComponentIndex = pGlobalComponentIndex;
  }

  /**
   * Retreives the global component index
   */
  public GlobalComponentIndex getComponentIndex () {
    return mGlobalComponentIndex;
  }


  /**
   * Sets the global document index
   */
  public void setDocumentIndex (GlobalDocumentIndex pGlobalDocumentIndex) {
    mGlobalDocumentIndex = pGlobalDocumentIndex;
  }

  /**
   * Retreives the global document index
   */
  public GlobalDocumentIndex getDocumentIndex () {
    return mGlobalDocumentIndex;
  }

  /**
   * Sets the jspIndexer property, if there is one.
   */
  public void setJspIndexer (JspIndexer pJspIndexer) {
    mJspIndexer = pJspIndexer;
  }

  /**
   * Retreives the jspIndexer property, if is set.
   */
  public JspIndexer getJspIndexer () {
    return mJspIndexer;
  }

  //-------------------------------------
  // Initialization
  //-------------------------------------

  /**
   * Adds this service's job to the scheduler when both a scheduler
   * and an update schedule are set.
   **/
  public void doStartService () throws ServiceException {
    // If either the scheduler or the schedule is missing, no job is added, the service does no
    // periodic work and mUpdateJobId stays -1.
    if (mScheduler != null && mUpdateSchedule != null) {
      // The job carries this component's absolute name and targets this object as the Schedulable;
      // every subclass uses the same job name and description.
      ScheduledJob job = new ScheduledJob
	("indexWorker",
	 "Updates index of all documents in the Nucleus docroot",
	 getAbsoluteName(),
	 mUpdateSchedule,
	 this,
	 3);
      // The returned id is the only handle doStopService has for removing the job.
      mUpdateJobId = mScheduler.addScheduledJob(job);
    }
  }

  /**
   * Removes this service's job from the scheduler, if one was added.
   */
  public void doStopService () throws ServiceException {
    // Only a positive id is removed, so the -1 default is skipped. Resetting the id afterwards
    // turns a second stop into a no-op.
    if (mScheduler != null && mUpdateJobId > 0) {
      mScheduler.removeScheduledJob(mUpdateJobId);
      mUpdateJobId = -1;
    }
  }

  //-------------------------------------
  // Scheduled Job
  //-------------------------------------


  /**
   * This method is called with a ScheduledJob instance based on
   * this class when the job is scheduled to run.
   * @param pScheduler The scheduler that invoked the job
   * @param pJob The job which is requesting performing the actions.
   * This job contains information about the job, such as when it
   * is scheduled to occur.
   **/
  public abstract void performScheduledTask (Scheduler pScheduler, ScheduledJob pJob);

} // end-of-class
