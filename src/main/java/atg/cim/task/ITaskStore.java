package atg.cim.task;

import atg.cim.TaskExecutionException;
import atg.cim.model.Task;
import atg.cim.model.TaskLibrary;

import java.io.File;
import java.util.Hashtable;

public interface ITaskStore {

  String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/task/ITaskStore.java#2 $$Change: 768683 $";

  /**
   * In TaskStore, a null or nonexistent file leaves the current tasks unchanged, and a successful
   * parse swaps in the digester's library.
   */
  public void loadTasks(File pFile);

  /**
   * Returns a concrete instance of task
   *
   * @param pTaskId
   * @throws atg.cim.TaskExecutionException
   * @return Task
   */
  public Task getTask(String pTaskId) throws TaskExecutionException;

  /**
   * Gets the value of property on a task. If the specified property
   * is found on the task and it has a value, this value will be returned. Otherwise, null
   * will be returned.
   *
   * @param pTaskId      - id of the task
   * @param pPropertyName - Name of the propertyprovide by a getXXX or isXXX method name on Task
   *                        object
   * @return Object - a JavaBean property value on the Task object; null if not found or has no value
   */
  public Object getPropertyValueFromTask(String pTaskId, String pPropertyName)
      throws TaskExecutionException;

  /**
   * Sets the tasks on the task store
   *
   * @param pTasks
   */
  public void setTasks(Hashtable<String, Task> pTasks);

  /**
   * Returns all tasks currently in the task store
   */
  public Hashtable<String, Task> getTasks();

  /**
   * Gets a brand new instance of the Task object (abstraction)
   *
   * @param pTaskId - task to load
   * @return Task
   */
  public Task getAbstractTask(String pTaskId) throws TaskExecutionException;

  /**
   * In TaskStore this object is replaced on each successful loadTasks, so a reference held across
   * a load may point at the old library.
   */
  public TaskLibrary getTaskLibrary();


}
