/*
 * Builds the container's render response over a portlet window, the servlet request and the
 * servlet response, with the last superclass argument fixed.
 */
package atg.portal.portletstandard.core.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.pluto.core.impl.RenderResponseImpl;
import org.apache.pluto.om.window.PortletWindow;

/**
 * The render response that the portlet container hands a portlet of a gear. The gear's output
 * goes straight to the servlet response, so the container offers no buffering of its own.
 */
public class ATGRenderResponse extends RenderResponseImpl
{
  public ATGRenderResponse(PortletWindow pPortletWindow, HttpServletRequest pServletRequest,
                           HttpServletResponse pServletResponse) {
    // The final false is fixed here, so every gear response is built the same way and no caller
    // can choose otherwise.
    super(pPortletWindow, pServletRequest, pServletResponse, false);
  }
}
