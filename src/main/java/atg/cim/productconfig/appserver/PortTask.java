package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Holds the port number value on the AppServerSelection
 * <p>
 * <table>
 * 
	 * <tr><td><b>property name</b></td><td><b>description</b></td><td><b>required?</b></td></tr>
 * <tr><td>port</td><td>the app server selection's admin port number</td><td>yes</td></tr>
 * </table>
 * </p>
 * 
 * <p> sample XML:<br>
	 * <code><pre>
 * 
 * &lt;task id="PortTask" class="atg.cim.productconfig.appserver.PortTask"&gt;
 *  &lt;property name="port"&gt;
 *    &lt;input raw="true"/&gt;
 *  &lt;/property&gt;
 * &lt;/task&gt;
 * </pre></code></p>
 * 
 */

public class PortTask extends Task {
  
  /**
   * Version stamp kept as a public static string; nothing in this class reads it.
   */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/PortTask.java#3 $$Change: 788278 $";
  
  //---------------------------------------------------
  // property: port

  /** the desired port number **/
  private String mPort;
  
  //---------------------------------------------------

  /**
   * Returns true if user entered a port
   */  
  public boolean canExecute() {
    // Only null and the empty string are rejected, so a whitespace-only port still passes, unlike
    // UsernameTask.
    if((mPort == null) || (mPort.equals(""))) {
        return false;
    } else {
        return true;
    }
  }

  /**
   * Takes the port number and stores it in the AppServerSelection model.
   */  
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

    // Get the changeable config object.
    AppServerSelection appServerSelection =
      AppServerSelectionContext.getAppServerSelection();

    // Get props and set port.
    appServerSelection.getProps().put("port", mPort);
    
    // Writes the selection back after changing its props, so the context holds the new port even
    // if the getter hands out a copy.
    AppServerSelectionContext.setAppServerSelection(appServerSelection);

    // Create msg.
    mMessage = Util.getMsgResource("PortTask.admin.port", mPort);
    // Called without the message, unlike the url and username tasks, which pass mMessage.
    logDebug();
  }

  /**
   * Storing the port cannot be undone; undo below does nothing.
   */
  public boolean canUndo() { return false; }
  
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    return;
  }
  
  /**
   * Sets the port.
   */
  public void setPort(String pPort) {
    mPort = pPort;
  }
  
  /**
   * Returns the port.
   */
  public String getPort() {
    return mPort;
  }
    
}
