/*
 * Builds the wizard steps and tasks for choosing a WebSphere server for one server instance.
 * generate adds a selection step whose options come from WebsphereServerNavOptProvider. It then
 * adds one store step per known server and a final step that asks for a new server name. Step IDs
 * must match the GOTO_STEP targets the provider builds: serverName plus STORE_STEP, and
 * NAME_SERVER_STEP. Each step is tied by a task ID to a WebsphereServerSelectionTask entry that
 * these helpers put into mTasks.
 */
package atg.cim.productconfig.deploy.websphere;

import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

public class WebsphereServerSelectionTemplate
  extends Template
{
  private static final String TASK_NAME_PREFIX       = "nameTask";

  public static String        CLASS_VERSION          = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/websphere/WebsphereServerSelectionTemplate.java#3 $"
      + "$Change: 788278 $";

  /**
   * @see atg.cim.worker.Template#generate()
   */
  @Override
  public void generate()
    throws TemplateException
  {
    // The instance name is required; every task and the navigation provider are keyed on it.
    String serverInstanceName = (String) getProperty("serverInstanceName");

    if (Util.isNullOrBlank(serverInstanceName))
    {
      throw new TemplateException(Util.getMsgResource("WebsphereServerSelectionTemplat.name.cantbe.null"));
    }
    // Main step for a server selection
    String name = "WebsphereServerSelectionStep";
    Step serverSelectionStep = ModelFactory.getBasicStep(name,
        Util.getMsgResource("WebsphereServerSelectionTemplate.select.server"), "");

    mSteps.add(serverSelectionStep);

    // The property name matches the provider's serverInstanceName setter, so the provider looks up
    // this same instance when it builds the options.
    Property selectedName = new Property();
    selectedName.setName("serverInstanceName");
    selectedName.setValue(serverInstanceName);

    NavigationOptionProvider navOpProvider = new NavigationOptionProvider();
    navOpProvider.setClassName(WebsphereServerNavOptProvider.class.getCanonicalName());
    navOpProvider.addProperty(selectedName);

    serverSelectionStep.setNavigationOptionProvider(navOpProvider);

    // Uses the same sorted name list as the provider, so each option has a matching target step.
    // For a server named server1, this adds step server1storeStep, which runs task
    // server1WasServerTaskId. With no selected topology node, the loop adds nothing and only the
    // create path remains.
    for (String serverName : WebsphereUtils.getWasServerInstanceNames())
    {
      // Target step of the server's GOTO_STEP nav option.
      Step storeStep = ModelFactory.getBasicStep(serverName
          + WebsphereServerNavOptProvider.STORE_STEP, "", "");

      addServerSelectionTask(serverName, serverInstanceName);

      // Step mapping for TaskId
      storeStep.addTaskId(serverName + "WasServerTaskId");

      // Move on automatically once the task has run.
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(storeStep);

      mSteps.add(storeStep);

      addTemplateCompleteStep("ServerSelectioncomplete");
    }

    Step serverCreationStep = ModelFactory.getBasicStep(
        WebsphereServerNavOptProvider.NAME_SERVER_STEP, "", "");

    // Gives nameTaskWasServerTaskId; a server named nameTask would produce the same ID, and the
    // later put would replace its entry in mTasks.
    String taskId = TASK_NAME_PREFIX + "WasServerTaskId";

    addNameForServerTask(taskId, serverInstanceName);

    // Step mapping for TaskId
    serverCreationStep.addTaskId(taskId);

    // Move on automatically once the task has run.
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(serverCreationStep);

    mSteps.add(serverCreationStep);

    addTemplateCompleteStep("ServerSelectioncomplete");

  }

  /**
   * Adds a server selection task to store the selected existing server.
   */

  private void addServerSelectionTask(String pServerName, String pServerInstanceName)
  {
    // The server and serverInstanceName properties line up with the task's setServer and
    // setServerInstanceName, so the stored values reach execute.
    Task task = new Task();
    task.setId(pServerName + "WasServerTaskId");
    task.setClassName(WebsphereServerSelectionTask.class.getCanonicalName());

    Property serverName = new Property();

    serverName.setName("server");
    serverName.setStringValue(pServerName);

    task.addProperty(serverName);

    Property serverInstanceId = new Property();
    serverInstanceId.setName("serverInstanceName");
    serverInstanceId.setStringValue(pServerInstanceName);

    task.addProperty(serverInstanceId);

    // Register the task.
    mTasks.put(task.getId(), task);

  }

  /**
   * Adds a name for the server to create
   */

  private void addNameForServerTask(String pTaskId, String pServerInstanceName)
  {
    // Uses the same task class as selection, so the typed name is stored on the instance in the
    // same way an existing server's name is.
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(WebsphereServerSelectionTask.class.getCanonicalName());

    Property propServerInstanceId = new Property();
    propServerInstanceId.setName("serverInstanceName");
    propServerInstanceId.setStringValue(pServerInstanceName);

    task.addProperty(propServerInstanceId);

    Property serverProp = new Property();

    serverProp.setName("server");
    // Presets the value to the instance name; the text Input attached below lets the user replace
    // it with the name of the server to create.
    serverProp.setStringValue(pServerInstanceName);

    Input input = new Input();

    input.setRawType("text");

    Label label = new Label();
    label.setValue(
        Util.getMsgResource("WebsphereServerSelectionTemplate.enter.name.server"));

    input.setDisplayLabel(label);

    serverProp.setInput(input);

    task.addProperty(serverProp);

    // Register the task.
    mTasks.put(task.getId(), task);
  }
}
