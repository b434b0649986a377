/*
 * Collects the task definitions of a plugin by id and writes them all under one tasks tag.
 */
package atg.cim.model;

import atg.xml.ParsedTag;

import java.util.Hashtable;

/**
 * Holds the tasks of a plugin in a Hashtable keyed by task id.
 */
public class TaskLibrary implements IModelObject {

  Hashtable<String, Task> mTasks = new Hashtable<String, Task>();

  public TaskLibrary() {
  }

  public Hashtable<String, Task> getTasks() {
    return mTasks;
  }

  public void setTasks(Hashtable<String, Task> pTasks) {
    mTasks = pTasks;
  }

  /**
   * Adds a task keyed by its id; a task with an id already present replaces the earlier one.
   */
  public void addTask(Task pTask) {
    // Hashtable rejects null keys, so a task with no id makes put throw a NullPointerException.
    mTasks.put(pTask.getId(), pTask);
  }

  public ParsedTag toXML() {
    ParsedTag tasksTag = new ParsedTag("tasks");
    if (getTasks() != null) {
      // Hashtable values come back in no defined order, so the written tags may not follow the
      // order the tasks were added.
      for (Task task : getTasks().values()) {
        tasksTag.addContentElement(task.toXML());
      }
    }
    return tasksTag;
  }
}
