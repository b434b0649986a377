/*
 * Supplies the offline variant of the data-source registration template by overriding
 * package-private hooks of WeblogicRegisterDatasourceTemplate. The overrides provide a prologue
 * task of type OfflineRegisterDatasourcePrologueTask, the step title and detail text, and the Ant
 * target name for the postlude, wl-jdbc-postlude.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.util.Util;

/**
 * create the template for registering data sources
 * in offline mode
 * 
 * Postcondition: the template is built 
 * 
 */

public class OfflineRegisterDatasourceTemplate extends WeblogicRegisterDatasourceTemplate{

	private static final String ANT_TARGET = "wl-jdbc-postlude";
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OfflineRegisterDatasourceTemplate.java#3 $$Change: 788278 $";

	
	@Override
	void prologueRegisterDatasourcesTask(String pTaskId,
			String pServerInstanceName,
			AppServerSelection pAppServerSelection, String pScriptFilePath) {
		// Each property name matches a setter on the prologue task, and all four must be non-blank
		// or that task's canExecute fails; the home and domain paths are read from the app server
		// selection's path and domainPath properties.
		Task task =  new Task();
		task.setId(pTaskId);
		task.setClassName(OfflineRegisterDatasourcePrologueTask.class.getCanonicalName());
		
		Property prop = new Property();
		prop.setName("scriptFilePath");
		prop.setValue(pScriptFilePath);
		task.addProperty(prop);
		
		prop = new Property();
		prop.setName("beaHomePath");
		prop.setValue(pAppServerSelection.getProps().getProperty("path"));
		task.addProperty(prop);
		
		prop = new Property();
		prop.setName("domainPath");
		prop.setValue(pAppServerSelection.getProps().getProperty("domainPath"));
		task.addProperty(prop);
		
		prop = new Property();
		prop.setName("serverInstanceName");
		prop.setValue(pServerInstanceName);
		task.addProperty(prop);
		
		mTasks.put(pTaskId, task);
	}

	@Override
	String getRegisterStepTitle() {
		return Util.getMsgResource("OfflineRegisterDatasourceTemplate.register.offline"); 
	}

	@Override
	String getRegisterStepDetail() {
		return Util.getMsgResource("OfflineRegisterDatasourceTemplate.register.offline");
	}

	@Override
	String getPostludeAntTarget() {
		return ANT_TARGET;
	}

}
