package atg.portal.framework.servlet;

import atg.portal.framework.rendergear.GearRenderers;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This droplet creates a GearRenderer object that hold a list of GearInvocation
 * objects.
 *
 */
public class PrepareGearRenderersDroplet extends DynamoServlet {
  //---------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/PrepareGearRenderersDroplet.java#2 $$Change: 768828 $";

  //-------------------------------------

  /** gearRenderers parameter */
  static final String GEAR_RENDERERS_PARAM = "gearRenderers";
  
  /** output parameter */
  static final String OUTPUT_OPARAM = "output";

  /**
   * Service method for this droplet.
   *
   * This Droplet creates GearRenderers object that hold a list 
   * of GearInvocation object.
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
    // A new, empty GearRenderers is created on every call, so each output body starts with no gear
    // invocations. PrepareGearRendererDroplet expects this object in its gearRenderers parameter.
    pRequest.setParameter(GEAR_RENDERERS_PARAM, new GearRenderers());
    pRequest.serviceLocalParameter(OUTPUT_OPARAM, pRequest, pResponse);
  }
}
