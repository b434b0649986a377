/*
 * Local, non-remote view of the scenario agent: the same lookups and settings as ScenarioAgent but
 * without RemoteException, so callers need only handle ScenarioException on the cross-reference
 * lookups.
 */
package atg.ui.scenario.rmi;

import atg.scenario.ScenarioException;
import atg.scenario.xref.XrefItem;
import atg.ui.process.rmi.ProcessClient;

/**
 * The client interface for scenario data. Defines methods to
 * get scenario cross-reference and configuration data.
 *
 */
public interface ScenarioClient
  extends ProcessClient
{
  //-------------------------------------
  // class variables
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/" +
        "ui/scenario/rmi/ScenarioClient.java#2 $$Change: 768666 $";


  //-------------------------------------
  // methods
  //-------------------------------------

  public XrefItem[] getXrefItems(String pItemDescriptor)
    throws ScenarioException;

  public XrefItem[] getXrefItems(String pItemDescriptor,String pPropertyName)
    throws ScenarioException;

  public XrefItem[] getXrefItems(String[] pScenarioItemNames)
    throws ScenarioException;

  /**
   * Declares no checked exception, so an implementation must deal with transport failures itself
   * and still return a value.
   */
  public boolean isUseEventRegistry();

  public String getRepositoryItemSlotClass();
}
