/*
 * Reads the task list resource into a DOM and builds each declared task by reflection, through
 * createTask and argValue. initializeTaskManager then sets the project model, asks shouldInstall,
 * calls init and adds the task. A failure at any step leaves only that task out and records a line
 * in mErrors; only a missing or unreadable list ends the call, with a RemoteException.
 */
package atg.ui.hub.task;

import atg.ui.common.model.ModuleTools;
import atg.ui.common.model.ProjectModel;

import java.beans.PropertyDescriptor;
import java.beans.Introspector;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Adds the hub tasks declared in a task list (the class resource atg/ui/hub/taskList.xml) to
 * the task manager. Each <code>task</code> element gives the task key and the task class; its
 * <code>arg</code> elements are the constructor arguments after the key: the element text, or
 * with a <code>tool</code> attribute the project model tool of that name, or the value of its
 * <code>property</code>. A <code>requires</code> attribute names a tool the task needs.
 * A task whose tools the server doesn't serve, whose init fails or that declines to install is
 * left out.
 */
public class TaskListModuleTools implements ModuleTools {

  /** The task list the hub reads */
  public static final String TASK_LIST = "/atg/ui/hub/taskList.xml";

  String mTaskListResource;
  ProjectModel mProjectModel;
  /**
   * Holds lines of the form "key: reason", e.g. "k: not installed". They are never cleared, so a
   * second initializeTaskManager call adds to the lines of the first.
   */
  List mErrors = new ArrayList();

  public TaskListModuleTools(ProjectModel pProjectModel) {
    this(pProjectModel, TASK_LIST);
  }

  public TaskListModuleTools(ProjectModel pProjectModel, String pTaskListResource) {
    mProjectModel = pProjectModel;
    mTaskListResource = pTaskListResource;
  }

  /** Why the tasks left out were left out, one line a task */
  public List getErrors() {
    return mErrors;
  }

  /** The task list declares tasks only; the project model makes its tools when asked. */
  public void initializeProjectModel(ProjectModel pProjectModel) {
    mProjectModel = pProjectModel;
  }

  public void initializeTaskManager(TaskManager pTaskManager) throws RemoteException {
    NodeList tasks = readTaskList().getDocumentElement().getElementsByTagName("task");
    for (int i = 0; i < tasks.getLength(); i++) {
      Element element = (Element) tasks.item(i);
      String key = element.getAttribute("key");
      try {
        Task task = createTask(element);
        task.setProjectModel(mProjectModel);
        // Asked after setProjectModel and before init, so a task that declines is never
        // initialized.
        if (!task.shouldInstall()) {
          mErrors.add(key + ": not installed");
          continue;
        }
        task.init();
        pTaskManager.addTask(task);
      }
      catch (TaskInitializationException exc) {
        mErrors.add(key + ": " + exc.getMessage());
      }
      catch (Exception | LinkageError exc) {
        // Reflection wraps a constructor's own exception in an InvocationTargetException, so its
        // cause is reported instead. LinkageError covers task classes that fail to link or to load
        // what they depend on.
        Throwable cause = (exc.getCause() != null) ? exc.getCause() : exc;
        mErrors.add(key + ": " + cause);
      }
    }
  }

  Document readTaskList() throws RemoteException {
    InputStream in = TaskListModuleTools.class.getResourceAsStream(mTaskListResource);
    if (in == null)
      throw new RemoteException("No task list " + mTaskListResource);
    try {
      try {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
      }
      finally {
        in.close();
      }
    }
    catch (Exception exc) {
      throw new RemoteException("Can't read the task list " + mTaskListResource, exc);
    }
  }

  /** Builds the task of pElement with the constructor that takes the key and the arguments */
  Task createTask(Element pElement) throws Exception {
    String requires = pElement.getAttribute("requires");
    // The tool's value is not kept; if getTool throws, the exception leaves createTask and the
    // task is left out.
    if (requires.length() > 0)
      mProjectModel.getTool(requires);
    List args = new ArrayList();
    args.add(pElement.getAttribute("key"));
    NodeList argElements = pElement.getElementsByTagName("arg");
    for (int i = 0; i < argElements.getLength(); i++)
      args.add(argValue((Element) argElements.item(i)));

    Class taskClass = Class.forName(pElement.getAttribute("class"));
    Constructor [] ctors = taskClass.getConstructors();
    // The first constructor in getConstructors order wins if its parameter count matches and each
    // parameter isInstance of its argument. For example, key "k" plus one text arg needs (String,
    // String) or wider types such as (Object, String). A primitive parameter never matches, since
    // isInstance is false for primitive types.
    for (int i = 0; i < ctors.length; i++) {
      Class [] params = ctors[i].getParameterTypes();
      if (params.length != args.size())
        continue;
      boolean fits = true;
      for (int j = 0; j < params.length && fits; j++)
        fits = params[j].isInstance(args.get(j));
      if (fits)
        return (Task) ctors[i].newInstance(args.toArray());
    }
    throw new NoSuchMethodException(taskClass.getName() + " has no constructor for " + args);
  }

  Object argValue(Element pArg) throws Exception {
    String tool = pArg.getAttribute("tool");
    // Without a tool attribute, the value is the trimmed element text, always a String.
    if (tool.length() == 0)
      return pArg.getTextContent().trim();
    Object value = mProjectModel.getTool(tool);
    String property = pArg.getAttribute("property");
    if (property.length() == 0)
      return value;
    // With a property, the value is the result of that bean property's read method: property
    // "name" calls getName() on the tool, or isName() for a boolean.
    PropertyDescriptor [] pds =
      Introspector.getBeanInfo(value.getClass()).getPropertyDescriptors();
    for (int i = 0; i < pds.length; i++) {
      if (pds[i].getName().equals(property) && pds[i].getReadMethod() != null)
        return pds[i].getReadMethod().invoke(value);
    }
    throw new NoSuchMethodException(value.getClass().getName() + " has no property " + property);
  }
}
