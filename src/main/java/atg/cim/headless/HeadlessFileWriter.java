package atg.cim.headless;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.BatchException;
import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.io.PropertyWriter;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the properties of batch tasks as key/value lines and writes them with PropertyWriter.
 * The lines use the "Class.property" and "execute()" layout that HeadlessExecutorImpl reads back.
 */
public class HeadlessFileWriter {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/headless/HeadlessFileWriter.java#3 $$Change: 788278 $";

    /******************************
     * Member variables
     *****************************/
    private List<KeyValuePair> mProps = new ArrayList<KeyValuePair>();
    /**
     * Entries are matched as substrings of keys, so any key containing this text is kept.
     */
    private String[] mClassesToKeep = {"ResetAdminPasswordTask"};

    /*****************************
     * Helper methods
     ****************************/

    /**
     * The primary method used to write out the headless file for tasks that are being run in batch mode
     * 
     * @param pTasks
     *            - list of tasks to be written out to the file
     */
    public void addTask(Task... pTasks) {

        // Nothing is recorded unless a batch is being recorded. Non-batch tasks are skipped.
        if (SessionContext.isRecordingBatch()) {
            for (Task task : pTasks) {
                if (task.isBatch()) {
                    String className = task.getClassName();
                    Object obj = task.getBean();
                    // Declared outside the loop so that the error message names the property that
                    // failed.
                    String propertyName = "";
                    try {
                        for (Property property : task.getProperties()) {
                            // Because we are already going through the list of the properties
                            // to get the value, we will also get the property name now, and not
                            // check in the Task or call DynamicBeans to get the property name
                            propertyName = property.getName();
                            Object value = DynamicBeans.getPropertyValue(obj, propertyName);
                            // If the value is a file, then get the absolute path of the file
                            // If the value is a String array, then just pass the String array on
                            // to be written out by the PropertyWriter
                            // If it is anything otherwise, use the DynamicBeans to get the String value of the property
                            // and write it out that way.
                            if (value instanceof File) {
                                // Files are stored as absolute paths with forward slashes.
                                value = Util.replaceBackSlashesWithForwardSlashes(((File) value).getAbsolutePath());
                            } else if (!(value instanceof String[])) {
                                // String arrays pass through unchanged. Every other value is
                                // converted to its string form.
                                value = DynamicBeans.getPropertyValueAsString(obj, propertyName);
                            }

                            addProp(className, propertyName, value);
                        }

                        // The execute() line must follow all of the task's properties, because the
                        // reader assigns the preceding lines to this task.
                        executeTask(className);
                    } catch (PropertyNotFoundException e) {
                        throw new CimRuntimeException(Util.getMsgResource("HeadlessFileWriter.error.propnotfound",
                                                                          className, propertyName), e);
                    }
                }
            }
        }
    }

    /**
     * Is called when one task is to be executed (this line is written out in the save file)
     * 
     * @param pClassName
     *            - name of the task
     */
    protected void executeTask(String pClassName) {
        // With an empty property name the key becomes "ClassName." and the value marks the task's
        // end.
        addProp(pClassName, "", "execute()");
    }

    /**
     * Adds a line to be written out to the save file
     * 
     * @param pClassName
     *            - name of the task class
     * @param pPropertyName
     *            - name of the property on the task
     * @param pValue
     *            - the value to set on the property (as a String or String array)
     */
    protected void addProp(String pClassName, String pPropertyName, Object pValue) {
        // Keys take the form "Class.property". For example, "MyTask" and "port" give
        // "MyTask.port".
        mProps.add(new KeyValuePair(pClassName + "." + pPropertyName, pValue));
    }

    /**
     * Clears all of the lines in the save file that were going to be written out
     */
    public void clearPropertiesAndTasks() {
        mProps.clear();
    }

    /**
     * Uses the classes to keep array to only leave lines in the file that pertain to that class.
     */
    public void clearLimitedTaskList() {
        // This local list shadows the field and replaces it at the end.
        List<KeyValuePair> mProps = new ArrayList<KeyValuePair>();
        for (KeyValuePair kvp : getProps()) {
            String key = kvp.getKey();
            for (String keepTask : mClassesToKeep) {
                // A key that matches more than one entry would be added once per match.
                if (key.contains(keepTask)) {
                    mProps.add(kvp);
                }
            }
        }
        setProps(mProps);
    }

    /**
     * The primary method for writing out the Headless file to the system
     * 
     * @param pFilePath
     *            - the absolute file path to the file to write out
     * @throws BatchException
     */
    public void writeFile(String pFilePath) throws BatchException {
        File batchFile = new File(pFilePath);
        PropertyWriter propWriter = new PropertyWriter();
        propWriter.setFile(batchFile);
        propWriter.setProps(mProps);
        try {
            // On IOException the lines are kept, because clearing happens only after a successful
            // write.
            propWriter.writeFile();
        } catch (IOException e) {
            throw new BatchException(e);
        }

        // At this point, we've persisted the data and can clear the properties and tasks
        clearPropertiesAndTasks();

    }

    /**
     * Placeholder for writing an encrypted Headless file to the system; currently does nothing
     * 
     * @param pFilePath
     *            - the absolute file path to the file to write out
     * @throws BatchException
     */
    public void writeEncryptedFile(String pFilePath) throws BatchException {}

    /************************
     * Get/Set methods
     ***********************/

    /**
     * @return the mProps
     */
    public List<KeyValuePair> getProps() {
        // Returns the live list, not a copy.
        return mProps;
    }

    /**
     * @param pProps
     *            the mProps to set
     */
    public void setProps(List<KeyValuePair> pProps) {
        // The list is stored by reference, so later addProp calls change the caller's list.
        this.mProps = pProps;
    }

}
