/*
 * The typed getters all go through getOperandValue. It checks the operand array's bounds, asks the
 * operand whether it can be evaluated in this context, and only then evaluates it. The String
 * getters convert with toString, and the extended properties getter drops any value that is not a
 * Map. The configuration arrives through configure and supplies the manager through
 * getRepositoryMarkerManager.
 */
package atg.markers.scenario;

import atg.markers.MarkerConstants;
import atg.markers.RepositoryMarkerManager;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;
import atg.process.filter.ExpressionFilter;

import java.util.Map;

/**
 * Base of the scenario conditions that test markers. The configuration (a
 * {@link MarkerConfiguration}) names the marker manager; the condition's operands are, in order,
 * the marker key, value, data, marker item type, marker property name and a map of extended
 * marker properties. An operand that is missing or cannot be evaluated is null, which leaves the
 * manager's default in force (or matches any marker).
 */
public abstract class MarkerExpressionFilter extends ExpressionFilter implements MarkerConstants
{
  /** Operand positions */
  protected static final int OPERAND_KEY = 0;
  /**
   * Indices into the operand array; changing one changes which operand each getter reads.
   */
  protected static final int OPERAND_VALUE = 1;
  protected static final int OPERAND_DATA = 2;
  protected static final int OPERAND_MARKER_ITEM_TYPE = 3;
  protected static final int OPERAND_MARKER_PROPERTY_NAME = 4;
  protected static final int OPERAND_EXTENDED_PROPERTIES = 5;

  /**
   * Holds only a MarkerConfiguration and stays null until configure succeeds.
   */
  protected MarkerConfiguration mMarkerConfiguration;

  public MarkerConfiguration getMarkerConfiguration() { return mMarkerConfiguration; }

  protected void setMarkerConfiguration(Object pConfiguration) throws ProcessException {
    // Null is rejected along with any other type, since instanceof is false for null.
    if (!(pConfiguration instanceof MarkerConfiguration))
      throw new ProcessException("The configuration of " + getClass().getName() + " is not a MarkerConfiguration");
    mMarkerConfiguration = (MarkerConfiguration) pConfiguration;
  }

  /** Gives the condition its configuration. */
  public void configure(Object pConfiguration) throws ProcessException {
    setMarkerConfiguration(pConfiguration);
  }

  /** The marker manager of the configuration. */
  protected RepositoryMarkerManager getRepositoryMarkerManager() {
    // Null when unconfigured or when the configuration has no manager; ItemHasMarker treats both
    // cases as false.
    return (mMarkerConfiguration == null) ? null : mMarkerConfiguration.getMarkerManager();
  }

  /** The value of the operand at the index for the context, or null. */
  protected Object getOperandValue(int pIndex, ProcessExecutionContext pContext) throws ProcessException {
    Expression[] operands = getOperands();
    // Example: with only three operands, index 3 (the marker item type) gives null because 3 is
    // not below the length.
    if (operands == null || operands.length <= pIndex || operands[pIndex] == null)
      return null;
    // An operand that cannot be evaluated in this context gives null instead of an error.
    if (!operands[pIndex].canGetValue(pContext))
      return null;
    return operands[pIndex].getValue(pContext);
  }

  private String stringOperand(int pIndex, ProcessExecutionContext pContext) throws ProcessException {
    // toString turns operands that are not Strings into text; for example, a number operand 5
    // becomes "5".
    Object value = getOperandValue(pIndex, pContext);
    return value == null ? null : value.toString();
  }

  protected String getKey(ProcessExecutionContext pContext) throws ProcessException {
    return stringOperand(OPERAND_KEY, pContext);
  }

  protected String getValue(ProcessExecutionContext pContext) throws ProcessException {
    return stringOperand(OPERAND_VALUE, pContext);
  }

  protected String getData(ProcessExecutionContext pContext) throws ProcessException {
    return stringOperand(OPERAND_DATA, pContext);
  }

  protected String getMarkerItemType(ProcessExecutionContext pContext) throws ProcessException {
    return stringOperand(OPERAND_MARKER_ITEM_TYPE, pContext);
  }

  protected String getMarkerPropertyName(ProcessExecutionContext pContext) throws ProcessException {
    return stringOperand(OPERAND_MARKER_PROPERTY_NAME, pContext);
  }

  protected Map getExtendedProperties(ProcessExecutionContext pContext) throws ProcessException {
    Object value = getOperandValue(OPERAND_EXTENDED_PROPERTIES, pContext);
    // An operand that is not a Map is treated as null instead of failing.
    return (value instanceof Map) ? (Map) value : null;
  }
}
