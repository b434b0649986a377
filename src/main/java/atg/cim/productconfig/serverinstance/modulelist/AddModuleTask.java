package atg.cim.productconfig.serverinstance.modulelist;

import atg.cim.ProductContext;
import atg.cim.model.Module;
import atg.cim.model.ProductSelection;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.util.LinkedList;

/**
 * This is a task used to add a custom module to the module list.
 */
public class AddModuleTask
  extends Task
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/modulelist/AddModuleTask.java#3 $$Change: 788278 $";
  
  private static final long serialVersionUID = -3731612538810858095L;
  
  private String mServerInstanceType;
  private String mModuleName;
  private String mLocation;
  //--------------------------------------------------------------------------------------------------------------------

  public String getServerInstanceType()
  {
    return mServerInstanceType;
  }
  public void setServerInstanceType(String pServerInstanceType)
  {
    mServerInstanceType = pServerInstanceType;
  }

  public String getModuleName()
  {
    return mModuleName;
  }
  public void setModuleName(String pModuleName)
  {
    mModuleName = pModuleName;
  }

  public String getLocation()
  {
    return mLocation;
  }
  public void setLocation(String pLocation)
  {
    mLocation = pLocation;
  }
  //--------------------------------------------------------------------------------------------------------------------

  /**
   * Implement the canExecute method.
   * 
   * @return true if the execution can continue.
   */
  public boolean canExecute()
  {
    // All three values are required; a blank location means the select provider recorded no
    // choice.
    if (Util.isNullOrBlank(mServerInstanceType, mModuleName, mLocation)) {
      mMessage = Util.getMsgResource("AddModuleTask.one.or.more.prop.unset");
      return false;
    }
    return true;
  }

  /**
   * A module addition cannot be undone.
   * 
   * @return false
   */
  public boolean canUndo()
  {
    return false;
  }
  //--------------------------------------------------------------------------------------------------------------------

  /**
   * Implements the execute method for the task.
   * 
   * @param progressMonitor
   * @throws TaskException
   */
  public void execute(IProgressMonitor progressMonitor)
    throws TaskException
  {
    // The location holds the chosen option ids, each followed by ";". The cancel option arrives as
    // "cancel;" and anything else is a 1-based insertion point such as "3;".
    if (!"cancel;".equals(mLocation)) {
      // Only the first id is read, because the add select provider is limited to exactly one
      // selection.
      int location = Integer.parseInt(mLocation.split(";")[0]);
      
      /*
       * Set this modules name and add it to the list of modified modules.
       */
      ProductSelection productSelection = ProductContext.getProductSelection();
      LinkedList<Module> modifiedModules =
        productSelection.getServerInstanceType(mServerInstanceType)
          .getModifiedModules();

      Module moduleToAdd = new Module();
      moduleToAdd.setName(mModuleName);
      // Marking the module custom is what makes it selectable later in the remove list.
      moduleToAdd.setCustom(true);
      // Ids are 1-based positions. "1;" inserts at the head, and "3;" inserts at index 2, after
      // the second existing module.
      modifiedModules.add(location - 1, moduleToAdd);

      productSelection.getServerInstanceType(mServerInstanceType)
        .setModifiedModules(modifiedModules);
      
      /* Save the new module name list */
      ProductContext.setProductSelection(productSelection);

      mMessage = Util.getMsgResource("AddModuleTask.added.module",mModuleName, mLocation.split(";")[0]);
    } else {
      mMessage = Util.getMsgResource("AddModuleTask.no.mod.added");
    }
  }
  //--------------------------------------------------------------------------------------------------------------------

  /**
   * Implements the undo method for tasks. Since we can not undo a module addition
   * there will be no implementation.
   * 
   * @param progressMonitor
   * @throws TaskException
   */
  public void undo(IProgressMonitor progressMonitor)
    throws TaskException
  {

  }
}
