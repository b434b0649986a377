/*
 * Supplies a gear definition's name in one locale as a portlet DisplayName, resolving the text on
 * each call rather than storing it.
 */
package atg.portal.portletstandard.om.common;

import atg.portal.framework.GearDefinition;

import java.util.Locale;

import org.apache.pluto.om.common.DisplayName;

/**
 * Extends the DisplayName Interface in the ATG gear model.
 */
public class ATGDisplayName implements DisplayName
{
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGDisplayName.java#2 $$Change: 768828 $";

    private java.util.Locale m_locale;
    private GearDefinition m_gearDef;
	
    public ATGDisplayName(GearDefinition gear, Locale locale) {
        m_gearDef = gear;
        m_locale = locale;
    }
/**
 * @see org.apache.pluto.om.common.DisplayName#getDisplayName()
 */
public String getDisplayName() {
	// The name is looked up from the gear definition every time, so later changes to the
	// definition show up here. A null gear definition throws at this call.
	return m_gearDef.getName(m_locale);
}
/**
 * @see org.apache.pluto.om.common.DisplayName#getLocale()
 */
public Locale getLocale() {
	return m_locale;
}
}
