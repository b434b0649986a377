/*
 * Tracks a task's progress for a UI dispatch: beginTask resets the counters and announces a
 * long-running task to the UI, and worked adds each increment to a running total and forwards it.
 * When the total is UNKNOWN, a ProgressUpdaterThread animates the bar instead, polling
 * isTaskComplete until a caller sets the flag true.
 */
package atg.cim.task;

import atg.cim.ui.IUIDispatch;
import atg.cim.worker.IProgressMonitor;

/**
 *
 * Handles progress tracking on a provided task
 * 
 */
public class ProgressMonitorImpl implements IProgressMonitor {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/task/ProgressMonitorImpl.java#2 $$Change: 768683 $";

  String mMsg;
  int mTotalWork;
  int mCumulativeWork;
  IUIDispatch mUIDispatch;
  boolean mTaskComplete = false;

  public ProgressMonitorImpl(IUIDispatch pUIEngine) {
    mUIDispatch = pUIEngine;
  }

  /**
   * @see atg.cim.worker.IProgressMonitor#beginTask(java.lang.String, int)
   */
  public void beginTask(String pMsg, int pTotalWork) {
    mMsg = pMsg;
    mTotalWork = pTotalWork;
    mCumulativeWork = 0;
    // Cleared before any updater starts, so a flag left true from a previous task cannot stop the
    // new updater at once.
    setTaskComplete(false);

    mUIDispatch.waitOnLongRunningTask(mMsg, mTotalWork);

    //kick off a timed monitor thread instead of incrementing progress
    //meter if totalWork is -1
    if (pTotalWork == IProgressMonitor.UNKNOWN) {
      ProgressUpdaterThread updater = new ProgressUpdaterThread(this, mUIDispatch);
      updater.start();
    }
  }

  /**
   * @see atg.cim.worker.IProgressMonitor#worked(int)
   */
  public void worked(int pWork) {
    mCumulativeWork += pWork;
    mUIDispatch.incrementTaskProgress(pWork);
  }

  public void setTaskComplete(boolean pComplete) {
    mTaskComplete = pComplete;
  }

  public boolean isTaskComplete() {
    return mTaskComplete;
  }

}
