package atg.cim.worker.common;

import atg.cim.productconfig.propertyfiles.PropertyFileCreationUtils;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the given contents to a file. The path of the file is relative to the property file location of the given server instance.
 */
public class PersistedFileWriter extends Task {


    // class version string
    public static String CLASS_VERSION =
          "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/worker/common/PersistedFileWriter.java#3 $$Change: 788278 $";

    /**
     * The name of the server instance for which the file is written.
     */
    private String mServerInstanceName = null;

    /**
     * The path to file, relative to the server instance's property file location.
     */
    private String mFilePath = null;

    /**
     * The contents of the file, which are to be written.
     */
    private String mFileContents = null;


    /**
     * {@inheritDoc}
     */
    public boolean canExecute() {

        // All three values must be non-blank, so this task never writes an empty or
        // whitespace-only file.
        if (Util.isNullOrBlank(mServerInstanceName)) {
            mMessage = Util.getMsgResource("PersistedFileWriter.name.cantbe.null");
            return false;
        }

        if (Util.isNullOrBlank(mFilePath)) {
            mMessage = Util.getMsgResource("PersistedFileWriter.path.cantbe.null");
            return false;
        }

        if (Util.isNullOrBlank(mFileContents)) {
            mMessage = Util.getMsgResource("PersistedFileWriter.contents.cantbe.null");
            return false;
        }

        return true;

    }

    /**
     * {@inheritDoc}
     */
    public boolean canUndo() {
        // undo does nothing, so a file this task overwrites is not restored.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        String serverConfigRoot = PropertyFileCreationUtils.getPropertyFileLocation(mServerInstanceName);
        BufferedWriter bufWriter = null;
        FileWriter writer = null;

        try {
            // The root and mFilePath are joined without a separator, so mFilePath must start with
            // one. For example, "/cfg" + "foo/a.properties" gives "/cfgfoo/a.properties".
            File file = new File(serverConfigRoot + mFilePath);

            // Missing parent directories are created first. If that fails, the TaskException wraps
            // a FileNotFoundException that names the directory.
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs())
                    throw new TaskException(Util.getMsgResource("PersistedFileWriter.error.creating.dir",
                                                                file.getParentFile().getAbsolutePath()),
                                            new FileNotFoundException(Util.getMsgResource("PersistedFileWriter.dir.not.created",
                                                                                          file.getParentFile().getAbsolutePath())));
            }

            // FileWriter replaces any existing file and uses the platform default encoding.
            writer = new FileWriter(file);
            bufWriter = new BufferedWriter(writer);

            bufWriter.write(mFileContents);
            bufWriter.flush();
            mMessage = Util.getMsgResource("PersistedFileWriter.file.written.to", file.getAbsolutePath());
        } catch (IOException e) {
            // The message names the server's property file root, not the full file path.
            throw new TaskException(Util.getMsgResource("PersistedFileWriter.error.writing",
                                                        PropertyFileCreationUtils.getPropertyFileLocation(mServerInstanceName)), e);
        } finally {
            // Closing bufWriter also closes writer, so the second close has no further effect.
            // Close failures are only logged, so a completed write is not reported as failed.
            try {
                if (bufWriter != null)
                    bufWriter.close();
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
                logError(Util.getMsgResource("PersistedFileWriter.error.closing"));
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
        // does nothing, as not undoable
    }

    /** get server instance name*/
    public String getServerInstanceName() {
        return mServerInstanceName;
    }

    /** set server instance name*/
    public void setServerInstanceName(String pServerInstanceName) {
        mServerInstanceName = pServerInstanceName;
    }

    /** get file path*/
    public String getFilePath() {
        return mFilePath;
    }

    /** set file path*/
    public void setFilePath(String pFilePath) {
        mFilePath = pFilePath;
    }

    /** get file contents*/
    public String getFileContents() {
        return mFileContents;
    }

    /** set file contents*/
    public void setFileContents(String pFileContents) {
        mFileContents = pFileContents;
    }

}
