/*
 * Asks for WebSphere admin credentials when security is on. For a WebSphere selection, generate
 * adds username and password steps only if WebsphereUtils.isWasSecurityEnabled(true) returns true,
 * then adds a template step that runs WebsphereOnlineValidateTemplate. A completion step is
 * appended for every server type. Each credential task is seeded with the username or password
 * already stored in the selection's props. Its task class, WASUsernameTask or WASPasswordTask,
 * writes the entered value back into those props under the same name.
 */
package atg.cim.productconfig.appserver.websphere;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.productconfig.deploy.websphere.WebsphereUtils;
import atg.cim.util.Util;
import atg.cim.worker.Template;

/**
 * This template will ask for the WebSphere admin credentials
 * 
 * 
 */
public class WebsphereAppServerSecurityPropertyTemplate extends Template {

	/** Revision Control System Property */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/websphere/WebsphereAppServerSecurityPropertyTemplate.java#3 $$Change: 788278 $";

	public void generate() {
		AppServerSelection appServerSelection = AppServerSelectionContext
				.getAppServerSelection();
		if (appServerSelection.getType().equals(AppServer.WEBSPHERE)) {
			// The credential steps depend on the security check. The online validation step below
			// is added for WebSphere whether or not security is enabled.
			if (WebsphereUtils.isWasSecurityEnabled(true)) {
				addUsernameStep(appServerSelection);
				addPasswordStep(appServerSelection);
			}
			addWebsphereOnlineValidateTemplateStep();
		}
		// Added for every server type, so a non-WebSphere selection produces only this step.
		addTemplateCompleteStep("complete");
	}

	/**
	 * Create Username Task Step
	 * 
	 * @param pAppServerSelection
	 */
	private void addUsernameStep(AppServerSelection pAppServerSelection) {
		Step usernameStep = ModelFactory.getBasicStep("addUsernameStep",
				Util.getMsgResource("WebsphereAppServerSecurityPropertyTemplate.usernametask.title"),
				"");
		// When no username is stored yet, the property is seeded with null.
		this.addUsernameTask(pAppServerSelection.getProps().getProperty("username"));
		// This id must equal the key addUsernameTask uses in mTasks.
		usernameStep.addTaskId("UsernameTaskId");
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(usernameStep);
		mSteps.add(usernameStep);
	}

	/**
	 * Create Username Task
	 * 
	 * @param pUsername
	 */
	private void addUsernameTask(String pUsername) {
		Task task = new Task();
		task.setId("UsernameTaskId");
		task.setClassName(WASUsernameTask.class.getCanonicalName());
		task.setBatch(false);

		Property propUsername = new Property();
		propUsername.setName("username");
		propUsername.setStringValue(pUsername);

		Input input = new Input();
		// No validator is attached, so a blank username is not rejected at this step.
		input.setRawType("text");
		Label label = new Label();
		label.setValue(Util.getMsgResource("WebsphereAppServerSecurityPropertyTemplate.usernametask.label"));
		input.setDisplayLabel(label);

		propUsername.setInput(input);
		task.addProperty(propUsername);
		mTasks.put(task.getId(), task);
	}

	/**
	 * Create Password Task Step
	 * 
	 * @param pAppServerSelection
	 */
	private void addPasswordStep(AppServerSelection pAppServerSelection) {
		Step passwordStep = ModelFactory.getBasicStep("addPasswordStep",
				Util.getMsgResource("WebsphereAppServerSecurityPropertyTemplate.passwordtask.title"),
				"");
		// The stored password, or null when none is stored, becomes the task's default value.
		this.addPasswordTask(pAppServerSelection.getProps().getProperty("password"));
		passwordStep.addTaskId("PasswordTaskId");
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(passwordStep);
		mSteps.add(passwordStep);
	}

	/**
	 * Create Password Task
	 * 
	 * @param pPassword
	 */
	private void addPasswordTask(String pPassword) {
		Task task = new Task();
		task.setId("PasswordTaskId");
		task.setClassName(WASPasswordTask.class.getCanonicalName());
		task.setBatch(false);

		Property propUsername = new Property();
		propUsername.setName("password");
		propUsername.setStringValue(pPassword);

		Input input = new Input();
		// The "password" raw type distinguishes this input from the plain "text" username input.
		input.setRawType("password");
		Label label = new Label();
		label.setValue(Util.getMsgResource("WebsphereAppServerSecurityPropertyTemplate.passwordtask.label"));
		input.setDisplayLabel(label);

		propUsername.setInput(input);
		task.addProperty(propUsername);
		mTasks.put(task.getId(), task);
	}

	/**
	 * Add WebsphereOnlineValidateTemplate step
	 */
	private void addWebsphereOnlineValidateTemplateStep() {
		// WebsphereOnlineValidateTemplate adds a step offering to run validation, plus a topology
		// request step that performs the connection.
		mSteps.add(ModelFactory.getTemplateStep("OnlineValidateStep",
				WebsphereOnlineValidateTemplate.class.getCanonicalName()));
	}
}
