/*
 * Remote interface for scenario data that adds cross-reference lookups and two configuration reads
 * to the process agent. The three getXrefItems overloads select items by item descriptor, by
 * descriptor and property, or by scenario item names. Each of these lookups can fail with
 * RemoteException or ScenarioException.
 */
package atg.ui.scenario.rmi;

import atg.scenario.ScenarioException;
import atg.scenario.xref.XrefItem;
import atg.ui.process.rmi.ProcessAgent;

import java.rmi.RemoteException;

/**
 * The remote agent interface for scenario data.
 *
 */
public interface ScenarioAgent
  extends ProcessAgent
{
  //-------------------------------------
  // class variables
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/" +
        "ui/scenario/rmi/ScenarioAgent.java#2 $$Change: 768666 $";

  /**
   * Path string naming the scenario agent component.
   */
  public static final String SCENARIO_AGENT = "/atg/devtools/ScenarioAgent";

  //-------------------------------------
  // methods
  //-------------------------------------

  public XrefItem[] getXrefItems(String pItemDescriptor)
    throws  RemoteException, ScenarioException;

  public XrefItem[] getXrefItems(String pItemDescriptor,String pPropertyName)
    throws RemoteException, ScenarioException;

  public XrefItem[] getXrefItems(String[] pScenarioItemNames)
    throws RemoteException, ScenarioException;

  public boolean isUseEventRegistry() throws RemoteException;

  public String getRepositoryItemSlotClass() throws RemoteException;
}
