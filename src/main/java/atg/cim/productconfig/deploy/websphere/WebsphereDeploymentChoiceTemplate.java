/*
 * Builds the WebSphere deployment menu for one server instance, named by the template's
 * "serverInstanceName" property. generate adds a menu step and then, in order, one group of steps
 * per menu option to the inherited mSteps list. Each group ends with a step that jumps back to the
 * menu step "WebsphereDeployChoiceStep". The deploy group requests and deserializes the topology,
 * then hands off to the ear-file-name and WebsphereDeployEarTemplate templates. Tasks, validators
 * and providers go into the inherited mTasks, mValidators and mProviders maps, keyed by id, which
 * later steps look up.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.database.DatasourcePropertiesValidator;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Module;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.Provider;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appassembly.RunAssemblerArgumentProvider;
import atg.cim.productconfig.deploy.DeployNavOptProvider;
import atg.cim.productconfig.deploy.DeploymentChoiceTemplate;
import atg.cim.util.Util;
import atg.cim.worker.TemplateException;

import java.util.Iterator;

/**
 * WebsphereDeploymentChoiceTemplate provides the user with a menu of deployment options
 * for a websphere server instance.
 */
public class WebsphereDeploymentChoiceTemplate extends DeploymentChoiceTemplate {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereDeploymentChoiceTemplate.java#3 $$Change: 788278 $";
	
	/**
	 * Appended to the deploy step id, so instance "s1" gives the template step id
	 * "s1DeployStepdeployTemplateStep".
	 */
	private static final String DEPLOY_SUFFIX = "deployTemplateStep";
	/**
	 * Appended to the check step's id, giving "RegisterDatasourceChoiceTemplateStepregister" for
	 * the registration template step.
	 */
	private static final String REGISTER_SUFFIX = "register";
	private static final String DESERIALIZE_TOPOLOGY_STEPID = "deserializeTopologyStep"; //$NON-NLS-1$
	/**
	 * These task and step ids are fixed, so a second call to the topology helpers replaces the
	 * tasks already stored under the same keys in mTasks.
	 */
	private static final String REQUEST_TOPOLOGY_TASKID = "requestTopologyTask";
	private static final String DESERIALIZE_TOPOLOGY_TASKID = "deserializeTopologyTask"; //$NON-NLS-1$
	
	/**
	 * Constructor.
	 */
	public WebsphereDeploymentChoiceTemplate() {
		super();
	}
	
	/**
	 * Generate the various steps and navigation providers to let the user select how they would like to continue with the wizard
	 * */
	@Override
	public void generate() throws TemplateException {
		// Key into the product selection's selected server instances; it must match a key there or
		// generate throws.
		String serverInstanceName = (String) getProperty("serverInstanceName");
		ProductSelection productSelection = ProductContext.getProductSelection();
		AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
		ServerInstance selectedServerInstance = productSelection.getSelectedServerInstances().get(serverInstanceName);
		
		if (selectedServerInstance == null) {
			throw new TemplateException(Util.getMsgResource("WebsphereDeploymentChoiceTemplate.cant.find.server.inst", serverInstanceName));
		}
		
		//add a step that provides a choice for the user 
		addWebsphereChoiceStep(selectedServerInstance, appServerSelection.getType().getName(), productSelection);
		
		// Each group below is paired with its own return step, with distinct ids, so that
		// finishing any option lands back on the menu.
		addAppAssemblyOptionsTemplateSteps(selectedServerInstance.getId());
		addReturnToWebsphereChoiceStep("appassemblyoptionscomplete"); //$NON-NLS-1$
		
		// For instance "s1" the id is "s1DeployStep"; the status step reuses this string as its
		// statusId.
		addDeployToWebsphereTemplateStep(selectedServerInstance.getServerInstanceName() + "DeployStep",selectedServerInstance); //$NON-NLS-1$
		addReturnToWebsphereChoiceStep("deploycomplete"); //$NON-NLS-1$

		addWebsphereRegisterDatasourcesChoicesTemplateStep(selectedServerInstance.getServerInstanceName(), selectedServerInstance.getId());
		addReturnToWebsphereChoiceStep("registerdscomplete"); //$NON-NLS-1$

		addDatabaseDriverClasspathTemplateStep(selectedServerInstance.getServerInstanceName());
		addReturnToWebsphereChoiceStep("appenddrivercomplete"); //$NON-NLS-1$
		
		addPostDeploymentOptionsStep(selectedServerInstance);
		addReturnToWebsphereChoiceStep("postDeployComplete");  //$NON-NLS-1$
		
		
	}

	private void addWebsphereChoiceStep(ServerInstance pSelectedServerInstance, String pAppServerSelectionType, ProductSelection pProductSelection) {
		final String title = Util.getMsgResource("WebsphereDeploymentChoiceTemplate.ws.deploy.menu");
		String detail = Util.getMsgResource("WebsphereDeploymentChoiceTemplate.current.run.assmb.arg");
		// The placeholder's prefix is the simple class name, which is also the id the provider is
		// stored under below, so the two must stay in step.
		detail += "${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".argsForDisplay}";
		// The instance's type supplies the module list shown in the menu text.
		ServerInstanceType siType = pProductSelection.getServerInstanceTypes().get(pSelectedServerInstance.getServerInstanceTypeId());
		StringBuilder moduleList = new StringBuilder();
		Iterator<Module> module = siType.getModifiedModules().iterator();
		Module currentModule;
		// Joins module names with a trailing space each, e.g. modules A and B give "A B ".
		while (module.hasNext()) {
			currentModule = module.next();
			moduleList.append(currentModule.getName());
			moduleList.append(" ");			
		}
		detail+= Util.getMsgResource("WebsphereDeploymentChoiceTemplate.top.level.mod");
		detail += "\n\n" + moduleList.toString();
		Step choiceStep = ModelFactory.getBasicStep("WebsphereDeployChoiceStep", title, detail);
	    // The menu's options are not fixed here; DeployNavOptProvider builds them from the server
	    // instance and the app server type name.
	    NavigationOptionProvider navOptProv = new NavigationOptionProvider();
	    navOptProv.setClassName(DeployNavOptProvider.class.getCanonicalName());
	    navOptProv.addProperty(new Property("serverInstance", pSelectedServerInstance));
	    navOptProv.addProperty(new Property("appServerType", pAppServerSelectionType));
	    choiceStep.setNavigationOptionProvider(navOptProv);			
		mSteps.add(choiceStep);
		
		// add the runassembler argument provider
		
		Provider provider = new Provider();
		provider.setId(RunAssemblerArgumentProvider.class.getSimpleName());
		provider.setClassName(RunAssemblerArgumentProvider.class.getCanonicalName());
		
		// Name of the server instance selected
		provider.addProperty(new Property("serverInstanceName", 
				pSelectedServerInstance.getServerInstanceName()));
		
		// Stored by simple class name; a put under an existing id replaces the earlier provider.
		mProviders.put(provider.getId(), provider);
		
	}

	/**
	 * Adds five steps in this order: topology request, topology deserialize, ear file name
	 * template, deploy template and status update.
	 */
	private void addDeployToWebsphereTemplateStep(String pStepId, ServerInstance pServerInstance) {
		
		// make a step to get the topology request
		addRequestTopologyStep(pStepId);
		addDeserializeTopologyStep();
		
		//make a step to get the ear file templates
		Step earFileTemplateStep = ModelFactory.getTemplateStep(pStepId + "EarFile",
				WebsphereEarFileNameTemplate.class.getCanonicalName(),
				new Property[]{new Property("serverInstanceName", 	pServerInstance.getServerInstanceName())});
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(earFileTemplateStep);
		mSteps.add(earFileTemplateStep);

		
		//make a step to deploy the ear to the specified node and server
		Step deployToWebsphereTemplateStep = ModelFactory.getTemplateStep(pStepId + DEPLOY_SUFFIX,
					WebsphereDeployEarTemplate.class.getCanonicalName(), 
					new Property[]{new Property("serverInstanceName", 	pServerInstance.getServerInstanceName())});
			
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(deployToWebsphereTemplateStep);
		
		mSteps.add(deployToWebsphereTemplateStep);	
		
		//make a step to do status updates
		Step statusStep = ModelFactory.getBasicStep("statusUpdateStep","", "");
		ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
		
		// pStepId from generate is the same string, so this status id matches the deploy step id.
		statusVal.addAbstractProperty(new Property("statusId", 
								pServerInstance.getServerInstanceName() + "DeployStep") );
		
		statusStep.addValidator(statusVal);

		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
		mSteps.add(statusStep);

	}

	/**
	 * Adds a check step that validates the instance's datasources, followed by the template step
	 * that registers them.
	 */
	private void addWebsphereRegisterDatasourcesChoicesTemplateStep(String pServerInstanceName, String pServerInstanceId){
		Step websphereRegisterDatasourceCheckStep = ModelFactory.getBasicStep("RegisterDatasourceChoiceTemplateStep",
				Util.getMsgResource("WebsphereDeploymentChoiceTemplate.register.ds.on.ws"), "");
		// Must run first: the lines below read this validator back out of mValidators by its id.
		addServerInstanceDatasourcesValidator(pServerInstanceId);
		
		ValidatorHolder datasourceValidator = new ValidatorHolder();
		datasourceValidator.setId("ValidateServerInstanceDatasourcesValidator");
		datasourceValidator.setValidator(mValidators.get("ValidateServerInstanceDatasourcesValidator"));
		datasourceValidator.setPhase("PRENAVIGATION");
		// A pass moves on to the registration template step; a failure shows the validator's
		// message, resolved through the placeholder named after the validator id.
		Command ifTrueCmd = new Command("NEXT_STEP");
		Command ifFalseCmd = new Command("DISPLAY_TEXT", "${ValidateServerInstanceDatasourcesValidator.message}");
		datasourceValidator.addOnPassCommand(ifTrueCmd);
		datasourceValidator.addOnFailCommand(ifFalseCmd);
		websphereRegisterDatasourceCheckStep.addValidator(datasourceValidator);
		// Adds a "complete" option, key 'C', that goes back to the menu step.
		ModelFactory.addGotoStepNavOpt(websphereRegisterDatasourceCheckStep, "complete", 
				Util.getMsgResource("common.Continue"), 'C', true, "WebsphereDeployChoiceStep");
		mSteps.add(websphereRegisterDatasourceCheckStep);
	
		// Built with no properties; the server instance name is added afterwards.
		Step websphereRegisterDatasourcesChoiceTemplateStep = ModelFactory.getTemplateStep("RegisterDatasourceChoiceTemplateStep" + REGISTER_SUFFIX, 
				WebsphereRegisterDatasourceTemplate.class.getCanonicalName(), null);
		websphereRegisterDatasourcesChoiceTemplateStep.addProperty(new Property("serverInstanceName", 
				pServerInstanceName));
		mSteps.add(websphereRegisterDatasourcesChoiceTemplateStep);
	}
	
	private void addDatabaseDriverClasspathTemplateStep(String pServerInstanceName) {
		Step databaseDriverClasspathTemplateStep = ModelFactory.getTemplateStep("DatabaseDriverClasspathTemplateStep" , 
				DatabaseDriverClasspathTemplate.class.getCanonicalName(), null);
		databaseDriverClasspathTemplateStep.addProperty(new Property("serverInstanceName", pServerInstanceName));
		mSteps.add(databaseDriverClasspathTemplateStep);
	}

	/**
	 * Registers one validator under a fixed id, so calling this again with another instance id
	 * replaces the earlier validator.
	 */
	protected void addServerInstanceDatasourcesValidator(String pServerInstanceId) {
		Validator validator = new Validator();
		validator.setId("ValidateServerInstanceDatasourcesValidator");
		validator.setClassName(DatasourcePropertiesValidator.class.getCanonicalName());
		Property serverInstanceIdProp = new Property();
		serverInstanceIdProp.setName("serverInstanceId");
		serverInstanceIdProp.setStringValue(pServerInstanceId);
		validator.addProperty(serverInstanceIdProp);
		mValidators.put(validator.getId(), validator);
		
	}
	
	/**
	 * The always-true pre-step validator sends navigation to the menu step whenever this step is
	 * reached.
	 */
	private void addReturnToWebsphereChoiceStep(String pStepId) {
		Step returnToChoiceStep = ModelFactory.getBasicStep(pStepId, "", "");

		ModelFactory.addPreStepGotoStepAlwaysTrueValidator(returnToChoiceStep, "WebsphereDeployChoiceStep");
		mSteps.add(returnToChoiceStep);
	}
	
	/**
	 * Add a step to request an updated topology
	 * @param pStepId - the id of the step to create
	 */
	private void addRequestTopologyStep(final String pStepId) {
		// The request step takes the deploy step id passed in, while its task uses the fixed task
		// id.
		final Step topologyRequestStep = WebsphereUtils.getTopologyRequestStep(pStepId);
		final Task topologyRequestTask = WebsphereUtils.getTopologyRequestTask(REQUEST_TOPOLOGY_TASKID);

		// The step refers to its task only by id, so the task must also be stored in mTasks under
		// that same id.
		topologyRequestStep.addTaskId(REQUEST_TOPOLOGY_TASKID);
		mTasks.put(topologyRequestTask.getId(), topologyRequestTask);
		mSteps.add(topologyRequestStep);
	}
	/**
	 * Add a step to deserialize the topology
	 */
	private void addDeserializeTopologyStep() {
		final Step deserializeTopologyStep = WebsphereUtils.getTopologyDeserializeStep(DESERIALIZE_TOPOLOGY_STEPID);
		final Task deserializeTopologyTask = WebsphereUtils.getDeserializeTopologyTask(DESERIALIZE_TOPOLOGY_TASKID);

		deserializeTopologyStep.addTaskId(DESERIALIZE_TOPOLOGY_TASKID);
		mTasks.put(deserializeTopologyTask.getId(), deserializeTopologyTask);
		mSteps.add(deserializeTopologyStep);
	}

}
