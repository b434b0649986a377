package atg.cim.productconfig.serverinstance.jboss;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.ServerInstance;
import atg.cim.productconfig.propertyfiles.PropertyFileCreationUtils;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Task class for creating JBoss start script.
 * 
 */
public class CreateJBossServerStartScriptTask extends Task {

    /**
     * Class Version string.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/jboss/CreateJBossServerStartScriptTask.java#3 $$Change: 788278 $";

    /**
     * Both scripts are always written, whatever the platform CIM runs on.
     */
    private static final String WINDOWS_START_SCRIPT_NAME = "startServerOnJBoss.bat";
    private static final String NON_WINDOWS_START_SCRIPT_NAME = "startServerOnJBoss.sh";

    /**
     * With path "/opt/jboss" and server "atg" the Windows script is: call "/opt/jboss/bin/run.bat"
     * -c atg %*
     */
    private static final String WINDOWS_START_SCRIPT_CONTENTS_PREFIX = "call \"";
    private static final String WINDOWS_START_SCRIPT_CONTENTS = "run.bat\" -c ";
    private static final String WINDOWS_START_SCRIPT_CONTENTS_SUFFIX = " %*";

    /**
     * The same input gives the two lines "#!/bin/sh" and "/opt/jboss/bin/run.sh -c atg $*". %* and
     * $* pass the script's own arguments on to JBoss.
     */
    private static final String NON_WINDOWS_START_SCRIPT_CONTENTS_PREFIX = "#!/bin/sh\n";
    private static final String NON_WINDOWS_START_SCRIPT_CONTENTS = "run.sh -c ";
    private static final String NON_WINDOWS_START_SCRIPT_CONTENTS_SUFFIX = " $*";

    /** Holds the name of the server instance. **/
    private String mServerInstanceName = null;

    /**
     * Returns the name of the ServerInstance.
     * 
     * @return the name of the serverInstance
     */
    public String getServerInstanceName() {
        return mServerInstanceName;
    }

    /**
     * Sets the name of the ServerInstance.
     * 
     * @param pServerInstanceName
     *            the name of the serverInstance
     */
    public void setServerInstanceName(String pServerInstanceName) {
        mServerInstanceName = pServerInstanceName;
    }

    /**
     * Determines if the task can execute.
     * 
     * @return true if the task can execute
     * @see atg.cim.worker.Task#canExecute()
     */
    @Override
    public boolean canExecute() {
        // A blank instance name stops execution here, because execute uses it to look up the
        // server instance.
        if (Util.isNullOrBlank(mServerInstanceName)) {
            mMessage = Util
                    .getMsgResource("CreateJBossServerStartScriptTask.name.cantbe.null");
            return false;
        }

        if (Util.isNullOrBlank(ProductContext.getAppServerSelection()
                .getProps().getProperty("path"))) {
            mMessage = Util
                    .getMsgResource("CreateJBossServerStartScriptTask.path.cantbe.null");
            return false;
        }

        return true;
    }

    /**
     * Indicates whether the task can undo.
     * 
     * @return false since undo is not supported by this class.
     * @see atg.cim.worker.Task#canUndo()
     */
    @Override
    public boolean canUndo() {
        // undo not supported
        return false;
    }

    /**
     * Executes the task.
     * 
     * @param pProgressMonitor
     *            a reference to the progress monitor
     * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
     */
    @Override
    public void execute(IProgressMonitor pProgressMonitor)
            throws TaskException {
        // The instance must already be in the selected server instances map under this exact name.
        // If it is not, a TaskException is thrown with an inner NullPointerException that carries
        // the same message.
        ServerInstance srvInstance = ProductContext
                .getProductSelection().getSelectedServerInstances().get(
                        mServerInstanceName);
        // if we can't find the ServerInstance, throw an exception
        if (srvInstance == null) {
            throw new TaskException(Util.getMsgResource(
                    "CreateJBossServerStartScriptTask.couldnt.find.name",
                    mServerInstanceName), new NullPointerException(Util
                    .getMsgResource(
                            "CreateJBossServerStartScriptTask.couldnt.find.name",
                            mServerInstanceName)));
        }

        // check that the JBoss server name is specified
        if (Util.isNullOrBlank(srvInstance.getAppServerServerName())) {
            // The JBoss server name is required because it becomes the "-c" argument in both
            // scripts.
            throw new TaskException(
                    Util
                            .getMsgResource("CreateJBossServerStartScriptTask.jboss.name.cantbe.null"),
                    new NullPointerException(
                            Util
                                    .getMsgResource("CreateJBossServerStartScriptTask.jboss.name.cantbe.null")));
        }

        // Get the jboss path
        String jbossPath = ProductContext.getAppServerSelection().getProps()
                .getProperty("path")
                + "/bin/";

        // The script file names are appended directly to this path, so it has to end with a
        // separator.
        String scriptPath = PropertyFileCreationUtils
                .getServerInstanceHome(mServerInstanceName);
        String scriptFileName = null;
        String scriptFileContents = null;

        // write windows script

        scriptFileName = scriptPath + WINDOWS_START_SCRIPT_NAME;
        scriptFileContents = WINDOWS_START_SCRIPT_CONTENTS_PREFIX + jbossPath
                + WINDOWS_START_SCRIPT_CONTENTS
                + srvInstance.getAppServerServerName()
                + WINDOWS_START_SCRIPT_CONTENTS_SUFFIX;

        // writeFile logs I/O errors instead of throwing them. A failed write therefore does not
        // fail the task, and the second script is still attempted.
        writeFile(scriptFileName, scriptFileContents);

        // write non windows script
        scriptFileName = scriptPath + NON_WINDOWS_START_SCRIPT_NAME;
        scriptFileContents = NON_WINDOWS_START_SCRIPT_CONTENTS_PREFIX
                + jbossPath + NON_WINDOWS_START_SCRIPT_CONTENTS
                + srvInstance.getAppServerServerName()
                + NON_WINDOWS_START_SCRIPT_CONTENTS_SUFFIX;

        writeFile(scriptFileName, scriptFileContents);
    }

    /**
     * Undoes the task.
     * 
     * @param pProgressMonitor
     *            a reference to the progress monitor
     * @throws TaskException
     *             if an error occurs
     * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
     */
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
        // Stubbed method
    }

    /**
     * writes contents to file.
     * 
     * @param pFileName
     *            name of the file
     * @param pFileContents
     *            contents of the file
     */
    protected void writeFile(String pFileName, String pFileContents) {
        // Creates missing parent directories and the file itself, marks it executable, then writes
        // the contents. Errors are logged, never thrown. The writer is closed in finally even when
        // the write fails.
        FileWriter writer = null;
        File scriptFile = new File(pFileName);

        try {
            // create parent dir if not exists already
            if ((!(scriptFile.getParentFile().exists()))
                    && (!(scriptFile.getParentFile().mkdirs()))) {
                throw new IOException(
                        Util
                                .getMsgResource(
                                        "CreateJBossServerStartScriptTask.cant.create.dir",
                                        scriptFile.getParentFile().toString()));
            }

            // create file if it doesn't exist already
            if ((!(scriptFile.exists())) && (!scriptFile.createNewFile())) {
                throw new IOException(
                        Util.getMsgResource(
                                "CreateJBossServerStartScriptTask.cant.create.file",
                                scriptFile.toString()));
            }

            // set file to executable
            scriptFile.setExecutable(true);

            // FileWriter truncates an existing file, so a rerun replaces the previous script. The
            // contents are encoded in the platform default charset.
            writer = new FileWriter(scriptFile);
            writer.write(pFileContents);

        } catch (IOException e) {
            SessionContext.getLogger().logError(
                    Util.getMsgResource(
                            "CreateJBossServerStartScriptTask.error.creating.script",
                            mServerInstanceName), e, this);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    SessionContext.getLogger().logError(
                            Util.getMsgResource(
                                    "CreateJBossServerStartScriptTask.error.closing.file",
                                    pFileName), e, this);
                }
            }
        }
    }
}
