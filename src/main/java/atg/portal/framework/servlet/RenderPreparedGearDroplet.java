package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Gear;
import atg.portal.framework.rendergear.GearRenderer;
import atg.portal.framework.rendergear.GearRenderers;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * This droplet renders the contents of a gear given the gear
 * and the gear renderers associated with the gear. This droplet
 * only renders the contents of a gear with no surrounding markup.
 *
 * <p>Input Parameters:
 * <dl>
 * <dt>gearRenderers</dt>
 * <dd>The gear renderers associated with the requested gear</dd>
 * <dt>gear</dt>
 * <dd>The gear</dd>
 * </dl>
 *
 *
 */ 
public class RenderPreparedGearDroplet extends DynamoServlet {

  /**
   * CLASS_VERSION is public and non-final, so any code can reassign it.
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/RenderPreparedGearDroplet.java#2 $$Change: 768828 $";

  //--------------------------------------------------
  // Constants
  //--------------------------------------------------

  static final String RESOURCE_BUNDLE_NAME =
    "atg.portal.framework.Resources";

  //--------------------------------------------------
  // Member Variables
  //--------------------------------------------------
 
  // For getting localized strings
  //----------------------------------------
  static ResourceBundle sResourceBundle = 
    ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  //--------------------------------------------------
  // Input Parameters
  //--------------------------------------------------

  static final ParameterName GEAR_PARAM =
    ParameterName.getParameterName("gear");
  static final ParameterName GEAR_RENDERERS_PARAM =
    ParameterName.getParameterName("gearRenderers");

  //================================================================
  // method: service
  //================================================================

  /**
   * Renders the content associated with a gear
   *
   *
   * @param pRequest servlet request
   * @param pResponse servlet response
   *
   * @exception ServletException if an error occurred while processing the request
   * @exception IOException if an error occurred while reading the request
   */
  @Override
  public void service(DynamoHttpServletRequest pRequest, 
    DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
    // Both start as null, so a parameter that is missing or of the wrong type is caught by the
    // checks below.
    GearRenderers gearRenderers = null;
    Gear gear = null;
    Object obj;
	
	obj = pRequest.getObjectParameter(GEAR_RENDERERS_PARAM);
	    
    // instanceof is false for null, so a missing parameter and one of another type are treated the
    // same way.
    if (obj instanceof GearRenderers) {
      gearRenderers = (GearRenderers) obj;
    }

	obj = pRequest.getObjectParameter(GEAR_PARAM);
    
    if (obj instanceof Gear) {
      gear = (Gear) obj;
    }

    // The renderers are checked first. If both parameters are missing, only the renderers error is
    // logged. Nothing is written to the response on either early return.
    if (gearRenderers == null) {
      if (isLoggingError()) {
        Object[] args = new Object[1];
        args[0] = GEAR_RENDERERS_PARAM.getName();
        logError(ResourceUtils.getMsgResource("nullParam", 
          RESOURCE_BUNDLE_NAME, sResourceBundle, args));
      }
      return;
    }
    if (gear == null) {
      if (isLoggingError()) {
        Object[] args = new Object[1];
        args[0] = GEAR_PARAM.getName();
        logError(ResourceUtils.getMsgResource("nullParam", 
          RESOURCE_BUNDLE_NAME, sResourceBundle, args));
      }
      return;
    }

    // The renderer is looked up by gear id. If no renderer is registered for that id, nothing is
    // rendered and nothing is logged.
    GearRenderer gr = gearRenderers.getGearRenderer(gear.getId());

    if (gr != null) {
	    // Any Throwable from the renderer, Errors included, is logged and swallowed so that the
	    // calling page goes on. Output already written before the failure is not undone here.
	    try
	    {
	      gr.renderContents(pRequest, pResponse);
	    }
	    catch (Throwable exc)
	    {
	      if (isLoggingError())
	        logError("Threw exception", exc);
	    }
	}

  }
  
}  // end of class
