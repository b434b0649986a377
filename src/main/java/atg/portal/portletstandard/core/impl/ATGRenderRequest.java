/*
 * Wraps a portlet window and the servlet request in the container's render request, adding nothing
 * of its own.
 */
package atg.portal.portletstandard.core.impl;

import javax.servlet.http.HttpServletRequest;
import org.apache.pluto.core.impl.RenderRequestImpl;
import org.apache.pluto.om.window.PortletWindow;

/** The render request that the portlet container hands a portlet of a gear. */
public class ATGRenderRequest extends RenderRequestImpl
{
  public ATGRenderRequest(PortletWindow pPortletWindow, HttpServletRequest pServletRequest) {
    // All state and behaviour come from the superclass; the window and request pass through
    // unchanged.
    super(pPortletWindow, pServletRequest);
  }
}
