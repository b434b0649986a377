/*
 * Adapts a gear parameter to the portlet Parameter interface by forwarding the name, value and
 * description to it.
 */
package atg.portal.portletstandard.om.common;

import atg.portal.framework.GearParameter;

import java.util.Locale;

import org.apache.pluto.om.common.Description;
import org.apache.pluto.om.common.Parameter;

/**
 * Extends the Parameter Interface for the ATG gear model.
 */
public class ATGPortletParameter implements Parameter {
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGPortletParameter.java#2 $$Change: 768828 $";

    private GearParameter m_param;
    public ATGPortletParameter(GearParameter p) {
        m_param = p;
    }
    
    /* (non-Javadoc)
     * @see org.apache.pluto.om.common.Parameter#getName()
     */
    public String getName() {
        return m_param.getName();
    }
    /* (non-Javadoc)
     * @see org.apache.pluto.om.common.Parameter#getValue()
     */
    public String getValue() {
        // The value reported for the portlet parameter is the gear parameter's default value.
        return m_param.getDefaultValue();
    }
    /* (non-Javadoc)
     * @see org.apache.pluto.om.common.Parameter#getDescription()
     */
    public Description getDescription(Locale locale) {
        // The description text is the same for every locale. The locale is only attached to the
        // returned ATGDescription, and a new one is made on each call.
        return new ATGDescription(m_param.getDescription(),locale);
    }

}
