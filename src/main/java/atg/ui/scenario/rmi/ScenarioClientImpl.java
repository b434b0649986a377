/*
 * Client that forwards every scenario call to a ScenarioAgent and turns transport failures into
 * default return values. Each method calls the agent directly; on RemoteException it passes the
 * exception to the inherited handleRemoteException and then returns null, or false for
 * isUseEventRegistry. A ScenarioException from the agent is not caught and reaches the caller
 * unchanged.
 */
package atg.ui.scenario.rmi;

import atg.scenario.ScenarioException;
import atg.scenario.xref.XrefItem;
import atg.ui.common.model.ProjectModel;
import atg.ui.process.rmi.ProcessClientImpl;

import java.rmi.RemoteException;

/**
 * ScenarioClient wraps a remote ScenarioAgent interface and
 * provides local access to its methods.
 *
 */
public class ScenarioClientImpl
  extends ProcessClientImpl
  implements ScenarioClient
{
  //-------------------------------------
  // class variables
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/" +
        "ui/scenario/rmi/ScenarioClientImpl.java#2 $$Change: 768666 $";
  //-------------------------------------
  // member variables
  //-------------------------------------

  private ScenarioAgent mScenarioAgent;

  //-------------------------------------
  // constructor
  //-------------------------------------

  public ScenarioClientImpl(ScenarioAgent pAgent,
                            ProjectModel pModel)
  {
    super(pAgent,pModel);
    // Kept with its scenario type, since the same agent held by the superclass would otherwise
    // need a cast for the scenario-only calls.
    mScenarioAgent = pAgent;
  }

  //-------------------------------------
  // ScenarioClient API
  //-------------------------------------

  public XrefItem[] getXrefItems(String pItemDescriptor)
    throws ScenarioException
  {
    try
    {
      return mScenarioAgent.getXrefItems(pItemDescriptor);
    }
    catch (RemoteException exc)
    {
      handleRemoteException(exc);
      // Reached only if handleRemoteException returns; callers must then treat null as the lookup
      // failing over the connection.
      return null;
    }
  }

  public XrefItem[] getXrefItems(String pItemDescriptor,String pPropertyName)
    throws ScenarioException
  {
    try
    {
      return mScenarioAgent.getXrefItems(pItemDescriptor,pPropertyName);
    }
    catch (RemoteException exc)
    {
      handleRemoteException(exc);
      return null;
    }
  }

  public XrefItem[] getXrefItems(String[] pScenarioItemNames)
    throws ScenarioException
  {
    try
    {
      return mScenarioAgent.getXrefItems(pScenarioItemNames);
    }
    catch (RemoteException exc)
    {
      handleRemoteException(exc);
      return null;
    }
  }

  public boolean isUseEventRegistry()
  {
    try
    {
      return mScenarioAgent.isUseEventRegistry();
    }
    catch (RemoteException exc)
    {
      handleRemoteException(exc);
      // A failed call reads as false, the same as a real false from the agent, so callers cannot
      // tell the two apart.
      return false;
    }
  }

  public String getRepositoryItemSlotClass()
  {
    try
    {
      return mScenarioAgent.getRepositoryItemSlotClass();
    }
    catch (RemoteException exc)
    {
      handleRemoteException(exc);
      return null;
    }
  }
}
