package atg.ui.hub.task;

/**
 * Hosts the transient tasks that other tasks open.
 */
public interface TransientTaskManager
{
  /** Open pTask, on behalf of pParent, and show it. */
  void addTransientTask(Task pParent, TransientTask pTask);
}
