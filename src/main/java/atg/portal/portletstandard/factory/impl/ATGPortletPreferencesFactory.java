/*
 * Hands out PortletPreferences by building a new ATGPortletPreferences on each call. The overload
 * chosen decides what the object is built from: a mode, origin and entity; an origin and entity;
 * or an origin and a portlet definition. No state is kept between calls and init and destroy are
 * empty, so the overloads can be called in any order.
 */
package atg.portal.portletstandard.factory.impl;

import atg.portal.portletstandard.core.impl.ATGPortletPreferences;

import java.util.Map;

import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.servlet.ServletConfig;

import org.apache.pluto.factory.PortletPreferencesFactory;
import org.apache.pluto.om.entity.PortletEntity;
import org.apache.pluto.om.portlet.PortletDefinition;

public class ATGPortletPreferencesFactory implements PortletPreferencesFactory
{
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/factory/impl/ATGPortletPreferencesFactory.java#2 $$Change: 768828 $";

    /* (non-Javadoc)
     * @see org.apache.pluto.factory.Factory#init(javax.servlet.ServletConfig, java.util.Map)
     */
    public void init(ServletConfig config, Map props) throws Exception
    {
    }

    /* (non-Javadoc)
     * @see org.apache.pluto.factory.PortletPreferencesFactory#getPortletPreferences(javax.portlet.PortletMode, java.lang.Integer, org.apache.pluto.om.entity.PortletEntity)
     */
    public PortletPreferences getPortletPreferences(PortletMode portletMode,
                                                    Integer origin,
                                                    PortletEntity entity)
    {
        // This is the only overload that passes a PortletMode through, so a caller that needs
        // mode-specific preferences must use it.
        return new ATGPortletPreferences(portletMode, origin, entity);
    }

    /* (non-Javadoc)
     * @see org.apache.pluto.factory.PortletPreferencesFactory#getPortletPreferences(java.lang.Integer, org.apache.pluto.om.entity.PortletEntity)
     */
    public PortletPreferences getPortletPreferences(Integer origin, 
                                                    PortletEntity entity) 
    {
        // Without a mode, the preferences are bound only to the origin and the entity.
        return new ATGPortletPreferences(origin, entity);
    }

    /* (non-Javadoc)
     * @see org.apache.pluto.factory.PortletPreferencesFactory#getPortletPreferences(java.lang.Integer, org.apache.pluto.om.portlet.PortletDefinition)
     */
    public PortletPreferences getPortletPreferences(Integer origin, 
                                                    PortletDefinition portletDef) 
    {
        // Builds from the portlet definition instead of a portlet entity, again with no mode.
        return new ATGPortletPreferences(origin, portletDef);
    }

    /* (non-Javadoc)
     * @see org.apache.pluto.factory.Factory#destroy()
     */
    public void destroy() throws Exception
    {
    }

}
