package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

/**
 * This Task is used to set the EAR file name of a server instance.
 */
public class EarFileNameTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/EarFileNameTask.java#3 $$Change: 788278 $";

  private static final long serialVersionUID = 1L;

  /**
   * mServerInstanceId the ID of the server instance whose EAR file name is
   * set in the product context.
   */
  private String mServerInstanceId;

  /**
   * mEarFileName the value the user selected for this property that will be used
   * to set the value in the product context.
   */
  private String mEarFileName;

  /**
   * Default constructor
   */
  public EarFileNameTask() {
    super();
  }

  /**
   * @return the earFileName
   */
  public String getEarFileName() {
    return mEarFileName;
  }

  /**
   * @param pEarFileName the earFileName to set
   */
  public void setEarFileName(String pEarFileName) {
    mEarFileName = pEarFileName;
  }

  /**
   * @return the serverInstanceId
   */
  public String getServerInstanceId() {
    return mServerInstanceId;
  }

  /**
   * @param serverInstanceId the serverInstanceId to set
   */
  public void setServerInstanceId(String serverInstanceId) {
    this.mServerInstanceId = serverInstanceId;
  }

  /**
   * Checks that can be run before execute or canUndo is called. Make sure that
   * mEarFileName is a non-empty value and the server ID is not empty
   */
  public boolean canExecute() {
    // The EAR file name is checked first, so when both values are blank mMessage holds only the
    // EAR file message.
    if (Util.isNullOrBlank(mEarFileName)) {
      mMessage = Util.getMsgResource("EarFileNameTask.earfile.cantbe.null");
      return false;
    }

    if (Util.isNullOrBlank(mServerInstanceId)) {
      mMessage = Util.getMsgResource("EarFileNameTask.prop.cantbe.null");
      return false;
    }

    return true;
  }

  /**
   * Executes this Task.
   * 
   * Sets the EAR file name for the Server instance selected for this run through
   * the template
   */
  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    // get the current product selection
    ProductSelection productSelection = ProductContext.getProductSelection();

    // Instances are matched by id, not by map key. If none matches, nothing changes, yet the debug
    // message is still logged and the selection is written back.
    for (ServerInstance serverInstance : productSelection
        .getSelectedServerInstances().values()) {

      // if this is the server instance id of the server instance that this
      // Task is here to modify
      // set its EAR file name
      if (serverInstance.getId().equals(mServerInstanceId)) {
        serverInstance.setEarFileName(mEarFileName);
      }
    }
    // store the updated product selection in the product context
    getLogger().logDebug(
        Util.getMsgResource("EarFileNameTask.earfile.name.set",
            mServerInstanceId, mEarFileName), this);

    // The modified selection is stored back into the product context so later steps see the new
    // EAR file name.
    ProductContext.setProductSelection(productSelection);
  }

  /**
   * Undo is not offered; undo does nothing.
   */
  public boolean canUndo() {

    return false;
  }

  /**
   * No-op, undo is not supported.
   */
  public void undo(IProgressMonitor pMonitor) throws TaskException {

    // No-op
  }

}
