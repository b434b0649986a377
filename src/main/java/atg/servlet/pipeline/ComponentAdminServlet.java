/*
 * Serves the admin page of the Nucleus component that the request's path info names, and ends the
 * request there instead of passing it on. The path is normalized, the component is resolved
 * through the request, and the component's own admin servlet is used if it is a GenericService
 * that has one; otherwise a ServiceAdminServlet over the object and the request's Nucleus is used.
 * A name that resolves to nothing gets a 404.
 */
package atg.servlet.pipeline;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceAdminServlet;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The end of the administration pipeline: serves the administration page of
 * the component that the path info names, for example
 * <code>/dyn/admin/atg/dynamo/Configuration</code> shows the component
 * /atg/dynamo/Configuration through its admin servlet (GenericService
 * getAdminServlet, else a ServiceAdminServlet over the object).
 */
public class ComponentAdminServlet extends PipelineableServletImpl
{
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // A missing or empty path info means the root, so null and "" both become "/".
    String path = pRequest.getPathInfo();
    if (path == null || path.length() == 0)
      path = "/";
    // Drops one trailing slash so "/atg/dynamo/Configuration/" resolves like
    // "/atg/dynamo/Configuration"; the length check keeps "/" itself from becoming "".
    if (path.length() > 1 && path.endsWith("/"))
      path = path.substring(0, path.length() - 1);
    Nucleus nucleus = pRequest.getNucleus();
    Object component = pRequest.resolveName(path);
    // Returning after sendError stops here, so the request goes to no admin servlet and not down
    // the pipeline either.
    if (component == null) {
      if (isLoggingDebug())
        logDebug("no component " + path);
      pResponse.sendError(HttpServletResponse.SC_NOT_FOUND, "No component " + path);
      return;
    }
    Servlet admin = null;
    if (component instanceof GenericService)
      admin = ((GenericService) component).getAdminServlet();
    // Covers both a plain object and a GenericService whose getAdminServlet returned null.
    if (admin == null)
      admin = new ServiceAdminServlet(component, nucleus);
    if (isLoggingDebug())
      logDebug("serving " + path + " with " + admin.getClass().getName());
    admin.service(pRequest, pResponse);
  }
}
