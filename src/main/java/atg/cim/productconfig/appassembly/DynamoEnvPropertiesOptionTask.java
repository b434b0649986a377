package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * Writes the environment properties value into the app assembly options of one server instance.
 * The server instance id must be set first; canExecute returns false without it.
 */
public class DynamoEnvPropertiesOptionTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/DynamoEnvPropertiesOptionTask.java#2 $$Change: 768683 $";

  String mDynamoEnvProperties = "";

  /**
   * the ID of the server instance for which we are configuring the options
   */
  private String mServerInstanceId = null;

  public DynamoEnvPropertiesOptionTask() {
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
   * Sets the environment properties option on this server instance.
   */
  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    // Get the app assembly options
    AppAssemblyOptionsSelection options = ProductContext
        .getAppAssemblyOptions(mServerInstanceId);

    // set the value of this option into the app assemble options
    options.setDynamoEnvProperties(mDynamoEnvProperties);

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
  * @return the mDynamoEnvProperties
  */
  public String getDynamoEnvProperties() {
    return mDynamoEnvProperties;
  }
  
  /**
  * @param dynamoEnvProperties
  * the mDynamoEnvProperties to set
  */
  public void setDynamoEnvProperties(String dynamoEnvProperties) {
    // Stored as given. A null would appear as "null" after -dynamo-env-properties when that option
    // is selected.
    mDynamoEnvProperties = dynamoEnvProperties;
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
    // Setting the id also replaces mDynamoEnvProperties with the value already stored for that
    // instance. Set a new value only after this call.
    mServerInstanceId = pServerInstanceId;
    
    // since we have the instance id, set the environment properties name of the 
    // server instance into this task
    AppAssemblyOptionsSelection options = ProductContext
        .getAppAssemblyOptions(mServerInstanceId);
    
    // get the environment properties name of the 
    // instance and throw it in mDynamoEnvProperties so
    // that if we need to use it through the template, we can
    mDynamoEnvProperties = options.getDynamoEnvProperties(); 
  }
}
