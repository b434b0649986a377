/*
 * Builds the model for the WebSphere configuration flow. When the current app server selection is
 * WebSphere, generate appends steps for the install path, hostname, port and security choice, then
 * a template step that hands off to the security credential template. Each basic step names a task
 * by id, and the matching task is stored in mTasks under that same id. Task inputs refer by id to
 * validators stored in mValidators and to a select provider stored in mSelectProviders. Each task
 * property is seeded with the value already held in the selection's props, so earlier answers
 * appear as defaults. Steps are appended to mSteps in call order, so the order of calls in
 * generate is the order the steps are added.
 */
package atg.cim.productconfig.appserver.websphere;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerPathTask;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.productconfig.appserver.AppServerValidVersion;
import atg.cim.productconfig.appserver.HostnameTask;
import atg.cim.productconfig.appserver.PortTask;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.common.CannotBeBlankValidator;

/**
 * Creates configuration steps for the Web Sphere Simple Configuration Flow.
 * 
 * 
 */
public class WebsphereAppServerPropertyTemplate extends Template {
	/**
	 * Template step Id
	 */
	private final static String WAS_SECURITY_PROPERTY_TEMPLATE = "WASSecurityPropertyTemplateStep";
	/** Revision Control System Property */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/websphere/WebsphereAppServerPropertyTemplate.java#3 $$Change: 788278 $";

	/**
	 * Websphere version validator id
	 */
	private final static String VERSION_VALIDATOR_ID = "WebsphereVersionValidator";
	/**
	 * Websphere install validator id
	 */
	private static final String INSTALL_VALIDATOR_ID = "WebsphereInstallValidator";
	/**
	 * Blank validator id
	 */
	private static final String PROPERTY_VALIDATOR_ID = "PropertyValidator";

	/**
	 * Constructs the Websphere's steps via the ModelFactory.
	 */
	@Override
	public void generate() {
		AppServerSelection appServerSelection = AppServerSelectionContext
				.getAppServerSelection();
		// For any other server type no steps, tasks or validators are added, and only the
		// completion step is produced.
		if (appServerSelection.getType().equals(AppServer.WEBSPHERE)) {
			addPathStep(appServerSelection);
			// These three calls register the validators that the path and hostname inputs name
			// only by id. Those ids must match the keys put into mValidators here.
			addInstallValidator();
			addVersionValidator();
			addBlankValidator();
			addHostnameStep(appServerSelection);
			addPortStep(appServerSelection);
			// Besides its step and task, this call also registers the select provider that the
			// security input names.
			addWasSecurityStep(appServerSelection);
			// Added after the security step, so the credential template step comes later in mSteps
			// than the security choice.
			addWasSecurityTemplate();
		}
		// The completion step is added whatever the server type is.
		addTemplateCompleteStep("complete");
	}

	/**
	 * Create the App Server Path Step
	 * 
	 * @param pAppServerSelection
	 */
	private void addPathStep(AppServerSelection pAppServerSelection) {
		Step appPathStep = ModelFactory.getBasicStep("AppPathStep",
				Util.getMsgResource("WebsphereAppServerPropertyTemplate.homepathtask.title"), "");
		// Properties.getProperty returns null when no path has been stored, so the task is then
		// seeded with null.
		addPathTask(pAppServerSelection.getProps().getProperty("path"));
		// This id must equal the key addPathTask uses in mTasks, or the step would name a task
		// that is not registered.
		appPathStep.addTaskId("AppServerPathTaskId");
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(appPathStep);
		mSteps.add(appPathStep);
	}

	/**
	 * Create App Server Path Task
	 * 
	 * @param pPath
	 */
	private void addPathTask(String pPath) {
		Task task = new Task();
		task.setId("AppServerPathTaskId");
		task.setClassName(AppServerPathTask.class.getCanonicalName());
		task.setBatch(false);

		Property propPath = new Property();
		propPath.setName("path");
		propPath.setStringValue(pPath);

		Input input = new Input();
		// The "path" raw type marks this input as a filesystem path rather than plain text.
		input.setRawType("path");
		Label label = new Label();
		label.setValue(Util.getMsgResource("WebsphereAppServerPropertyTemplate.homepathtask.label"));
		input.setDisplayLabel(label);

		// The install check runs after input. On pass it shows the valid message. On fail it shows
		// the invalid message and then REDO_INPUT asks for the path again. It is added before the
		// version check, so it comes first in the input's validator list.
		ValidatorHolder vh2 = ModelFactory.getValidatorHolder(
				INSTALL_VALIDATOR_ID, "POSTINPUT");
		vh2.addOnPassCommand(new Command("DISPLAY_TEXT", Util.getMsgResource("WebsphereAppServerPropertyTemplate.homepathtask.valid")));
		vh2.addOnFailCommand(new Command("DISPLAY_TEXT", Util.getMsgResource("WebsphereAppServerPropertyTemplate.homepathtask.invalid")));
		vh2.addOnFailCommand(new Command("REDO_INPUT"));
		input.addValidator(vh2);

		ValidatorHolder versionHolder = ModelFactory.getValidatorHolder(
				VERSION_VALIDATOR_ID, "POSTINPUT");
		// Pass and fail both display the same placeholder, named after the validator id. Only
		// failure also forces the path to be re-entered.
		versionHolder.addOnPassCommand(new Command("DISPLAY_TEXT",
				"${WebsphereVersionValidator.message}"));
		versionHolder.addOnFailCommand(new Command("DISPLAY_TEXT",
				"${WebsphereVersionValidator.message}"));
		versionHolder.addOnFailCommand(new Command("REDO_INPUT"));
		input.addValidator(versionHolder);
		propPath.setInput(input);
		task.addProperty(propPath);
		// Stored under the literal id that addPathStep attaches to its step.
		mTasks.put("AppServerPathTaskId", task);
	}

	/**
	 * Creates the validator
	 */
	private void addInstallValidator() {
		Validator validator = new Validator();
		validator.setId(INSTALL_VALIDATOR_ID);
		validator
				.setClassName(WebspherePathInstallationValidator.class.getCanonicalName());
		mValidators.put(validator.getId(), validator);
	}

	/**
	 * Creates the validator
	 */
	private void addVersionValidator() {
		Validator validator = new Validator();
		validator.setId(VERSION_VALIDATOR_ID);
		validator
				.setClassName(WebsphereVersionValidator.class.getCanonicalName());
		Property supportedVersions = new Property();
		supportedVersions.setName("supportedVersion");
		// The supported list comes from the WEBSPHERE_SUPPORTED key of AppServerValidVersion.
		supportedVersions
				.setStringValue(AppServerValidVersion.getSupportedVersions("WEBSPHERE_SUPPORTED"));
		validator.addProperty(supportedVersions);

		String allowedVersionValues = AppServerValidVersion.getSupportedVersions("WEBSPHERE_ALLOWED");
		// The allowed-but-unsupported property is attached only when that lookup is non-blank. For
		// example, a blank WEBSPHERE_ALLOWED value leaves the validator with just
		// supportedVersion.
		if (!Util.isNullOrBlank(allowedVersionValues)) {
			Property allowedVersions = new Property();
			allowedVersions.setName("notSupportedButAllowedVersions");
			allowedVersions
					.setStringValue(AppServerValidVersion.getSupportedVersions("WEBSPHERE_ALLOWED"));
			validator.addProperty(allowedVersions);
		}
		mValidators.put(validator.getId(), validator);
	}

	/**
	 * Creates the validator
	 */
	private void addBlankValidator() {
		Validator validator = new Validator();
		validator.setId(PROPERTY_VALIDATOR_ID);
		// Registered under PROPERTY_VALIDATOR_ID, which the hostname input refers to for its blank
		// check.
		validator
				.setClassName(CannotBeBlankValidator.class.getCanonicalName());
		mValidators.put(validator.getId(), validator);
	}

	/**
	 * Create Hostname step
	 * 
	 * @param pAppServerSelection
	 */
	private void addHostnameStep(AppServerSelection pAppServerSelection) {

		Step hostnameStep = ModelFactory.getBasicStep("HostnameStep",
				Util.getMsgResource("WebsphereAppServerPropertyTemplate.hostnametask.title"), "");
		// The stored hostname is passed through as the default, or null if none is stored.
		addHostnameTask(pAppServerSelection.getProps().getProperty("hostname"));
		hostnameStep.addTaskId("HostnameId");
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(hostnameStep);
		mSteps.add(hostnameStep);
	}

	/**
	 * Create hostname task.
	 * 
	 * @param pHostname
	 */
	void addHostnameTask(String pHostname) {
		Task task = new Task();
		task.setId("HostnameId");
		task.setClassName(HostnameTask.class.getCanonicalName());
		task.setBatch(false);

		Property propPath = new Property();
		propPath.setName("hostname");
		propPath.setStringValue(pHostname);

		Input input = new Input();
		input.setRawType("text");
		Label label = new Label();
		label.setValue(Util.getMsgResource("WebsphereAppServerPropertyTemplate.hostnametask.label"));
		input.setDisplayLabel(label);

		ValidatorHolder vh = ModelFactory.getValidatorHolder(
				PROPERTY_VALIDATOR_ID, "POSTINPUT");
		// Only failure commands are attached, so a non-blank hostname passes silently. A blank one
		// shows the validator's message and asks again.
		vh.addOnFailCommand(new Command("DISPLAY_TEXT", "${PropertyValidator.message}"));
		vh.addOnFailCommand(new Command("REDO_INPUT"));
		input.addValidator(vh);
		propPath.setInput(input);
		task.addProperty(propPath);
		// The key is "HostnameId", the same id addHostnameStep attaches to its step.
		mTasks.put(task.getId(), task);
	}

	/**
	 * Create Port number step
	 * 
	 * @param pAppServerSelection
	 */
	private void addPortStep(AppServerSelection pAppServerSelection) {

		Step portNumber = ModelFactory.getBasicStep("portStep",
				Util.getMsgResource("WebsphereAppServerPropertyTemplate.porttask.title"), "");
		addPortTask(pAppServerSelection.getProps().getProperty("port"));
		portNumber.addTaskId("PortTaskId");
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(portNumber);
		mSteps.add(portNumber);
	}

	/**
	 * Create a task to set the Port Number
	 * 
	 * @param pPort
	 */
	private void addPortTask(String pPort) {
		Task task = new Task();
		task.setId("PortTaskId");
		task.setClassName(PortTask.class.getCanonicalName());
		task.setBatch(false);

		Property propPort = new Property();
		propPort.setName("port");
		propPort.setStringValue(pPort);

		Input input = new Input();
		input.setRawType("text");
		Label label = new Label();
		label.setValue(Util.getMsgResource("WebsphereAppServerPropertyTemplate.porttask.label"));
		input.setDisplayLabel(label);

		// The input refers to a validator with the id PortNumberInputValidator. On failure it
		// displays that validator's message and repeats the input; on pass nothing is shown.
		ValidatorHolder vh = ModelFactory.getValidatorHolder(
				"PortNumberInputValidator", "POSTINPUT");
		vh.addOnFailCommand(new Command("DISPLAY_TEXT",
				"${PortNumberInputValidator.message}"));
		vh.addOnFailCommand(new Command("REDO_INPUT"));
		input.addValidator(vh);
		propPort.setInput(input);
		task.addProperty(propPort);
		mTasks.put(task.getId(), task);
	}

	/**
	 * Create Security task step
	 * 
	 * @param pAppServerSelection
	 */
	private void addWasSecurityStep(AppServerSelection pAppServerSelection) {

		Step wasSecurityStep = ModelFactory.getBasicStep(
				"WebsphereSecurityStep", 
				Util.getMsgResource("WebsphereAppServerPropertyTemplate.securitytask.title"),
				"");
		// The previously chosen security value becomes the default, or null if none is stored.
		addWasSecurityTask(pAppServerSelection.getProps().getProperty("wasSecurity"));
		wasSecurityStep.addTaskId("WasSecurityTaskId");
		// The provider must be registered under the id that the select input in addWasSecurityTask
		// names.
		addWasSecurityProvider();
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(wasSecurityStep);
		mSteps.add(wasSecurityStep);
	}

	/**
	 * Create a task for Security
	 * 
	 * @param pWasSecurity
	 */
	private void addWasSecurityTask(String pWasSecurity) {
		Task task = new Task();
		task.setId("WasSecurityTaskId");
		task.setClassName(WASSecurityTask.class.getCanonicalName());
		task.setBatch(false);

		Property propWasSecurity = new Property();
		propWasSecurity.setName("wasSecurity");
		propWasSecurity.setStringValue(pWasSecurity);

		Input input = new Input();
		// A "select" input takes its options from a provider instead of free text, so no validator
		// is attached.
		input.setRawType("select");
		Label label = new Label();
		label.setValue(Util.getMsgResource("WebsphereAppServerPropertyTemplate.securitytask.label"));
		input.setDisplayLabel(label);
		// This id matches the key used in addWasSecurityProvider, which ties the input to
		// SecuritySelectProvider. That class lists Enabled and Disabled.
		input.setSelectProvider("WasSecuritySelectProvider");

		propWasSecurity.setInput(input);
		task.addProperty(propWasSecurity);
		mTasks.put(task.getId(), task);
	}
	
	/**
	 * Create provider for Security
	 */
	private void addWasSecurityProvider() {
		SelectProvider selectProvider = new SelectProvider();
		selectProvider.setId("WasSecuritySelectProvider");
		selectProvider
				.setClassName(SecuritySelectProvider.class.getCanonicalName());
		// Both bounds are 1, so a single option is expected from the provider.
		selectProvider.setMinOccurs(1);
		selectProvider.setMaxOccurs(1);
		mSelectProviders.put("WasSecuritySelectProvider", selectProvider);
	}

	/**
	 * Create a step for template
	 */
	private void addWasSecurityTemplate() {
		// A template step names another template class by canonical name, here the credential
		// template, instead of holding tasks itself.
		Step securityPropertyStep = ModelFactory.getTemplateStep(
				WAS_SECURITY_PROPERTY_TEMPLATE,
				WebsphereAppServerSecurityPropertyTemplate.class
						.getCanonicalName());
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(securityPropertyStep);
		mSteps.add(securityPropertyStep);
	}
}
