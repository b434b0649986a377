/*
 * Makes the request the thread's current Nucleus request for the duration of the chain and
 * restores whatever was current before, so a nested pass through the filter leaves the outer
 * request in place. Later filters, such as WorkspaceFilter, read the request through ServletUtil.
 */
package atg.filter.dspjsp;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Servlet filter that joins each request of the web application to Nucleus:
 * it makes the request's DynamoHttpServletRequest (and response) the current
 * request of the thread while the rest of the chain runs, so that servlets
 * and the components they call can use ServletUtil.getCurrentRequest().
 */
public class PageFilter
  implements Filter
{
  //-------------------------------------
  public void init(FilterConfig pConfig) throws ServletException {
  }

  //-------------------------------------
  public void doFilter(ServletRequest pRequest, ServletResponse pResponse,
                       FilterChain pChain)
    throws IOException, ServletException
  {
    // Saved before the switch so the finally can put the outer request back, even a null one,
    // after the chain returns or throws.
    DynamoHttpServletRequest previous = ServletUtil.getCurrentRequest();
    DynamoHttpServletRequest request = ServletUtil.getDynamoRequest(pRequest);
    ServletUtil.getDynamoResponse(pRequest, pResponse);
    ServletUtil.setCurrentRequest(request);
    try {
      pChain.doFilter(pRequest, pResponse);
    }
    finally {
      ServletUtil.setCurrentRequest(previous);
    }
  }

  //-------------------------------------
  public void destroy() {
  }
}
