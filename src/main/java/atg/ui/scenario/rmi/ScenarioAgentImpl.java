/*
 * Server-side scenario agent that answers each call by casting the inherited process manager to
 * ScenarioManager and delegating to it. The getXrefItems overloads wrap any ProcessException in a
 * ScenarioException whose message is the original's toString and whose cause is the original.
 * Remote callers therefore only see the exception types the interface declares. The slot class
 * name is a plain property set on this object, not read from the manager.
 */
package atg.ui.scenario.rmi;

import atg.process.ProcessException;
import atg.scenario.ScenarioException;
import atg.scenario.ScenarioManager;
import atg.scenario.xref.XrefItem;
import atg.ui.process.rmi.ProcessAgentImpl;

import java.rmi.RemoteException;

public class ScenarioAgentImpl
  extends ProcessAgentImpl
  implements ScenarioAgent
{
  //-------------------------------------
  // class variables
  //-------------------------------------

  static final long serialVersionUID = -361662480400467952L;

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/" +
        "ui/scenario/rmi/ScenarioAgentImpl.java#2 $$Change: 768666 $";

  //-------------------------------------
  // member variables
  //-------------------------------------

  String mRepositoryItemSlotClass = null;

  //-------------------------------------
  // constructor
  //-------------------------------------

  public ScenarioAgentImpl()
    throws RemoteException
  {
  }

  //-------------------------------------
  // ScenarioAgent API
  //-------------------------------------

  public XrefItem[] getXrefItems(String pItemDescriptor)
    throws ScenarioException, RemoteException
  {
    try
    {
      // The cast assumes the process manager is a ScenarioManager; any other type throws
      // ClassCastException, which is not wrapped.
      ScenarioManager controller = (ScenarioManager)getProcessManager();
      return controller.getXrefItems(pItemDescriptor);
    }
    catch (ProcessException exc)
    {
      // Keeping exc as the cause preserves its stack trace for the caller.
      throw new ScenarioException(exc.toString(), exc);
    }
  }

  public XrefItem[] getXrefItems(String pItemDescriptor, String pPropertyName)
    throws ScenarioException, RemoteException
  {
    try
    {
      ScenarioManager controller = (ScenarioManager) getProcessManager();
      return
        controller.getXrefItems(pItemDescriptor,pPropertyName);
    }
    catch (ProcessException exc)
    {
      throw new ScenarioException(exc.toString(), exc);
    }
  }

  public XrefItem[] getXrefItems(String[] pScenarioItemNames)
    throws ScenarioException, RemoteException
  {
    try
    {
      ScenarioManager controller = (ScenarioManager)getProcessManager();
      return controller.getXrefItems(pScenarioItemNames);
    }
    catch (ProcessException exc)
    {
      throw new ScenarioException(exc.toString(), exc);
    }
  }

  public boolean isUseEventRegistry() throws RemoteException
  {
    // Unlike the lookups, nothing is caught or wrapped here.
    return ((ScenarioManager)getProcessManager()).isUseEventRegistry();
  }

  /**
   * Set the internal scenario slot class.
   */
  public void setRepositoryItemSlotClass(String pName)
  {
    // Stored as given; getRepositoryItemSlotClass returns null until this is called.
    mRepositoryItemSlotClass = pName;
  }

  public String getRepositoryItemSlotClass()
  {
    return mRepositoryItemSlotClass;
  }
}
