package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Module;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.util.Hashtable;
import java.util.List;

/**
 * This creates a step and a task for generating the ear file.
 * 
 */
public class GenerateEarFileTemplate extends Template {
	public static String CLASS_VERSION =
			"$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/GenerateEarFileTemplate.java#3 $$Change: 788278 $";

	/**
	 * just implementing abstract method
	 * 
	 * @throws TemplateException
	 */
	public void generate() throws TemplateException {
		// The instance is looked up by name among the selected server instances, not by id. A name
		// that is not selected ends generation with a TemplateException.
		String serverInstanceName = (String) getProperty("serverInstanceName");

		ProductSelection productSelection = ProductContext.getProductSelection();
		ServerInstance serverInstance =
				productSelection.getSelectedServerInstances().get(serverInstanceName);

		if (serverInstance == null) {
			throw new TemplateException(Util.getMsgResource("GenerateEarFileTemplate.cant.find.instance", serverInstanceName));
		}

		addGenerateEarFileStep(serverInstance);
	}

	/**
	 * This is not generified. It is currently just a utility method used in this template.
	 * 
	 * TODO CIM - probably better to put this utility method in some generified form into
	 * cim.util.Support or some such
	 * 
	 * @param pTaskId
	 *            a unique task id
	 * @param pModuleNames
	 *            a list of module names to be passed to the ant task
	 * @param pEarFileName
	 *            the name of the ear file
	 * @param pServerInstanceName
	 *            the server instance name
	 */
	private void addTask(String pTaskId, List<Module> pModuleNames, String pEarFileName, String pServerInstanceName) {
		// Create the task
		Task task = new Task();
		// The step refers to this task only by pTaskId, so the same id is used here and as the
		// mTasks key. pModuleNames must not be null, since its size is read below.
		task.setId(pTaskId);
		task.setClassName(RunAssemblerExecutorTask.class.getCanonicalName());

		task.setLongRunning(true);

		// name - moduleNames
		Property propModuleNames = new Property();
		propModuleNames.setName("moduleNames");
		// Names keep the list order, and an empty module list gives an empty array.
		String[] moduleNames = new String[pModuleNames.size()];
		for (int i = 0; i < pModuleNames.size(); i++) {
			moduleNames[i] = pModuleNames.get(i).getName();
		}
		propModuleNames.setValue(moduleNames);
		task.addProperty(propModuleNames);

		// name - antFile
		Property propAntFile = new Property();
		propAntFile.setName("antFile");
		// the cim base plugin path is prepended to the ant script location
		String pathToAntScript =
				SessionContext.getCimBasePluginPath() + "ant" + "/" + "cim-ant.xml";
		// No separator is added after the base path, so it must end with one. A base of "/cim/"
		// gives "/cim/ant/cim-ant.xml".
		propAntFile.setStringValue(pathToAntScript); 
		task.addProperty(propAntFile);

		// name - earFileName
		Property propEarFileName = new Property();
		propEarFileName.setName("earFileName");
		propEarFileName.setStringValue(pEarFileName);
		task.addProperty(propEarFileName);

		// name - serverInstanceName
		Property propServerInstanceName = new Property();
		propServerInstanceName.setName("serverInstanceName");
		propServerInstanceName.setStringValue(pServerInstanceName);
		task.addProperty(propServerInstanceName);

		// name - path
		Property propPath = new Property();
		propPath.setName("path");
		propPath.setStringValue("C:/tmp/");
		task.addProperty(propPath);

		// name - args
		Property propArgs = new Property();
		propArgs.setName("args");
		// The value is a placeholder built from the provider's simple class name, giving
		// "${RunAssemblerArgumentProvider.args}". Renaming that class changes the placeholder
		// text.
		propArgs.setStringValue("${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".args}");
		task.addProperty(propArgs);

		// add the task
		mTasks.put(pTaskId, task);
	}

	/**
	 * this is used in this template only
	 * 
	 * @param pServerInstance
	 */
	private void addGenerateEarFileStep(ServerInstance pServerInstance) {
		// Builds one step holding one assembler task for the given instance. The task id is
		// "RunAssemblerTask" plus the instance id, e.g. "RunAssemblerTaskA1", so each instance
		// gets its own entry in mTasks.
		ProductSelection productSelection = ProductContext.getProductSelection();
		// GEN STEP - GenerateEarFileStep
		Step generateEarFileStep =
				ModelFactory.getBasicStep("GenerateEarFileStep", Util.getMsgResource("GenerateEarFileTemplate.generate"), "");

		// create a module list table (a list of modules for each server
		// instance type)
		Hashtable<String, List<Module>> moduleListTbl = new Hashtable<String, List<Module>>();
		// Hashtable rejects null keys and values, so every type needs an id and a modified-module
		// list. A later type with the same id replaces an earlier one.
		for (ServerInstanceType serverInstanceType : productSelection.getServerInstanceTypes().values()) {
			moduleListTbl.put(serverInstanceType.getId(), serverInstanceType.getModifiedModules());
		}

		// List of modules for this server instance
		List<Module> modules = moduleListTbl.get(pServerInstance.getServerInstanceTypeId());

		// create the task id - build from IDs
		String taskId = "RunAssemblerTask" + pServerInstance.getId();
		// create the task
		addTask(taskId, modules, pServerInstance.getEarFileName(), pServerInstance.getServerInstanceName());
		// add the task to the step
		generateEarFileStep.addTaskId(taskId);

		// TODO CIM it's actually better to use this one so we don't stop
		// any model execution
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(generateEarFileStep);

		// The step holds only the task id; the task itself was stored in mTasks by addTask.
		mSteps.add(generateEarFileStep);

	}

	/**
	 * Adds a task with an Input that prompts the user for the ear file name.
	 * 
	 * @param pTaskId
	 *            a unique task id
	 * @param pServerInstanceId
	 *            the server instance id
	 * @param pEarFileName
	 *            the current ear file name
	 */
	private void addEarFileNameTask(String pTaskId, String pServerInstanceId, String pEarFileName) {
		// Builds a task whose earFileName property carries a text input, so the user is prompted
		// with the current name as the default. The server instance id is carried as a second
		// property.
		Task task = new Task();
		task.setId(pTaskId);
		task.setClassName(EarFileNameTask.class.getCanonicalName());

		// name - earFileName
		Property propEarFileName = new Property();
		propEarFileName.setName("earFileName");
		propEarFileName.setStringValue(pEarFileName);

		// attach an Input object to this property, so we can prompt the user in
		// the UI (resource.properties)
		Input input = new Input();
		input.setRawType("text");
		Label label = new Label();
		label.setValue(Util.getMsgResource("GenerateEarFileTemplate.enter.ear.name"));
		input.setDisplayLabel(label);
		propEarFileName.setInput(input);

		task.addProperty(propEarFileName);

		// name - serverInstanceId
		Property propServerInstanceId = new Property();
		propServerInstanceId.setName("serverInstanceId");
		propServerInstanceId.setStringValue(pServerInstanceId);
		task.addProperty(propServerInstanceId);

		// add the task
		mTasks.put(pTaskId, task);
	}

}
