/*
 * Exposes a map of parameters, keyed by name, as a portlet ParameterSet.
 */
package atg.portal.portletstandard.om.common;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.pluto.om.common.Parameter;
import org.apache.pluto.om.common.ParameterSet;

/**
 * Extends the PortletParameterSet Interface for the ATG gear model.
 */
public class ATGPortletParameterSet implements ParameterSet
{
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/portletstandard/om/common/ATGPortletParameterSet.java#2 $$Change: 768828 $";

	private final HashMap paramSet;
	public ATGPortletParameterSet(HashMap paramSet) {
	// The map is kept by reference, not copied, so later changes made by the caller show through
	// iterator and get.
	this.paramSet = paramSet;
	}
/**
 * @see org.apache.pluto.om.common.ParameterSet#iterator()
 */
public Iterator iterator() {
	return paramSet.values().iterator();
}
/**
 * @see org.apache.pluto.om.common.ParameterSet#get(java.lang.String)
 */
public Parameter get(String name) {
	// Returns null for an unknown name. A map value that is not a Parameter throws
	// ClassCastException here.
	return (Parameter)paramSet.get(name);
}
}
