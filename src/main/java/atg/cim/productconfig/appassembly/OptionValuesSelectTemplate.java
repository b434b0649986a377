package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;

import java.util.List;

/**
 * Collects values of options -- this step/task is generating all and adding all of the option values tasks here to the step.
 * 
 */
public class OptionValuesSelectTemplate extends Template {
	public static String CLASS_VERSION =
			"$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/OptionValuesSelectTemplate.java#3 $$Change: 788278 $";

	/**
	 * Collects values of options. this step/task is collecting all and adding all of the option values tasks here to the
	 * step.
	 */
	public void generate() {
		// Get the info we need to determine what is this.
		String serverInstanceId = (String) getProperty("serverInstanceId");

		addOptionValuesStep(serverInstanceId);
	}

	/**
	 * this is used in this template only
	 * 
	 * @param pServerInstanceId
	 */
	private void addOptionValuesStep(String pServerInstanceId) {
		// Adds one value task per selected option, in the order of these checks, so the step
		// prompts in that order. Option keys must match the ids OptionsSelectProvider returns,
		// e.g. "layer" with no leading dash.
		Step optionsStep =
				ModelFactory.getBasicStep("AppAssemblyOptionValuesStep",
						Util.getMsgResource("OptionValuesSelectTemplate.assembly.option.vals"), "");

		// Options must already exist for this instance id.
		AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(pServerInstanceId);
		if (options.getSelectedOptions().contains("displayname")) {
			addDisplayNameOptionTask(options.getDisplayName(), pServerInstanceId);
			// Each id added to the step must equal the id its add method stores in mTasks.
			optionsStep.addTaskId("AppAssemblyOptionsDisplayNameTask");
		}
		if (options.getSelectedOptions().contains("context-roots-file")) {
			addContextRootsFileOptionTask(options.getContextRootsFile(), pServerInstanceId);
			optionsStep.addTaskId("AppAssemblyOptionsContextRootsFileTask");
		}
		if (options.getSelectedOptions().contains("dynamo-env-properties")) {
			addDynamoEnvPropertiesOptionTask(options.getDynamoEnvProperties(), pServerInstanceId);
			optionsStep.addTaskId("AppAssemblyOptionsDynamoEnvPropertiesTask");
		}
		if (options.getSelectedOptions().contains("prependJars")) {
			addPrependJarsOptionTask(options.getPrependJars(), pServerInstanceId);
			optionsStep.addTaskId("AppAssemblyOptionsPrependJarsTask");
		}
		if (options.getSelectedOptions().contains("layer")) {
			addLayerOptionTask(options.getLayer(), pServerInstanceId);
			optionsStep.addTaskId("AppAssemblyOptionsLayerTask");
		}
		if (options.getSelectedOptions().contains("add-ear-file")) {
			addAddEarFileOptionTask(options.getAddEarFiles(), pServerInstanceId);
			optionsStep.addTaskId("AppAssemblyOptionsAddEarFileTask");
		}
		// TODO CIM it's actually better to use this one so we don't stop any model execution
		ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(optionsStep);

		mSteps.add(optionsStep);

	}

	/**
	 * option values tasks for app assembly.
	 * 
	 * @param pCurrentVal
	 * @param pServerInstanceId
	 */
	private void addDisplayNameOptionTask(String pCurrentVal, String pServerInstanceId) {
		// Each value task carries the instance id so it can load and store the same options set.
		// The current value becomes the default shown in the text input.
		Task task = new Task();
		task.setId("AppAssemblyOptionsDisplayNameTask");
		task.setClassName(DisplayNameOptionTask.class.getCanonicalName());

		// server ID property
		Property serverProp = new Property();
		serverProp.setName("serverInstanceId");
		serverProp.setStringValue(pServerInstanceId);
		task.addProperty(serverProp);

		// display name
		Property prop = new Property();
		prop.setName("displayName");
		prop.setStringValue(pCurrentVal);

		// attach an Input object to this property, so we can prompt the user in
		// the UI (resource.properties) - free text entry
		Input input = new Input();
		input.setRawType("text");
		Label label = new Label();

		label.setValue(Util.getMsgResource("OptionValuesSelectTemplate.enter.display.name"));
		input.setDisplayLabel(label);
		prop.setInput(input);

		task.addProperty(prop);

		// Task ids are fixed, so there is at most one task per option kind in mTasks.
		mTasks.put("AppAssemblyOptionsDisplayNameTask", task);
	}

	/**
	 * option values tasks for app assembly.
	 * 
	 * @param pCurrentVal
	 * @param pServerInstanceId
	 */
	private void addContextRootsFileOptionTask(String pCurrentVal, String pServerInstanceId) {
		Task task = new Task();
		task.setId("AppAssemblyOptionsContextRootsFileTask");
		task.setClassName(ContextRootsFileOptionTask.class.getCanonicalName());

		// server ID property
		Property serverProp = new Property();
		serverProp.setName("serverInstanceId");
		serverProp.setStringValue(pServerInstanceId);
		task.addProperty(serverProp);

		Property prop = new Property();
		prop.setName("contextRootsFile");
		prop.setStringValue(pCurrentVal);

		// attach an Input object to this property, so we can prompt the user in
		// the UI (resource.properties) - free text entry
		Input input = new Input();
		input.setRawType("text");
		Label label = new Label();

		label.setValue(Util.getMsgResource("OptionValuesSelectTemplate.enter.context.roots"));
		input.setDisplayLabel(label);
		prop.setInput(input);

		task.addProperty(prop);

		mTasks.put("AppAssemblyOptionsContextRootsFileTask", task);

	}

	/**
	 * option values tasks for app assembly.
	 * 
	 * @param pCurrentVal
	 * @param pServerInstanceId
	 */
	private void addDynamoEnvPropertiesOptionTask(String pCurrentVal, String pServerInstanceId) {
		Task task = new Task();
		task.setId("AppAssemblyOptionsDynamoEnvPropertiesTask");
		task.setClassName(DynamoEnvPropertiesOptionTask.class.getCanonicalName());

		// server ID property
		Property serverProp = new Property();
		serverProp.setName("serverInstanceId");
		serverProp.setStringValue(pServerInstanceId);
		task.addProperty(serverProp);

		Property prop = new Property();
		prop.setName("dynamoEnvProperties");
		prop.setStringValue(pCurrentVal);

		// attach an Input object to this property, so we can prompt the user in
		// the UI (resource.properties) - free text entry
		Input input = new Input();
		input.setRawType("text");
		Label label = new Label();

		label.setValue(Util.getMsgResource("OptionValuesSelectTemplate.enter.dyn.env"));
		input.setDisplayLabel(label);
		prop.setInput(input);

		task.addProperty(prop);

		mTasks.put("AppAssemblyOptionsDynamoEnvPropertiesTask", task);
	}

	/**
	 * option values task for app assembly
	 * 
	 * @param pCurrentVal
	 * @param pServerInstanceId
	 */
	private void addPrependJarsOptionTask(String pCurrentVal, String pServerInstanceId) {
		Task task = new Task();
		task.setId("AppAssemblyOptionsPrependJarsTask");
		task.setClassName(PrependJarsOptionTask.class.getCanonicalName());

		// server ID property
		Property serverProp = new Property();
		// As with the layer task, serverInstanceId is added first;
		// PrependJarsOptionTask.setServerInstanceId reloads prependJars.
		serverProp.setName("serverInstanceId");
		serverProp.setStringValue(pServerInstanceId);
		task.addProperty(serverProp);

		Property prop = new Property();
		// The name matches setPrependJars on PrependJarsOptionTask.
		prop.setName("prependJars");
		prop.setStringValue(pCurrentVal);

		// attach an Input object to this property, so we can prompt the user in
		// the UI (resource.properties) - free text entry
		Input input = new Input();
		input.setRawType("text");
		Label label = new Label();

		label.setValue(Util.getMsgResource("OptionValuesSelectTemplate.enter.prepend.jars"));
		input.setDisplayLabel(label);
		prop.setInput(input);

		task.addProperty(prop);

		mTasks.put("AppAssemblyOptionsPrependJarsTask", task);
	}

	/**
	 * option values tasks for app assembly.
	 * 
	 * @param pCurrentVal
	 * @param pServerInstanceId
	 */
	private void addLayerOptionTask(String pCurrentVal, String pServerInstanceId) {
		Task task = new Task();
		task.setId("AppAssemblyOptionsLayerTask");
		task.setClassName(LayerOptionTask.class.getCanonicalName());

		// server ID property
		Property serverProp = new Property();
		// serverInstanceId is added before layer. LayerOptionTask.setServerInstanceId reloads the
		// layer from the stored options, so if properties are applied in this order the entered
		// layer is kept.
		serverProp.setName("serverInstanceId");
		serverProp.setStringValue(pServerInstanceId);
		task.addProperty(serverProp);

		Property prop = new Property();
		// The name matches setLayer on LayerOptionTask.
		prop.setName("layer");
		prop.setStringValue(pCurrentVal);

		// attach an Input object to this property, so we can prompt the user in
		// the UI (resource.properties) - free text entry
		Input input = new Input();
		input.setRawType("text");
		Label label = new Label();

		label.setValue(Util.getMsgResource("OptionValuesSelectTemplate.enter.layer"));
		input.setDisplayLabel(label);
		prop.setInput(input);

		task.addProperty(prop);

		mTasks.put("AppAssemblyOptionsLayerTask", task);
	}

	/**
	 * add ear files that you would like to append to the app. TODO CIM in the future this could be a multi-select.
	 * 
	 * @param pAddEarFile
	 * @param pServerInstanceId
	 */
	private void addAddEarFileOptionTask(List<String> pAddEarFile, String pServerInstanceId) {
		Task task = new Task();
		task.setId("AppAssemblyOptionsAddEarFileTask");
		task.setClassName(AddEarFileOptionTask.class.getCanonicalName());

		// server ID property
		Property serverProp = new Property();
		serverProp.setName("serverInstanceId");
		serverProp.setStringValue(pServerInstanceId);
		task.addProperty(serverProp);

		Property prop = new Property();
		String defaultVal = "";
		// Every name is followed by a comma: ["a.ear", "b.ear"] gives "a.ear,b.ear,". An empty
		// list gives an empty string. pAddEarFile must not be null.
		for (String addEarFile : pAddEarFile) {
			defaultVal += addEarFile + ",";
		}

		prop.setName("addEarFile");
		prop.setStringValue(defaultVal);
		// TODO CIM in future, could make this list a dyn list, instead of hard-coded free text

		// attach an Input object to this property, so we can prompt the user in
		// the UI (resource.properties) - free text entry
		Input input = new Input();
		input.setRawType("text");
		Label label = new Label();

		label.setValue(Util.getMsgResource("OptionValuesSelectTemplate.enter.ear.files"));
		input.setDisplayLabel(label);
		prop.setInput(input);

		task.addProperty(prop);

		mTasks.put("AppAssemblyOptionsAddEarFileTask", task);
	}
}
