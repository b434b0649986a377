/*
 * Starts the request pipeline by completing each request pair before the rest of the chain sees
 * it. It fills in a Nucleus and a RequestLocale only where none are set, links the request and
 * response to each other, and then hands them to the inherited pipeline logic. The request-scope
 * context is removed afterwards unless the request was already the current one. getRequest builds
 * the same kind of pair for work done inside the server, with an in-memory session, and sets it up
 * the same way but never sends it down the pipeline.
 */
package atg.servlet.pipeline;

import atg.nucleus.ServiceException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.GenericHttpServletRequest;
import atg.servlet.GenericHttpServletResponse;
import atg.servlet.RequestLocale;
import atg.servlet.ServletUtil;
import atg.servlet.sessiontracking.GenericHttpSession;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * The first servlet of the request pipeline: it makes the
 * DynamoHttpServletRequest/Response pair of a request from the servlet
 * container (with its Nucleus and request locale), makes it the current
 * request and passes it down the pipeline.
 */
public class HeadPipelineServlet extends PipelineableServletImpl
{
  public void serviceRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Only fills in a missing Nucleus, so a request that already carries one keeps it.
    if (pRequest.getNucleus() == null)
      pRequest.setNucleus(getNucleus());
    if (pRequest.getRequestLocale() == null) {
      RequestLocale locale = new RequestLocale();
      // The locale is worked out from the request, so it must be set up before anything downstream
      // asks for the request locale.
      locale.handleRequest(pRequest);
      pRequest.setRequestLocale(locale);
    }
    // Both directions are set so each object can reach the other from wherever the pipeline holds
    // it.
    pResponse.setRequest(pRequest);
    pRequest.setResponse(pResponse);
    // When the request is already current, as the inherited service(ServletRequest,
    // ServletResponse) makes it before calling serviceRequest, that caller owns cleanup. Only a
    // direct call with a request that is not current leads to removal below.
    boolean nested = (ServletUtil.getCurrentRequest() == pRequest);
    try {
      super.serviceRequest(pRequest, pResponse);
    }
    finally {
      // Runs in finally, so the request-scope context goes away even when a later servlet throws.
      if (!nested)
        pRequest.getRequestScopeManager().removeContext(pRequest);
    }
  }

  /**
   * Returns a request made inside the server, with no client: its session
   * has the given id (a new one if null), its output goes to memory.
   */
  public DynamoHttpServletRequest getRequest(final String pSessionId) {
    // An anonymous subclass overrides session creation so the session gets pSessionId; with null,
    // GenericHttpSession makes up a random id.
    GenericHttpServletRequest greq = new GenericHttpServletRequest() {
        protected GenericHttpSession createDefaultGenericHttpSession() {
          GenericHttpSession session = new GenericHttpSession(pSessionId);
          // the session manager keeps the new session like one a container made
          ServletUtil.getSessionNameContext(null, session, getNucleus());
          return session;
        }
      };
    // Repeats the set-up of serviceRequest by hand: a Nucleus, a response linked both ways and a
    // locale. The returned request never passes through the pipeline head.
    DynamoHttpServletRequest request = new DynamoHttpServletRequest(greq);
    request.setNucleus(getNucleus());
    DynamoHttpServletResponse response = new DynamoHttpServletResponse(new GenericHttpServletResponse());
    response.setRequest(request);
    request.setResponse(response);
    RequestLocale locale = new RequestLocale();
    locale.handleRequest(request);
    request.setRequestLocale(locale);
    return request;
  }
}
