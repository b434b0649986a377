package atg.scenario;

import atg.process.ProcessException;
import atg.process.ProcessService;
import atg.scenario.xref.XrefItem;

/**
 * Scenario process service providing cross reference lookups.
 *
 */
public interface ScenarioManager extends ProcessService {
  /**
   * Adds cross-reference lookups to ProcessService. Each lookup takes item ids as strings, may
   * throw ProcessException, and returns an array of XrefItem.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DSS/version/10.2/Java/atg/scenario/ScenarioManager.java#2 $$Change: 768666 $";


  /**
   * This method returns cross reference items for given item.
   * @param pScenarioItem the item id.
   **/
  public XrefItem[] getXrefItems(String pScenarioItem)
  throws ProcessException;

  /**
   * This method returns cross reference items for given item and property.
   **/
  public XrefItem[] getXrefItems(String pScenarioItem, String pPropertyName)
  throws ProcessException;

  /**
   * This method returns cross reference items for the given items.
   * @param pScenarioItems an item ids array.
   **/
  public XrefItem[] getXrefItems(String[] pScenarioItems)
  throws ProcessException;

  /**
   * Returns true if the event registry is used.
   **/
  public boolean isUseEventRegistry();
}
