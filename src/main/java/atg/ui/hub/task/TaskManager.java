/*
 * Holds the hub's tasks in a LinkedHashMap by key, so they are listed in the order first added,
 * and tracks the current task. selectTask is the one place that changes the current task, stopping
 * the old one before starting the new one.
 */
package atg.ui.hub.task;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Keeps the tasks of the hub by their task key and knows which one is current.
 */
public class TaskManager
{
  /** The tasks, in the order they were added, by task key */
  Map<String, Task> mTasks = new LinkedHashMap<String, Task>();

  /** The task now shown, or null */
  Task mCurrentTask;

  /** Adds pTask under its task key, replacing any task with the same key. */
  public void addTask(Task pTask) {
    // Replacing a key keeps its first position in the order, since LinkedHashMap doesn't reorder
    // on re-insert.
    mTasks.put(pTask.getTaskKey(), pTask);
  }

  /** The task with the key pTaskKey, or null */
  public Task getTask(String pTaskKey) {
    return mTasks.get(pTaskKey);
  }

  /** The tasks in the order they were added */
  public java.util.Collection<Task> getTasks() {
    // A live view of the map, not a copy.
    return mTasks.values();
  }

  public Task getCurrentTask() {
    return mCurrentTask;
  }

  /**
   * Makes the task with the key pTaskKey current: the current task is stopped first and
   * stays current if it refuses to stop. Returns the current task afterwards.
   */
  public Task selectTask(String pTaskKey) {
    Task task = getTask(pTaskKey);
    // For an unknown key or a task that is already current, nothing changes, and the result may be
    // null.
    if (task == null || task == mCurrentTask)
      return mCurrentTask;
    if (mCurrentTask != null && !mCurrentTask.stopTask())
      return mCurrentTask;
    mCurrentTask = task;
    // startTask runs only on an actual change, after mCurrentTask already points at the new task.
    task.startTask();
    return task;
  }

  /** Refreshes the look and feel of the component of the task with the key pTaskKey. */
  public void updateUI(String pTaskKey) {
    Task task = getTask(pTaskKey);
    if (task == null)
      return;
    JComponent component = task.getComponent();
    if (component != null)
      SwingUtilities.updateComponentTreeUI(component);
  }
}
