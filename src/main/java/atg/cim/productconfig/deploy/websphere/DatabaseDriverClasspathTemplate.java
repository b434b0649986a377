/*
 * Builds the wizard steps for the database driver classpath stage of one selected WebSphere server
 * instance. generate looks up the instance named by the template's serverInstanceName property.
 * addDriverStep then appends a choice step whose only option continues to a status step, and
 * generate finally appends the template's completion step. The status step's id includes the
 * instance name, so each instance gets its own status entry.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * This template is to update the database driver's classpath of WAS Server/Node
 * 
 */

public class DatabaseDriverClasspathTemplate extends Template {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/DatabaseDriverClasspathTemplate.java#3 $$Change: 788278 $";


	/*
	 * Generate and add step and field to the mSteps Model to the Worker Context
	 */
	public void generate() throws TemplateException {
		String serverInstanceName = (String) getProperty("serverInstanceName");
		ProductSelection mProductSelection = ProductContext.getProductSelection();
		ServerInstance serverInstance = mProductSelection.getSelectedServerInstances().
				get(serverInstanceName);
	
		// An unknown or missing name stops generation here, before any step is added to mSteps.
		if (serverInstance == null) {
			throw new TemplateException(Util.getMsgResource("ibm.DatabaseDriverClasspathTemplate.cant.find.instance", 
					serverInstanceName));
		}
		
		addDriverStep(serverInstance);
		
		// This is added after the driver steps so that the completion step comes last in mSteps.
		addTemplateCompleteStep("registerdatasourcecomplete");
		
	}
	
	/*
	 * Generate Step model to WorkerContext and let the user decide what to do
	 */
	private void addDriverStep(ServerInstance pServerInstance) {
		Step noCopyDriverChoiceStep = 
			ModelFactory.getBasicStep("WebsphereAppendDatasourceStep",
					Util.getMsgResource("ibm.DatabaseDriverClasspathTemplate.choice.step.title"),
					Util.getMsgResource("ibm.DatabaseDriverClasspathTemplate.choice.step.desc"));

		NavigationOption noOption = new NavigationOption();
		Label noOptionLabel = new Label();
		noOptionLabel.setValue(Util.getMsgResource("common.Continue"));
		noOption.setDisplayLabel(noOptionLabel);
		Command noOptionCmd = new Command();
		noOptionCmd.setType("EXECUTE_NEXT");
		// The only option runs the step named "statusUpdateStep", which must match the id given to
		// the status step built below.
		noOptionCmd.setValue("statusUpdateStep");
		noOption.addCommand(noOptionCmd);
		noCopyDriverChoiceStep.addNavigationOption(noOption);
		mSteps.add(noCopyDriverChoiceStep);
		
		Step statusStep = ModelFactory.getBasicStep("statusUpdateStep","","");
		
		ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
		// For an instance named "store", the status id becomes
		// "storeDatabaseDriverClasspathTemplateStep".
		statusVal.addAbstractProperty(new Property("statusId",pServerInstance.getServerInstanceName() + "DatabaseDriverClasspathTemplateStep"));
		statusStep.addValidator(statusVal);
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
		
		mSteps.add(statusStep);
	}

}
