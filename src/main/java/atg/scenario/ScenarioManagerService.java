/*
 * Makes the process manager parse definitions with an SDLParser and answer cross-reference queries
 * on scenarios. getXrefItems loads each named definition, walks its segments and wraps every event
 * or action name in an XrefItem tagged with the reference type. The items are collected in an
 * insertion-ordered set shared across all scenarios of one call.
 */
package atg.scenario;

import atg.process.ProcessException;
import atg.process.ProcessManagerService;
import atg.process.definition.PDLParser;
import atg.process.definition.ProcessDefinition;
import atg.process.definition.ProcessSegment;
import atg.scenario.definition.SDLParser;
import atg.scenario.xref.XrefItem;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The process manager for scenarios: definitions may be written in SDL (converted to PDL when
 * parsed) and may use scenario actions and filters.
 */
public class ScenarioManagerService
  extends ProcessManagerService
  implements ScenarioManager
{
  static final String REFERENCE_EVENT = "event";
  static final String REFERENCE_ACTION = "action";

  boolean mUseEventRegistry = true;

  /** Whether event scopes come from the event registry rather than the message registry */
  public boolean isUseEventRegistry() { return mUseEventRegistry; }
  public void setUseEventRegistry(boolean pUseEventRegistry) { mUseEventRegistry = pUseEventRegistry; }

  protected PDLParser createParser() {
    SDLParser parser = new SDLParser();
    // A new parser is built on each call, bound to this manager and given its XML tools factory.
    parser.setProcessManager(this);
    parser.setXMLToolsFactory(getXMLToolsFactory());
    return parser;
  }

  //-------------------------------------
  /**
   * The references (events and actions) that the scenario of the given name makes.
   */
  public XrefItem[] getXrefItems(String pScenarioItem)
    throws ProcessException
  {
    return getXrefItems(pScenarioItem, null);
  }

  /**
   * The references of the given kind ("event" or "action"; null for all) that the scenario of
   * the given name makes.
   */
  public XrefItem[] getXrefItems(String pScenarioItem, String pPropertyName)
    throws ProcessException
  {
    // The LinkedHashSet keeps items in segment order. It drops duplicates only if XrefItem defines
    // equality; otherwise every occurrence is kept.
    Set items = new LinkedHashSet();
    addXrefItems(items, pScenarioItem, pPropertyName);
    return (XrefItem[]) items.toArray(new XrefItem[items.size()]);
  }

  public XrefItem[] getXrefItems(String[] pScenarioItems)
    throws ProcessException
  {
    Set items = new LinkedHashSet();
    // A null array yields an empty result. One unknown name among the array aborts the whole call
    // with a ScenarioException.
    for (int i = 0; pScenarioItems != null && i < pScenarioItems.length; i++)
      addXrefItems(items, pScenarioItems[i], (String) null);
    return (XrefItem[]) items.toArray(new XrefItem[items.size()]);
  }

  void addXrefItems(Set pItems, String pScenarioItem, String pReferenceType)
    throws ProcessException
  {
    ProcessDefinition definition = getProcessDefinition(pScenarioItem);
    // An unknown scenario name is an error, not an empty result.
    if (definition == null)
      throw new ScenarioException("Unknown scenario " + pScenarioItem);
    for (Iterator s = definition.getSegments().iterator(); s.hasNext(); ) {
      ProcessSegment segment = (ProcessSegment) s.next();
      // A reference type other than "event" or "action" matches neither test, so it yields no
      // items rather than an error.
      if (pReferenceType == null || REFERENCE_EVENT.equals(pReferenceType))
        addXrefItems(pItems, REFERENCE_EVENT, segment.getEventNames().iterator());
      if (pReferenceType == null || REFERENCE_ACTION.equals(pReferenceType))
        addXrefItems(pItems, REFERENCE_ACTION, segment.getActionNames().iterator());
    }
  }

  void addXrefItems(Set pItems, String pReferenceType, Iterator pTargets) {
    while (pTargets.hasNext()) {
      XrefItem item = new XrefItem();
      item.setReferenceType(pReferenceType);
      // Each target is cast to String, so the segments' name collections must hold strings or this
      // throws ClassCastException.
      item.setDatabaseTarget((String) pTargets.next());
      pItems.add(item);
    }
  }
}
