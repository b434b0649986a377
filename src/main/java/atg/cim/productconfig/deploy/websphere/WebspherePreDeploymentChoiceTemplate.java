/*
 * Builds the WebSphere pre-deployment sequence on top of the steps from the base deployment choice
 * template. After super.generate() it appends, in order, a topology request step, a topology
 * deserialize step, a node selection step, a template step that runs
 * WebsphereServerSelectionTemplate for this server instance, and a final step that completes the
 * template. Each step refers to its task by id, and the task is stored in mTasks under an id that
 * must match. The node selection task's select input refers by id to a select provider that is
 * registered in mSelectProviders.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.deploy.DeploymentChoiceTemplate;
import atg.cim.worker.TemplateException;

public class WebspherePreDeploymentChoiceTemplate extends DeploymentChoiceTemplate 
{
	/**
	 * Each step looks up its task by these task ids, so they must equal the ids the WebsphereUtils
	 * factories give the tasks.
	 */
	private static final String DESERIALIZE_TOPOLOGY_STEPID	= "deserializeTopologyStep";
	private static final String TOPOLOGY_REQUEST_STEPID		= "topologyRequestStep";
	private static final String REQUEST_TOPOLOGY_TASKID		= "requestTopologyTask";
	private static final String DESERIALIZE_TOPOLOGY_TASKID	= "deserializeTopologyTask";
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/WebspherePreDeploymentChoiceTemplate.java#2 $$Change: 768683 $";
	
	/**
	 * Constructor.
	 */
	public WebspherePreDeploymentChoiceTemplate()
	{
		
	}

	/**
	 * Generates model data for this template.
	 * @throws TemplateException on error
	 */
	public void generate()
		throws TemplateException
	{
		// The base steps must go first so that the WebSphere steps added below follow them in
		// mSteps.
		super.generate();

		// The call order here sets the step order: topology request, deserialize, node selection,
		// then server selection.
		addRequestTopologyStep();
		addDeserializeTopologyStep();
		addNodeSelectionStep();
		addServerSelectionTemplateStep(this.getServerInstanceName());
		
		// Closing step whose always-passing pre-step validator completes the template under the id
		// "WebsphereDeploymentChoiceTemplateStep".
		Step templateFinishedSuccessfullyStep = ModelFactory.getBasicStep("webSphereTemplate", "", "");
		ModelFactory.addPreStepTemplateCompleteAlwaysTrueValidator(templateFinishedSuccessfullyStep,
			"WebsphereDeploymentChoiceTemplateStep");
		mSteps.add(templateFinishedSuccessfullyStep);
	}

	/**
	 * Adds a step with a task that requests the topology.
	 */
	private void addRequestTopologyStep()
	{
		Step topologyRequestStep = WebsphereUtils.getTopologyRequestStep(TOPOLOGY_REQUEST_STEPID);
		
		Task topologyRequestTask = WebsphereUtils.getTopologyRequestTask(REQUEST_TOPOLOGY_TASKID);
		// The step refers to the task through the constant, but mTasks is keyed by the task's own
		// getId(), so the two must agree for the step to resolve its task.
		topologyRequestStep.addTaskId(REQUEST_TOPOLOGY_TASKID);
		mTasks.put(topologyRequestTask.getId(), topologyRequestTask);
		mSteps.add(topologyRequestStep);
	}
	
	/**
	 * Adds a deserialize topology task.
	 */
	private void addDeserializeTopologyStep()
	{
		Step deserializeTopologyStep = WebsphereUtils.getTopologyDeserializeStep(DESERIALIZE_TOPOLOGY_STEPID);
		Task deserializeTopologyTask = WebsphereUtils.getDeserializeTopologyTask(DESERIALIZE_TOPOLOGY_TASKID);
		deserializeTopologyStep.addTaskId(DESERIALIZE_TOPOLOGY_TASKID);
		mTasks.put(deserializeTopologyTask.getId(), deserializeTopologyTask);
		mSteps.add(deserializeTopologyStep);
	}

	private void addNodeSelectionStep()
	{
		// The task and the select provider are registered under fixed ids ("WasNodeTaskId",
		// "WasNodeSelectProvider") that the step and the input refer to by name.
		Step addNodeSelectionStep = ModelFactory.getBasicStep("NodeSelectionStep", "", "");
		addNodeSelectionTask();
		addNodeSelectionStep.addTaskId("WasNodeTaskId");
		addNodeSelectProvider();
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(addNodeSelectionStep);		
		// The error step comes from WebsphereUtils and is keyed on this step's id.
		addNodeSelectionStep.setErrorStep(WebsphereUtils.getErrorStep(addNodeSelectionStep.getId()));
		mSteps.add(addNodeSelectionStep);
	}

	/**
	 * Adds a TemplateStep that Generates the step used in the 
     * CIM deployment of an application onto the WebSphere Application Server.
     * 
	 * @param pServerInstanceName name of selected server instance
	 */
	private void addServerSelectionTemplateStep(String pServerInstanceName)
	{
		// The single property carries the server instance name into the nested
		// WebsphereServerSelectionTemplate.
		Property[] props = {new Property("serverInstanceName", pServerInstanceName) };
		Step serverSelectionTemplateStep = 
			ModelFactory.getTemplateStep("WebsphereServerSelectionTemplateStep",
					WebsphereServerSelectionTemplate.class.getCanonicalName(), props);
		mSteps.add(serverSelectionTemplateStep);
	}
	
	/**
	 * Adds a task that runs the NodeSelectionTask.
	 */
	private void addNodeSelectionTask()
	{
		Task task = new Task();
		// Must match the id passed to addTaskId in addNodeSelectionStep, or the step will not find
		// this task.
		task.setId("WasNodeTaskId");
		task.setClassName(NodeSelectionTask.class.getCanonicalName());
		task.setBatch(false);

		Property propPath = new Property();
		// The chosen node is stored in the task property named "node".
		propPath.setName("node");

		Input input = new Input();
		input.setRawType("select");

		Label label = new Label();
		label.setValue("Select node: ");
		input.setDisplayLabel(label);
		// Must equal the id under which addNodeSelectProvider registers the provider.
		input.setSelectProvider("WasNodeSelectProvider");
		propPath.setInput(input);

		task.addProperty(propPath);

		mTasks.put(task.getId(), task);
	}
		
	/**
	 * Adds a SelectProvider that provides a list of nodes.
	 */
	private void addNodeSelectProvider()
	{
		SelectProvider selectProvider = new SelectProvider();
		selectProvider.setId("WasNodeSelectProvider");
		selectProvider.setClassName(NodeSelectProvider.class.getCanonicalName());
		// With minimum and maximum occurrences both 1, exactly one node has to be chosen.
		selectProvider.setMinOccurs(1);
		selectProvider.setMaxOccurs(1);
		mSelectProviders.put("WasNodeSelectProvider", selectProvider);
	}	
}
