package atg.cim.productconfig.appassembly;

import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;

/**
 * Template for AppAssembly
 * 
 */
public class OptionsSelectTemplate extends Template {
	public static String CLASS_VERSION =
			"$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/OptionsSelectTemplate.java#3 $$Change: 788278 $";

	/**
	 * Generates the options select task, its select provider and the options step.
	 */
	public void generate() {
		String serverInstanceId = (String) getProperty("serverInstanceId");

		// The task names its provider by id, and the step names the task by id. All three are
		// registered here under matching ids.
		addOptionsSelectTask(serverInstanceId);
		addOptionsSelectProvider(serverInstanceId);
		addOptionsStep();
	}

	/**
	 * this is used in this template only create a new task for options selection
	 */
	private void addOptionsSelectTask(String pServerInstanceId) {

		// Create the task
		Task task = new Task();
		task.setId("AppAssemblyOptionsTask");
		task.setClassName(OptionsSelectTask.class.getCanonicalName());
		task.setBatch(false);

		// Whenever you reference a SelectProvider, CIM will invoke the provider
		// in order to retrieve a list of available choices for that property
		// or parameter. The property that wants to use the SelectProvider
		// declares this by setting its "inputType" to "select" and
		// "selectProviderId" equal to the ID of the SelectProvider that it
		// wants to use

		// Create and initialize a "selectedOptions" property on the task
		Property propSelectedOptions = new Property();
		// The name matches the selectedOptions setter on OptionsSelectTask.
		propSelectedOptions.setName("selectedOptions");

		// setup the fact that we want this to be a select provider with select
		// type
		Input input = new Input();
		input.setRawType("select");
		// Must equal the id under which addOptionsSelectProvider stores the provider.
		input.setSelectProvider("AppAssemblyOptionsSelectProvider");
		Label label = new Label();

		label.setValue(Util.getMsgResource("OptionsSelectTemplate.choose.options"));
		input.setDisplayLabel(label);
		propSelectedOptions.setInput(input);

		// add it to the task
		task.addProperty(propSelectedOptions);

		// the server instance ID - to find it again
		task.addProperty(new Property("serverInstanceId", pServerInstanceId));

		// The key must equal the id that addOptionsStep adds to the step.
		mTasks.put("AppAssemblyOptionsTask", task);
	}

	/**
	 * this is used in this template only
	 */
	private void addOptionsStep() {
		Step optionsStep =
				ModelFactory.getBasicStep("AppAssemblyOptionsStep",
						Util.getMsgResource("OptionsSelectTemplate.assembly.options"), "");

		// just a list of one, since we have only one task, but there could be
		// more, and then it gets interesting
		optionsStep.addTaskId("AppAssemblyOptionsTask");

		// TODO CIM it's actually better to use this one so we don't stop
		// any model execution
		ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(optionsStep);

		mSteps.add(optionsStep);
	}

	/**
	 * this is used in this template only create a new select provider for options selection
	 * 
	 * @param pServerInstanceId
	 */
	private void addOptionsSelectProvider(String pServerInstanceId) {
		SelectProvider selectProvider = new SelectProvider();
		selectProvider.setId("AppAssemblyOptionsSelectProvider");
		selectProvider.setClassName(OptionsSelectProvider.class.getCanonicalName());
		// A minimum of zero allows an empty selection.
		selectProvider.setMinOccurs(0);
		// dynamic list, open ended
		selectProvider.setMaxOccurs(-1);
		// The provider reads the options for this instance id. canProvide returns false when the
		// id is blank.
		selectProvider.addProperty(new Property("serverInstanceId", pServerInstanceId));

		// add it to the model's set of select providers
		mSelectProviders.put("AppAssemblyOptionsSelectProvider", selectProvider);

	}

}
