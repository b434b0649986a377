/*
 * Connects the plain Servlet interface to Nucleus components. The generic service call turns the
 * container's request and response into Dynamo ones, makes that request the current one through
 * ServletUtil, and passes the pair to the Dynamo service method, which dispatches by HTTP method.
 * Every doXXX default answers 405 Method Not Allowed, so a subclass overrides only the methods it
 * serves, and doHead reuses doGet.
 */
package atg.servlet;

import atg.nucleus.GenericService;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * A component that is also a servlet: droplets, pipeline servlets and
 * servlets named in web.xml. A request is turned into a
 * DynamoHttpServletRequest/Response pair and passed to
 * service(DynamoHttpServletRequest, DynamoHttpServletResponse), which by
 * default calls doGet, doPost, doPut, doDelete or doHead by the request
 * method.
 */
public class DynamoServlet extends GenericService
  implements Servlet
{
  ServletConfig mServletConfig;

  public DynamoServlet() {
  }

  //-------------------------------------
  // Servlet

  public void init(ServletConfig pConfig) throws ServletException {
    mServletConfig = pConfig;
  }

  public ServletConfig getServletConfig() {
    return mServletConfig;
  }

  public ServletContext getServletContext() {
    return mServletConfig == null ? null : mServletConfig.getServletContext();
  }

  public String getServletInfo() {
    return getClass().getName();
  }

  public void destroy() {
  }

  /** Writes a message to the servlet context log, or to this component's info log. */
  public void log(String pMessage) {
    // The servlet context log is used only after init supplied a config with a context; before
    // that, messages go to the component's own info log.
    if (getServletContext() != null)
      getServletContext().log(pMessage);
    else
      logInfo(pMessage);
  }

  public void service(ServletRequest pRequest, ServletResponse pResponse)
    throws ServletException, IOException
  {
    DynamoHttpServletRequest request = ServletUtil.getDynamoRequest(pRequest);
    DynamoHttpServletResponse response = ServletUtil.getDynamoResponse(pRequest, pResponse);
    // The earlier current request is restored in finally, so a nested call for another request
    // does not leave the outer call pointing at the wrong request.
    DynamoHttpServletRequest previous = ServletUtil.getCurrentRequest();
    ServletUtil.setCurrentRequest(request);
    try {
      service(request, response);
    }
    finally {
      ServletUtil.setCurrentRequest(previous);
      // Request-scoped components are dropped only when this call was not nested in another call
      // for the same request, so an inner call does not remove components the outer call still
      // uses.
      if (previous != request)
        request.getRequestScopeManager().removeContext(request);
    }
  }

  /**
   * Serves a request; by default calls the doXXX method of its method.
   */
  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    String method = pRequest.getMethod();
    // The comparison is case-sensitive, and any other method, such as OPTIONS, TRACE, a lowercase
    // post or null, goes to doGet.
    if ("POST".equals(method))
      doPost(pRequest, pResponse);
    else if ("PUT".equals(method))
      doPut(pRequest, pResponse);
    else if ("DELETE".equals(method))
      doDelete(pRequest, pResponse);
    else if ("HEAD".equals(method))
      doHead(pRequest, pResponse);
    else
      doGet(pRequest, pResponse);
  }

  protected void doGet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    pResponse.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
  }

  protected void doPost(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    pResponse.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
  }

  protected void doPut(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    pResponse.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
  }

  protected void doDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    pResponse.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
  }

  protected void doHead(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Delegating lets a subclass that overrides only doGet answer HEAD as well.
    doGet(pRequest, pResponse);
  }
}
