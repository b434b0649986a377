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
 * This is a task used to remove custom modules from the module list.
 */
public class RemoveModuleTask
  extends Task
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/modulelist/RemoveModuleTask.java#3 $$Change: 788278 $";

  private static final long serialVersionUID = -3731612538810858095L;

  private String mServerInstanceType;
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
  @Override
  public boolean canExecute()
  {
    // Fails only when the location is null and the type is blank at the same time.
    if (mLocation == null && Util.isNullOrBlank(mServerInstanceType)) {
      mMessage = Util.getMsgResource("RemoveModuleTask.one.or.more.unset");
      return false;
    }
    return true;
  }


  /**
   * A module removal cannot be undone.
   * 
   * @return false
   */
  @Override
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
  @Override
  public void execute(IProgressMonitor progressMonitor)
    throws TaskException
  {
    /*
     * Remove the selected modules from the list of modified modules.
     */
    ProductSelection productSelection = ProductContext.getProductSelection();
    LinkedList<Module> modifiedModules =
      productSelection.getServerInstanceType(mServerInstanceType).getModifiedModules();

    mMessage = "";
    // A null or blank location, meaning nothing was selected, leaves the list unchanged and the
    // message empty.
    if (!Util.isNullOrBlank(mLocation)) {
      // Each removal shifts later modules down one place, so offset is the number of removals done
      // so far plus one. "1;3;" removes index 0, then index 3-2=1, which was the third module.
      // This relies on the ids arriving in ascending order, the order the provider lists positions
      // in.
      int offset = 1;
      String name;
      int location;
      /* each removal shifts the later positions down by one */
      for (String locationString : mLocation.split(";")) {
        location = Integer.parseInt(locationString);
        name = modifiedModules.get(location - offset).getName();
        modifiedModules.remove(location - offset);
        offset++;
        // One message is appended per removed module.
        mMessage = mMessage
                   + Util.getMsgResource("RemoveModuleTask.successfully.removed", name);
      }

      productSelection.getServerInstanceType(mServerInstanceType).setModifiedModules(modifiedModules);

      /* Set the new module name list */
      ProductContext.setProductSelection(productSelection);
    }

    // Clearing the location makes a repeated execute a no-op until a new selection is set.
    mLocation = null;
  }
 //--------------------------------------------------------------------------------------------------------------------

  /**
   * Implements the undo method for tasks. Since we can not undo a module removal there will be no
   * implementation.
   * 
   * @param progressMonitor
   * @throws TaskException
   */
  @Override
  public void undo(IProgressMonitor progressMonitor)
    throws TaskException
  {

  }
}
