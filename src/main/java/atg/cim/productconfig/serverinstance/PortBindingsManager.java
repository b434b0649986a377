/*
 * Looks up named port binding sets configured as a service map and records in the product
 * selection which set each server instance uses. getInstance picks the manager component that
 * matches the selected app server. The map readers serve the select provider's list, and the
 * per-instance name methods store and return the choice the select task makes.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.ProductSelection;
import atg.cim.productconfig.appserver.AppServer;
import atg.nucleus.ServiceMap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PortBindingsManager {
	public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/PortBindingsManager.java#2 $$Change: 768683 $"; //$NON-NLS-1$

	/**
	 * Choosing this set removes the instance's entry rather than storing it, so an instance with
	 * no entry is on the default ports.
	 */
	public static final String DEFAULT_BINDING_NAME = "ports-default";
	
	/**
	 * One component path per app server family; both WebLogic modes share a single manager.
	 */
	private static final String JBOSS_PORT_BINDING_COMPONENT_PATH =
		"/cim/ports/jboss/JBossPortBindingsManager";
	private static final String WEBLOGIC_PORT_BINDING_COMPONENT_PATH =
		"/cim/ports/weblogic/WeblogicPortBindingsManager";
	private static final String WEBSPHERE_PORT_BINDING_COMPONENT_PATH =
		"/cim/ports/websphere/WebspherePortBindingsManager";
	private static final String TOMCAT_PORT_BINDING_COMPONENT_PATH =
		"/cim/ports/tomcat/TomcatPortBindingsManager";
	
	//set by nucleus
	private ServiceMap mPortsMap = null;
	//properties that will be managed
	private String[] mPropertyNames = null;
	
	public PortBindingsManager() 
	{
		
	}
	
	
	/**
	 * Each name here is read off the chosen PortBindings as a bean property when the select task
	 * persists ports.
	 */
	public String[] getPropertyNames() {
		return mPropertyNames;
	}

	public void setPropertyNames(String[] pPropertyNames) {
		mPropertyNames = pPropertyNames;
	}

	public void setPortsMap(ServiceMap pPortsMap) {
		mPortsMap = pPortsMap;
	}
	
	/**
	 * Returns null for any app server type not matched below.
	 */
	public static PortBindingsManager getInstance() {
		
		AppServer appServer = 
			ProductContext.getAppServerSelection().getType();
		
		if (AppServer.JBOSS.equals(appServer)) {
			
			return (PortBindingsManager)
				SessionContext.getNucleusComponent(
					JBOSS_PORT_BINDING_COMPONENT_PATH);
			
		} else if (
			AppServer.WEBLOGIC_ONLINE.equals(appServer) ||
			AppServer.WEBLOGIC_OFFLINE.equals(appServer)) {
			
			return	(PortBindingsManager) 
				SessionContext.getNucleusComponent(
					WEBLOGIC_PORT_BINDING_COMPONENT_PATH);
			
		} else if (AppServer.WEBSPHERE.equals(appServer)){
			
			return (PortBindingsManager)
				SessionContext.getNucleusComponent(
					WEBSPHERE_PORT_BINDING_COMPONENT_PATH);
			
		} else if (AppServer.TOMCAT.equals(appServer)) {
			
			return (PortBindingsManager)
				SessionContext.getNucleusComponent(
					TOMCAT_PORT_BINDING_COMPONENT_PATH);
			
		}
		
		return null;
	}
	
	
	public PortBindings getPortBindings(String pBindingName) {
		return (PortBindings) mPortsMap.get(pBindingName);
		
	}
	
	public Set<String> getBindingNames() {
		// Copies the keys into a new set, so callers can sort or change it without touching the
		// configured map.
		Set<String> bindingNames = new HashSet<String>() ;
		for (Iterator iter = mPortsMap.keySet().iterator(); iter.hasNext();) {
			String name = (String) iter.next();
			bindingNames.add(name);
		}
		
		return bindingNames;
	}
	
	public void setPortBindingNameForServerInstance(String pServerInstanceName, String pPortBindingName) {
		ProductSelection ps = ProductContext.getProductSelection();
		// For example, choosing ports-default for instance store1 removes store1's entry, while
		// choosing ports-01 stores store1 mapped to ports-01; pPortBindingName must not be null
		// since equals is called on it.
		if (pPortBindingName.equals(DEFAULT_BINDING_NAME)) 
			ps.getPortBindingMap().remove(pServerInstanceName);
		else {
			ps.getPortBindingMap().put(pServerInstanceName, pPortBindingName);
		}
		// Writes the changed selection back to the product context.
		ProductContext.setProductSelection(ps);
	}
	
	/**
	 * Yields no name for an instance left on the default, and the select provider treats a blank
	 * result as the default.
	 */
	public String getPortBindingNameForServerInstance(String pServerInstanceName) {
		return ProductContext.getProductSelection().getPortBindingMap().get(pServerInstanceName);
	}
	
}
