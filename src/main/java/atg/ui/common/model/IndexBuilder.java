/*
 * Builds the global component and document indexes once at startup on a separate thread, then
 * rebuilds them each time the inherited schedule fires. Startup launches the initial-build thread
 * first and only then lets IndexWorker register the scheduled job, so startup returns without
 * waiting for the build. Both the startup build and the scheduled rebuild switch the running
 * thread to mThreadPriority and put the previous priority back afterwards. mInitialized is set
 * only after both indexes are initialized, and the startup thread skips the build when it is
 * already set.
 */
package atg.ui.common.model;

import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

/**
 * IndexBuilder is a schedulable class which periodically rebuilds
 * the component and document indexes.  <p>
 *
 * threadPriority controls the priority of the thread while the
 * indexes are initialized or rebuilt.
 *
 * postNucleusStartUpDelaySeconds, if positive, makes the initial
 * index build wait for Nucleus initialization and then for the
 * given number of seconds.
 */

public class IndexBuilder extends IndexWorker {

  //-------------------------------------
  // Properties
  //-------------------------------------
  int mThreadPriority = Thread.MIN_PRIORITY;
  /**
   * Zero or a negative value means the initial build starts at once, without waiting for Nucleus.
   */
  int mPostNucleusStartUpDelaySeconds = 0;
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/IndexBuilder.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Variables
  //-------------------------------------
  boolean mInitialized;

  //-------------------------------------
  // Contructor/Initialization
  //-------------------------------------

  /**
   * Starts a thread which calls initializeIndexes(), after the
   * optional post-Nucleus startup delay, and then performs the
   * default IndexWorker startup.
   */
  public void doStartService () throws ServiceException {
    Thread initialThread = new Thread() {
      public void run() {
        if (! mInitialized) {
          if (mPostNucleusStartUpDelaySeconds > 0) {
            // The wait for Nucleus initialization happens only when a delay is set and a global
            // Nucleus exists; the delay then counts from when that wait returns.
            if (Nucleus.getGlobalNucleus() != null) {
              Nucleus.getGlobalNucleus().waitForInitialization();
            }
            long msecBegin = System.currentTimeMillis();
            // For example, a delay of 30 puts msecFinish 30000 ms after msecBegin, and the loop
            // then sleeps in one-second steps until that time has passed.
            long msecFinish = msecBegin + 1000 * mPostNucleusStartUpDelaySeconds;
            // Checking the clock on each pass, rather than counting sleeps, keeps the total wait
            // at the target even when a sleep ends early through an interrupt.
            while (msecFinish > System.currentTimeMillis()) {
              try {
                Thread.sleep(1000);
              }
              catch (InterruptedException e) {
              }
            } // while
          }

          // Initialize indexes after delay, if specified
          initializeIndexes();
        }
      }
    };
    initialThread.start();

    // Call Super after starting new Thread:
    super.doStartService();
  }

  /**
   * Set the delay, in seconds, after Nucleus startup before the
   * indexes are initialized.
   */  
  public void setPostNucleusStartUpDelaySeconds(int pSeconds) {
    mPostNucleusStartUpDelaySeconds = pSeconds;
  }

  /**
   * Get the delay, in seconds, after Nucleus startup before the
   * indexes are initialized.
   */
  public int getPostNucleusStartUpDelaySeconds () {
    return mPostNucleusStartUpDelaySeconds;
  }

  /**
   * Initializes the component and document indexes at the
   * configured thread priority.
   */
  void initializeIndexes() {

    // The caller's priority is saved so the startup thread returns to it once both indexes are
    // built.
    int oldPriority = Thread.currentThread().getPriority();
    Thread.currentThread().setPriority(mThreadPriority);

    mGlobalComponentIndex.initializeIndex();
    mGlobalDocumentIndex.initializeIndex();

    mInitialized = true;
    Thread.currentThread().setPriority(oldPriority);
  }

  /**
   * Called by the Scheduler service when time to update
   * document and component indexes.
   */
  public void performScheduledTask (Scheduler pScheduler, ScheduledJob pJob) {

    int oldPriority = Thread.currentThread().getPriority();
    Thread.currentThread().setPriority(mThreadPriority);
    try {
      // The component index is rebuilt before the document index, and an exception from the first
      // skips the second. The finally block still restores the priority.
      mGlobalComponentIndex.rebuildIndex();
      mGlobalDocumentIndex.rebuildIndex();
    }
    finally {
      Thread.currentThread().setPriority(oldPriority);
    }
  }

  //-------------------------------------
  // Properties
  //-------------------------------------

  /**
   * Set thread priority.  (This mearly controls the priority of 
   * the performScheduledTask call.)
   */  
  public void setThreadPriority(int pThreadPriority) {
    // initializeIndexes reads this value too, so it governs the startup build as well as scheduled
    // rebuilds. It must lie within Thread.MIN_PRIORITY..Thread.MAX_PRIORITY, because
    // Thread.setPriority rejects values outside that range.
    mThreadPriority = pThreadPriority;
  }

  /**
   * Get thread priority
   */
  public int getThreadPriority () {
    return mThreadPriority;
  }

} // end-of-class
