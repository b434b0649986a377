/*
 * Builds a two-step flow that checks the admin server for an existing deployment of a server
 * instance's ear file. generate reads the serverInstanceName property and looks the instance up
 * among the product's selected server instances. It then adds a step holding one long-running
 * OnlineCheckDeploymentsTask, followed by a template completion step. The task's connection
 * settings come from the app server selection context, and a failed check routes to an error step
 * with a Continue option that targets WeblogicDeployChoiceStep.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * check existing deployments on the admin server
 * 
 * Precondition: the serverInstanceName property names a selected server instance
 * Postcondition: the template is begun.
 * 
 *
 */

public class OnlineCheckDeploymentsTemplate extends Template {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineCheckDeploymentsTemplate.java#3 $$Change: 788278 $";
	

	@Override
	public void generate() throws TemplateException {
		// A blank or missing name stops generation with a TemplateException before any step is
		// added.
		String serverInstanceName = (String) getProperty("serverInstanceName");
		if (Util.isNullOrBlank(serverInstanceName)) {
			throw new TemplateException(Util.getMsgResource("OnlineCheckDeploymentsTemplate.instance.cant.be.null"));
		}
		
		ServerInstance serverInstance = ProductContext.getProductSelection().
								getSelectedServerInstances().get(serverInstanceName);
		addCheckDeploymentsStep( serverInstance.getEarFileName());
		addTemplateCompleteStep("checkweblogiccomplete");
	}
	

	/**
	 * add the check deployments step
	 * 
	 * @param pEarFileName the name of the ear file to look for
	 */
	private void addCheckDeploymentsStep(String pEarFileName) {
		// Read when generate runs, so the task receives the path, username, password and URL
		// present at that moment.
		AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();
		Step checkStep = 
			ModelFactory.getBasicStep(
					"CheckWeblogicForDeploymentTemplateStep", 
					"", 
					""
			);
		// No serverInstanceName property is set on the task; OnlineAntTask.canExecute only records
		// a message for a blank name and still returns true, so the check can run without one.
		Task task = new Task();
		task.setId("CheckWeblogicStep");
		task.setClassName(OnlineCheckDeploymentsTask.class.getCanonicalName());
		task.setLongRunning(true);
			
		Property prop = new Property();
		prop.setName("earFileName");
		prop.setValue(pEarFileName);
		task.addProperty(prop);
			
		prop = new Property();
		prop.setName("beaHomePath");
		prop.setValue(appServerSelection.getProps().getProperty("path"));
		task.addProperty(prop);

		prop = new Property();
		prop.setName("username");
		prop.setValue(appServerSelection.getProps().getProperty("username"));
		task.addProperty(prop);
			
		prop = new Property();
		prop.setName("password");
		prop.setValue(appServerSelection.getProps().getProperty("password"));
		task.addProperty(prop);
			
		prop = new Property();
		prop.setName("url");
		prop.setValue(appServerSelection.getProps().getProperty("url"));
		task.addProperty(prop);	
		
		// The task is stored under its id and the step refers to it by that same id, so both use
		// CheckWeblogicStep.
		mTasks.put(task.getId(), task);
		checkStep.addTaskId(task.getId());
		checkStep.setErrorStep(getErrorStep());
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(checkStep);
		mSteps.add(checkStep);
	}


	/**
	 * get the error step for check deployments
	 * 
	 * @return the error step
	 */
	private Step getErrorStep() {
		Step errorStep = ModelFactory.getBasicStep("errorStep",
                Util.getMsgResource("OnlineCheckDeploymentsTemplate.error.title"),
                Util.getMsgResource("OnlineCheckDeploymentsTemplate.error.detail"));
		// Adds a single Continue option, keyed by C, that targets WeblogicDeployChoiceStep.
		ModelFactory.addTemplateCompleteNavOpt(errorStep,
                                                               Util.getMsgResource("common.Continue"),
                                                               'C',
                                                               true,
                                                               "WeblogicDeployChoiceStep");
		return errorStep;
    }
	

}
