/*
 * Carries the password for batch file encryption and stores it in the session context when run; it
 * runs only when a non-blank password has been set.
 */
package atg.cim.batch;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * This task stores the batch file encryption password in the session context.
 */
public class SubmitEncryptionPasswordTask extends Task {
    /**
     * Class version string
     */
    public static String         CLASS_VERSION       = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/batch/SubmitEncryptionPasswordTask.java#2 $$Change: 768683 $";

    /**
     * Password as configured on the task; nothing here clears it after execute.
     */
    String mEncryptionPassword;
    /**
     * @return the mEncryptionPassword
     */
    public String getEncryptionPassword() {
        return mEncryptionPassword;
    }

    /**
     * @param pEncryptionPassword the mEncryptionPassword to set
     */
    public void setEncryptionPassword(String pEncryptionPassword) {
        mEncryptionPassword = pEncryptionPassword;
    }

    /**
     * Return True only when an encryption password is set.
     */
    public boolean canExecute() {
        // Returns false when Util.isNullOrBlank reports the password as null or blank, so such a
        // value is not handed to the session through the normal task flow.
        if(Util.isNullOrBlank(getEncryptionPassword()))
            return false;
        return true;
    }

    /**
     * Return False as this task can not be undone.
     */
    public boolean canUndo() {
        return false;
    }

    /**
     * Set the encryption password on the session.
     */
    public void execute(IProgressMonitor progressMonitor) throws TaskException {
        // The session holds the password from here on for later use.
        SessionContext.setEncryptionKeyPassword(getEncryptionPassword());
    }

    /**
     * Nothing to undo.
     */
    public void undo(IProgressMonitor progressMonitor) throws TaskException {
    }
}
