/*
 * Looks up a named region on a page and asks TagDropletUtils for its gears, filtered by the
 * request's gear mode, display mode and device output values. The page and region name are both
 * required: if either is absent, an error is logged and nothing is rendered. The output oparam is
 * serviced only when the gear list is non-empty, with the region and the gear list exposed to it
 * as request parameters.
 */
package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Page;
import atg.portal.framework.Region;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * A droplet that renders its output if a non-empty collection of 
 *  gears is returned.
 **/
public class GetGearsDroplet
  extends DynamoServlet
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/GetGearsDroplet.java#2 $$Change: 768828 $";

  ////////////////////////////////////////////////////////////
  // Resource bundle static variables.
  ////////////////////////////////////////////////////////////
  
  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";
  /**
   * Loaded once when the class initializes, so a missing bundle makes the class fail to load.
   */
  static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  ////////////////////////////////////////////////////////////
  // The parameter names & default values
  ////////////////////////////////////////////////////////////

  static final ParameterName DISPLAY_MODE_PARAM  = ParameterName.getParameterName("displayMode");
  /**
   * These three filter values are read as plain strings, may be null when absent, and are passed
   * unchecked to TagDropletUtils.getGears.
   */
  static final ParameterName DEVICE_OUTPUT_PARAM = ParameterName.getParameterName("deviceOutput");
  static final ParameterName GEAR_MODE_PARAM     = ParameterName.getParameterName("gearMode");
  static final ParameterName PAGE_PARAM          = ParameterName.getParameterName("page");
  static final ParameterName REGION_NAME_PARAM   = ParameterName.getParameterName("regionName");
  /**
   * These names are set as request parameters only just before the output oparam is rendered.
   */
  static final String        GEARS_PARAM         = "gears";
  static final String        REGION_PARAM        = "region";
  static final String        OUTPUT_OPARAM       = "output";
  
  /**
   * Default constructor.
   **/
  public GetGearsDroplet() {
    super(); }

  /**
   * @beaninfo
   *        description: Called each time a servlet is requested. By default the 'output' oparam is served.
   * @param pRequest
   * @param pResponse
   * @exception ServletException
   * @exception IOException
   */
  public void service(DynamoHttpServletRequest  pRequest,
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Page               page;
    Object             obj;
    String             displayMode;
    String             deviceOutput;
    List               gears;
    Region             region;
    String             gearMode;
    String             regionName;

    page         = null;
    displayMode  = pRequest.getParameter(DISPLAY_MODE_PARAM);
    deviceOutput = pRequest.getParameter(DEVICE_OUTPUT_PARAM);
    gearMode     = pRequest.getParameter(GEAR_MODE_PARAM);

    // Only a Page object is accepted; an absent parameter or a value of any other type leaves page
    // null.
    obj          = pRequest.getObjectParameter(PAGE_PARAM);
    if (obj instanceof Page) {
      page = (Page) obj;
    } // if
    if (page == null) {
      if (isLoggingError()) {
        Object[] msgArgs = {PAGE_PARAM.getName()};
        // The nullParam message is formatted with the missing parameter's name, here "page".
        logError(ResourceUtils . getMsgResource("nullParam", RESOURCE_BUNDLE_NAME,  
                                                sResourceBundle, msgArgs));
      } // if
      return;
    } // if

    // Now retrieve the region specified by
    //  the supplied page and region name.
    regionName = pRequest.getParameter(REGION_NAME_PARAM);
    // A missing region name stops rendering just as a missing page does.
    if (regionName == null) {
      if (isLoggingError()) {
        Object[] msgArgs = {REGION_NAME_PARAM.getName()};
        logError(ResourceUtils . getMsgResource("nullParam", RESOURCE_BUNDLE_NAME,  
                                                sResourceBundle, msgArgs));
      } // if
      return;
    } // if

    // The region is not checked for null before it is handed to getGears.
    region = page.getRegion(regionName);
    gears  = TagDropletUtils.getGears(pRequest, pResponse, region, gearMode, displayMode, deviceOutput);
    // A null or empty list renders nothing at all: there is no separate oparam for the empty case.
    if (gears != null && gears.size() > 0) {
      // Set before servicing so the body of the output oparam can read the region and its gears.
      pRequest.setParameter(REGION_PARAM, region);
      pRequest.setParameter(GEARS_PARAM,  gears);
      pRequest.serviceLocalParameter(OUTPUT_OPARAM, pRequest, pResponse);
    } // if
  } // service
  
} // GetGearsDroplet
