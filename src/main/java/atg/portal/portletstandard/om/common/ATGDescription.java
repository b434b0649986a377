/*
 * Holds a description text together with the locale it belongs to. Both are fixed at construction
 * and returned as given.
 */
package atg.portal.portletstandard.om.common;

import java.util.Locale;

import org.apache.pluto.om.common.Description;

/**
 * Extends the Description Interface in the ATG gear model.
 */
public class ATGDescription implements Description
{
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGDescription.java#2 $$Change: 768828 $";

	private String m_string;
	private java.util.Locale m_locale;
	
	/**
	 * Neither argument is checked, so a null text or locale is stored and later returned
	 * unchanged.
	 */
	public ATGDescription(String string, java.util.Locale locale) {
		m_string = string;
		m_locale = locale;
	}
/**
 * @see org.apache.pluto.om.common.Description#getDescription()
 */
public String getDescription() {
	return m_string;
}
/**
 * @see org.apache.pluto.om.common.Description#getLocale()
 */
public Locale getLocale() {
	return m_locale;
}
}
