package atg.cim.task;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.TaskExecutionException;
import atg.cim.headless.HeadlessFileWriter;
import atg.cim.model.Task;
import atg.cim.runner.Runner;
import atg.cim.util.Util;
import atg.cim.worker.ITask;
import atg.cim.worker.TaskException;

import java.util.List;

/**
 * Runs and undoes the tasks queued on the runner's current step. Long-running tasks use their own
 * thread, but the caller waits on join, so tasks still run one after another.
 */
public class TaskExecutor {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/task/TaskExecutor.java#3 $$Change: 788278 $";

  boolean mContinueExecuting = true;
  Runner mRunner;

  public TaskExecutor(Runner pRunner) {
    mRunner = pRunner;
  }

  /**
   * executes all associated tasks in the step
   * @throws TaskExecutionException
   */
  public void executeTasks() throws TaskExecutionException {
    // Each execute() removes one task. An exception ends the loop and leaves the remaining tasks
    // queued.
    while (mRunner.getStepWalker().getCurrentStep().getTasks().size() > 0) {
      execute();
    }
  }

  /**
   * Executes one task at a time from the pre-loaded task queue
   * If the task is marked as long running, then it is executed
   * in a separate thread and the UIDispatch is notified so that
   * the appropriate widgets can be disabled during execution
   * @throws TaskExecutionException
   */
  public void execute() throws TaskExecutionException {
    // poll() takes the task off the step's queue, so it is gone even if it then fails.
    Task task = mRunner.getStepWalker().getCurrentStep().getTasks().poll();

    //record the task with every headless file writer of this session
    for (HeadlessFileWriter hfw : SessionContext.getHeadlessFileWriters()) {
      hfw.addTask(task);
    }

    ITask taskBean = task.getBean();  //get the bean for the class with its properties set

    //now set in the value replacer since the task object has the same one as the step
    if (taskBean instanceof atg.cim.worker.Task)
      ((atg.cim.worker.Task)taskBean).setValueReplacer(mRunner.getValueReplacer());

    // A bean that refuses to run is logged and stops the step with a TaskExecutionException.
    if (!taskBean.canExecute()) {
      SessionContext.getLogger().logError(taskBean.getMessage(), this);
      throw new TaskExecutionException(Util.getMsgResource("TaskExecutor.cannot.execute",
                                                           taskBean.getClass().getCanonicalName(),
                                                           taskBean.getMessage()), task.getId());
    }

    TaskThread bkgrndTaskThread = null;

    try {
      if (task.isLongRunning()) {

        SessionContext.getLogger().logDebug(
            Util.getMsgResource("TaskExecutor.exec.long.running.task", task.getId(),
                                task.getClassName()), this);

        bkgrndTaskThread = new TaskThread(taskBean);
        bkgrndTaskThread.start();
        // join() blocks this thread until the task ends. Exceptions do not cross threads, so a
        // failure comes back only through getError().
        bkgrndTaskThread.join();

        //if this thread encountered an error, throw a TaskExecutionException to indicate this fact and store the thrown error
        if (bkgrndTaskThread.getError() != null)
          throw new TaskExecutionException(Util.getMsgResource("TaskExecutor.error.exec.bgtask"),
                                           task.getId(), bkgrndTaskThread.getError());

      } else {
          SessionContext.getLogger().logDebug(Util.getMsgResource("TaskExecutor.exec.task", task.getId(), task.getClassName()), this);
          taskBean.execute(null);
      }

      // Shown only on success; every failure path throws before this.
      SessionContext.getUIDispatch().displayMessage(taskBean.getMessage(), mRunner.getValueReplacer());
    }
    catch (TaskException e) {
      throw new TaskExecutionException(
          Util.getMsgResource("TaskExecutor.error.exec.task1", task.getClassName()),
          task.getId(), e);
    }
    catch (InterruptedException e) {
      throw new TaskExecutionException(
          Util.getMsgResource("TaskExecutor.error.exec.task1", task.getClassName()),
          task.getId(), e);
    }

  }

  /**
   * Undoes in list order; an exception stops the remaining undos.
   */
  public void undoTasks(List<Task> tasks) {
    for (Task task : tasks) {
      undoTask(task);
    }
  }

  /**
   * Tasks that cannot be undone are skipped with an info log. Unlike execute, failures here
   * surface as an unchecked CimRuntimeException.
   */
  public void undoTask(Task pTask) {
    ITask task = pTask.getBean();

    if (!task.canUndo()) {
      SessionContext.getLogger().logInfo(task.getMessage(), this);
      return;
    }

    try {
        if (pTask.isLongRunning()) {

          SessionContext.getLogger().logDebug(Util.getMsgResource("TaskExecutor.undo.long.task",
                                              pTask.getId(), pTask.getClassName()), this);

          UndoTaskThread bkgrndTaskThread = new UndoTaskThread(task);
          bkgrndTaskThread.start();
          // A TaskException raised on UndoTaskThread is thrown on that thread, so join returns
          // normally and the message below is still shown.
          bkgrndTaskThread.join();

      } else {
          SessionContext.getLogger().logDebug(Util.getMsgResource("TaskExecutor.undo.task",
                                              pTask.getId(), pTask.getClassName()), this);

          task.undo(null);
      }

      SessionContext.getUIDispatch().displayMessage(task.getMessage(), mRunner.getValueReplacer());

    }
    catch (TaskException e) {
      throw new CimRuntimeException(Util.getMsgResource("TaskExecutor.error.exec.task0"), e);
    }
    catch (InterruptedException e) {
      throw new CimRuntimeException(Util.getMsgResource("TaskExecutor.error.exec.task0"), e);
    }
  }

  public boolean isContinueExecuting() {
    return mContinueExecuting;
  }

  public void setContinueExecuting(boolean pContinueExecuting) {
    mContinueExecuting = pContinueExecuting;
  }

  public Runner getRunner() {
    return mRunner;
  }
}
