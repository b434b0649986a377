/*
 * Builds the wizard model that picks an existing JBoss server, or copies a default server template
 * under a new name, for the server instance named by the serverInstanceName property. generate()
 * fills the inherited mSteps, mTasks and mValidators. It adds two selection steps whose options
 * come from JbossServerNavOptProvider, a store step for each existing server and each default
 * template, a uniqueness check, a recovery path for a name that is already taken, a create-server
 * step and a redirect back to template selection. The helper methods register
 * JbossServerSelectionTask entries whose ids must match the task ids the store steps reference.
 * generate rejects a null or blank instance name before any helper reads it.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

public class JbossServerSelectionTemplate extends Template {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossServerSelectionTemplate.java#3 $$Change: 788278 $";  
  
 
  /**
   * The id of the task to associate with the step(s).
   */
  private static final String JBOSSSERVERINSTANCETASK_ID = 
    "SelectJbossServerInstanceTask";
    
  /**
   * The Validator definition and the ValidatorHolder that invokes it both use this id, which is
   * how the holder finds its check.
   */
  private static final String NAME_VALIDATOR_ID = "nameValidatorId";

  /**
   * Target of the edit option's GOTO_STEP and the id given to editNameStep.
   */
  private static final String EDIT_NAME_STEP_ID = "editNameStepId";
  
  /**
   * The validator's failure commands jump here when the entered name already exists.
   */
  private static final String OPTIONS_STEP_ID = "optionsStepId";
  
  /**
   * Generate the model for this template instance.
   * @throws <code>TemplateException</code> on error.
   */
  public void generate() throws TemplateException {
    String serverInstanceName = (String) getProperty("serverInstanceName");
    // Fails before anything is added, because every task and the uniqueness validator carry this
    // name.
    if (Util.isNullOrBlank(serverInstanceName)) {
      throw new TemplateException(Util.getMsgResource(
        "JbossServerSelectionTemplate.serverinstname.cantbe.null"));
    }

    // Registered in mValidators under NAME_VALIDATOR_ID so that the holder built below can refer
    // to it by that id.
    Validator validator = new Validator();
    validator.setId(NAME_VALIDATOR_ID);
    validator.setClassName(CheckUniqueJBossServerInstanceValidator.
                           class.getCanonicalName());
    mValidators.put(validator.getId(), validator);
    
    Property serverInstanceProp = new Property();
    serverInstanceProp.setName("serverInstance");
    serverInstanceProp.setStringValue(serverInstanceName);
    validator.addProperty(serverInstanceProp);

    ValidatorHolder validatorHolder = new ValidatorHolder();
    validatorHolder.setId(NAME_VALIDATOR_ID);
    // Runs before navigation leaves the validator step: on failure it shows a message and then
    // jumps to the options step, and on a pass it completes the template.
    validatorHolder.setPhase("PRENAVIGATION");
    
    validatorHolder.addOnFailCommand(new Command("DISPLAY_TEXT",
        Util.getMsgResource(
            "JbossServerSelectionTemplate.serverinstname.already.exists")));
    validatorHolder.addOnFailCommand(new Command("GOTO_STEP", 
        OPTIONS_STEP_ID));
    
    validatorHolder.addOnPassCommand(new Command("TEMPLATE_COMPLETE"));    
  
    Step serverSelectionStep = ModelFactory.getBasicStep(
        "JbossServerSelectionStep",
        Util.getMsgResource("JbossServerSelectionTemplate.select.jboss"), "");
    // Target of the "looparound" redirect added at the end of generate.
    Step serverTemplateSelectionStep = ModelFactory.getBasicStep(
        "JbossServerSelectionStep_JBossTemplate",
        Util.getMsgResource(
            "JbossServerSelectionTemplate.select.jboss.template"), "");
    mSteps.add(serverSelectionStep);
    mSteps.add(serverTemplateSelectionStep);

    // Gives the server navigation providers the instance name being configured.
    Property selectedId = new Property();
      selectedId.setName("serverInstanceName");
      selectedId.setValue(serverInstanceName);

    // Both selection steps get their own provider of the jboss servers
    NavigationOptionProvider navOpProvider = new NavigationOptionProvider();
      navOpProvider.setClassName(
          JbossServerNavOptProvider.class.getCanonicalName());
      navOpProvider.addProperty(selectedId);
    serverSelectionStep.setNavigationOptionProvider(navOpProvider);

    // Each step gets its own provider instance rather than sharing one.
    navOpProvider = new NavigationOptionProvider();
      navOpProvider.setClassName(
          JbossServerNavOptProvider.class.getCanonicalName());
      navOpProvider.addProperty(selectedId);
    serverTemplateSelectionStep.setNavigationOptionProvider(navOpProvider);

    // A store step for each existing server instance
    for (String serverName :
         JbossServerNavOptProvider.getJbossServerInstanceNames()) {
      // Ids are built by suffixing, so a server named "default" gets step "defaultstoreStep" and
      // task "defaultJbossServerTaskId", matching the id addServerSelectionTask builds.
      Step storeStep = ModelFactory.getBasicStep(serverName + "storeStep",
                                                 "", "");
      addServerSelectionTask(serverName);
      storeStep.addTaskId(serverName + "JbossServerTaskId");
      // The always-true pre-navigation validator moves straight to the next step once the task has
      // run.
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(storeStep);
      mSteps.add(storeStep);
      addTemplateCompleteStep("serverselectioncomplete");
    }

    // Built once outside the loop; editNameStep also jumps back to it by its id "validatorStepId".
    Step validatorStep = ModelFactory.getBasicStep("validatorStepId", "", "");
    validatorStep.addValidator(validatorHolder);

    // A store step for each default server template
    for (String templateName :
         JbossServerNavOptProvider.getJbossDefaultServerNames()) {
      Step storeStep = ModelFactory.getBasicStep(templateName + "storeStep",
                                                 "", "");
      addTemplateSelectionTask(templateName);
      addNameForTemplateTask();
      storeStep.addTaskId(templateName + "JbossServerTaskId");
      // After the template task, the name task prompts for the server name, and the following
      // validatorStep checks that name for uniqueness.
      storeStep.addTaskId("nameJbossServerTaskId");
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(storeStep);
      mSteps.add(storeStep);
      mSteps.add(validatorStep);
    }

    // Options offered when the entered server instance already exists
    Step optionsStep = ModelFactory.getBasicStep(OPTIONS_STEP_ID, "", "");

    // Keeps the name that already exists and ends the template.
    NavigationOption useExistedOption = new NavigationOption();
      useExistedOption.setDisplayLabel(new Label(Util.getMsgResource(
          "JbossServerSelectionTemplate.use.server.inst")));
      useExistedOption.setId("useExistedOptionId");
      useExistedOption.addCommand(new Command("TEMPLATE_COMPLETE"));
    optionsStep.addNavigationOption(useExistedOption);

    NavigationOption editOption = new NavigationOption();
      editOption.setDisplayLabel(new Label(Util.getMsgResource(
          "JbossServerSelectionTemplate.enter.new.inst")));
      editOption.setId("editOptionId");
      editOption.addCommand(new Command("GOTO_STEP", EDIT_NAME_STEP_ID));
    optionsStep.addNavigationOption(editOption);
    mSteps.add(optionsStep);

    // Reruns the name task and then jumps to validatorStep, so an edited name is checked again
    // until it passes or the user keeps the existing one.
    Step editNameStep = ModelFactory.getBasicStep(EDIT_NAME_STEP_ID, "", "");
    editNameStep.addTaskId("nameJbossServerTaskId");
    ModelFactory.addPreNavigationExecuteGotoStepAlwaysTrueValidator(
        editNameStep, "validatorStepId");
    mSteps.add(editNameStep);

    Step serverCreationStep = ModelFactory.getBasicStep(
        "selectTemplateServerStep", "", "");
    // Produces the task id "cim_create_serverJbossServerTaskId", which the next line references.
    addServerSelectionTask("cim_create_server");
    serverCreationStep.addTaskId("cim_create_serverJbossServerTaskId");
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(serverCreationStep);
    mSteps.add(serverCreationStep);

    // Sends the flow back to the template selection step.
    mSteps.add(ModelFactory.getRedirectStep("looparound",
        "JbossServerSelectionStep_JBossTemplate"));
  }
  
  /**
   * Add a task that selects the given jboss server.
   * @param pServerName the jboss server name
   */
  void addServerSelectionTask(String pServerName) {

    // The task id is the server name plus "JbossServerTaskId". jbossServer names the chosen
    // server, and serverInstanceName is read again from the template properties.
    Task task = new Task();
      task.setId(pServerName + "JbossServerTaskId");
      task.setClassName(JbossServerSelectionTask.class.getCanonicalName());

      Property serverName = new Property();
        serverName.setName("jbossServer");
        serverName.setStringValue(pServerName);
      task.addProperty(serverName);
      
      Property serverInstanceId = new Property();
        serverInstanceId.setName("serverInstanceName");
        serverInstanceId.setStringValue((String) 
                                        getProperty("serverInstanceName"));
      task.addProperty(serverInstanceId);
      
      mTasks.put(task.getId(), task);
    }
  
  /**
   * Same as addServerSelectionTask, except that the name goes into jbossTemplate instead of
   * jbossServer.
   */
  void addTemplateSelectionTask(String pTemplateName) {

    Task task = new Task();
      task.setId(pTemplateName + "JbossServerTaskId");
      task.setClassName(JbossServerSelectionTask.class.getCanonicalName());

      Property templateName = new Property();
        templateName.setName("jbossTemplate");
        templateName.setStringValue(pTemplateName);
      task.addProperty(templateName);

      Property serverInstanceId = new Property();
        serverInstanceId.setName("serverInstanceName");
        serverInstanceId.setStringValue((String) 
                                        getProperty("serverInstanceName"));
      task.addProperty(serverInstanceId);

      mTasks.put(task.getId(), task);
    }
  
  /**
   * Registers the task that asks for the new server's name, prefilling jbossServer with a default
   * taken from the current product selection.
   */
  void addNameForTemplateTask() {
    
    String serverInstanceName = (String) getProperty("serverInstanceName");
    
    // Find the server name
    ProductSelection productSelection = ProductContext.getProductSelection();
    // Stays empty when there is no product selection or no selected instance under this name.
    String serverName = "";
    if (productSelection != null) {
      ServerInstance serverInstance = 
          productSelection.getSelectedServerInstances().
          get(serverInstanceName);
      if (serverInstance != null) {
        serverName = serverInstance.getAppServerServerName();
        // Falls back to the instance name when no app server name is set.
        if (serverName == null) {
          serverName = serverInstance.getServerInstanceName();
        }
      }
    }

    Task task = new Task();
      task.setId("nameJbossServerTaskId");
      task.setClassName(JbossServerSelectionTask.class.getCanonicalName());

      Property propServerInstanceId = new Property();
        propServerInstanceId.setName("serverInstanceName");
        propServerInstanceId.setStringValue(serverInstanceName);
      task.addProperty(propServerInstanceId);
    
      Property serverProp = new Property();
        serverProp.setName("jbossServer");
        serverProp.setStringValue(serverName);
        // A text Input makes jbossServer editable, so the user can replace the prefilled default
        // with a typed name.
        Input input = new Input();
          input.setRawType("text");
          Label label = new Label();
          label.setValue(Util.getMsgResource(
                    "JbossServerSelectionTemplate.enter.name"));
          input.setDisplayLabel(label);
        serverProp.setInput(input);
      task.addProperty(serverProp);

      // The id is fixed rather than built from a name, so every store step and editNameStep
      // reference this same task.
      mTasks.put(task.getId(), task);
  }
}
