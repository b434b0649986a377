package atg.cim.productconfig.deploy;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.Module;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.Provider;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appassembly.RunAssemblerArgumentProvider;
import atg.cim.productconfig.appassembly.RunAssemblerExecutorTask;
import atg.cim.productconfig.appassembly.UpdateEarOutputPathTask;
import atg.cim.util.Util;
import atg.cim.worker.TemplateException;

import java.util.Hashtable;
import java.util.List;

/**
 * Template which provides the user with several options for dealing with raw assembled EARs.
 * <p>
 * Add the following entries in the page definition workflow that uses this.
 *
 * <WorkflowStep
 * 		name="BigEarRawOutputChoiceStep"
 * 		navigationOptionProvider="atg.cim.productconfig.deploy.RawDeployNavOptProvider">
 * 		<Message format="text/html">
 * 			<Title><![CDATA[]]></Title>
 * 			<Description><![CDATA[]]></Description>
 * 		</Message>
 * </WorkflowStep>
 *
 *
 */
public class RawOutputChoiceTemplate extends DeploymentChoiceTemplate
{
/** Class version string */
public static String CLASS_VERSION =
	"$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/RawOutputChoiceTemplate.java#3 $$Change: 788278 $";

@Override
public void generate() throws TemplateException
{
	// The parent's generation runs before any step below is appended.
	super.generate();

	// Look up the selected server instance
	String serverInstanceName = (String)getProperty("serverInstanceName");
	ProductSelection productSelection = ProductContext.getProductSelection();
	ServerInstance selectedServerInstance =
		productSelection.getSelectedServerInstances().get(serverInstanceName);
	// An unknown or missing instance name stops generation before any step, task or provider is
	// added.
	if (selectedServerInstance == null) throw new TemplateException(
		Util.getMsgResource("RawOutputChoiceTemplate.cant.find.inst", serverInstanceName)
		);


	String masterDeployStepName = "loopStep";
	// This single redirect step points back to BigEarRawOutputChoiceStep. The same object is
	// appended after each group below, so every branch returns the user to the choice step. Its
	// target must match the step id used in addRawOutputChoiceStep.
	Step masterDeployStep = ModelFactory.getRedirectStep(masterDeployStepName, "BigEarRawOutputChoiceStep");

	// The path is read once and shared, so the choice screen and the deploy task show and use the
	// same value.
	UpdateEarOutputPathTask earPathTask = new UpdateEarOutputPathTask();
	// Save the ear output path to be passed into new steps
	String rawEarOutputPath = earPathTask.getEarOutputPath();

	// The resulting order in mSteps is choice, redirect, assembly options, redirect, deploy,
	// redirect.
	addRawOutputChoiceStep(selectedServerInstance, productSelection, rawEarOutputPath);
	
	mSteps.add(masterDeployStep);

	addAppAssemblyOptionsTemplateSteps(selectedServerInstance.getId());

	mSteps.add(masterDeployStep);

	// The step id is the instance name plus "DeployStep"; for example, "store" gives
	// "storeDeployStep".
	addRawEarOutputStep(productSelection,
		selectedServerInstance.getServerInstanceName()+"DeployStep", selectedServerInstance, rawEarOutputPath);

	mSteps.add(masterDeployStep);
}

/**
 * Add a workflow step which allows user to make decisions about working with a raw deployed EAR.
 */
private void addRawOutputChoiceStep(ServerInstance pSelectedServerInstance,
	ProductSelection pProductSelection, String pPath)
{
	String title = Util.getMsgResource("RawOutputChoiceTemplate.rawtask.title");

	String detail = Util.getMsgResource("RawOutputChoiceTemplate.rawtask.desc1") + "\n\n";
	detail += pPath + "\n\n";
	detail += Util.getMsgResource("RawOutputChoiceTemplate.current.runAssembler.args") + "\n\n";
	// This placeholder prefix must equal the provider id set at the end of this method, or it
	// cannot resolve.
	detail += "${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".argsForDisplay}";

	ServerInstanceType siType =
		pProductSelection.getServerInstanceTypes()
		.get(pSelectedServerInstance.getServerInstanceTypeId());
	StringBuilder moduleList = new StringBuilder();
	// Names are joined with a trailing space, so modules A and B give "A B ". An empty list leaves
	// the module line blank.
	for (Module module : siType.getModifiedModules()) {
		moduleList.append(module.getName())
			.append(" ");
	}

	detail += "\n\n\n" +
		Util.getMsgResource("RawOutputChoiceTemplate.top.level.modlist");
	detail += "\n\n" + moduleList.toString();

	// Add a basic step for making all decisions about ear deployment
	Step choiceStep = ModelFactory.getBasicStep("BigEarRawOutputChoiceStep", title, detail);

	// Add a NavigationOptionProvider to define user interaction for builds
	NavigationOptionProvider navOptProv = new NavigationOptionProvider();
	navOptProv.setClassName(RawDeployNavOptProvider.class.getCanonicalName());
	// Allow provider to know which server instance we're working with
	navOptProv.addProperty(new Property("serverInstance", pSelectedServerInstance));
	// Pass in the ear path
	navOptProv.addProperty(new Property("rawEarOutputPath", pPath));

	choiceStep.setNavigationOptionProvider(navOptProv);

	mSteps.add(choiceStep);

	// Use provider to provide supporting info
	Provider provider = new Provider();
	// The id is the simple class name, which matches the ${RunAssemblerArgumentProvider...}
	// placeholders in the step detail and the task args.
	provider.setId(RunAssemblerArgumentProvider.class.getSimpleName());
	provider.setClassName(RunAssemblerArgumentProvider.class.getCanonicalName());
	provider.addProperty(new Property("serverInstanceName", pSelectedServerInstance.getServerInstanceName()));
	// Providers are keyed by id, so a later registration under the same id replaces this one.
	mProviders.put(provider.getId(), provider);
}

/**
 * Add a workflow step to deploy a raw EAR.
 */
private void addRawEarOutputStep(ProductSelection pProductSelection,
	String pStepId, ServerInstance pServerInstance, String pPath)
{
	Step rawEarOutputStep = ModelFactory.getBasicStep(pStepId,
		Util.getMsgResource("RawOutputChoiceTemplate.deploy.title", pServerInstance.getTitle().getValue()),
		Util.getMsgResource("RawOutputChoiceTemplate.deploy.desc", pPath));

	// Get the enabled modules relevant to this ear
	Hashtable<String, ServerInstanceType> serverInstanceTypeTbl = pProductSelection.getServerInstanceTypes();

	// Without a type id or a type table, neither the deploy step nor its task is added, yet
	// generate still appends its redirect step.
	if (pServerInstance.getServerInstanceTypeId() == null) return;
	if (serverInstanceTypeTbl == null) return;
	ServerInstanceType serverInstanceType =
		serverInstanceTypeTbl.get(pServerInstance.getServerInstanceTypeId());


	// Including the instance id keeps each instance's task under its own key in mTasks.
	String taskId = "RunAssemblerTask" + pServerInstance.getId();
	// The EAR file name and the arguments are passed as unresolved placeholders.
	addRunAssemblerTask(pPath, taskId, serverInstanceType.getModifiedModules(),
		"${ServerInstance[" + pServerInstance.getServerInstanceName() + "].earFileName}",
		pServerInstance.getServerInstanceName(),
		"${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".args}");

	rawEarOutputStep.addTaskId(taskId);
	ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(rawEarOutputStep);

	mSteps.add(rawEarOutputStep);
}

/**
 * Generates a new long-running task that runs the assembler for the given modules,
 * using the arguments passed in.
 */
private void addRunAssemblerTask(String pOutputPath, String pTaskId,
	List<Module> pModuleNames, String pEarFileName, String pServerInstanceName,
	String pArgs)
{
	Task task = new Task();
	task.setId(pTaskId);
	task.setClassName(RunAssemblerExecutorTask.class.getCanonicalName());
	task.setLongRunning(true);

	Property propModuleNames = new Property();
	propModuleNames.setName("moduleNames");
	// The array keeps the list order; an empty list gives an empty array.
	String[] moduleNames = new String[pModuleNames.size()];
	for (int i = 0; i < pModuleNames.size(); i++) {
		moduleNames[i] = pModuleNames.get(i).getName();
	}
	propModuleNames.setValue(moduleNames);
	task.addProperty(propModuleNames);

	Property propAntFile = new Property();
	propAntFile.setName("antFile");
	// No separator is inserted after the base path, so it must end with one; for example, "/cim/"
	// gives "/cim/ant/cim-ant.xml".
	String pathToAntScript = SessionContext.getCimBasePluginPath() + "ant" + "/" + "cim-ant.xml";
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
	propPath.setStringValue(pOutputPath);
	task.addProperty(propPath);

	Property propArgs = new Property();
	propArgs.setName("args");
	propArgs.setStringValue(pArgs);
	task.addProperty(propArgs);

	// A task with the same id replaces the earlier entry.
	mTasks.put(pTaskId, task);
}

}
