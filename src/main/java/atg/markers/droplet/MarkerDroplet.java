/*
 * Every request goes through service: first validateInput, then the subclass's doService, which
 * names the open parameter to render. The getters read request parameters by their MarkerConstants
 * names and reject values of the wrong type with MarkerException. Type errors and validation
 * errors therefore end in the same error branch.
 */
package atg.markers.droplet;

import atg.markers.MarkerConstants;
import atg.markers.MarkerException;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * Base of the marker droplets: reads the marker parameters (key, value, data, markerItemType,
 * markerPropertyName, duplicationMode, extendedProperties), checks the input, runs doService
 * and renders the open parameter it names; a MarkerException renders "error" with "errorMsg".
 */
public abstract class MarkerDroplet extends DynamoServlet implements MarkerConstants
{
  /**
   * Precomputed ParameterName forms of the key, value and data parameter names.
   */
  public static final ParameterName KEY_PARAM = ParameterName.getParameterName(PARAM_KEY);
  public static final ParameterName VALUE_PARAM = ParameterName.getParameterName(PARAM_VALUE);
  public static final ParameterName DATA_PARAM = ParameterName.getParameterName(PARAM_DATA);

  /**
   * Key used when the request gives none; it is null when not configured.
   */
  private String mDefaultKey;
  public String getDefaultKey() { return mDefaultKey; }
  public void setDefaultKey(String pKey) { mDefaultKey = pKey; }

  /**
   * A missing parameter gives null; any object that is not a String fails instead of being
   * converted, even one with a usable toString.
   */
  protected String getStringParameter(DynamoHttpServletRequest pRequest, String pName) throws MarkerException {
    Object value = pRequest.getObjectParameter(pName);
    if (value != null && !(value instanceof String))
      throw new MarkerException(pName + " must be a String");
    return (String) value;
  }

  protected String getKey(DynamoHttpServletRequest pRequest) throws MarkerException {
    String key = getStringParameter(pRequest, PARAM_KEY);
    // Only a missing or null key falls back to defaultKey; an empty string is kept as given.
    return key == null ? getDefaultKey() : key;
  }

  protected String getValue(DynamoHttpServletRequest pRequest) throws MarkerException {
    return getStringParameter(pRequest, PARAM_VALUE);
  }

  protected String getData(DynamoHttpServletRequest pRequest) throws MarkerException {
    return getStringParameter(pRequest, PARAM_DATA);
  }

  protected String getMarkerItemType(DynamoHttpServletRequest pRequest) throws MarkerException {
    return getStringParameter(pRequest, PARAM_MARKER_ITEM_TYPE);
  }

  protected String getMarkerPropertyName(DynamoHttpServletRequest pRequest) throws MarkerException {
    return getStringParameter(pRequest, PARAM_MARKER_PROPERTY_NAME);
  }

  protected String getDuplicationMode(DynamoHttpServletRequest pRequest) throws MarkerException {
    return getStringParameter(pRequest, PARAM_DUPMODE);
  }

  /**
   * Follows the same rule as the String getters but requires a Map; pResponse is not read here.
   */
  protected Map getExtendedProperties(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws MarkerException {
    Object value = pRequest.getObjectParameter(PARAM_EXTENDED_PROPERTIES);
    if (value != null && !(value instanceof Map))
      throw new MarkerException(PARAM_EXTENDED_PROPERTIES + " must be a Map");
    return (Map) value;
  }

  /** Throws when a required parameter is missing or wrong. */
  protected void validateInput(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws MarkerException {
  }

  /** Does the droplet's work and returns the open parameter to render, or null. */
  public abstract String doService(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws MarkerException, ServletException, IOException;

  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    String oparam;
    try {
      // Validation comes first, so doService runs only on input that passed; the base
      // validateInput accepts everything.
      validateInput(pRequest, pResponse);
      oparam = doService(pRequest, pResponse);
    }
    catch (MarkerException e) {
      // Only MarkerException is caught here; ServletException and IOException from doService reach
      // the caller.
      if (isLoggingError())
        logError(e);
      // The message is stored as errorMsg before the error open parameter renders, so that
      // parameter can show it.
      pRequest.setParameter("errorMsg", e.getMessage());
      oparam = "error";
    }
    // A null result from doService renders nothing.
    if (oparam != null)
      pRequest.serviceLocalParameter(oparam, pRequest, pResponse);
  }
}
