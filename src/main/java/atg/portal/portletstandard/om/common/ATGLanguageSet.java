/*
 * Wraps a gear definition as a LanguageSet that builds a Language for whatever locale is asked
 * for, with Locale.US as the default. It cannot enumerate its languages or locales.
 */
package atg.portal.portletstandard.om.common;

import atg.portal.framework.GearDefinition;

import java.util.Iterator;
import java.util.Locale;

import org.apache.pluto.om.common.Language;
import org.apache.pluto.om.common.LanguageSet;

/**
 * Extends the LanguageSet Interface for the ATG gear model.
 */
public class ATGLanguageSet implements LanguageSet {
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGLanguageSet.java#2 $$Change: 768828 $";

    private GearDefinition m_gearDef;
    public ATGLanguageSet(GearDefinition gear) {
        m_gearDef=gear;
    }

    /**
     * @see org.apache.pluto.om.common.LanguageSet#iterator()
     */
    public Iterator iterator() {
        // Both enumeration methods return null instead of an iterator, so a caller must check for
        // null before iterating.
        return null;
    }
    /**
     * @see org.apache.pluto.om.common.LanguageSet#getLocales()
     */
    public Iterator getLocales() {
        return null;
    }
    /**
     * @see org.apache.pluto.om.common.LanguageSet#get(java.util.Locale)
     */
    public Language get(Locale locale) {
        // Any locale gets a new ATGLanguage, even one the gear has no name for. Nothing is cached,
        // so two calls return different objects.
        return new ATGLanguage(m_gearDef, locale);
    }
    
    /**
     * @see org.apache.pluto.om.common.LanguageSet#getDefaultLocale()
     */
    public Locale getDefaultLocale() {
        return Locale.US;
    }

}
