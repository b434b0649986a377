/*
 * The engine calls configure with the configuration object and later executeAction, which hands
 * off to the subclass's doAction. The getters read the action's declared parameters by their
 * MarkerConstants names and evaluate each one against the execution context. A parameter that has
 * no expression gives null without any evaluation. Subclasses declare the parameters they take in
 * initialize.
 */
package atg.markers.scenario;

import atg.markers.MarkerConstants;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionImpl;

import java.util.Map;

/**
 * Base of the scenario actions on markers: configured with a MarkerConfiguration, and reading
 * the marker parameters (key, value, data, markerItemType, markerPropertyName,
 * duplicationMode, extendedProperties) of the action.
 */
public abstract class MarkerAction extends ActionImpl implements MarkerConstants
{
  /**
   * Set only through configure; subclasses read it to reach the marker manager.
   */
  protected MarkerConfiguration mMarkerConfiguration;

  public MarkerConfiguration getMarkerConfiguration() { return mMarkerConfiguration; }

  protected void setMarkerConfiguration(Object pConfiguration) throws ProcessException {
    // instanceof is false for null, so a missing configuration fails here just like one of the
    // wrong type.
    if (!(pConfiguration instanceof MarkerConfiguration))
      throw new ProcessException("The configuration of " + getClass().getName() + " is not a MarkerConfiguration");
    mMarkerConfiguration = (MarkerConfiguration) pConfiguration;
  }

  /**
   * Any failure in setMarkerConfiguration reaches the engine as ProcessException.
   */
  public void configure(Object pConfiguration) throws ProcessException {
    setMarkerConfiguration(pConfiguration);
  }

  /** Does the action's work. */
  public abstract void doAction(ProcessExecutionContext pContext) throws ProcessException;

  /**
   * Subclasses implement only doAction; this method is the engine's entry point.
   */
  protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {
    doAction(pContext);
  }

  protected boolean doesParameterExist(String pName) {
    return getParameterExpression(pName) != null;
  }

  /**
   * A present parameter whose value is not a String is converted with toString, and a null value
   * stays null.
   */
  private String stringParameter(String pName, ProcessExecutionContext pContext) throws ProcessException {
    if (!doesParameterExist(pName))
      return null;
    Object value = getParameterValue(pName, pContext);
    return value == null ? null : value.toString();
  }

  protected String getKey(ProcessExecutionContext pContext) throws ProcessException {
    return stringParameter(PARAM_KEY, pContext);
  }

  protected String getValue(ProcessExecutionContext pContext) throws ProcessException {
    return stringParameter(PARAM_VALUE, pContext);
  }

  protected String getData(ProcessExecutionContext pContext) throws ProcessException {
    return stringParameter(PARAM_DATA, pContext);
  }

  protected String getMarkerItemType(ProcessExecutionContext pContext) throws ProcessException {
    return stringParameter(PARAM_MARKER_ITEM_TYPE, pContext);
  }

  protected String getMarkerPropertyName(ProcessExecutionContext pContext) throws ProcessException {
    return stringParameter(PARAM_MARKER_PROPERTY_NAME, pContext);
  }

  protected String getDuplicationMode(ProcessExecutionContext pContext) throws ProcessException {
    return stringParameter(PARAM_DUPMODE, pContext);
  }

  /**
   * Returns null when the action has no such parameter, without evaluating anything.
   */
  protected Map getExtendedProperties(ProcessExecutionContext pContext) throws ProcessException {
    if (!doesParameterExist(PARAM_EXTENDED_PROPERTIES))
      return null;
    return (Map) getParameterValue(PARAM_EXTENDED_PROPERTIES, pContext);
  }
}
