package atg.portal.framework.servlet;

import atg.core.util.ResourceUtils;
import atg.nucleus.naming.ParameterName;
import atg.portal.framework.Page;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * This droplet renders the layout of a page. The display mode can be
 * either edit or view.
 * <p>
 * The droplet requires two parameters: the page for which the layout 
 * is to be rendered and the display mode (either edit or view).
 * 
 * <p>
 * This droplet is used by JSP pages and scripted templates.
 *
 */
public class RenderLayoutDroplet extends DynamoServlet {
  //---------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/RenderLayoutDroplet.java#2 $$Change: 768828 $";

  //-------------------------------------

  /** Resource bundle name */
  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources";

  /** Resource bundle */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(
    RESOURCE_BUNDLE_NAME);

  /** displayMode parameter */
  static final ParameterName DISPLAY_MODE_PARAM =
    ParameterName.getParameterName("displayMode");

  /** deviceOutput parameter */
  static final ParameterName DEVICE_OUTPUT_PARAM =
    ParameterName.getParameterName("deviceOutput");

  /** page parameter */
  static final ParameterName PAGE_PARAM =
    ParameterName.getParameterName("page");

  //---------------------------------------
    /**
   * Service method for this droplet.
   * This method requires two request parameter:
   * <dl>
   * <dt>A page
   * <dd>The page for which the layout is to be rendered.
   * <dt>A display mode (either "edit" or "view")
   * <dd>Indicates whether the layouts should be rendered in "edit" or "view" mode. 
   * </dl>
   *
   * @param pRequest - servlet request
   * @param pResponse - servlet response
   * @throws IOException
   * @throws ServletException
   */
  public void service(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Page page = null;

    // displayMode and deviceOutput are optional and not validated; they are passed as they are to
    // renderLayout.
    String displayMode = pRequest.getParameter(DISPLAY_MODE_PARAM);
    
    String deviceOutput = pRequest.getParameter(DEVICE_OUTPUT_PARAM);
    
    Object obj = pRequest.getObjectParameter(PAGE_PARAM);
    
    // Only a Page instance is accepted; any other value counts as missing.
    if (obj instanceof Page)
    {
      page = (Page) obj;
    }
    // page is the only required parameter. If it is missing, that is logged and nothing is
    // rendered.
    if (page == null)
    {
      if (isLoggingError())
      {
        Object[] args = { PAGE_PARAM.getName() };
        logError(ResourceUtils.getMsgResource("nullParam",
          RESOURCE_BUNDLE_NAME, sResourceBundle, args));
      }
      return;
    }
    try
    {
      // renderLayout yields the path that is then embedded; when it throws, no embed happens.
      String dispatcherPath = TagDropletUtils.renderLayout(pRequest, page,
        displayMode, deviceOutput);
      ServletUtil.embed(dispatcherPath, pRequest, pResponse);
    }
    catch (TagDropletException ex)
    {
      // A rendering failure is only logged; the droplet produces no output and no error oparam.
      if (isLoggingError())
      {
        logError(ex);
      }
    }
  }
}
