package atg.ui.scenario.common;

/**
 * Values are compile-time constants, so callers hold copies inlined at build time; after changing
 * a value, rebuild every class that uses it.
 */
public interface ScenarioConstants
{
  public static final String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/common/ScenarioConstants.java#2 $$Change: 768666 $";

  public static final String
    SCENARIO_CLIENT = "scenarioClient";

  public static final String SCENARIO_VIEW_EXTENSION =  "scenarioViewExtension";


  public static final String PEOPLE_CONSTRUCT = "people-element";

  /**
   * Representation of the user content filter.
   */
  public static final String CONTENT_FILTER_CONSTRUCT = "content-filter";

  /**
   * The key to look up for the name of the scenario expression localized strings
   * Clients of this interface should ensure that the resource bundle named by this
   * constant is loaded so that the localized strings are available.
   */
  public static final String
    SCENARIO_EXPRESSION_RESOURCE_BUNDLE =
      "atg.ui.scenario.expression.ScenarioExpressionResources";
}
