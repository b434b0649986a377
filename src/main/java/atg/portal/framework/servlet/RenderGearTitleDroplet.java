package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.GearTitleBarDefinition;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * This droplet renders the gear title for a given gear and type. The display
 * mode can be either "full" or "minimized".
 * <p>
 * The droplet requires three parameters: community, gear for which the gear 
 * title is to be rendered and the type (either "full" or "minimized").
 * 
 * <p>
 * This droplet is used by JSP pages and scripted templates.
 *
 */ 
public class RenderGearTitleDroplet extends DynamoServlet {
  //---------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/RenderGearTitleDroplet.java#2 $$Change: 768828 $";

  //-------------------------------------

  /** Resource bundle name */
  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";

  /** Resource bundle */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(
    RESOURCE_BUNDLE_NAME);

  /** community parameter */
  static final ParameterName COMMUNITY_PARAM =
    ParameterName.getParameterName("community");

  /** gear parameter */
  static final ParameterName GEAR_PARAM =
    ParameterName.getParameterName("gear");
    
  /** type parameter */
  static final ParameterName TYPE_PARAM = ParameterName.getParameterName("type");

  //---------------------------------------
  /**
   * Service method for this droplet.
   * This method requires three request parameter:
   * <ul>
   * <li>A community</li>
   * <li>A gear</li>
   * <li>A type (either "full" or "minimized")</li>
   * </ul>
   * This method renders the gear title based on the gear and type. 
   *
   * @param pRequest - servlet request
   * @param pResponse - servlet response
   * @throws ServletException
   * @throws IOException
   *
   */
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Community community = null;
    Gear gear = null;

    // A community or gear parameter of the wrong type is treated as missing, the same as an absent
    // one.
    Object obj = pRequest.getObjectParameter(COMMUNITY_PARAM);
    if (obj instanceof Community)
    {
      community = (Community) obj;
    }
    obj = pRequest.getObjectParameter(GEAR_PARAM);
    if (obj instanceof Gear)
    {
      gear = (Gear) obj;
    }
    // type is not validated; null or any other value goes straight to renderGearTitle.
    String type = pRequest.getParameter(TYPE_PARAM);
    // Checked in order, so when both are missing only the community is logged before returning.
    if (community == null)
    {
      if (isLoggingError())
      {
        Object[] args =
        {
          COMMUNITY_PARAM.getName()
        };
        logError(ResourceUtils.getMsgResource("nullParam",
          RESOURCE_BUNDLE_NAME, sResourceBundle, args));
      }
      return;
    }
    if (gear == null)
    {
      if (isLoggingError())
      {
        Object[] args = {GEAR_PARAM.getName()};
        logError(ResourceUtils.getMsgResource("nullParam",
          RESOURCE_BUNDLE_NAME, sResourceBundle, args));
      }
      return;
    }

    // The title bar definition comes from the community; the gear contributes only its id.
    GearTitleBarDefinition titleBarDefinition = community.getGearTitleBarDefinition();
    try
    {
      String dispatcherPath = TagDropletUtils.renderGearTitle(pRequest, 
        titleBarDefinition,
        type);
      // The gear id is visible to the embedded page only during the embed. It is cleared
      // afterwards only if embed returns normally.
      pRequest.setAttribute("atg.paf.Gear", gear.getId());
      ServletUtil.embed(dispatcherPath, pRequest, pResponse);
      pRequest.setAttribute("atg.paf.Gear", null);
    }
    catch (TagDropletException ex)
    {
      // When rendering fails, the error is logged and nothing is embedded.
      if (isLoggingError())
      {
        logError(ex);
      }
    }
  }
}
