package atg.cim.task;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.TaskExecutionException;
import atg.cim.model.Task;
import atg.cim.model.TaskLibrary;
import atg.cim.util.Util;
import atg.cim.worker.ITask;
import atg.cim.xml.TaskDigester;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Holds task definitions parsed from a tasks file, keyed by task id, and creates each Task's ITask
 * bean when it is needed.
 */
public class TaskStore implements ITaskStore {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/task/TaskStore.java#3 $$Change: 788278 $";

  private TaskDigester mTaskDigester;
  /**
   * Starts empty so lookups work before any load.
   */
  private TaskLibrary mTaskLibrary = new TaskLibrary();

  public TaskStore() {
    mTaskDigester = new TaskDigester();
  }

  /**
   * Sets the tasks on the task store
   *
   * @param pTasks
   */
  public void setTasks(Hashtable<String, Task> pTasks) {
     mTaskLibrary.setTasks(pTasks);
  }

  /**
   * Returns all tasks currently in the task store
   */
  public Hashtable<String, Task> getTasks() {
    return mTaskLibrary.getTasks();
  }

  /**
   * Loads tasks from the specified Task definition document
   * @param pTaskXmlFile tasks.xml file containing task definitions
   */
  public void loadTasks(File pTaskXmlFile) {

    // A null file and a nonexistent file are both optional; the current library is kept.
    if (pTaskXmlFile == null)
      return;

    if (!pTaskXmlFile.exists()) {
      //optional file
      return;
    }

    SessionContext.getLogger().logDebug(Util.getMsgResource("TaskStore.loadtasks.for", pTaskXmlFile.getAbsolutePath()), this);

    try {
      mTaskDigester.parseXml(pTaskXmlFile);
      // Assigned only after parseXml returns, so a failed parse leaves the previous library in
      // place.
      mTaskLibrary = mTaskDigester.getTaskLibrary();
    }
    catch (IOException e) {
      //a missing file is only logged
      if (!(e instanceof FileNotFoundException))
        throw new CimRuntimeException(Util.getMsgResource("TaskStore.error.trying.to.parse",
                                                          pTaskXmlFile.getAbsolutePath()), e);
      // Reached only for FileNotFoundException, for example when the file disappears between
      // exists() and parsing.
      SessionContext.getLogger().logInfo(Util.getMsgResource("TaskStore.taskxml.file.not.found",
                                                             pTaskXmlFile.getAbsolutePath()), this);

    }
    catch (IllegalArgumentException ie) {
      // Wrapped so callers see every parse failure as a CimRuntimeException.
      throw new CimRuntimeException(ie);
    }
  }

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
  public Object getPropertyValueFromTask(String pTaskId, String pPropertyName) throws
      TaskExecutionException {
    // A blank id or property name returns null without a lookup; an unknown id still throws from
    // getTask.
    if (pTaskId == null || pTaskId.equals(""))
      return null;

    if (pPropertyName == null || pPropertyName.equals(""))
      return null;

    Object valueToReturn = null;

    // This is the stored Task, so its bean is shared, and the value read reflects whatever earlier
    // callers set on it.
    Task task = getTask(pTaskId);

    Object bean = task.getBean();

    try {
      //read the named property from the task's bean
      valueToReturn = DynamicBeans.getPropertyValue(bean, pPropertyName);
    }
    catch (PropertyNotFoundException e) {
      // An unknown property name throws; null is returned only when the property exists but holds
      // no value.
      throw new CimRuntimeException(Util.getMsgResource("TaskStore.propertynotfound.ontask",
                                             pPropertyName, pTaskId, task.getClassName()), e);
    }
    if (valueToReturn != null) {
      SessionContext.getLogger().logDebug(Util.getMsgResource("TaskStore.gotvalue.fromtask", pTaskId,
                                                valueToReturn.toString()), this);
    } else {
      SessionContext.getLogger().logDebug(Util.getMsgResource("TaskStore.gotvalue.fromtask.null", pTaskId), this);
    }
    return valueToReturn;
  }

  /**
   * Returns a concrete instance of a task
   *
   * @param pTaskId
   * @throws atg.cim.TaskExecutionException
   * @return Task
   */
  public Task getTask(String pTaskId) throws TaskExecutionException {
    // Returns the stored instance; its bean is created on first access and then reused by every
    // caller.
    return getTask(false, pTaskId);
  }

  /**
   * Instantiates the Task's class with the CIM class loader and sets it as the Task's bean
   * @param pTask
   */
  public static void loadTask(Task pTask) {

    // Every bad input throws a CimRuntimeException. The id and class name must be non-blank, and
    // the class needs an accessible no-arg constructor and must implement ITask.
    if (pTask == null)
      throw new CimRuntimeException(Util.getMsgResource("TaskStore.task.cannot.benull"));

    if (Util.isNullOrBlank(pTask.getId()))
      throw new CimRuntimeException(Util.getMsgResource("TaskStore.taskid.cannot.benull"));

    if (Util.isNullOrBlank(pTask.getClassName()))
      throw new CimRuntimeException(Util.getMsgResource("TaskStore.taskclass.cannot.benull",
                                    pTask.getId()));

    SessionContext.getLogger().logDebug(Util.getMsgResource("TaskStore.loading.itask.for.task",
        pTask.getId(),
        pTask.getClassName()), TaskStore.class);

    String className = pTask.getClassName();
    // Classes resolve through the session's CIM class loader, not this class's loader.
    ClassLoader classLoader = SessionContext.getCimClassLoader();

    Object taskBean = null;
    try {
      Class clazz = classLoader.loadClass(className);
      taskBean = clazz.newInstance();
    }
    catch (ClassNotFoundException e) {
      throw new CimRuntimeException(Util.getMsgResource("TaskStore.unable.to.loadclass",
                                             className, pTask.getId()), e);
    }
    catch (InstantiationException e) {
      throw new CimRuntimeException(Util.getMsgResource("TaskStore.unable.to.loadclass",
                                             className, pTask.getId()), e);
    }
    catch (IllegalAccessException e) {
      throw new CimRuntimeException(Util.getMsgResource("TaskStore.unable.to.loadclass",
                                             className, pTask.getId()), e);
    }

    // Checked after instantiation, so a class of the wrong type still has its constructor run
    // before it is rejected.
    if (!(taskBean instanceof ITask))
      throw new CimRuntimeException(Util.getMsgResource("TaskStore.task.mustimplement.itask",
                                                        pTask.getClassName()) );

    // Replaces any bean already on the task.
    pTask.setBean((ITask) taskBean);

  }

  /**
   * Gets a brand new instance of the Task object (abstraction)
   *
   * @param pTaskId - task to load
   * @return Task
   */
  public Task getAbstractTask(String pTaskId) throws TaskExecutionException {
    return getTask(true, pTaskId);
  }

  public TaskDigester getTaskDigester() {
    return mTaskDigester;
  }

  public void setTaskDigester(TaskDigester taskDigester) {
    mTaskDigester = taskDigester;
  }

  public TaskLibrary getTaskLibrary() {
    return mTaskLibrary;
  }

  /**
   * Gets the Task with the specified id from the Library; bean will be loaded if it is missing
   * @param pReLoadBean - if true, fresh instance of the Task object will be returned; bean will be loaded
   * in this case as well
   * @param pTaskId - Id of the Task to load
   * @return Task
   * @throws TaskExecutionException
   */
  private Task getTask(boolean pReLoadBean, String pTaskId) throws TaskExecutionException {

    // A null map means no tasks were ever set; checking here keeps the lookup below from failing
    // on null.
    if (mTaskLibrary.getTasks() == null)
      throw new TaskExecutionException(Util.getMsgResource("TaskStore.no.tasks.in.taskstore"), pTaskId);

    Task task = null;

    task = mTaskLibrary.getTasks().get(pTaskId);

    if (task != null) {

      SessionContext.getLogger().logDebug(Util.getMsgResource("TaskStore.retrieved.task.from.lib", pTaskId), this);

      // The copy gets the fresh bean, so the stored Task keeps its own bean.
      if (pReLoadBean)
        task = new Task(task);

      //load bean if the caller requested a fresh one or the bean was originally null
      if (pReLoadBean || task.getBean() == null)
        loadTask(task);

      return task;
    }

    //if here, no task was returned
    throw new TaskExecutionException(Util.getMsgResource("TaskStore.task.not.found"), pTaskId);

  }

}
