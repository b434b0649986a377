package atg.cim.worker;

import atg.cim.SessionContext;
import atg.cim.task.ant.utility.AntExecutionWrapper;
import atg.cim.task.ant.utility.IAntExecutionWrapper;

import java.io.File;
import java.util.Properties;

/**
 * This task is responsible for executing the target from a file.
 *
 */

 
public abstract class AntTask extends Task {

    /**
     * Identifying string for this file. It is public and not final, so it can be reassigned at run
     * time.
     */
    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/AntTask.java#2 $$Change: 768683 $";

    private static final long serialVersionUID = -7655292273980632044L;

    /**
     * default file
     */
    File mAntFile = new File(SessionContext.getCimBasePluginPath() + "ant" + "/"
            + "cim-ant.xml");
    /**
     * Null until the first execute call or an explicit set. Each execute call replaces it with a
     * wrapper for that call's file, target and properties.
     */
    IAntExecutionWrapper mAntExecutionWrapper;

    /**
     * Execute the Target
     *
     * @param pTarget Name of Target To Be Executed.
     * @param pAntTaskProperties Properties required for tasks
     * @exception TaskException
     */
    public void executeAntTarget(String pTarget, Properties pAntTaskProperties) throws TaskException {
        // getAntFile() runs first and throws TaskException when the default file is null or
        // missing, so no wrapper is stored then.
        setAntExecutionWrapper(new AntExecutionWrapper(getAntFile(), pTarget, pAntTaskProperties));
        getAntExecutionWrapper().executeAntTarget();
    }

    /**
     * Execute the Target
     *
     * @param pAntFile Ant File defining the Target.
     * @param pTarget Name of Target To Be Executed.
     * @param antTaskProperties Properties required for tasks
     * @exception TaskException
     */
    public void executeAntTarget(String pTarget, Properties antTaskProperties, File pAntFile) throws TaskException {
        // The given file goes to the wrapper without the existence check that getAntFile()
        // applies.
        setAntExecutionWrapper(new AntExecutionWrapper(pAntFile, pTarget, antTaskProperties));
        getAntExecutionWrapper().executeAntTarget();
    }

    /**
     * Execute the Target
     *
     * @param pTarget Name of Target To Be Executed.
     * @param antTaskProperties Properties required for tasks
     * @param pOutputProperty the property for which return value is needed.
     * @return the value of the output property
     * @exception TaskException
     */
    public String executeAntTargetwithOutput(String pTarget, Properties antTaskProperties, String pOutputProperty) throws TaskException {
        setAntExecutionWrapper(new AntExecutionWrapper(getAntFile(), pTarget, antTaskProperties));
        return getAntExecutionWrapper().executeAntTargetwithOutput(pOutputProperty);
    }

    /**
     * Execute the Target
     *
     * @param pAntFile Ant File defining the Target.
     * @param pTarget Name of Target To Be Executed.
     * @param antTaskProperties Properties required for tasks
     * @param pOutputProperty the property for which return value is needed.
     * @return the value of the output property
     * @exception TaskException
     */
    public String executeAntTargetwithOutput(String pTarget, Properties antTaskProperties, String pOutputProperty, File pAntFile) throws TaskException {
        setAntExecutionWrapper(new AntExecutionWrapper(pAntFile, pTarget, antTaskProperties));
        return getAntExecutionWrapper().executeAntTargetwithOutput(pOutputProperty);
    }

    /**
     * @return the antExecutionWrapper
     */
    public IAntExecutionWrapper getAntExecutionWrapper() {
        return mAntExecutionWrapper;
    }

    /**
     * @return the antFile
     */
    public File getAntFile() throws TaskException {
        // A file is returned only when it is set and exists on disk. Any other state ends in
        // TaskException.
        if (mAntFile != null && mAntFile.exists()) {
            return mAntFile;
        }

        // "" + mAntFile gives the text "null" for a null file. This call resolves through the
        // varargs overload, so the key comes back unchanged when there is no value replacer.
        mMessage = getMsgResource("CreateDynamoServerInstanceTask.scritpFileNotFound",
                      "" + mAntFile);
        // The message is stored in mMessage before the throw, so getMessage() still reports it
        // afterwards.
        throw new TaskException(mMessage, new RuntimeException(mMessage));
    }

    /**
     * @param antExecutionWrapper the antExecutionWrapper to set
     */
    public void setAntExecutionWrapper(IAntExecutionWrapper antExecutionWrapper) {
        mAntExecutionWrapper = antExecutionWrapper;
    }

    /**
     * @param pAntFile the antFile to set
     */
    public void setAntFile(File pAntFile) {
        mAntFile = pAntFile;
    }
}
