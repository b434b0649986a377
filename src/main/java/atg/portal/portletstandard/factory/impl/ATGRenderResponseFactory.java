/*
 * Builds render responses for the portlet container: every call creates a new ATGRenderResponse
 * from the window, the servlet request and the servlet response. The four-argument overload
 * accepts a buffering flag but routes straight to the three-argument form, so the flag never
 * changes the result. The init and destroy methods are empty, so no state is kept.
 */
package atg.portal.portletstandard.factory.impl;

import atg.portal.portletstandard.core.impl.ATGRenderResponse;

import java.util.Map;

import javax.portlet.RenderResponse;
import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pluto.factory.RenderResponseFactory;
import org.apache.pluto.om.window.PortletWindow;

public class ATGRenderResponseFactory implements RenderResponseFactory
{
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/factory/impl/ATGRenderResponseFactory.java#2 $$Change: 768828 $";

    /* (non-Javadoc)
     * @see org.apache.pluto.factory.Factory#init(javax.servlet.ServletConfig, java.util.Map)
     */
    public void init(ServletConfig config, Map props) throws Exception
    {
    }

    /* (non-Javadoc)
     * @see org.apache.pluto.factory.RenderResponseFactory#getRenderResponse(org.apache.pluto.om.window.PortletWindow, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public RenderResponse getRenderResponse(PortletWindow portletWindow,
                                            HttpServletRequest servletRequest,
                                            HttpServletResponse servletResponse) 
    {
        // Unlike the request factories, this one passes the servlet response on to the object it
        // builds.
        RenderResponse resp =
            new ATGRenderResponse(portletWindow,
                                  servletRequest,
                                  servletResponse);
        return resp;
    }

    public RenderResponse getRenderResponse(PortletWindow portletWindow,
                                            HttpServletRequest servletRequest,
                                            HttpServletResponse servletResponse,
                                            boolean containerSupportsBuffering)
    {
        // containerSupportsBuffering is dropped here, so true and false yield the same kind of
        // response.
        return getRenderResponse(portletWindow, servletRequest, servletResponse);
    }

    /* (non-Javadoc)
     * @see org.apache.pluto.factory.Factory#destroy()
     */
    public void destroy() throws Exception
    {
    }
}
