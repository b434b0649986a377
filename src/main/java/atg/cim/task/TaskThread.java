/*
 * Runs an ITask's execute on its own thread with a new ProgressMonitorImpl, keeping any Exception
 * in mError instead of letting it end the thread, so a caller that joins this thread can check
 * getError afterward.
 */
package atg.cim.task;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.ITask;

public class TaskThread extends Thread {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/task/TaskThread.java#3 $$Change: 788278 $";

  ITask mTask;

  private Throwable mError = null;

  public Throwable getError() {
    return mError;
  }

  public void setError(Throwable pError) {
    mError = pError;
  }

  public TaskThread(ITask pTask) {
    mTask = pTask;
  }

  /**
   * Executes the task stored with a new ProgressMonitorImpl object for updating providing status/progress to the
   * user.
   */
  public void run() {

    IProgressMonitor monitor = null;

    try {
      SessionContext.getLogger().logDebug(Util.getMsgResource("TaskThread.starting.bgtaskthread"), this);

      monitor = new ProgressMonitorImpl(SessionContext.getUIDispatch());
      mTask.execute(monitor);

      monitor.setTaskComplete(true);
      SessionContext.getUIDispatch().completeLongRunningTask();

      SessionContext.getLogger().logDebug(Util.getMsgResource("TaskThread.ending.bgtaskthread"), this);            
    }
    catch (Exception e) {

      // On failure only the completion flag is set, which stops any timed updater;
      // completeLongRunningTask is called just on success.
      mError = e;
      monitor.setTaskComplete(true);

    }

  }
}
