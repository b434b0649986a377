/*
 * Runs an ITask's undo on its own thread with a new ProgressMonitorImpl. Unlike TaskThread it
 * stores no error: a TaskException is rethrown from run as a CimRuntimeException, which goes to
 * the thread's uncaught-exception handling and not to a caller that joins it.
 */
package atg.cim.task;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.ITask;
import atg.cim.worker.TaskException;

public class UndoTaskThread extends Thread {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/task/UndoTaskThread.java#3 $$Change: 788278 $";

  ITask mTask;

  public UndoTaskThread(ITask pTask) {
    mTask = pTask;
  }

  /**
   * Undoes the task stored with a new ProgressMonitorImpl object for providing status/progress to the
   * user.
   */
  public void run() {

    IProgressMonitor monitor = null;
    try {

      SessionContext.getLogger().logDebug(Util.getMsgResource("UndoTaskThread.starting.bgtaskthread"), this);            
      monitor = new ProgressMonitorImpl(SessionContext.getUIDispatch());
      mTask.undo(monitor);
      monitor.setTaskComplete(true);

      SessionContext.getUIDispatch().completeLongRunningTask();
      SessionContext.getLogger().logDebug(Util.getMsgResource("UndoTaskThread.ending.bgtaskthread"), this);      
    }
    catch (TaskException e) {
         // Mirrors the success path, so a timed updater stops and the UI leaves its long-running
         // state before the exception is thrown.
         monitor.setTaskComplete(true);
         SessionContext.getUIDispatch().completeLongRunningTask();
         throw new CimRuntimeException(Util.getMsgResource("UndoTaskThread.error.undoing"), e);
    }

  }
}
