/*
 * Forms the links of a singly linked request pipeline, where each servlet holds the next one in
 * nextServlet. A container call enters through service(ServletRequest, ServletResponse), which
 * wraps the objects as Dynamo request and response, makes the request current and calls
 * serviceRequest. serviceRequest either runs service, when the servlet is enabled, or skips
 * straight to passRequest. The base service only passes the request on, so subclasses override
 * service to do their work and call passRequest to continue.
 */
package atg.servlet.pipeline;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;

/**
 * A servlet of the request pipeline: it serves a request and passes it to
 * the next servlet of the pipeline (property <code>nextServlet</code>). A
 * servlet that is not enabled only passes the request on.
 */
public class PipelineableServletImpl extends DynamoServlet
{
  //-------------------------------------
  // property: nextServlet
  Servlet mNextServlet;

  public void setNextServlet(Servlet pNextServlet) {
    mNextServlet = pNextServlet;
  }

  public Servlet getNextServlet() {
    return mNextServlet;
  }

  // property: enabled
  boolean mEnabled = true;

  public void setEnabled(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  public boolean isEnabled() {
    return mEnabled;
  }

  //-------------------------------------
  /**
   * Serves the request: a servlet that is not enabled passes it on, an
   * enabled one calls service; the base service passes the request on.
   */
  public void serviceRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // A disabled servlet stays in the chain but does no work of its own; the request still reaches
    // the servlets after it.
    if (isEnabled())
      service(pRequest, pResponse);
    else
      passRequest(pRequest, pResponse);
  }

  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // The default work is nothing, so an unmodified pipeline servlet only forwards the request.
    passRequest(pRequest, pResponse);
  }

  /**
   * Passes the request to the next servlet of the pipeline, if any.
   */
  public void passRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    Servlet next = getNextServlet();
    // A null next servlet ends the pipeline quietly, and the response is left as the servlets
    // before it wrote it.
    if (next == null)
      return;
    if (isLoggingDebug())
      logDebug("passing " + pRequest.getRequestURI() + " to " + next);
    // The order matters because PipelineableServletImpl is itself a DynamoServlet. Pipeline
    // servlets are reached through serviceRequest so their enabled flag is honored; other
    // DynamoServlets get the Dynamo pair directly, and any other Servlet gets the pair as plain
    // servlet objects.
    if (next instanceof PipelineableServletImpl)
      ((PipelineableServletImpl) next).serviceRequest(pRequest, pResponse);
    else if (next instanceof DynamoServlet)
      ((DynamoServlet) next).service(pRequest, pResponse);
    else
      next.service(pRequest, pResponse);
  }

  /**
   * Serves a request that comes from the servlet container: as a
   * DynamoHttpServletRequest/Response pair, through serviceRequest.
   */
  public void service(javax.servlet.ServletRequest pRequest, javax.servlet.ServletResponse pResponse)
    throws ServletException, IOException
  {
    DynamoHttpServletRequest request = atg.servlet.ServletUtil.getDynamoRequest(pRequest);
    DynamoHttpServletResponse response = atg.servlet.ServletUtil.getDynamoResponse(pRequest, pResponse);
    // The previous current request is saved so a nested call, such as an include, puts it back in
    // finally instead of leaving its own request current.
    DynamoHttpServletRequest previous = atg.servlet.ServletUtil.getCurrentRequest();
    atg.servlet.ServletUtil.setCurrentRequest(request);
    try {
      serviceRequest(request, response);
    }
    finally {
      atg.servlet.ServletUtil.setCurrentRequest(previous);
      // The request-scope context is removed only when this call made a new request current, not
      // when it re-entered with the request that was already current.
      if (previous != request)
        request.getRequestScopeManager().removeContext(request);
    }
  }
}
