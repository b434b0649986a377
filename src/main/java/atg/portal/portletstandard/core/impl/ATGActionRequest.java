/*
 * Subclass of ActionRequestImpl that adds no behaviour; its constructor passes the portlet window
 * and servlet request straight to the superclass.
 */
package atg.portal.portletstandard.core.impl;

import javax.servlet.http.HttpServletRequest;
import org.apache.pluto.core.impl.ActionRequestImpl;
import org.apache.pluto.om.window.PortletWindow;

/** The action request that the portlet container hands a portlet of a gear. */
public class ATGActionRequest extends ActionRequestImpl
{
  public ATGActionRequest(PortletWindow pPortletWindow, HttpServletRequest pServletRequest) {
    super(pPortletWindow, pServletRequest);
  }
}
