/*
 * Generates the step, task, provider and validator models for a wizard that adds one server
 * instance of the type given in the serverInstanceType property. Steps are appended to mSteps in
 * the order generate calls the add methods. Tasks, providers and validators are stored by id in
 * mTasks, mProviders, mSelectProviders and mValidators, fields inherited from Template. Later
 * steps read values entered earlier through ${taskId.property} expressions built from
 * SELECTION_TASKID, NAME_TASKID and the type id, so task ids and expressions must be built the
 * same way. A validation step either continues into the config steps or jumps to an overwrite
 * prompt, which can remove the instance and redirect back to the config steps.
 */
package atg.cim.productconfig.serverinstance;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Detail;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Provider;
import atg.cim.model.SelectProvider;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.status.StatusUpdateValidator;

import java.util.List;

/**
 *  Template used for adding a server instance of a given server instance type.
 *
 * @see atg.cim.model.Step
 * @see atg.cim.model.Input
 * @see atg.cim.model.Task
 */
public class AddServerInstanceTemplate extends Template {
  static public String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/AddServerInstanceTemplate.java#3 $$Change: 788278 $";

  /**
   * Read from the template properties at the start of generate; every add method below reads its
   * id, so it has to be set before any of them runs.
   */
  private ServerInstanceType mServerInstanceType = null;
  /**
   * Used without the type id appended, unlike the name task id, so expressions naming this task
   * are the same for every type.
   */
  public static final String SELECTION_TASKID="ServerInstancePatternSelectionTask";  // Task Name for Pattern Selection Step
  /**
   * Always combined with the type id, for example ServerInstanceNameTaskabc for a type id of abc.
   */
  public static final String NAME_TASKID="ServerInstanceNameTask";  // Task Name for Name Instance Step

  /**
   * Call order matters: providers are registered before the steps whose inputs and details refer
   * to them by id. Steps run in the order they are added here.
   */
  @Override public void generate()
      throws TemplateException {
    mServerInstanceType = (ServerInstanceType)getProperty("serverInstanceType");

    addServerInstanceProvider(mServerInstanceType);//Needed for Name Instance Step
    // The pattern input refers to this select provider by its id when the type has more than one
    // selected pattern.
    addServerInstancePatternSelectProvider(mServerInstanceType);

    // Type configuration steps come first and are added only while the type configuration is not
    // yet marked done, so later runs start at pattern selection.
    addCheckAndPerformTypeConfigStep();

    addServerInstancePatternSelectionStep();

    addServerInstanceNameStep();

    addNameValidationStep();

    // This step must directly follow the validation step, because that validator's fail command is
    // NEXT_STEP.
    addServerInstanceConfigStep();

    addMakeServerInstanceFromPatternStep();

    addStatusUpdateStep();

    // The overwrite prompt and the remove steps are added after this point and are entered through
    // GOTO_STEP commands naming their ids.
    addTemplateCompleteStep("templateComplete");

    addConfirmOverwriteStep();

    addRemoveAndRecreateServerInstanceStep();
  }

  /** Checks to see if this type has been run before. If it hasn't calls the config template
   *  allowing the user to configure the type.
   */
  private void addCheckAndPerformTypeConfigStep(){
    StatusMonitorStore statusStore = StatusMonitorStore.getInstance();
    // The status id is the type id, a dash and the simple class name, for example
    // abc-ServerInstanceTypeConfigurationTemplate for type id abc.
    if(!statusStore.isDone(mServerInstanceType.getId() + "-" + ServerInstanceTypeConfigurationTemplate.class.getSimpleName())){
      Step performTypeConfigStep = ModelFactory.getBasicStep("PerformTypeConfig",
                                                             Util.getMsgResource("AddServerInstanceTemplate.type.config.req"),
                                                             Util.getMsgResource("AddServerInstanceTemplate.before.creating.server.instance"));
      NavigationOption navOption = new NavigationOption();
      navOption.setId("userinput");
      Label displayLabel = new Label();
      displayLabel.setValue(Util.getMsgResource("common.Continue"));
      navOption.setDisplayLabel(displayLabel);
      // Continue jumps by id to the TypeConfig template step added just below.
      navOption.addCommand(new Command("GOTO_STEP", "TypeConfig"));
      performTypeConfigStep.addNavigationOption(navOption);
      mSteps.add(performTypeConfigStep);

      // Only the type id is passed to the configuration template, under the name
      // serverInstanceTypeId.
      mSteps.add(ModelFactory.getTemplateStep("TypeConfig",
                                              ServerInstanceTypeConfigurationTemplate.class.getCanonicalName(),
                                              new Property[] {
                                                  new Property("serverInstanceTypeId",mServerInstanceType.getId())
                                              }
      ));
    }
  }

  /** Creates a step that allows a user to select the pattern for the new server instance */
  private void addServerInstancePatternSelectionStep()
    throws TemplateException {
    if(mServerInstanceType == null) {
      throw new TemplateException (Util.getMsgResource("AddServerInstanceTemplate.couldnt.find.typeid"));
    }

    Step serverInstancePatternStep = ModelFactory.getBasicStep("ServerInstancePatternStep", "",
                                                               "");  // No Detail

    // Add Task
    String taskId = SELECTION_TASKID;
    // Registers the task in mTasks before the step refers to it by the same id.
    addServerInstancePatternSelectionTask(taskId, mServerInstanceType);
    serverInstancePatternStep.addTaskId(taskId);

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(serverInstancePatternStep);
    mSteps.add(serverInstancePatternStep);
  }

  /** Generates the server instance from the selected pattern and the entered name. */
  private void addMakeServerInstanceFromPatternStep(){
    Step makeServerInstanceStep = ModelFactory.getBasicStep("MakeServerInstanceFromPatternStep", Util.getMsgResource("AddServerInstanceTemplate.server.instance.config"),
                                            "");

    // The task id is built by appending the type id, for example
    // MakeServerInstanceFromPatternTaskabc.
    String taskId = "MakeServerInstanceFromPatternTask" + mServerInstanceType.getId();
    addMakeServerInstanceFromPatternTask(taskId, mServerInstanceType);
    makeServerInstanceStep.addTaskId(taskId);

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(makeServerInstanceStep);
    mSteps.add(makeServerInstanceStep);
  }

  /** Prompts for the name of the new server instance, listing the existing instances. */
  private void addServerInstanceNameStep(){
    // The detail expression reads existingInstances from the provider registered under the id
    // ServerInstanceProvider in generate.
    Step serverInstanceNameStep = ModelFactory.getBasicStep("ServerInstanceNameStep", Util.getMsgResource("AddServerInstanceTemplate.name.for.new"),
                                            "${ServerInstanceProvider.existingInstances}");

    // The config, make, remove and exists-validation expressions all build the same id. For type
    // id abc they read ${ServerInstanceNameTaskabc.serverInstanceName}, so this concatenation must
    // stay identical to theirs.
    String taskId = NAME_TASKID + mServerInstanceType.getId();
    addServerInstanceNameTask(taskId, mServerInstanceType);
    serverInstanceNameStep.addTaskId(taskId);

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(serverInstanceNameStep);
    mSteps.add(serverInstanceNameStep);
  }

  /** A blank step with just a validator.  This step's goal is to route navigation based on the result
   *  of the validation.
   */
  private void addNameValidationStep(){
    Step validationStep = ModelFactory.getBasicStep("validationStep", "",
                                                    "");

    // The validator is this step's only content. Its pass and fail commands decide whether the
    // flow goes to the overwrite prompt or to the next step.
    validationStep.addValidator(getServerInstanceExistsValidatorHolder());
    mSteps.add(validationStep);
  }

  /** Adds the template steps that set up the configuration directories of the server instance
   * and of its server instance type.
   */
  private void addServerInstanceConfigStep(){
    // The id ServerInstanceConfigDirStep is the target of the overwrite option and of the
    // recreateStep redirect, so renaming it breaks both jumps.
    Step serverInstanceConfigStep = ModelFactory.getTemplateStep("ServerInstanceConfigDirStep", ServerInstanceConfigDirTemplate.class.getCanonicalName());
    Property nameProperty = new Property();
    nameProperty.setName("serverInstanceName");
    // The name is taken from the name task's serverInstanceName value at run time, not fixed here.
    nameProperty.setStringValue("${"+NAME_TASKID+mServerInstanceType.getId()+".serverInstanceName}");
    serverInstanceConfigStep.addProperty(nameProperty);

    Property patternProperty = new Property();
    patternProperty.setName("instancePatternId");
    // The pattern id comes from the fixed-id selection task, which either asked the user or was
    // given the single pattern id.
    patternProperty.setStringValue("${"+SELECTION_TASKID+".serverInstancePatternId}");
    serverInstanceConfigStep.addProperty(patternProperty);

    // The type object itself is passed here, while the other two properties carry expressions.
    Property serverInstanceTypeProp = new Property("serverInstanceType",mServerInstanceType);
    serverInstanceConfigStep.addProperty(serverInstanceTypeProp);

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(serverInstanceConfigStep);
    mSteps.add(serverInstanceConfigStep);

    // The same three Property objects are reused for the type-level template, so both templates
    // resolve the same name, pattern and type.
    mSteps.add(ModelFactory.getTemplateStep("ServerInstanceTypeConfigDirStep-"+ServerInstanceTypeConfigDirTemplate.class.getSimpleName(),
                                            ServerInstanceTypeConfigDirTemplate.class.getCanonicalName(),
                                            new Property[]
                                              {serverInstanceTypeProp,
                                               nameProperty,
                                               patternProperty
                                              }));
  }

  /** This step updates overall status with the status of this template. */
  private void addStatusUpdateStep(){
    Step typeStatusStep = ModelFactory.getBasicStep("AddServerInstanceStatusUpdate",
                                                    "",
                                                    "");                                                                                   // No Detail

      // Add Validator
    ValidatorHolder typeStatusUpdateVal = new ValidatorHolder();
    // The validator is referred to by the simple class name of StatusUpdateValidator; it is not
    // registered in mValidators.
    typeStatusUpdateVal.setId(StatusUpdateValidator.class.getSimpleName());
    typeStatusUpdateVal.setPhase("PRESTEP");
    // The status id is the type id, a dash and AddServerInstanceTemplate, for example
    // abc-AddServerInstanceTemplate. InstanceManagementNavOptProvider builds the same string to
    // choose its default option.
    typeStatusUpdateVal.addAbstractProperty(new Property("statusId", mServerInstanceType.getId() + "-" + AddServerInstanceTemplate.class.getSimpleName()));
    typeStatusStep.addValidator(typeStatusUpdateVal);

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(typeStatusStep);
    mSteps.add(typeStatusStep);
  }

  /** If the server instance already exists this step is called. It gives users three options:
   *  delete the directory to recreate all properties files, overwrite the properties files or cancel.
   **/
  private void addConfirmOverwriteStep(){
    Step confirmOverwriteStep = ModelFactory.getBasicStep("ConfirmOverwriteDeleteStep", Util.getMsgResource("AddServerInstanceTemplate.delete.overwrite.cancel"),
                                                          "");

    String detailString = Util.getMsgResource("AddServerInstanceTemplate.instance.already.exists");
    Detail detail = new Detail();
    detail.setValue(detailString);
    confirmOverwriteStep.setDetail(detail);

    NavigationOption deleteNavOption = new NavigationOption();
    deleteNavOption.setId("delete");
    Label label = new Label();
    label.setValue(Util.getMsgResource("common.Delete"));
    deleteNavOption.setDisplayLabel(label);
    // Delete goes to the remove step, which then redirects back into the config steps.
    deleteNavOption.addCommand(new Command("GOTO_STEP", "RemoveAndRecreateServerInstanceStep"));
    confirmOverwriteStep.addNavigationOption(deleteNavOption);

    NavigationOption overwriteNavOption = new NavigationOption();
    overwriteNavOption.setId("overwrite");
    label = new Label();
    label.setValue(Util.getMsgResource("AddServerInstanceTemplate.overwrite.prop.files"));
    overwriteNavOption.setDisplayLabel(label);
    // Overwrite skips removal and jumps straight to the config directory step with the already
    // entered name and pattern.
    overwriteNavOption.addCommand(new Command("GOTO_STEP", "ServerInstanceConfigDirStep"));
    confirmOverwriteStep.addNavigationOption(overwriteNavOption);

    NavigationOption cancelNavOption = new NavigationOption();
    cancelNavOption.setId("cancel");
    label = new Label();
    label.setValue(Util.getMsgResource("common.Cancel"));
    cancelNavOption.setDisplayLabel(label);
    // Cancel ends the template at once, so the make-from-pattern and status update steps are not
    // reached.
    cancelNavOption.addCommand(new Command("TEMPLATE_COMPLETE"));
    confirmOverwriteStep.addNavigationOption(cancelNavOption);

    mSteps.add(confirmOverwriteStep);
  }

  /** Removes the server instance and recreates it from the pattern.  This generates all properties files */
  private void addRemoveAndRecreateServerInstanceStep(){
    Step removeAndRecreateStep = ModelFactory.getBasicStep("RemoveAndRecreateServerInstanceStep", "",
                                                           "");

    // The task id is built by appending the type id, for example removeTaskIdabc.
    String taskId = "removeTaskId" + mServerInstanceType.getId();

    addRemoveServerInstanceTask(taskId, mServerInstanceType);
    removeAndRecreateStep.addTaskId(taskId);

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(removeAndRecreateStep);

    mSteps.add(removeAndRecreateStep);
    // After removal this redirect sends the flow to ServerInstanceConfigDirStep, so the instance
    // is rebuilt through the same config, make and status steps as a new one.
    mSteps.add(ModelFactory.getRedirectStep("recreateStep", "ServerInstanceConfigDirStep"));
  }

  /** Task for selecting the pattern for the server instance. */
  private void addServerInstancePatternSelectionTask(String pTaskId, ServerInstanceType pServerInstanceType){

    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(ServerInstancePatternSelectionTask.class.getCanonicalName());
    task.setBatch(false);

    Property propServerInstanceTypeId = new Property();
    propServerInstanceTypeId.setName("serverInstanceTypeId");
    propServerInstanceTypeId.setStringValue(pServerInstanceType.getId());

    task.addProperty(propServerInstanceTypeId);

    // Carries either a select input or a fixed pattern id, as chosen by
    // getServerInstancePatternProperty from the number of patterns.
    task.addProperty(getServerInstancePatternProperty(pServerInstanceType));

    // Stored by task id; steps reach the task only through addTaskId with this same id.
    mTasks.put(pTaskId, task);
  }

  /** Prompts the user for the server instance name. The one requirement is that it is unique
   *  Only unique instance names will be saved.
   */
  private void addServerInstanceNameTask(String pTaskId, ServerInstanceType pServerInstanceType){

    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(ServerInstanceNameTask.class.getCanonicalName());

    Property propServerInstanceName = new Property();
    propServerInstanceName.setName("serverInstanceName");
    Input input = new Input();
    input.setRawType("text");
    // The default value is the default name produced by the pattern selection task, so that task
    // must run before this one.
    propServerInstanceName.setStringValue("${"+SELECTION_TASKID+".serverInstanceDefaultName}");

    Label label = new Label();
    label.setValue(Util.getMsgResource("AddServerInstanceTemplate.enter.instance.name"));
    input.setDisplayLabel(label);
    // Validated against existing names of this type only; a duplicate shows a message and asks for
    // the input again.
    input.addValidator(getServerInstanceNotInListValidatorHolder(pServerInstanceType.getId()));
    propServerInstanceName.setInput(input);

    task.addProperty(propServerInstanceName);

    mTasks.put(pTaskId, task);
  }

  /** Creates the actual server instance from the selected pattern */
  private void addMakeServerInstanceFromPatternTask(String pTaskId, ServerInstanceType pServerInstanceType){
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(MakeServerInstanceFromPatternTask.class.getCanonicalName());

    Property propServerInstancePattern = new Property();
    propServerInstancePattern.setName("serverInstancePatternId");
    propServerInstancePattern.setStringValue("${"+SELECTION_TASKID+".serverInstancePatternId}");
    task.addProperty(propServerInstancePattern);

    Property propServerInstanceName = new Property();
    propServerInstanceName.setName("serverInstanceName");
    propServerInstanceName.setStringValue("${"+NAME_TASKID+pServerInstanceType.getId()+".serverInstanceName}");
    task.addProperty(propServerInstanceName);

    Property propServerInstanceTypeId= new Property();
    propServerInstanceTypeId.setName("serverInstanceTypeId");
    propServerInstanceTypeId.setStringValue(pServerInstanceType.getId());
    task.addProperty(propServerInstanceTypeId);

    mTasks.put(pTaskId, task);
  }

  /** Removes the server instance. Called when the server instance already exists and the user asks
   * to delete the existing instance. This allows all properties files to be recreated.
   */
  private void addRemoveServerInstanceTask(String pTaskId, ServerInstanceType pServerInstanceType){

    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(RemoveServerInstanceTask.class.getCanonicalName());

    Property serverInstanceIdProp = new Property();
    serverInstanceIdProp.setName("serverInstanceName");
    // Builds the same expression as the other name references, for example
    // ${ServerInstanceNameTaskabc.serverInstanceName} for type id abc.
    serverInstanceIdProp.setStringValue(new StringBuilder().append("${").
                                                           append(NAME_TASKID).append(pServerInstanceType.getId()).
                                                           append(".").
                                                           append("serverInstanceName").append("}").
                                                               toString());
    task.addProperty(serverInstanceIdProp);
    // The type id goes in as a plain value, not as an expression.
    task.addProperty(new Property("serverInstanceTypeId", pServerInstanceType.getId()));

    mTasks.put(pTaskId, task);
  }

  /**
   * Registered under the id ServerInstanceProvider, with the type object itself as its
   * serverInstanceType property.
   */
  private void addServerInstanceProvider(ServerInstanceType pServerInstanceType){

    Provider serverInstanceProvider = new Provider();
    serverInstanceProvider.setId("ServerInstanceProvider");
    serverInstanceProvider.setClassName(ServerInstanceProvider.class.getCanonicalName());
    serverInstanceProvider.addProperty(new Property("serverInstanceType", pServerInstanceType));

    mProviders.put(serverInstanceProvider.getId(), serverInstanceProvider);
  }

  /**
   * Registered under the id that the pattern select input names in
   * getServerInstancePatternProperty.
   */
  private void addServerInstancePatternSelectProvider(ServerInstanceType pServerInstanceType){
    SelectProvider selectProvider = new SelectProvider();
    selectProvider.setId("ServerInstancePatternSelectProvider");
    selectProvider.setClassName(ServerInstancePatternSelectProvider.class.getCanonicalName());
    // A minimum and maximum of 1 require exactly one pattern to be chosen.
    selectProvider.setMaxOccurs(1);
    selectProvider.setMinOccurs(1);
    selectProvider.addProperty(new Property("serverInstanceType", pServerInstanceType));

    mSelectProviders.put(selectProvider.getId(), selectProvider);
  }

  /** Gets the pattern property. If multiple patterns are available the user
   * can select from them, otherwise the single pattern is used directly.
   * @return a pattern property or an empty property
   */
  private Property getServerInstancePatternProperty(ServerInstanceType pServerInstanceType){
    Property propServerInstancePattern = new Property();
    propServerInstancePattern.setName("serverInstancePatternId");
    // Looks up the patterns selected for this type, keyed by type id, in the current product
    // selection.
    List<ServerInstance> patterns = ProductContext.getProductSelection().
        getSelectedServerInstancePatternTypeMap().
        get(pServerInstanceType.getId());
    // When the type has no pattern list, the property is returned with only its name set: no input
    // and no value.
    if(patterns != null) {
      // Two or more patterns produce a select input backed by ServerInstancePatternSelectProvider,
      // so the user chooses one.
      if(patterns.size() > 1) {
        Input serverPatternInput = new Input();
        serverPatternInput.setRawType("select");

        Label label = new Label();
        label.setValue(Util.getMsgResource("AddServerInstanceTemplate.select.typeof.inst.to.create"));
        serverPatternInput.setDisplayLabel(label);

        serverPatternInput.setSelectProvider("ServerInstancePatternSelectProvider");
        propServerInstancePattern.setInput(serverPatternInput);
      }else {
        // A list of exactly one pattern gives its id directly, with no prompt. An empty list also
        // reaches this branch, and get(0) then throws IndexOutOfBoundsException.
        propServerInstancePattern.setStringValue(patterns.get(0).getId());
      }
    }
    return propServerInstancePattern;
  }

  /** This is the validator that enforces that the name of the instance be unique (at least for
   *  this instance type).
   */
  private ValidatorHolder getServerInstanceNotInListValidatorHolder(String pServerInstanceTypeId) {
    Validator serverInstanceNameInListValidator = new Validator();
    serverInstanceNameInListValidator.setId("ServerInstanceNotInListValidator");
    serverInstanceNameInListValidator.setClassName(ServerInstanceNotInListValidator.class.getCanonicalName());

    Property serverInstanceTypeProperty = new Property();
    serverInstanceTypeProperty.setName("serverInstanceTypeId");
    serverInstanceTypeProperty.setValue(pServerInstanceTypeId);

    serverInstanceNameInListValidator.addProperty(serverInstanceTypeProperty);
    // Stored in mValidators by id and also held directly by the holder below.
    mValidators.put(serverInstanceNameInListValidator.getId(), serverInstanceNameInListValidator);

    ValidatorHolder validatorHolder = new ValidatorHolder();
    validatorHolder.setId("ServerInstanceNotInListValidator");
    validatorHolder.setValidator(serverInstanceNameInListValidator);
    validatorHolder.setErrorMessage("An Error Has Occured.");
    // On failure, the uniqueness message is shown first and the same input is then asked again.
    validatorHolder.addOnFailCommand(new Command("DISPLAY_TEXT", Util.getMsgResource("AddServerInstanceTemplate.name.mustbe.unique")));
    validatorHolder.addOnFailCommand(new Command("REDO_INPUT"));
    // A unique name moves on to the next step.
    validatorHolder.addOnPassCommand(new Command("NEXT_STEP"));

    return validatorHolder;
  }

  /**  Checks to see if the instance already exists so that we don't blow away an instance by
   *  accident.
   */
  private ValidatorHolder getServerInstanceExistsValidatorHolder() {
    Validator serverInstanceExistsValidator = new Validator();
    serverInstanceExistsValidator.setId("ServerInstanceExistsValidator");

    Property property = new Property();
    property.setName("textToValidate");
    // Validates the name entered in this type's name task, read through the same expression the
    // config steps use.
    property.setStringValue("${"+NAME_TASKID+mServerInstanceType.getId()+".serverInstanceName}");
    serverInstanceExistsValidator.addProperty(property);

    serverInstanceExistsValidator.setClassName(ServerInstanceExistsValidator.class.getCanonicalName());
    mValidators.put(serverInstanceExistsValidator.getId(), serverInstanceExistsValidator);

    ValidatorHolder validatorHolder = new ValidatorHolder();
    validatorHolder.setId("ServerInstanceExistsValidator");
    // Runs in the PRENAVIGATION phase, so routing is decided when the user leaves the validation
    // step.
    validatorHolder.setPhase("PRENAVIGATION");
    validatorHolder.setValidator(serverInstanceExistsValidator);
    validatorHolder.setErrorMessage("An Error Has Occured.");

    //In this case a pass means the instance already exists, so the user is asked how to proceed
    validatorHolder.addOnPassCommand(new Command("GOTO_STEP", "ConfirmOverwriteDeleteStep"));
    // A name with no existing instance falls through to ServerInstanceConfigDirStep, the step
    // added right after the validation step.
    validatorHolder.addOnFailCommand(new Command("NEXT_STEP"));

    return validatorHolder;
  }
}
