package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Gear;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * Sets the gearMode parameter, derived from the request, the default
 *   gearMode parameter and the optional onlyForGear gear, then
 *   renders the 'output' oparam.
 **/
public class GetGearModeDroplet
  extends DynamoServlet
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/GetGearModeDroplet.java#2 $$Change: 768828 $";

  ////////////////////////////////////////////////////////////
  // Resource bundle static variables.
  ////////////////////////////////////////////////////////////
  
  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";
  static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  ////////////////////////////////////////////////////////////
  // The parameter names & default values
  ////////////////////////////////////////////////////////////

  static final ParameterName DEFAULT_GEAR_MODE_PARAM = ParameterName.getParameterName("defaultGearMode");
  static final ParameterName ONLY_FOR_GEAR_PARAM     = ParameterName.getParameterName("onlyForGear");
  static final String        GEAR_MODE_PARAM         = "gearMode";
  static final String        OUTPUT_OPARAM           = "output";
  
  /**
   * Default constructor.
   **/
  public GetGearModeDroplet () {
    super(); }

  /**
   * @beaninfo
   *        description: Called each time a servlet is requested. By default the 'output' oparam is served.
   * @param pRequest
   * @param pResponse
   * @exception ServletException
   * @exception IOException
   */
  public void service (DynamoHttpServletRequest  pRequest,
                       DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Gear               gear;
    String             defaultGearMode;
    Object             obj;
    String             dm;

    // First retrieve the default GearMode parameter.
    gear            = null;
    defaultGearMode = pRequest.getParameter(DEFAULT_GEAR_MODE_PARAM);
    // onlyForGear is optional. A value that is not a Gear is ignored, as if the parameter were
    // absent.
    obj             = pRequest.getObjectParameter(ONLY_FOR_GEAR_PARAM);
    if (obj instanceof Gear) {
      gear = (Gear) obj;
    } // if

    // A missing defaultGearMode is logged but not fatal. The mode is still computed with a null
    // default, and output is still rendered.
    if (defaultGearMode == null) {
      if (isLoggingError()) {
        Object[] msgArgs = {DEFAULT_GEAR_MODE_PARAM.getName()};
        logError(ResourceUtils . getMsgResource("nullParam", RESOURCE_BUNDLE_NAME,  
                                                sResourceBundle, msgArgs));
      } // if
    } // if

    // gearMode is set on the request before output is rendered, so the oparam body can read it.
    dm = TagDropletUtils . getGearMode(pRequest, defaultGearMode, gear);
    pRequest.setParameter(GEAR_MODE_PARAM, dm);
    pRequest.serviceLocalParameter(OUTPUT_OPARAM, pRequest, pResponse);
  } // service
  
} // GetGearModeDroplet
