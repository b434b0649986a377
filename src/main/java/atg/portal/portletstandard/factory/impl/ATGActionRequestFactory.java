/*
 * Supplies the portlet container with action requests: each call to getActionRequest builds a new
 * ATGActionRequest from the portlet window and the servlet request. The init and destroy methods
 * do no work, so the factory keeps no state and needs no setup before use.
 */
package atg.portal.portletstandard.factory.impl;

import atg.portal.portletstandard.core.impl.ATGActionRequest;

import java.util.Map;

import javax.portlet.ActionRequest;
import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pluto.factory.ActionRequestFactory;
import org.apache.pluto.om.window.PortletWindow;

public class ATGActionRequestFactory implements ActionRequestFactory
{
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/factory/impl/ATGActionRequestFactory.java#2 $$Change: 768828 $";

    /** Default constructor. */
    public ATGActionRequestFactory () {
        super();
    }

    /**
     * @see org.apache.pluto.factory.Factory#init(ServletConfig, Map)
     */
    public void init(ServletConfig config, Map props) throws Exception {
    }

    /**
     * Returns a portlet <code>ActionRequest</code> object for the specified
     * <code>PortletWindow</code>.
     */
    public ActionRequest getActionRequest(PortletWindow portletWindow,
                                          HttpServletRequest servletRequest,
                                          HttpServletResponse servletResponse) 
    {
        // A fresh object is built on every call and none is cached. The servlet response is not
        // passed to the constructor, so only the window and the request shape the result.
        return new ATGActionRequest(portletWindow, servletRequest);
    }

    /**
     * @see org.apache.pluto.factory.Factory#destroy()
     */
    public void destroy() throws Exception {
    }

}
