package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Holds the username value on the AppServerSelection
 * 
 * <p><table>
 * 
	 * <tr><td><b>property name</b></td><td><b>description</b></td><td><b>required?</b></td></tr>
 * <tr><td>username</td><td>the app server selection's username</td><td>yes</td></tr>
 * </table></p>
 * 
 * <p>
 * sample XML:<br>
	 * <code><pre>
 * &lt;task id=&quot;UsernameTask&quot;
 *  class=&quot;atg.cim.productconfig.appserver.UsernameTask&quot;&gt;
 *   &lt;property name=&quot;username&quot;&gt;
 *     &lt;input raw=&quot;true&quot;/&gt;
 *   &lt;/property&gt;
 * &lt;/task&gt;
 * </pre></code></p>
 * 
 */
public class UsernameTask extends Task {

    /**
     * Version stamp kept as a public static string; nothing in this class reads it.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/UsernameTask.java#3 $$Change: 788278 $";

    // ---------------------------------------------------
    // property: username

    /** the entered username */
    private String mUsername;

    // ---------------------------------------------------

    /**
     * Returns true if the username is not blank
     */
    public boolean canExecute() {
        // Uses isNullOrBlank, so unlike the port and url tasks, a username made only of spaces is
        // rejected too.
        if (Util.isNullOrBlank(mUsername)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Takes the username that they selected and
     * stores it in the AppServerSelection model.
     */
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

        // Gets the AppServerSelection POJO
        AppServerSelection appServerSelection = AppServerSelectionContext
                .getAppServerSelection();

        // Puts the username into the POJO
        appServerSelection.getProps().put("username", mUsername);

        // Update the POJO in the model
        AppServerSelectionContext.setAppServerSelection(appServerSelection);

        // Create msg.
        mMessage = Util.getMsgResource("UsernameTask.name", mUsername);
        // Logs the same message text that is kept in mMessage.
        logDebug(mMessage);
    }

    /**
     * Storing the username cannot be undone; undo below does nothing.
     */
    public boolean canUndo() {
        return false;
    }

    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
        return;
    }

    /**
     * Returns the username that was set
     */
    public String getUsername() {
        return mUsername;
    }

    /**
     * Sets the username string
     */
    public void setUsername(String pUsername) {
        // Stored as given, with no trimming. The props later hold exactly this value, surrounding
        // spaces included.
        mUsername = pUsername;
    }

}
