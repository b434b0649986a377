package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Writes the context roots file into the app assembly options of one server instance. The server
 * instance id must be set first; canExecute returns false without it.
 */
@SuppressWarnings("serial")
public class ContextRootsFileOptionTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/ContextRootsFileOptionTask.java#2 $$Change: 768683 $";

  String mContextRootsFile = "";

  /**
   * the ID of the server instance for which we are configuring the options
   */
  private String mServerInstanceId = null;

  public ContextRootsFileOptionTask() {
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
   * Sets the context roots file option on this server instance.
   */
  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    // Get the app assembly options
    AppAssemblyOptionsSelection options = ProductContext
        .getAppAssemblyOptions(mServerInstanceId);

    // set the value of this option into the app assemble options
    options.setContextRootsFile(mContextRootsFile);

    // add the updated app assembly options back into the product context
    ProductContext.setAppAssemblyOptions(options, mServerInstanceId);
  }

  public void undo(IProgressMonitor progressMonitor) throws TaskException {
    // No-Op, undo is not supported
  }
  
  /**
   * Undo is not offered; undo does nothing.
   */
  public boolean canUndo() {
    return false;
  }

  /**
  * @return the mContextRootsFile
  */
  public String getContextRootsFile() {
    return mContextRootsFile;
  }
  
  /**
  * @param contextRootsFile
  * the mContextRootsFile to set
  */
  public void setContextRootsFile(String contextRootsFile) {
    // The value is stored as given. A null here would be written as the text "null" by
    // getParamString if the option is selected.
    mContextRootsFile = contextRootsFile;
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
    // Setting the id also overwrites mContextRootsFile with the value already stored for that
    // instance. Call setContextRootsFile after this if a different value is wanted.
    mServerInstanceId = pServerInstanceId;
    
    // since we have the instance id, set the context roots file of the server
    // instance into this task
    AppAssemblyOptionsSelection options = ProductContext
        .getAppAssemblyOptions(mServerInstanceId);
    
    // get the context roots file of the instance and throw it in
    // mContextRootsFile so that if we need to use it through the template, we can
    mContextRootsFile = options.getContextRootsFile(); 
  }
}
