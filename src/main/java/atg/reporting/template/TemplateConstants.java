/*
 * Names the strings used when template files are parsed from XML into objects and written back:
 * lowercase hyphenated element and attribute names, editor names ending in "Editor", and the
 * literal true and false values. As an interface holding only constants, a class can implement it
 * to use the names unqualified. Each value is compared as exact text, so changing one changes the
 * name that parsing expects and that writing produces.
 */
package atg.reporting.template;

/**
 * These definitions are simply constants used during the parsing of the
 * template file from XML to Objects and back.
 **/

public
interface TemplateConstants
{
  public static final String  CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/template/TemplateConstants.java#2 $$Change: 768666 $";

  // Top level
  public static final String  CHART_TEMPLATE = "chart-template";
  public static final String  REPORT_TEMPLATE = "report-template";
  public static final String  SECTION = "section";
  public static final String  NAME = "name";
  public static final String  REGISTRY_DESCRIPTOR = "registry-descriptor";
  public static final String  TITLE = "title";
  
  // Editors
  public static final String  TEMPLATE = "chartTemplate";
  /**
   * TEMPLATE and COLLAGE are camel-case names, separate from the hyphenated CHART_TEMPLATE and
   * REPORT_TEMPLATE names, so the two groups are not interchangeable.
   */
  public static final String  COLLAGE = "collageTemplate";
  public static final String  COLLAGE_EDITOR = "CollageEditor";
  public static final String  TITLE_EDITOR = "TitleEditor";
  public static final String  TYPE_EDITOR = "TypeEditor";
  public static final String  TYPE = "type";
  public static final String  PROPERTY = "property";
  public static final String  VALUES_EDITOR = "ValuesEditor";
  public static final String  EXPANDED = "expanded";
  /**
   * Booleans are spelled as these lowercase strings, so matching on them is case-sensitive: "True"
   * equals neither.
   */
  public static final String  TRUE = "true";
  public static final String  FALSE = "false";
  public static final String  VALUE = "value";
  public static final String  DATASET = "dataset";
  public static final String  MAPPER = "mapper";
  public static final String  TOP_N = "top-n";
  public static final String  MAPPING = "mapping";
  public static final String  FUNCTION = "function";
  public static final String  LABEL = "label";
  public static final String  FILTER_EXPRESSION = "filter-expression";
  public static final String  TIME_EDITOR = "TimeEditor";
  public static final String  ENABLED = "enabled";
  public static final String  FREQUENCY = "frequency";
  public static final String  SCHEDULE = "schedule";
  public static final String  TIME_PERIOD = "time-period";
  public static final String  DEFAULT_FUNCTION = "default-function";
  /**
   * Named like the fromTime and toTime timestamps that TimePeriod keeps for a custom range.
   */
  public static final String  FROM_TIME = "from-time";
  public static final String  TO_TIME = "to-time";

  /**
   * FIELD and AMOUNT share their names with the field and amount properties of TimePeriod and
   * TimeValue.
   */
  public static final String  TIME_VALUE = "time-value";
  public static final String  FIELD = "field";
  public static final String  AMOUNT = "amount";
  public static final String  TO_DATE = "to-date";
  /**
   * The axis and legend editors match the axis and legend item lists kept by ChartTemplate.
   */
  public static final String  AXIS_EDITOR = "AxisEditor";
  public static final String  DISPLAYNAME = "displayname";
  public static final String  ID = "id";
  public static final String  TABLE = "table";
  public static final String  COLUMN = "column";
  public static final String  CUSTOM = "custom";
  public static final String  LEGEND_EDITOR = "LegendEditor";
  public static final String  GENERATE_EDITOR = "GenerateEditor";
}
