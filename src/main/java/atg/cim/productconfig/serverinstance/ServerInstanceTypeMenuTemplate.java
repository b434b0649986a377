/*
 * Assembles the steps, validators and providers of the menu wizard for one server instance type,
 * which is read from the "serverInstanceType" property. generate appends steps to mSteps in a
 * fixed order: a datasource validation step, a hidden redirect to the menu, the menu itself, and
 * hidden status-clearing steps. Entry steps for general configuration, instance management, the
 * module list editor and each optional config directory follow. Each entry is followed by a
 * "loopStep" redirect back to the hidden redirect step, which sends the flow to the menu again.
 * The step ids and status ids built here must match the GOTO_STEP targets and isDone checks in
 * ServerInstanceTypeMenuNavOptProvider.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.database.DatasourcePropertiesValidator;
import atg.cim.model.Command;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.OptionalConfigDirectory;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.Provider;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.serverinstance.modulelist.ModuleListEditorTemplate;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.status.StatusClearValidator;
import atg.cim.worker.status.StatusUpdateValidator;

import java.util.Map;

public class ServerInstanceTypeMenuTemplate extends Template {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/ServerInstanceTypeMenuTemplate.java#3 $$Change: 788278 $";

	/**
	 * Id of the menu step; the hidden redirect step targets it.
	 */
	private static final String SERVER_INSTANCE_TYPE_CONFIG_MENU_STEP_ID = "serverInstanceTypeConfigurationMenuStep";
	/**
	 * Id of the hidden step that every "loopStep" redirect targets; that step forwards to the
	 * menu.
	 */
	private static final String REDIRECTION_STEP = "RedirectionStep";
	/**
	 * Suffix of the hidden step that the general configuration row jumps to. It is public because
	 * the navigation provider builds the same id from it.
	 */
	public static final String TYPECONFIGCLEAR_STEP = "PreServerInstanceTypeConfigurationClearStep";

	/**
	 * Assigned only in generate. addOptionalConfigClearStatusSteps reads it, so the helpers must
	 * run after the assignment.
	 */
	private ServerInstanceType mServerInstanceType = null;

	public ServerInstanceTypeMenuTemplate() {
	}

	public void generate() throws TemplateException {
		// Precondition: the caller supplies the type under the property name "serverInstanceType".
		// Without it no ids can be built, so generate stops with a TemplateException.
		mServerInstanceType = (ServerInstanceType) getProperty("serverInstanceType");

		if (mServerInstanceType == null) {
			throw new TemplateException(Util.getMsgResource("ServerInstanceTypeMenuTemplate.type.cantbe.null"));
		}

		addServerInstanceProvider(mServerInstanceType);

		// Added first, so the type's datasources are validated before the menu appears. On
		// success, its NEXT_STEP moves on to the redirect step added just below.
		addValidateServerInstanceTypeDatasourcesStep(
				"ValidateServerInstanceDatasourcesStep"
						+ mServerInstanceType.getId(),
				mServerInstanceType.getId());

		// Add hidden step for redirection to the appropriate step
		Step redirectStep = ModelFactory.getBasicStep(REDIRECTION_STEP, "", "");
		// The always-true pre-navigation validator makes this step a pure jump to the menu step,
		// added next.
		ModelFactory
				.addPreNavigationExecuteGotoStepAlwaysTrueValidator(
						redirectStep,
						SERVER_INSTANCE_TYPE_CONFIG_MENU_STEP_ID);
		mSteps.add(redirectStep);

		// Add server instance type MENU step
		Step menuStep = ModelFactory.getBasicStep(
				SERVER_INSTANCE_TYPE_CONFIG_MENU_STEP_ID, Util.getMsgResource("ServerInstanceTypeMenuTemplate.type.config"),
				"");

		// The provider is named by class. Its "serverInstanceType" property matches
		// ServerInstanceTypeMenuNavOptProvider's setServerInstanceType.
		NavigationOptionProvider navOptProvider = new NavigationOptionProvider();
		navOptProvider
				.setClassName(ServerInstanceTypeMenuNavOptProvider.class
						.getCanonicalName());
		navOptProvider.addProperty(new Property("serverInstanceType",
				mServerInstanceType));
		menuStep.setNavigationOptionProvider(navOptProvider);

		mSteps.add(menuStep);

		// Add Conditional hidden step to reset status for the general config
		// step.
		Step placeholderStep = ModelFactory.getBasicStep(mServerInstanceType
				.getId() + "-" + TYPECONFIGCLEAR_STEP, "", "");
		// Passes straight on to the next step. Jumping here therefore runs the optional
		// status-clear steps that follow before the general configuration template step is
		// reached.
		ModelFactory.addPreStepExecuteNextAlwaysTrueValidator(placeholderStep);
		mSteps.add(placeholderStep);

		// Add Conditional hidden steps to reset status steps for all optional
		// config directories.
		addOptionalConfigClearStatusSteps(mServerInstanceType.getId());

		// ************************** Entry steps & templates
		// *******************************

		// Add server instance type configuration template step
		mSteps.add(ModelFactory.getTemplateStep(mServerInstanceType.getId()
				+ "-"
				+ ServerInstanceTypeConfigurationTemplate.class
						.getSimpleName(),
				ServerInstanceTypeConfigurationTemplate.class
						.getCanonicalName(), new Property[] { new Property(
						"serverInstanceTypeId", mServerInstanceType.getId()) }));

		// Loop-back after general configuration: back to the redirect step, and from there to the
		// menu.
		mSteps.add(ModelFactory.getRedirectStep("loopStep", REDIRECTION_STEP));

		// Add server instance management template step
		mSteps.add(ModelFactory
				.getTemplateStep(
						mServerInstanceType.getId()
								+ "-"
								+ InstanceManagementRedirectionTemplate.class
										.getSimpleName(),
						InstanceManagementRedirectionTemplate.class
								.getCanonicalName(), new Property[] { new Property(
								"serverInstanceType", mServerInstanceType) }));

		// Same loop-back after instance management. The instance management row targets the
		// template step just above.
		mSteps.add(ModelFactory.getRedirectStep("loopStep", REDIRECTION_STEP));
		
		// The module list step id is fixed rather than prefixed with the type id, matching the
		// target of the provider's module list row.
		addModuleListEditorTemplateSteps(mServerInstanceType.getId());

		mSteps.add(ModelFactory.getRedirectStep("loopStep", REDIRECTION_STEP));

		// Add Optional Config Directory configuration steps
		ProductSelection prodSelection = ProductContext.getProductSelection();
		// Uses the same map as the provider and the clear steps, so each directory's entry step,
		// status id and menu row share the same
		// "<typeId>-<dirId>-ServerInstanceTypeConfigurationTemplate" id.
		Map<String, OptionalConfigDirectory> optConfigMap = prodSelection
				.getCombinedServerInstanceType(mServerInstanceType.getId())
				.getOptionalConfigDirectories();

		if (optConfigMap != null) {
			for (OptionalConfigDirectory optConfig : optConfigMap.values()) {
				// Add Optional Config Directory configuration template steps
				mSteps.add(ModelFactory
						.getTemplateStep(
								mServerInstanceType.getId()
										+ "-"
										+ optConfig.getId()
										+ "-"
										+ ServerInstanceTypeConfigurationTemplate.class
												.getSimpleName(),
								ServerInstanceTypeConfigurationTemplate.class
										.getCanonicalName(),
								new Property[] {
										new Property(
												"serverInstanceTypeId",
												mServerInstanceType.getId()),
										new Property("optionalConfigId",
												optConfig.getId()) }));

				// Add hidden step for status update after each optional config
				// template step
				Step optStatusStep = ModelFactory.getBasicStep(
						"ServerInstanceOptTypeStatusUpdate" + optConfig.getId(), "",
						"");
				// When a directory's configuration template finishes, this pre-step validator
				// updates the same status id that the menu provider checks, so the row then reads
				// as done.
				ValidatorHolder optStatusUpdateVal = new ValidatorHolder();
				optStatusUpdateVal.setId(StatusUpdateValidator.class
						.getSimpleName());
				optStatusUpdateVal.setPhase("PRESTEP");
				optStatusUpdateVal.addAbstractProperty(new Property("statusId",
						mServerInstanceType.getId()
								+ "-"
								+ optConfig.getId()
								+ "-"
								+ ServerInstanceTypeConfigurationTemplate.class
										.getSimpleName()));
				optStatusStep.addValidator(optStatusUpdateVal);
				// Then passes on to the loop-back redirect that follows, without stopping on this
				// hidden step.
				ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(optStatusStep);
				mSteps.add(optStatusStep);
				mSteps.add(ModelFactory.getRedirectStep("loopStep",
						REDIRECTION_STEP));
			}
		}
	}

	/**
	 * Registers a DatasourcePropertiesValidator in mValidators under
	 * "ValidateServerInstanceDatasourcesValidator", configured with the type id as
	 * "serverInstanceTypeId".
	 */
	private void addServerInstanceTypeDatasourcesValidator(
			String pServerInstanceTypeId) {
		Validator validator = new Validator();
		validator.setId("ValidateServerInstanceDatasourcesValidator");
		validator.setClassName(DatasourcePropertiesValidator.class
				.getCanonicalName());
		Property serverInstanceIdProp = new Property();
		serverInstanceIdProp.setName("serverInstanceTypeId");
		serverInstanceIdProp.setStringValue(pServerInstanceTypeId);
		validator.addProperty(serverInstanceIdProp);
		mValidators.put(validator.getId(), validator);
	}

	private void addValidateServerInstanceTypeDatasourcesStep(String pStepId,
			String pServerInstanceTypeId) {
		// Must run before the lookup below, which fetches the validator from mValidators by the
		// same id.
		addServerInstanceTypeDatasourcesValidator(pServerInstanceTypeId);
		Step createServerInstanceStep = ModelFactory.getBasicStep(pStepId,
				Util.getMsgResource("ServerInstanceTypeMenuTemplate.validation.for", pServerInstanceTypeId),
				"");

		ValidatorHolder holder = new ValidatorHolder();
		holder.setId("ValidateServerInstanceDatasourcesValidator");
		holder.setValidator(mValidators
				.get("ValidateServerInstanceDatasourcesValidator"));
		// Runs before navigation. On pass the flow goes to the next step; on fail the step
		// displays the validator's message through the
		// "${ValidateServerInstanceDatasourcesValidator.message}" expression.
		holder.setPhase("PRENAVIGATION");
		Command ifTrueCmd = new Command();
		ifTrueCmd.setType("NEXT_STEP");
		Command ifFalseCmd = new Command();
		ifFalseCmd.setType("DISPLAY_TEXT");
		ifFalseCmd
				.setValue("${ValidateServerInstanceDatasourcesValidator.message}");
		holder.addOnPassCommand(ifTrueCmd);
		holder.addOnFailCommand(ifFalseCmd);
		createServerInstanceStep.addValidator(holder);
		// Also offers an option with the common.Continue label and hotkey 'C' that completes the
		// template from this step.
		ModelFactory.addTemplateCompleteNavOpt(createServerInstanceStep, Util
				.getMsgResource("common.Continue"),
				Character.valueOf('C'), true, null);
		mSteps.add(createServerInstanceStep);
	}

	/**
	 * Adds one hidden step per optional config directory, each clearing that directory's status
	 * before passing to the next step; they sit right after the general configuration clear step.
	 * Example: for type "x" and directory "y", the cleared status id is
	 * "x-y-ServerInstanceTypeConfigurationTemplate", the id the menu row checks.
	 */
	private void addOptionalConfigClearStatusSteps(String pServerInstanceTypeId) {
		Map<String, OptionalConfigDirectory> optConfigMap = ProductContext
				.getProductSelection()
				.getCombinedServerInstanceType(mServerInstanceType.getId())
				.getOptionalConfigDirectories();

		if (optConfigMap != null) {
			for (OptionalConfigDirectory optConfig : optConfigMap.values()) {
				// add Conditional hidden step to reset status for all optional
				// config directories.
				Step optStatusStep = ModelFactory.getBasicStep(
						"ServerInstanceOptTypeStatusClear"
								+ optConfig.getId(), "", "");
				ValidatorHolder optStatusUpdateVal = new ValidatorHolder();
				optStatusUpdateVal.setId(StatusClearValidator.class
						.getSimpleName());
				optStatusUpdateVal.setPhase("PRESTEP");
				optStatusUpdateVal.addAbstractProperty(new Property("statusId",
						pServerInstanceTypeId
								+ "-"
								+ optConfig.getId()
								+ "-"
								+ ServerInstanceTypeConfigurationTemplate.class
										.getSimpleName()));
				optStatusStep.addValidator(optStatusUpdateVal);
				ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(optStatusStep);
				mSteps.add(optStatusStep);
			}
		}
	}
	
	/**
	 * The module list editor template receives only the type id.
	 */
	private void addModuleListEditorTemplateSteps(String pServerInstanceTypeId) {
		Property[] props = new Property[] { new Property("serverInstanceTypeId", pServerInstanceTypeId) };

		// add ModuleListEditorTemplate template step
		Step moduleListTemplateStep = ModelFactory
				.getTemplateStep("EditModuleListTemplateStep",
						ModuleListEditorTemplate.class
								.getCanonicalName(), props);

		mSteps.add(moduleListTemplateStep);
	}

	/**
	 * Registers a ServerInstanceProvider in mProviders under "ServerInstanceProvider", carrying
	 * the type object as its "serverInstanceType" property.
	 */
	private void addServerInstanceProvider(ServerInstanceType pServerInstanceType) {
		Provider serverInstanceProvider = new Provider();
		serverInstanceProvider.setId("ServerInstanceProvider");
		serverInstanceProvider.setClassName(ServerInstanceProvider.class
				.getCanonicalName());

		serverInstanceProvider.addProperty(new Property("serverInstanceType",
				pServerInstanceType));

		mProviders.put(serverInstanceProvider.getId(), serverInstanceProvider);
	}
}
