package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Writes the display name into the app assembly options of one server instance. The server
 * instance id must be set first; canExecute returns false without it.
 */
public class DisplayNameOptionTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/DisplayNameOptionTask.java#2 $$Change: 768683 $";

  String mDisplayName = "";

  /**
   * the ID of the server instance for which we are configuring the options
   */
  private String mServerInstanceId = null;

  public DisplayNameOptionTask() {
    super();
  }

  /**
   * Checks if this task was created with a server instance id. If it was, we then
   * know which server instance for which we are configuring the app assembly
   * options of. When we can't find that server instance id, the task can't be
   * executed.
   */
  public boolean canExecute() {
    if (Util.isNullOrBlank(mServerInstanceId)) {
      return false;
    }
    return true;
  }

  /**
   * Sets the display name option on this server instance.
   */
  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    // Get the app assembly options
    AppAssemblyOptionsSelection options = ProductContext
        .getAppAssemblyOptions(mServerInstanceId);

    // set the value of this option into the app assemble options
    options.setDisplayName(mDisplayName);

    // add the updated app assembly options back into the product context
    ProductContext.setAppAssemblyOptions(options, mServerInstanceId);
  }

  /**
   * Undo is not offered; undo does nothing.
   */
  public boolean canUndo() {
    return false;
  }

  public void undo(IProgressMonitor progressMonitor) throws TaskException {
    // No-Op, undo is not supported
  }

  /**
  * @return the displayName
  */
  public String getDisplayName() {
    return mDisplayName;
  }
  
  /**
  * @param pDisplayName
  * the displayName to set
  */
  public void setDisplayName(String pDisplayName) {
    // Stored as given. A null would appear as "null" after -displayname when the option is
    // selected.
    mDisplayName = pDisplayName;
  }
  
  /**
   * @return the serverInstanceId
   */
  public String getServerInstanceId() {
    return mServerInstanceId;
  }

  /**
   * @param pServerInstanceId the serverInstanceId to set
   */
  public void setServerInstanceId(String pServerInstanceId) {
    // Setting the id also replaces mDisplayName with the name already stored for that instance. A
    // display name set earlier on this task is lost.
    mServerInstanceId = pServerInstanceId;
    
    // since we have the instance id, set the display name of the server instance
    // into this task
    AppAssemblyOptionsSelection options = ProductContext
        .getAppAssemblyOptions(mServerInstanceId);
    
    // get the display name of the instance and throw it in mDisplayName so
    // that if we need to use it through the template, we can
    mDisplayName = options.getDisplayName(); 
  }
}
