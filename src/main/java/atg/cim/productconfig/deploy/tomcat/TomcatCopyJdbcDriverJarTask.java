package atg.cim.productconfig.deploy.tomcat;

import atg.cim.task.ant.utility.AntExecutionWrapper;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.Properties;

/**
 * The resource driven set of user instructions and ant call/return for copying
 * the jdbcJarDriver file names.  The undo is stubbed but not implemented.
 */
public class TomcatCopyJdbcDriverJarTask extends AntTask {

    /** The CLASS_VERSION. */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/tomcat/TomcatCopyJdbcDriverJarTask.java#3 $$Change: 788278 $";

    private static final long serialVersionUID = 1L;
    /**
     * The ANT_TARGET we are using.
     */
    public static final String ANT_TARGET = "file.copy";
    /**
     * The mDriverPaths to the location of the jar file we are to copy
     */
    String[] mDriverPaths;
    /**
     * The tomcat path
     */
    File mTomcatHome;
    /**
     * The mServerInstanceName corresponding to the JDBC driver jar
     * we are to add to the tomcat classpath.
     */
    String mServerInstanceName;

    /**
     * Can I perform this action ?
     *
     * @return true if I can, otherwise false.
     */
    @Override
    public boolean canExecute() {
        // check JDBC driver jar file path
        if (mDriverPaths == null || mDriverPaths.length == 0) {
            // Rejecting an empty array guarantees execute copies at least one jar.
            mMessage = Util.getMsgResource(
                    "TomcatCopyJdbcDriverJarTask.driverpaths.not.empty");
            return false;
        }

        // check the destination path
        if (mTomcatHome == null || !mTomcatHome.exists()) {
            // Only the Tomcat home itself must exist. Its lib directory is not checked here.
            mMessage = Util.getMsgResource(
                    "TomcatCopyJdbcDriverJarTask.invalid.path");
            return false;
        }

        // Only null and "" are rejected. A name of spaces passes.
        if(mServerInstanceName==null || "".equals(mServerInstanceName)){
            mMessage = Util.getMsgResource(
                    "TomcatCopyJdbcDriverJarTask.serverInstanceName.notnull");
            return false;
        }

        return true;
    }

    /**
     * Run ant to execute specified file copy operation.
     *
     * @param pProgressMonitor The IProgressMonitor
     * @throws TaskException The exception
     */
    @Override
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        // Resets the message so it lists just this run's copies, one line per jar.
        mMessage = "";
        for (String driverPath : mDriverPaths) {
            File jdbcJar = new File(driverPath);
            String jarFileName = jdbcJar.getName();
            // Only the file name of the source is kept. E.g. "/drivers/a.jar" with home
            // "/opt/tomcat" gives "/opt/tomcat/lib/a.jar". Sources with the same file name share
            // one target.
            String targetpath = mTomcatHome.getAbsolutePath() + "/lib/"
                    + jarFileName;

            Properties antTaskProperties = new Properties();
            antTaskProperties.put("src.file", driverPath);
            antTaskProperties.put("dest.file", targetpath);

            // The wrapper is replaced on every pass, so afterwards it holds the last jar's
            // settings.
            setAntExecutionWrapper(
                    new AntExecutionWrapper(getAntFile(), ANT_TARGET,
                            antTaskProperties));
            // If a later copy fails, jars copied in earlier passes stay in lib. canUndo is false,
            // so nothing removes them.
            executeAntTarget(ANT_TARGET, antTaskProperties);
            mMessage += getMsgResource("CopyFileTask.copySuccessMessage",
                    driverPath, targetpath) + "\n";
        }
    }

    /**
     * Can I undo this action ?
     *
     * @return true is any execution can be undone, false otherwise.
     */
    @Override
    public boolean canUndo() {
        return false;
    }

    /**
     * Undo action stub; nothing is undone.
     * @param pProgressMonitor The progress info for the undo.
     * @throws TaskException Execution errors in the undo.
     */
    @Override
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    }

    public File getTomcatHome() {
        return mTomcatHome;
    }

    public void setTomcatHome(File pTomcatHome) {
        mTomcatHome = pTomcatHome;
    }

    public String getServerInstanceName() {
        return mServerInstanceName;
    }

    public void setServerInstanceName(String pServerInstanceName) {
        mServerInstanceName = pServerInstanceName;
    }

    public String[] getDriverPaths() {
        return mDriverPaths;
    }

    public void setDriverPaths(String[] pDriverPaths) {
        mDriverPaths = pDriverPaths;
    }
}
