/*
 * Serves as a plain container servlet that hands every request to a servlet component looked up by
 * name in the global Nucleus, passing the request and response as Dynamo objects. init takes the
 * component name from the proxiedServlet init parameter, and the first request resolves the
 * component and keeps it for later requests.
 */
package atg.rest.servlet;

import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.rest.Messages;
import atg.servlet.ServletUtil;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;

//-------------------------------------------------------------------------------------------------
/**
 * The RestProxyServlet is a simple proxy servlet that forwards all requests to the
 * servlet referenced by the proxiedServlet init param of this servlet.
 */
public class RestProxyServlet extends HttpServlet {

  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/servlet/RestProxyServlet.java#2 $$Change: 791340 $";


  //-------------------------------------------------------------------------------------------------
  private Servlet mProxiedServletComponent = null;
  /**
   * Component name, set by init from the proxiedServlet init parameter.
   */
  private String  mProxiedServlet = null;

  public String getProxiedServlet() {
    return mProxiedServlet;
  }
  
  public void setProxiedServlet(String pProxiedServlet) {
    mProxiedServlet = pProxiedServlet;
  }

  public void init() throws ServletException {
    String proxiedServlet = getServletConfig().getInitParameter("proxiedServlet");
    // A blank name makes init throw, so the servlet cannot be initialized without one.
    if (StringUtils.isBlank(proxiedServlet)) {
      throw new ServletException(Messages.getString("RestProxyServlet.ProxiedServletNotConfigured")); //$NON-NLS-1$
    } else {
      setProxiedServlet(proxiedServlet);
    }
  }
  
  public void service(ServletRequest pRequest, ServletResponse pResponse) throws IOException, ServletException
  {
    // Resolved on the first request and then reused.
    if ( mProxiedServletComponent == null ) {
      if ( StringUtils.isBlank(getProxiedServlet()) ) {
        throw new ServletException(Messages.getString("RestProxyServlet.ProxiedServletNotConfigured")); //$NON-NLS-1$
      } else {
        // The cast throws ClassCastException if the named component is not a Servlet.
        mProxiedServletComponent = (Servlet)Nucleus.getGlobalNucleus().resolveName(getProxiedServlet());
        if ( mProxiedServletComponent == null ) {
          throw new ServletException(Messages.getString("RestProxyServlet.ProxiedServletNotConfigured")); //$NON-NLS-1$
        }
      }
    }
    // Wraps the request and response as Dynamo objects before handing them on.
    mProxiedServletComponent.service( ServletUtil.getDynamoRequest( pRequest ), ServletUtil.getDynamoResponse( pRequest, pResponse ) );
  }

}
