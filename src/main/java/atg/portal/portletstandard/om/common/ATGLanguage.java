/*
 * Presents a gear definition as a portlet Language for one locale. Titles come from the gear's
 * localized name, keywords come from the default value of its keywords instance parameter, and the
 * resource bundle echoes each key back. Nothing is cached, so each call reads the gear definition
 * again.
 */
package atg.portal.portletstandard.om.common;

import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearParameter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.pluto.om.common.Language;

/**
 * Extends the Language Interface for the ATG gear model.
 */
class ATGLanguage implements Language
{
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGLanguage.java#2 $$Change: 768828 $";

	java.util.Locale m_lang = null;
	GearDefinition m_gearDef = null;

	public ATGLanguage(GearDefinition gear, Locale lang) {
	m_gearDef = gear;
	m_lang = lang;
	}

/**
 * @see org.apache.pluto.om.common.Language#getLocale()
 */
public Locale getLocale() {
	return m_lang;
}
/**
 * @see org.apache.pluto.om.common.Language#getTitle()
 */
public String getTitle() {
	return m_gearDef.getName(getLocale());
}
/**
 * @see org.apache.pluto.om.common.Language#getShortTitle()
 */
public String getShortTitle() {
	// The short title is identical to the full title.
	return getTitle();
}
/**
 * @see org.apache.pluto.om.common.Language#getKeywords()
 */
public Iterator getKeywords() {
	// keywords come from the "keywords" gear instance parameter
	GearParameter kws = m_gearDef.getGearInstanceParameter("keywords");
	ArrayList keywords = new ArrayList();
	// Exactly one keyword entry is produced, holding the parameter's whole default value as a
	// single string. A null kws throws here.
	keywords.add(kws.getDefaultValue());
	
	return keywords.iterator();
}
/**
 * @see org.apache.pluto.om.common.Language#getResourceBundle()
 */
public ResourceBundle getResourceBundle() {
	return new ResourceBundle(){
		protected Object handleGetObject(String key) throws MissingResourceException {
			// Every key resolves to itself, so a lookup never raises MissingResourceException and
			// an untranslated key simply shows its own text.
			return key;
		}
		public Enumeration getKeys() {
			// The key list is empty, even though the bundle answers every key.
			return new Vector().elements();
		}
		
	};

}
}
