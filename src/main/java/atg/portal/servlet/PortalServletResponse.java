/*
 * Wraps a servlet response without changing it; every call reaches the wrapped response, and the
 * class only adds the name of its attribute.
 */
package atg.portal.servlet;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * The response to a portal page request; kept in the request attribute
 * "atg.portal.servlet.portalservletresponse".
 */
public class PortalServletResponse extends HttpServletResponseWrapper
{
  public static final String ATTRIBUTE = "atg.portal.servlet.portalservletresponse";

  public PortalServletResponse(HttpServletResponse pResponse) {
    super(pResponse);
  }
}
