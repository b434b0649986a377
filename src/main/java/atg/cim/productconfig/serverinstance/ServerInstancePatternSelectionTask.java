package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

/**
 * Looks up the chosen server instance pattern and exposes its server instance name as the default
 * name offered to the user.
 */
public class ServerInstancePatternSelectionTask extends AntTask {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/"
      + "atg/cim/productconfig/serverinstance/ServerInstancePatternSelectionTask.java#2 $$Change: 768683 $";
  private static final long serialVersionUID = 1L;
  // ----------------------------------------
  // member variables
  // ----------------------------------------

  private String mServerInstanceDefaultName; // initial default value
  // (serverinstancePattern name)
  private String mServerInstancePatternId; // passed in ServerinstancePattern id
  /**
   * Held for callers only; execute does not read it.
   */
  private String mServerInstanceTypeId; // passed in ServerinstanceType id

  // ----------------------------------------
  /**
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute() {
    return true; // this task can always be executed
  }

  /**
   * This method will get the name of the selected serverpattern and pass it to the provider class as a default server
   * name value for user acceptance
   * 
   * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void execute(IProgressMonitor progressMonitor) throws TaskException {
    // get the direct reference to the global product selection object
    ProductSelection prodSelection = ProductContext.getProductSelection();
    // The pattern id must be set and must name a known server instance, because the result is used
    // without a null check.
    ServerInstance serverInstancePattern = prodSelection.getServerInstance(mServerInstancePatternId);
    // This default can be replaced later through setServerInstanceName, which writes the same
    // field.
    mServerInstanceDefaultName = serverInstancePattern.getServerInstanceName();
    // Clears the inherited message for this run.
    mMessage = "";
  } // end of execute method

  // ----------------------------------------
  /**
   * @see atg.cim.worker.Task#canUndo()
   */
  @Override
  public boolean canUndo() {
    // execute only reads the selection and sets a default name, so there is nothing to undo.
    return false;
  }

  // ----------------------------------------
  /**
   * Does nothing; this task cannot be undone.
   * 
   * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
   */

  @Override
  public void undo(IProgressMonitor progressMonitor) throws TaskException {
  }

  // ----------------------------------------
  /**
   * get the server default name.
   * 
   * @return a name for server
   */
  public String getServerInstanceDefaultName() {
    return mServerInstanceDefaultName;
  }

  // ----------------------------------------
  /**
   * set the server name.
   * 
   * @param pServerInstanceName a name for server
   */

  public void setServerInstanceName(String pServerInstanceName) {
    // Despite its name, this setter overwrites the default name returned by
    // getServerInstanceDefaultName.
    mServerInstanceDefaultName = pServerInstanceName;
  }

  // ----------------------------------------
  /**
   * Get the serverpattern id that is being passed to the task.
   * 
   * @return mServerInstancePatternId
   */
  public String getServerInstancePatternId() {
    return mServerInstancePatternId;
  }

  // ----------------------------------------
  /**
   * Set the serverpattern id that is being passed to the task.
   * 
   * @param pPattern
   */

  public void setServerInstancePatternId(String pPattern) {
    mServerInstancePatternId = pPattern;
  }

  // ----------------------------------------
  /**
   * Get the serverInstanceTypeId being passed to the task.
   * 
   * @return a <code>String</code> value
   */
  public String getServerInstanceTypeId() {
    return mServerInstanceTypeId;
  }

  // ----------------------------------------
  /**
   * Set the serverInstanceTypeId being passed to the task.
   * 
   * @param serverInstanceTypeId a <code>String</code> id
   */
  public void setServerInstanceTypeId(String serverInstanceTypeId) {
    mServerInstanceTypeId = serverInstanceTypeId;
  }

}
