package atg.cim.productconfig.deploy.websphere;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.DatasourcePropertiesValidator;
import atg.cim.model.AppServerPorts;
import atg.cim.model.Module;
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
import atg.cim.productconfig.appassembly.RunAssemblerExecutorTask;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.CopyFileTask;

import java.util.List;

/**
 * WebsphereDeployEarTemplate creates the steps necessary for creating and deploying an ear file.
 * */
public class WebsphereDeployEarTemplate extends Template {

	/**
	 * Version stamp string; nothing in this class reads it.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereDeployEarTemplate.java#3 $$Change: 788278 $";

	/**
	 * Constructor
	 */
	public WebsphereDeployEarTemplate() {
		super();
		
	}

	/**
	 * Looks up the currently selected node and the server instance being configured and adds the
	 * steps and tasks that build the ear file and deploy it to that server instance on the node.
	 * */
	public void generate() throws TemplateException {
		// The "serverInstanceName" property is supplied by the template step that
		// WebsphereDeploymentChoiceTemplate builds for this class.
		String serverInstanceName = (String) getProperty("serverInstanceName");
		ProductSelection productSelection = ProductContext.getProductSelection();
		ServerInstance selectedServerInstance = productSelection.getSelectedServerInstances().get(serverInstanceName);
		
		// An unknown instance name stops generation here, before any step, task or provider is
		// registered.
		if (selectedServerInstance == null) {
			throw new TemplateException( Util.getMsgResource("WebsphereDeployEarTemplate.cant.find.server.inst", serverInstanceName));
		}
		
		// The choice template puts the topology request and deserialize steps ahead of this
		// template's step, so the selected node is read from the topology those steps load.
		String nodeName = WebsphereTopology.getInstance().getSelectedNode().getId();
		
		// The step id "<instance name>DeployStep" must stay equal to the statusId set on the
		// status update step and to the id the choice template builds.
		addDeployToWebsphereStep(selectedServerInstance.getServerInstanceName() + "DeployStep", selectedServerInstance, nodeName);
		
		// The ear task's "${RunAssemblerArgumentProvider.args}" and ".layerArg}" placeholders
		// resolve through this provider. It is registered even when addDeployToWebsphereStep
		// returns early.
		Provider provider = new Provider();
		provider.setId(RunAssemblerArgumentProvider.class.getSimpleName());
		provider.setClassName(RunAssemblerArgumentProvider.class.getCanonicalName());
		
		// Name of the server instance selected
		provider.addProperty(new Property("serverInstanceName", 
				selectedServerInstance.getServerInstanceName()));
		
		// Providers are keyed by id, and the choice template registers a provider under this same
		// id.
		mProviders.put(provider.getId(), provider);
		
		//add a step to indicate that this template has completed
		addTemplateCompleteStep("deployTemplateComplete");

	}
	
	/**
	 * Builds one step that runs, in order: create the server (only when requested), assemble the
	 * ear into the staging directory, deploy it, then copy protocol.jar. The ear must exist in
	 * staging before the deploy task reads it. It adds nothing when the instance has no type id,
	 * or when that id is not among the product's server instance types.
	 */
	private void addDeployToWebsphereStep(String pStepId, ServerInstance pServerInstance, String pNodeName) {
		//if there is no server instance type do not add a step to deploy anything to the
		//websphere server
		if (pServerInstance.getServerInstanceTypeId() == null) {
			return;
		}
		String title = Util.getMsgResource("WebsphereDeployEarTemplate.deploy.to.server", 
				pServerInstance.getTitle().getValue(),	AppServer.WEBSPHERE);
		Step deployToWebsphereStep = ModelFactory.getBasicStep(pStepId, 
					title, "");
		
		final ServerInstanceType serverInstanceType =
			ProductContext.getProductSelection().getServerInstanceTypes().get
					(pServerInstance.getServerInstanceTypeId());
		
		if (serverInstanceType == null) {
			//We don't have a server instance type to work with .. so there's no point in 
			//running this step
			return;
		}

		
		// add task to create the server instance (if necessary)
		if (WebsphereUtils.isServerCreationRequested(pServerInstance.getServerInstanceName())) {
			// The instance id suffix keeps task ids distinct per server instance.
			final String createServerTaskId = "CreateServerInstanceTask" + pServerInstance.getId();
			addCreateServerInstanceTask(createServerTaskId, pServerInstance.getServerInstanceName(), pNodeName);
			deployToWebsphereStep.addTaskId(createServerTaskId);
		}

		
		
		//build the task to deploy ear to temporary folder for deployment
		final String taskId = "DeployEarToTempDirectoryTask" + pServerInstance.getId();
		addDeployToTempDirectoryTask(taskId, 
				serverInstanceType.getModifiedModules(),
				pServerInstance.getEarFileName(),
				pServerInstance.getServerInstanceName(),
				"${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".args}");
		
		deployToWebsphereStep.addTaskId(taskId);
		
		
		//build the task to deploy from temp folder to websphere
		final String websphereTaskId = "DeployEarToWebsphereTask" + pServerInstance.getId();
		addDeployToWebsphereTask(websphereTaskId, pServerInstance, pNodeName);
		
		deployToWebsphereStep.addTaskId(websphereTaskId);
		
		//build the task to copy-in the protocol.jar file
		final String protocolJarTaskId = "WebsphereCopyProtocolJarTask";
		addCopyProtocolJarTask(protocolJarTaskId);
		
		deployToWebsphereStep.addTaskId(protocolJarTaskId);
		//step shown when the deployment fails
		final Step errorStep = WebsphereUtils.getErrorStep(pStepId,
				Util.getMsgResource("WebsphereDeployEarTemplate.deploy.error"),
				Util.getMsgResource("WebsphereDeployEarTemplate.error.during.deployment"));
		// If any task in the step fails, the flow goes to this error step.
		deployToWebsphereStep.setErrorStep(errorStep);
		
		// Lets the step run its tasks and move on with no user input.
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(deployToWebsphereStep);
		mSteps.add(deployToWebsphereStep);


		// The statusId uses the same "<instance name>DeployStep" string as the deploy step id, so
		// the status update refers to that step.
		Step statusStep = ModelFactory.getBasicStep("statusUpdateStep","", "");
		ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
		statusVal.addAbstractProperty(new Property("statusId", pServerInstance.getServerInstanceName() + "DeployStep"));
		statusStep.addValidator(statusVal);
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
		mSteps.add(statusStep);

	}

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
	 * Adds a task to create the server instance on the given node.
	 * 
	 * @param pId The ID of the task.
	 * @param pServerInstanceName The name of the server instance
	 * @param pNode The node for the server instance
	 */
	private void addCreateServerInstanceTask(String pId, String pServerInstanceName, String pNode) {
		
		// Registers a task that creates the server on the given node, with its HTTP and HTTPS
		// ports.
		Task task = new Task();
		task.setId(pId);
		task.setLongRunning(true);
		task.setClassName(WebsphereCreateServerInstanceTask.class.getCanonicalName());
		
		// add WAS credentials
		task = WebsphereUtils.addWASPropertiesToTask(task);
		
		Property serverInstanceId = new Property();
		serverInstanceId.setName("serverInstanceName");
		serverInstanceId.setValue(pServerInstanceName);
		task.addProperty(serverInstanceId);
		
		Property nodeName = new Property();
		nodeName.setName("node");
		nodeName.setValue(pNode);
		task.addProperty(nodeName);

		// get the HTTP and HTTPS ports for the server instance

		AppServerPorts appServerPorts = AppServerPorts.getInstance();
		// Ports are looked up by app server name and instance name, so they match what was
		// recorded for this instance.
		String httpPort = appServerPorts.getHttpPort(AppServer.WEBSPHERE.getName(), pServerInstanceName);
		String httpsPort = appServerPorts.getHttpsPort(AppServer.WEBSPHERE.getName(), pServerInstanceName);
		
		Property httpPortProperty = new Property();
		httpPortProperty.setName("httpPort");
		httpPortProperty.setValue(httpPort);
		task.addProperty(httpPortProperty);

		Property httpsPortProperty = new Property();
		httpsPortProperty.setName("httpsPort");
		httpsPortProperty.setValue(httpsPort);
		task.addProperty(httpsPortProperty);

		mTasks.put(pId, task);
	}

	/**
	 * The deploy task gets the same ear file name as the staging task, so it picks up the ear that
	 * task built.
	 */
	private void addDeployToWebsphereTask(String pTaskId, ServerInstance pServerInstance, String pNode) {
		Task task = new Task();
		task.setId(pTaskId); //$NON-NLS-1$
		task.setClassName(WebsphereDeployEarTask.class.getCanonicalName()); //$NON-NLS-1$
		task.setLongRunning(true);
		Property propEarFileName = new Property();
		propEarFileName.setName("earFileName");
		propEarFileName.setStringValue(pServerInstance.getEarFileName());
		task.addProperty(propEarFileName);
		

		Property serverInstanceId = new Property();
		serverInstanceId.setName("serverInstanceName");
		serverInstanceId.setValue(pServerInstance.getServerInstanceName());
		task.addProperty(serverInstanceId);
		
		Property nodeName = new Property();
		nodeName.setName("node");
		nodeName.setValue(pNode);
		task.addProperty(nodeName);
		
		// add the WebSphere credential properties to the task
		task = WebsphereUtils.addWASPropertiesToTask(task);
		mTasks.put(pTaskId, task);
	}

	/**
	 * Adds a task to execute the "Run Assembler" sub-workflow for constructing an ear file for this server instance.
	 * This ear file will be placed in a temporary staging location (not on the websphere cell).
	 * 
	 * @param pTaskId ID of the task to be added.
	 * @param pModuleNames Modules to be included in the ear file.
	 * @param pEarFileName Name of the ear file.
	 * @param pServerInstanceName Name of the server instance
	 * @param pArgs The arguments that specify which modules/projects will be exported.
	 */
	private void addDeployToTempDirectoryTask(String pTaskId, final List<Module> pModuleNames, 
			String pEarFileName, final String pServerInstanceName, final String pArgs) {
		Task task = new Task();
		task.setId(pTaskId); //$NON-NLS-1$
		task.setClassName(RunAssemblerExecutorTask.class.getCanonicalName()); //$NON-NLS-1$
		task.setLongRunning(true);
		
		Property propModuleNames = new Property();
		propModuleNames.setName("moduleNames");
		// Module names keep the list's order. An empty module list gives an empty array.
		String[] moduleNames = new String[pModuleNames.size()];
		for (int i = 0; i < pModuleNames.size(); i++) {
			moduleNames[i] = pModuleNames.get(i).getName();
		}
		propModuleNames.setValue(moduleNames);
		task.addProperty(propModuleNames);
		

		Property propAntFile = new Property();
		propAntFile.setName("antFile");
		// No separator is inserted after the base path, so the base path must end in one. For
		// example, "/x/cim/" gives "/x/cim/ant/cim-ant.xml".
		String pathToAntScript = SessionContext.getCimBasePluginPath() + "ant" +
			"/" + "cim-ant.xml";
		propAntFile.setStringValue(pathToAntScript);
		task.addProperty(propAntFile);

		Property propEarFileName = new Property();
		propEarFileName.setName("earFileName");
		propEarFileName.setStringValue(pEarFileName);
		task.addProperty(propEarFileName);

		Property propServerInstanceName = new Property();
		propServerInstanceName.setName("serverInstanceName");
		propServerInstanceName.setStringValue(pServerInstanceName);
		task.addProperty(propServerInstanceName);
	
		Property propPath = new Property();
		propPath.setName("path");
		propPath.setStringValue(SessionContext.getEarFileDirectory());	// retrieve the location of the temporary ear file storage location
		task.addProperty(propPath);

		Property propArgs = new Property();
		propArgs.setName("args");
		propArgs.setStringValue(pArgs);
		task.addProperty(propArgs);
		
		// layerArg
		Property propLayerArgs = new Property();
		propLayerArgs.setName("layerArg");
		// Another provider placeholder, resolved like the "args" value.
		propLayerArgs.setStringValue("${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".layerArg}");
		task.addProperty(propLayerArgs);
		
		mTasks.put(pTaskId, task);
	}

	/**
	 * Adds a task to copy in the protocol.jar file.
	 * 
	 * @param pTaskId ID of the task to be added.
	 */
	private void addCopyProtocolJarTask(String pTaskId) {
		
		Task task = new Task();
		task.setId(pTaskId);
		task.setClassName(CopyFileTask.class.getCanonicalName());
		task.setLongRunning(true);

		Property srcFilePath = new Property();
		srcFilePath.setName("srcFilePath");
		// A separator is added here, so the Dynamo root and the app server "path" property are
		// joined without a trailing separator.
		srcFilePath.setValue(SessionContext.getDynamoRoot() + "/DAS/lib/protocol.jar");
		task.addProperty(srcFilePath);
		
		Property destFilePath = new Property();
		destFilePath.setName("targetFilePath");
		destFilePath.setValue(ProductContext.getAppServerSelection().getProps().getProperty("path") + "/lib/protocol.jar");
		task.addProperty(destFilePath);
		
		// The fixed id has no instance suffix, so a second call replaces the earlier entry in
		// mTasks.
		mTasks.put(task.getId(), task);
		
	}
	
}
