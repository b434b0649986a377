/*
 * Supplies the portlet container with render requests: each call to getRenderRequest builds a new
 * ATGRenderRequest from the portlet window and the servlet request. The init and destroy methods
 * are empty, so the factory holds no state and needs no setup.
 */
package atg.portal.portletstandard.factory.impl;

import atg.portal.portletstandard.core.impl.ATGRenderRequest;

import java.util.Map;

import javax.portlet.RenderRequest;
import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pluto.factory.RenderRequestFactory;
import org.apache.pluto.om.window.PortletWindow;

public class ATGRenderRequestFactory implements RenderRequestFactory
{
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/factory/impl/ATGRenderRequestFactory.java#2 $$Change: 768828 $";

    /** Default constructor. */
    public ATGRenderRequestFactory () {
        super();
    }

    /**
     * @see org.apache.pluto.factory.Factory#init(ServletConfig, Map)
     */
    public void init(ServletConfig config, Map props) throws Exception {
    }

    /**
     * @see org.apache.pluto.factory.RenderRequestFactory#getRenderRequest(PortletWindow, HttpServletRequest, HttpServletResponse)
     */
    public RenderRequest getRenderRequest(PortletWindow portletWindow,
                                          HttpServletRequest servletRequest,
                                          HttpServletResponse servletResponse)
    {
        // A new request object is made on every call. The servlet response argument is accepted
        // but not passed on, so only the window and the request affect the result.
        return new ATGRenderRequest(portletWindow, servletRequest);
    }

    /**
     * @see org.apache.pluto.factory.Factory#destroy()
     */
    public void destroy() throws Exception {
    }

}
