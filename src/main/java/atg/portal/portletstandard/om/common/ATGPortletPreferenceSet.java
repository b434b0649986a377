/*
 * Holds the preferences of a gear or a gear definition in a map keyed by name, and lets callers
 * look them up, add them and remove them. Which of the two owners is set decides the kind of
 * preference add creates. The validator class name is kept as text until getPreferencesValidator
 * wraps it.
 */
package atg.portal.portletstandard.om.common;

import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.portletstandard.util.ATGPreferencesValidator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.portlet.PreferencesValidator;

import org.apache.pluto.om.common.Preference;
import org.apache.pluto.om.common.PreferenceSet;
import org.apache.pluto.om.common.PreferenceSetCtrl;

/**
 * Extends the PortletPreferenceSet Interface in the ATG gear model.
 */
public class ATGPortletPreferenceSet implements
						PreferenceSet, PreferenceSetCtrl
{
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGPortletPreferenceSet.java#2 $$Change: 768828 $";

	/**
	 * The map is held by reference, so add and remove also change the map the caller passed in.
	 */
	private HashMap m_prefSet;
	private String m_validatorClass;
	private Gear m_gear;
        private GearDefinition m_gearDef;

	public ATGPortletPreferenceSet(Gear g, HashMap prefSet, String validator)
        {
		m_gear = g;
		m_prefSet = prefSet;
		m_validatorClass = validator;
	}

        public ATGPortletPreferenceSet(GearDefinition gearDef, HashMap prefSet, String validator)
        {
                m_gearDef = gearDef;
                m_prefSet = prefSet;
                m_validatorClass = validator;
        }

/**
 * @see org.apache.pluto.om.common.PreferenceSet#iterator()
 */
public Iterator iterator()
{
	return m_prefSet.values().iterator();
}
/**
 * @see org.apache.pluto.om.common.PreferenceSet#get(java.lang.String)
 */
public Preference get(String name)
{
	return (Preference)m_prefSet.get(name);
}
/**
 * @see org.apache.pluto.om.common.PreferenceSet#getPreferencesValidator()
 */
public PreferencesValidator getPreferencesValidator()
{
	// A new validator is built from the stored class name on every call.
	return new ATGPreferencesValidator(m_validatorClass);
}
/**
 * @see org.apache.pluto.om.common.PreferenceSetCtrl#add(java.lang.String, java.util.List)
 */
public Preference add(String name, List values)
{
    Preference newPref;
    // When a gear definition is set, the preference is built against it, which marks it as new for
    // store. Otherwise it is built against the gear.
    if (m_gearDef!=null) {
        newPref = new ATGPortletPreference(m_gearDef,name, values, false);
    }
    else {
        newPref = new ATGPortletPreference(m_gear,name, values, false);
    }
	// put replaces any preference already stored under this name, so adding an existing name
	// discards the old object.
	m_prefSet.put(name, newPref);
	return newPref;
}
/**
 * @see org.apache.pluto.om.common.PreferenceSetCtrl#remove(java.lang.String)
 */
public Preference remove(String name)
{
	return (Preference)m_prefSet.remove(name);
}
/**
 * @see org.apache.pluto.om.common.PreferenceSetCtrl#remove(org.apache.pluto.om.common.Preference)
 */
public void remove(Preference preference)
{
	// Removal goes by name only, so the stored preference with that name is removed even when it
	// is a different object from the one passed in.
	m_prefSet.remove(preference.getName());

}
}
