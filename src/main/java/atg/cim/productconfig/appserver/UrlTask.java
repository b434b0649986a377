package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Holds the url value on the AppServerSelection
 * <p>
 * 
 * <table>
 * 
 * <tr>
 * <td><b>property name</b></td>
 * <td><b>description</b></td>
 * <td><b>required?</b></td>
 * </tr>
 * <tr>
 * <td>url</td>
 * <td>the app server selection's url</td>
 * <td>yes</td>
 * </tr>
 * </table>
 * </p>
 * 
 * <p>
 * sample XML:<br>
 * 
 * <pre><code>
 *  &lt;task id=&quot;UrlTask&quot; 
 *    class=&quot;atg.cim.productconfig.appserver.UrlTask&quot;&gt;
 *    &lt;property name=&quot;url&quot;&gt;
 *      &lt;input raw=&quot;true&quot;/&gt;
 *    &lt;/property&gt;
 *  &lt;/task&gt;
 * </code></pre>
 * 
 * </p>
 * 
 */
public class UrlTask extends Task {

    /**
     * Version stamp kept as a public static string; nothing in this class reads it.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/UrlTask.java#3 $$Change: 788278 $";

    private static final long serialVersionUID = -5216221249842383485L;

    // ---------------------------------------------------
    // property: url

    /** the entered url **/
    private String mUrl;

    // ---------------------------------------------------

    /**
     * Returns true if user entered a url
     */
    public boolean canExecute() {
        // Only null and the empty string are rejected; a url of spaces still passes, unlike
        // UsernameTask, which uses isNullOrBlank.
        if ((mUrl == null) || (mUrl.equals(""))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Takes the url and stores it in the AppServerSelection model.
     */
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

        // Get the changeable config object.
        AppServerSelection appServerSelection = AppServerSelectionContext
                .getAppServerSelection();

        // Get props and set url.
        appServerSelection.getProps().put("url", mUrl);

        // Writes the selection back after putting "url" into its props, so the context holds the
        // new value even if the getter hands out a copy.
        AppServerSelectionContext.setAppServerSelection(appServerSelection);

        // Create msg.
        mMessage = Util.getMsgResource("UrlTask.admin.url", mUrl);
        // Logs the same message text that is kept in mMessage.
        logDebug(mMessage);

    }

    /**
     * Storing the url cannot be undone; undo below does nothing.
     */
    public boolean canUndo() {
        return false;
    }

    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
        return;
    }

    /**
     * Returns the url.
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Sets the url.
     */
    public void setUrl(String urlPath) {
        // Stored as given, with no trimming or check. canExecute does the checking.
        this.mUrl = urlPath;
    }

}
