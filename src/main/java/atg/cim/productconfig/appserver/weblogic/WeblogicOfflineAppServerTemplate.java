/*
 * Builds the configuration model for an offline Weblogic selection from helpers inherited from
 * WeblogicPropertiesTemplate. For the WEBLOGIC_OFFLINE type, generate adds, in order, the path
 * step, the installation, version and domain validators, and the domain step. Every selection type
 * gets the completion step.
 */
package atg.cim.productconfig.appserver.weblogic;

import atg.cim.model.AppServerSelection;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerSelectionContext;

public class WeblogicOfflineAppServerTemplate extends WeblogicPropertiesTemplate {

	/**
	 * Standard class version string.
	 */
	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicOfflineAppServerTemplate.java#2 $$Change: 768683 $";

	/**
	 * Construct the internal model of the Template from the Weblogic
	 * specific Properties.
	 */
	@Override
	public void generate() {
		AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();

		if (appServerSelection.getType().equals(AppServer.WEBLOGIC_OFFLINE)) {
			addPathStep(appServerSelection);
			addInstallValidator(appServerSelection);
			addVersionValidator(appServerSelection);
			addDomainValidator();
			addDomainStep(appServerSelection);
		}
		addTemplateCompleteStep("complete");

	}
}
