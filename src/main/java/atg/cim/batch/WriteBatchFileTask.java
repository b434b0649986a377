/*
 * Writes the session's collected batch entries to a file, encrypted when the session has
 * encryption enabled, and reports the written path in the task message. The path can be set
 * explicitly, or it defaults under the CIM home on the first getFilePath call.
 */
package atg.cim.batch;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * This Task writes the batch file, encrypted when encryption is enabled.
 */
public class WriteBatchFileTask extends Task {
    // -------------------------------------
    /**
     * Class version string
     */
    public static String CLASS_VERSION             = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/batch/WriteBatchFileTask.java#3 $$Change: 788278 $";
    /**
     * Null until setFilePath or getFilePath fills it; canExecute and execute both read this field
     * directly.
     */
    private String       mFilePath                 = null;

    public String getFilePath() {
        if (Util.isNullOrBlank(mFilePath)) {
            // Concatenated without a separator, so getCimHome is expected to end with one:
            // "/opt/cim/" gives "/opt/cim/data/batch.cim".
            mFilePath = SessionContext.getCimHome() + "data/batch.cim";
        }
        return mFilePath;
    }

    public void setFilePath(String pFilePath) {
        mFilePath = pFilePath;
    }

    /**
     * Return True to indicate this task can execute.
     */
    public boolean canExecute() {
        // Checks the field rather than getFilePath, so the default path counts only if getFilePath
        // has already been called. Otherwise a blank path sets the error message and blocks
        // execution.
        if (Util.isNullOrBlank(mFilePath)) {
            mMessage = Util.getMsgResource("WriteBatchFileTask.filename.mustbe.set");
            return false;
        }
        return true;
    }

    /**
     * This class does not need to do anything while undoing so
     * it always return false
     */
    public boolean canUndo() {
        return false;
    }

    /**
     * This writes out the batch file using the session's headless file writer.
     */
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        try {
            // With encryption enabled the writer's writeEncryptedFile is used; both branches end
            // with the same success message naming mFilePath.
            if (SessionContext.isEncryptionEnabled()) {
                SessionContext.getHeadlessFileWriter().writeEncryptedFile(mFilePath);
            } else {
                SessionContext.getHeadlessFileWriter().writeFile(mFilePath);
                mMessage = Util.getMsgResource("WriteBatchFileTask.file.written.to", mFilePath);
            }
            mMessage = Util.getMsgResource("WriteBatchFileTask.file.written.to", mFilePath);
        } catch (Exception e) {
            // Any failure from either write call is wrapped in a TaskException naming the path.
            throw new TaskException(Util.getMsgResource("WriteBatchFileTask.error.saving.file", mFilePath), e);
        }

    }

    /**
     * This class does not need to do anything while undoing.
     */
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
        // Do Nothing.
    }
}
