/*
 * Models one named portlet preference: its list of values, a read-only flag, and a binding to
 * either a gear or a gear definition. The setters change only in-memory state, and store writes
 * that state back. store picks the target from the new flag and the portlet mode: a new preference
 * becomes a user parameter on the gear definition, edit_defaults mode updates the definition's
 * defaults, and any other mode updates the gear's own values. A preference marked deleted is never
 * stored.
 */
package atg.portal.portletstandard.om.common;

import atg.portal.admin.PortalRepositoryTools;
import atg.portal.framework.Gear;
import atg.portal.framework.GearDefinition;
import atg.portal.framework.GearParameter;
import atg.portal.framework.PortalException;
import atg.portal.framework.Utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.portlet.PortletMode;

import org.apache.pluto.om.common.Preference;
import org.apache.pluto.om.common.PreferenceCtrl;

/**
 * Extends the PortletPreference Interface for the ATG gear model.
 */
public class ATGPortletPreference implements Preference, PreferenceCtrl
{
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGPortletPreference.java#2 $$Change: 768828 $";

	private String m_name;
	private List m_values;
	private boolean m_readOnly;
	/**
	 * Each constructor sets at most one of m_gear and m_gearDef; store may later fill m_gearDef
	 * from m_gear.
	 */
	private Gear m_gear;
        private GearDefinition m_gearDef;
        private boolean m_deleted;
        /**
         * Set to true only by the constructor that takes a GearDefinition with a value list. That
         * flag sends store down the create-parameter path.
         */
        private boolean m_isNew;

    /**
     * Creates a preference from a user parameter defined in the given GearDefinition.
     * 
     */
    public ATGPortletPreference(GearDefinition gearDef, GearParameter p) {
        m_gearDef = gearDef;
        // Values start as the parameter's defaults. This constructor leaves m_isNew false, so
        // store treats the preference as an existing one.
        m_values=p.getDefaultValuesAsList();
        m_name=p.getName();
        m_readOnly=p.isReadOnly();
    }

	public ATGPortletPreference(Gear g, String name,List values, boolean readOnly) {
	m_gear=g;
	m_values = values;
	// A null list becomes an empty one, so getValues and isValueSet need no null check.
	if (m_values ==null) {
	    m_values = new ArrayList(0);
	}
	m_name=name;
	m_readOnly=readOnly;
	}
        
    public ATGPortletPreference(GearDefinition def, String name,List values, boolean readOnly) {
        m_isNew=true;
	m_gearDef=def;
	m_values = values;
	if (m_values ==null) {
	    m_values = new ArrayList(0);
	}
	m_name=name;
	// The readOnly argument is ignored here, so a newly added preference always starts writable.
	m_readOnly=false;
    }
/**
 * @see org.apache.pluto.om.common.Preference#getName()
 */
public String getName() {
	return m_name;
}
/**
 * @see org.apache.pluto.om.common.Preference#getValues()
 */
public Iterator getValues() {
	return m_values.iterator();
}
/**
 * @see org.apache.pluto.om.common.Preference#isReadOnly()
 */
public boolean isReadOnly() {
	return m_readOnly;
}
/**
 * @see org.apache.pluto.om.common.Preference#isValueSet()
 */
public boolean isValueSet() {
	// A preference with an empty value list counts as not set.
	return !m_values.isEmpty();
}
/**
 * @see org.apache.pluto.om.common.PreferenceCtrl#setName(java.lang.String)
 */
public void setName(String name) {
	m_name=name;
}
/**
 * @see org.apache.pluto.om.common.PreferenceCtrl#setValues(java.util.List)
 */
public void setValues(List values) {
	// The list is stored as given with no null check; a null list makes later getValues and
	// isValueSet calls throw.
	m_values = values;

}
/**
 * @see org.apache.pluto.om.common.PreferenceCtrl#setReadOnly(java.lang.String)
 */
public void setReadOnly(String readOnly) {
	// Only the text "true", in any letter case, sets the flag. Any other string clears it, and a
	// null string throws.
	m_readOnly = "true".equals(readOnly.toLowerCase());
}
public void setDeleted(boolean delete) {
    m_deleted = delete;
}

    /**
     * Persists the current state of this preference.  Whether it is new and the mode determine where this preference is stored.
     * 
     * @param mode the current portlet mode.
     */
    public void store(PortletMode mode) {
        if (!m_deleted) {
            if (this.m_isNew) {
                if (m_gearDef!=null) {
                    PortalRepositoryTools tools = Utilities.getPortalRepositoryTools();
                    // The values are copied first, so the created parameter never receives the
                    // same list object as m_values.
                    List valList = new ArrayList(m_values);
                    try {
                        GearParameter gp = tools.createUserParameter(m_name, valList);
                        m_gearDef.addGearUserParameter(gp);
                    }
                    catch (PortalException e) {
                    }
                }
            } else if ("edit_defaults".equals(mode.toString())) {
                // For example, a preference built from a Gear and stored in edit_defaults mode
                // looks up that gear's definition here and keeps it, so later calls reuse it.
                if (m_gearDef==null && m_gear != null) {
                    m_gearDef = m_gear.getGearDefinition();
                }
                if (m_gearDef != null) {
                    m_gearDef.setGearUserParameterDefaultValues(this.m_name,m_values);
                }
            } else if (m_gear != null){
                // In any other mode, only the gear's own values change. A preference that has only
                // a gear definition and is not new is not written in this case.
                m_gear.setGearUserParameterValues(m_name, this.m_values);
            }
        }
    }

}
