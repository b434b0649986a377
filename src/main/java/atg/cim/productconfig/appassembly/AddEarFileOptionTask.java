package atg.cim.productconfig.appassembly;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the add-ear-file list into the app assembly options of one server instance. The server
 * instance id must be set before execute runs; canExecute returns false without it.
 */
public class AddEarFileOptionTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/AddEarFileOptionTask.java#3 $$Change: 788278 $";

  String mAddEarFile = "";

  /**
   * the ID of the server instance for which we are configuring the options
   */
  private String mServerInstanceId = null;

  public AddEarFileOptionTask() {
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
   * Sets the add ear file option on this server instance. The value is a
   * comma-separated list of the ear files to add.
   */
  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    // Get the app assembly options
    AppAssemblyOptionsSelection options = ProductContext
        .getAppAssemblyOptions(mServerInstanceId);

    // set the value of this option into the app assemble options
    String[] addEarFiles = mAddEarFile.split(",");
    // The comma split keeps entries untrimmed: "a.ear, b.ear" gives "a.ear" and " b.ear". An empty
    // mAddEarFile gives one empty entry, and a null one throws here.
    List<String> addEarFilesList = new ArrayList<String>();
    for (int i = 0; i < addEarFiles.length; i++) {
      addEarFilesList.add(addEarFiles[i]);
    }
    // This replaces the whole list. Ear files stored earlier are dropped, not merged.
    options.setAddEarFiles(addEarFilesList);

    // add the updated app assembly options back into the product context
    ProductContext.setAppAssemblyOptions(options, mServerInstanceId);
  }

  public boolean canUndo() {
    return false;
  }

  public void undo(IProgressMonitor progressMonitor) throws TaskException {
    // No-Op, undo is not supported
  }
  
  /**
  * @return the addEarFile
  */
  public String getAddEarFile() {
    return mAddEarFile;
  }
  
  /**
  * @param addEarFile
  * the addEarFile to set
  */
  public void setAddEarFile(String addEarFile) {
    mAddEarFile = addEarFile;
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
    // Setting the id also reloads mAddEarFile from the stored options. A value passed to
    // setAddEarFile before this call is overwritten, unless the property lookup fails.
    mServerInstanceId = pServerInstanceId;

    // since we have the instance id, set the add ear file name of the server instance
    // into this task
    AppAssemblyOptionsSelection options = ProductContext
        .getAppAssemblyOptions(mServerInstanceId);

    // get the Add ear file name of the server instance and throw it in mAddEar file
    // so that if we need to use it through the template, we can
    try {
      mAddEarFile = DynamicBeans.getPropertyValueAsString(options,
          "addEarFiles");
    } catch (PropertyNotFoundException e) {
      // On failure the previous mAddEarFile is kept and only an error is logged.
      SessionContext.getLogger().logError(
          Util.getMsgResource("AddEarFileOptionTask.error.getting.assembly"), e,
          this);
    }
  }
}
