package atg.portal.portletstandard.om.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.pluto.om.common.Description;
import org.apache.pluto.om.common.DescriptionSet;
import org.apache.pluto.om.common.DisplayName;
import org.apache.pluto.om.common.DisplayNameSet;

/**
 * A map from locales to text.
 */
public class ATGLocaleStringMap extends HashMap implements DisplayNameSet {
    public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGLocaleStringMap.java#2 $$Change: 768828 $";

    /**
     * Construct a map from a set of DisplayNames.
     * @param displayNames
     */
    public ATGLocaleStringMap(DisplayNameSet displayNames) {
        // Keys are locales and values are the plain text. A later entry with the same locale
        // replaces an earlier one.
        for (Iterator iter = displayNames.iterator(); iter.hasNext();) {
            DisplayName name = (DisplayName) iter.next();
            put(name.getLocale(), name.getDisplayName());
        }
    }
    
    /**
     * Construct a map from a set of Descriptions.
     * @param descriptions
     */
    public ATGLocaleStringMap(DescriptionSet descriptions) {
        // Same layout for descriptions: locale to description text.
        for (Iterator iter = descriptions.iterator(); iter.hasNext();) {
            Description desc = (Description) iter.next();
            put(desc.getLocale(), desc.getDescription());
        }
    }
    
    public ATGLocaleStringMap() {
    }

    /**
     * @see org.apache.pluto.om.common.DisplayNameSet#iterator()
     */
    public Iterator iterator() {
        // Yields a DisplayName for each entry in HashMap order, which is unspecified.
        List names = new ArrayList();
        for (Iterator iter = keySet().iterator(); iter.hasNext();) {
            names.add(get((Locale) iter.next()));
        }
        return names.iterator();
    }

    /**
     * @see org.apache.pluto.om.common.DisplayNameSet#get(Locale)
     */
    public DisplayName get(final Locale locale) {
        // The stored text is handed out as a DisplayName. The cast to Object sends the call to
        // HashMap.get instead of back into this overload.
        final String text = (String) get((Object) locale);
        return !containsKey(locale) ? null : new DisplayName() {
            public String getDisplayName() { return text; }
            public Locale getLocale() { return locale; }
        };
    }

}
