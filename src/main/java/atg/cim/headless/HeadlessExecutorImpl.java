package atg.cim.headless;

import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.io.PropertyReader;
import atg.cim.util.Util;
import atg.cim.worker.ITask;
import atg.cim.worker.TaskException;
import atg.nucleus.GenericService;

import java.beans.IntrospectionException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Builds tasks from the headless batch file and runs them in file order. Each line is a
 * "Class.property" key and a value. A line whose value is "execute()" closes the task named by its
 * key.
 */
public class HeadlessExecutorImpl extends GenericService implements IHeadlessExecutor {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/headless/HeadlessExecutorImpl.java#3 $$Change: 788278 $";

    /*********************************
     * Member variables
     ********************************/

    protected Queue<ITask> taskQueue = new LinkedList<>();
    PropertyReader mPropertyReader;

    /**********************************
     * IHeadlessExecutor implementation and helper methods
     **********************************/

    public void populateAndExecuteHeadlessTasks() throws TaskException {
        // Read the batch file string
        mPropertyReader = new PropertyReader();
        // The input path comes from SessionContext, and a new reader is created on every call.
        mPropertyReader.setFile(new File(SessionContext.getHeadlessInputFileAbsPath()));
        try {
            // A read failure is rethrown as TaskException, so no task is built or run.
            mPropertyReader.readFile();
        } catch (IOException e) {
            throw new TaskException(Util.getMsgResource("HeadlessExecutorImpl.error.batchfile"), e);
        }

        // Get all of the KeyValuePairs
        List<KeyValuePair> allLines = mPropertyReader.getProps();
        // An empty batch file does nothing and is not an error.
        if (allLines.size() == 0) {
            return;
        }
        List<KeyValuePair> props = new ArrayList<KeyValuePair>();

        // Walk the list of KeyValuePairs and process the lines into tasks.
        for (KeyValuePair pair : allLines) {
            String key = pair.getKey();
            // ${...} references are expanded before the execute() check, so a value that expands
            // to "execute()" also closes a task.
            String val = replaceDynamicValues((String) pair.getValue(), mPropertyReader.getVariables());
            // If the value for the entry is "execute()", then create a new task,
            // pulling off all keys for that task and adding it to the queue
            if (val.equals("execute()")) {
                // The pairs gathered since the previous execute() line become the properties of
                // this task.
                createTask(key, props);
                // Start a fresh list so one task's properties never carry into the next.
                props = new ArrayList<KeyValuePair>();
                continue;
            }

            // Pairs after the last execute() line are collected but never become a task.
            props.add(new KeyValuePair(key, val));

        }

        // Execute the tasks in the queue
        executeTasks();
    }

    protected void executeTasks() throws TaskException {

        // Tasks run first in, first out. A task that can't execute, or that throws, stops the run
        // and leaves the later tasks queued.
        while (!taskQueue.isEmpty()) {

            // The task is removed before it runs, so a failed task is not run again on the next
            // call.
            ITask task = taskQueue.poll();

            System.out.println(Util.getMsgResource("HeadlessExecutorImpl.starting", task.getClass().getCanonicalName()));

            // if task.canExecute throw exception with message
            if (!task.canExecute()) {
                throw new TaskException(task.getMessage(), null);
            }

            task.execute(null);

            System.out.println(Util.getMsgResource("HeadlessExecutorImpl.finish", task.getClass().getCanonicalName()));
        }
    }

    /**************************
     * Methods to create tasks
     *************************/

    /**
     * Creates a task with all of its properties set
     * 
     * @param pClassname
     *            - name of the task class
     * @param pProps
     *            - list of the properties on this task to set
     */
    protected void createTask(String pClassname, List<? extends KeyValuePair> pProps) {

        // Load the task
        ITask task = loadTask(pClassname);
        // Loop through the props, setting them on the task
        for (KeyValuePair prop : pProps) {
            String key = prop.getKey();
            String val = (String) prop.getValue();
            // Values are trimmed, so surrounding spaces never reach the property.
            val = val.trim();

            // The text before the last dot must equal the task class name. A key with no dot makes
            // lastIndexOf return -1, and substring throws.
            String extractedClassname = key.substring(0, key.lastIndexOf("."));
            if (!extractedClassname.equals(pClassname)) {
                // Should never happen, because this is all being written out by the PropertyWriter
                // but just in case,
                // log an error and continue through the loop without setting this key
                logError(Util.getMsgResource("HeadlessExecutorImpl.error.invalidentry", key, pClassname));
                // A mismatched key is skipped, but the task is still queued.
                continue;
            }

            // For example, "a.b.MyTask.port" gives the class "a.b.MyTask" and the property "port".
            String propName = key.substring(key.lastIndexOf(".") + 1, key.length());
            setPropertyValue(task, propName, val);
        }

        // Add the task to the queue
        taskQueue.add(task);
    }

    /**
     * Load the specified task via the CIM class loader
     * 
     * @param pClassname
     *            - name of the task class to load
     * @return the instantiated task
     */
    protected ITask loadTask(String pClassname) {
        logDebug(Util.getMsgResource("HeadlessExecutorImpl.loading.task", pClassname));

        // Get the SessionContext classloader so that we don't miss anything
        ClassLoader classLoader = SessionContext.getCimClassLoader();

        Object taskBean;
        try {
            // The CIM class loader is used so that task classes only it can see are found.
            Class clazz = classLoader.loadClass(pClassname);
            // newInstance needs an accessible no-argument constructor. Any failure becomes a
            // CimRuntimeException.
            taskBean = clazz.newInstance();

        } catch (ClassNotFoundException e) {
            throw new CimRuntimeException(Util.getMsgResource("HeadlessExecutorImpl.error.loadclass", pClassname), e);
        } catch (InstantiationException e) {
            throw new CimRuntimeException(Util.getMsgResource("HeadlessExecutorImpl.error.loadclass", pClassname), e);
        } catch (IllegalAccessException e) {
            throw new CimRuntimeException(Util.getMsgResource("HeadlessExecutorImpl.error.loadclass", pClassname), e);
        }

        // A class that loads but does not implement ITask is rejected.
        if (taskBean instanceof ITask) {
            return (ITask) taskBean;
        } else {
            throw new CimRuntimeException(Util.getMsgResource("HeadlessExecutorImpl.error.invalidtaskclass", pClassname));
        }
    }

    /**
     * Sets the proper property on the task. A value starting with "nucleus:" is resolved as a Nucleus component;
     * otherwise the property descriptor of the task is used and the value is set from its string form.
     * 
     * @param pTask
     *            - Task to set the property on
     * @param pPropertyName
     *            - Name of the property
     * @param pValue
     *            - value to set on the property
     */
    protected void setPropertyValue(ITask pTask, String pPropertyName, String pValue) {

        try {

            if ((pValue).startsWith("nucleus:")) {
                // The prefix is cut and the path trimmed, so "nucleus: /x/Y" resolves "/x/Y" and
                // sets the component object itself.
                String componentPath = pValue.substring("nucleus:".length(), pValue.length());
                Object component = getNucleus().resolveName(componentPath.trim());
                DynamicBeans.setPropertyValue(pTask, pPropertyName, component);
            } else {
                DynamicPropertyDescriptor pdesc = DynamicBeans.getPropertyDescriptor(pTask, pPropertyName);

                // An unknown property name fails at once instead of being ignored.
                if (pdesc == null) {
                    throw new CimRuntimeException(Util.getMsgResource("HeadlessExecutorImpl.error.propertyname",
                                                                      pPropertyName, pTask.getClass().getName()));
                }
                Class propClass = pdesc.getPropertyType();
                // For array properties, a value with a space gets a trailing "," unless it holds
                // both "," and ";". For example, "a b" becomes "a b,".
                if (propClass.isArray() && (pValue.contains(" ")) && ((!pValue.contains(",")) || !pValue.contains(";"))) {
                    pValue += ",";
                }
                DynamicBeans.setPropertyValueFromString(pTask, pPropertyName, pValue);
            }
        } catch (PropertyNotFoundException e) {
            throw new CimRuntimeException(Util.getMsgResource("HeadlessExecutorImpl.error.setproperty", pPropertyName,
                                                               pTask.getClass().getCanonicalName()), e);
        } catch (IntrospectionException e) {
            throw new CimRuntimeException(Util.getMsgResource("HeadlessExecutorImpl.error.setproperty", pPropertyName,
                                                               pTask.getClass().getCanonicalName()), e);
        }
    }

    /**
     * Replaces each ${key} in the string with the value from the variables map, falling back to env variables and
     * JVM system properties if a key isn't set in the variables map
     * 
     * @param pString
     *            - The name that will be referenced to set the values from the map
     * @param pVariables
     *            - The Map from which the data will be pulled
     * @return - If there was a replacement of a value, the updated String will be returned
     */
    protected String replaceDynamicValues(String pString, Map<String, String> pVariables) {

        // A null string or a null map returns the input unchanged.
        if (pString == null || pVariables == null) {
            return pString;
        }

        String replacedString = pString;
        String dynamicString;

        int i = -1;
        // The next search starts one past the previous "${". An unresolved key written back as
        // "${key}" is then skipped rather than matched forever. For example, with HOME=/opt,
        // "${HOME}/x" becomes "/opt/x".
        while ((i = replacedString.indexOf("${", i + 1)) >= 0) {
            // A "${" with no later "}" gives -1 here, and substring throws.
            int keyend = replacedString.indexOf("}", i);
            String key = replacedString.substring(i + "${".length(), keyend);
            dynamicString = getStringReplacement(key, pVariables);
            replacedString = replacedString.substring(0, i)
                             + dynamicString
                             + replacedString.substring(keyend + "}".length());
        }

        return replacedString;
    }

    /**
     * Helper method to get the string value from either the variables map, env properties, or JVM properties, in that
     * order. If the value
     * cannot be found anywhere, then the key is surrounded by ${}.
     * 
     * @param pKey
     *            - String key value
     * @param pVariables
     *            - Map to lookup the string value
     * @return the replaced string value
     */
    private String getStringReplacement(String pKey, Map<String, String> pVariables) {
        // The lookup order is the batch file's variables, then environment variables, then JVM
        // system properties. The first non-null value wins.
        String returnVal = null;

        // Look in the variables first
        returnVal = pVariables.get(pKey);

        // Check to see if it is defined as an environment variable
        if (returnVal == null) {
            returnVal = System.getenv(pKey);
        }

        // Check to see if it is defined as a JVM property
        if (returnVal == null) {
            returnVal = System.getProperty(pKey);
        }

        // If nothing was found, then use the key surrounded in ${} so that
        // it is obvious that we didn't use this value, and yet it is unmangled.
        if (returnVal == null) {
            // The reference is kept as written, so an unset variable stays visible in the value.
            return "${" + pKey + "}";
        }

        return returnVal;
    }

    /**
     * @return the mPropertyReader
     */
    public PropertyReader getPropertyReader() {
        return mPropertyReader;
    }

    /**
     * @param pPropertyReader
     *            the mPropertyReader to set
     */
    public void setPropertyReader(PropertyReader pPropertyReader) {
        // populateAndExecuteHeadlessTasks replaces this reader with its own, so a reader set here
        // lasts only until the next run.
        mPropertyReader = pPropertyReader;
    }

}
