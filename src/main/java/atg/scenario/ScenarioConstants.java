/*
 * Declares shared string constants for scenario code, namely property names and one attribute
 * name, which add to everything inherited from ProcessConstants.
 */
package atg.scenario;

import atg.process.ProcessConstants;

/**
 * This interface defines workflow related constants.
 * 
 */
public interface ScenarioConstants extends ProcessConstants 
{
  public static String CLASS_VERSION =
      "$Id: //product/DSS/version/10.2/Java/atg/scenario/ScenarioConstants.java#2 $$Change: 768666 $";

  // Scenario Instance
  public final static String PROPERTY_SCENARIO_INSTANCES = "scenarioInstances";
  /**
   * Fields of an interface are implicitly public, static and final, so these strings are
   * compile-time constants that callers inline, and those callers need recompiling if a value
   * changes.
   */
  public final static String PROPERTY_SLOT_INSTANCES = "slotInstances";
  public final static String PROPERTY_REFERENCE_TYPE = "referenceType";
  public final static String PROPERTY_REFERENCE_TARGET = "referenceTarget";

  public final static String ATTR_SCENARIO_REDIRECT = "scenarioRedirect";


}
