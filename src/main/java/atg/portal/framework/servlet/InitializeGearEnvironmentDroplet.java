package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.EnvironmentException;
import atg.portal.framework.EnvironmentFactory;
import atg.portal.framework.GearEnvironment;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * The InitializeGearEnvironment Droplet looks up a PAF Gear Environment.
 *
 */
public class InitializeGearEnvironmentDroplet extends DynamoServlet {

  //---------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/InitializeGearEnvironmentDroplet.java#2 $$Change: 768828 $";

  //-------------------------------------

  /** Resource bundle name */
  static final String RESOURCE_BUNDLE_NAME =
    "atg.portal.framework.Resources";

  /** Resource bundle */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(
    RESOURCE_BUNDLE_NAME);

  /** elementName parameter */
  static final ParameterName ELEMENT_NAME_PARAM =
    ParameterName.getParameterName("elementName");

  /** output parameter */
  static final String OUTPUT_OPARAM = "output";

  /** error parameter */
  static final String ERROR_OPARAM = "error";

  /**
   * Service method for this Droplet.
   *
   * This method looks up a PAF Gear environment and sets the value
   * of the elementName parameter.
   *
   * @param pRequest
   *   - servlet request
   * @param pResponse
   *   - servlet response
   */
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    GearEnvironment gearEnv = null;
    
    try
    {
      // Get a PAF environment from the environment factory
      gearEnv = EnvironmentFactory.getGearEnvironment(pRequest, pResponse);
      
      // Set parameter
      String elementName = "element";
      
      // elementName chooses the parameter name under which the gear environment is exposed to the
      // body. It defaults to "element" when absent or not a String; for example
      // elementName="gearEnv" exposes it as gearEnv.
      Object obj = pRequest.getParameter(ELEMENT_NAME_PARAM);
      
      if (obj != null && obj instanceof String)
      {
        elementName = (String) obj;
      }
      // Set before output is serviced so the body can read it.
      pRequest.setParameter(elementName, gearEnv);
      
      // Output
      pRequest.serviceLocalParameter(OUTPUT_OPARAM, pRequest, pResponse);
    }
    catch (EnvironmentException e)
    {
      // On lookup failure only the error oparam is rendered; output never runs and no element
      // parameter is set.
      if (isLoggingError())
      {
        logError(ResourceUtils.getMsgResource("environmentException",
          RESOURCE_BUNDLE_NAME, sResourceBundle), e);
      }
      pRequest.serviceLocalParameter(ERROR_OPARAM, pRequest, pResponse);
    }
  }
}
