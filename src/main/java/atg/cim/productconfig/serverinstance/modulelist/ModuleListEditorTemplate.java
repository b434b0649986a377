package atg.cim.productconfig.serverinstance.modulelist;

import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Provider;
import atg.cim.model.SelectProvider;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.common.ModuleNameValidator;

/**
 * This class generates the model for a step that will allow editing of the ModuleList.
 */
public class ModuleListEditorTemplate
  extends Template
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/serverinstance/modulelist/ModuleListEditorTemplate.java#3 $$Change: 788278 $";


  /**
   * These ids name the steps built in addEditorTasks and are also the GOTO_STEP targets in the
   * navigation options. Both sides must change together.
   */
  private static final String ADD_MODULE_STEPID = "AddModuleStep";
  private static final String REMOVE_MODULE_STEPID = "RemoveModuleTemplateStep";

  /**
   * This method generates a model fragment that will allow module list editing, letting users
   * add custom modules to and remove them from the Instance type being configured.
   * 
   * Required Properties: serverInstanceTypeId
   */
  public void generate()
  {
    String serverInstanceTypeId = (String)getProperty("serverInstanceTypeId");

    /* The Template Providers */
    addModuleListProvider(serverInstanceTypeId);
    // The ids registered here are looked up by name from the inputs and from the navigation step
    // text built below.
    addModuleLocationSelectProviders(serverInstanceTypeId);
    
    /* The Navigation Step */
    addNavigationStep();
    
    /* The add/remove edit Tasks */
    addEditorTasks(serverInstanceTypeId);
  }


  /**
   * This method generates Steps to handle the configuraion of the modls.
   */
  private void addEditorTasks(String pServerInstanceType)
  {
    /* 
     * The add Module step.
     */
    Step addStep =
      ModelFactory.getBasicStep(ADD_MODULE_STEPID, Util.getMsgResource("ModuleListEditorTemplate.add.mod"),"");

    // Property names set on this task (moduleName, location, serverInstanceType) match the
    // accessors of AddModuleTask.
    Task moduleNameTask = new Task();
    moduleNameTask.setId("ModuleNameTask");
    moduleNameTask.setClassName(AddModuleTask.class.getCanonicalName());

    Property nameProperty = new Property();
    nameProperty.setName("moduleName");
    Input nameInput = new Input();
    nameInput.setRawType("text");
    Label nameLabel = new Label();
    nameLabel.setValue(Util.getMsgResource("ModuleListEditorTemplate.enter.custom.mod"));
    nameInput.setDisplayLabel(nameLabel);

    /* Some Validation for the name input */
    nameInput.addValidator(getCannotBeBlankValidatorHolder());
    // Validators are added in order: blank check first, then the module name check, then the check
    // against the current list.
    nameInput.addValidator(getModuleNameValidatorHolder());
    nameInput.addValidator(getModuleNotInListValidatorHolder(pServerInstanceType));
    nameProperty.setInput(nameInput);
    moduleNameTask.addProperty(nameProperty);

    /* 
     * Create the location input.
     */
    Property property = new Property();
    property.setName("location");
    Input input = new Input();
    input.setRawType("select");
    // Must equal the id registered in addModuleLocationSelectProviders.
    input.setSelectProvider("LocationSelectProviderAdd");
    Label label = new Label();
    label.setValue(Util.getMsgResource("ModuleListEditorTemplate.choose.location"));
    input.setDisplayLabel(label);
    property.setInput(input);
    moduleNameTask.addProperty(property);

    /* the instnce  type needs added */
    Property serverInstanceTypeProperty = new Property();
    serverInstanceTypeProperty.setName("serverInstanceType");
    // This same Property instance is attached to the remove task as well.
    serverInstanceTypeProperty.setStringValue(pServerInstanceType);
    moduleNameTask.addProperty(serverInstanceTypeProperty);
    
    mTasks.put(moduleNameTask.getId(), moduleNameTask);
    addStep.addTaskId(moduleNameTask.getId());

    /* Add the always true navigator */
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(addStep);
    // The redirect added next sends the user back to ModuleListStep, so the editor loops until
    // Done is chosen.
    mSteps.add(addStep);
    
    /* Redirect to the loop step */
    mSteps.add(ModelFactory.getRedirectStep("loopstep", "ModuleListStep"));

    /*
     * The remove Module Step.
     */
    Step removeStep =
      ModelFactory.getBasicStep(REMOVE_MODULE_STEPID , Util.getMsgResource("ModuleListEditorTemplate.remove.custom"),"");
    
    /* Create the remove Task */
    Task removeModuleTask = new Task();
    removeModuleTask.setId("RemoveModuleTask");
    removeModuleTask.setClassName(RemoveModuleTask.class.getCanonicalName());
    
    property = new Property();
    property.setName("location");
    input = new Input();
    input.setRawType("select");
    // Must equal the remove provider id registered in addModuleLocationSelectProviders.
    input.setSelectProvider("LocationSelectProviderRemove");
    label = new Label();
    label.setValue(Util.getMsgResource("ModuleListEditorTemplate.choose.mod.remove"));
    input.setDisplayLabel(label);
    property.setInput(input);
    removeModuleTask.addProperty(property);

    /* the instnce  type needs added */
    removeModuleTask.addProperty(serverInstanceTypeProperty);

    mTasks.put(removeModuleTask.getId(), removeModuleTask);
    removeStep.addTaskId(removeModuleTask.getId());


    /* Add the always true navigator */
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(removeStep);
    mSteps.add(removeStep);
    
    /* Redirect to the loop step */
    mSteps.add(ModelFactory.getRedirectStep("loopstep", "ModuleListStep"));
  }


  /**
   * This method generates the sections of the navigation step in the template. It adds in navigation
   * options that will allow the user to properly edit the list.
   */
  private void addNavigationStep()
  {
    // ModuleListStep is the target of both redirect steps. Its text embeds
    // ${ModuleListProvider.moduleList}, which reads getModuleList from the provider registered
    // under that id.
    Step navigationStep =
      ModelFactory.getBasicStep("ModuleListStep",
                                Util.getMsgResource("ModuleListEditorTemplate.mod.list.editor.opt"),
                                Util.getMsgResource("ModuleListEditorTemplate.current.mod.list") + "\n\n${ModuleListProvider.moduleList}");
    addEditorNavigationOptions(navigationStep);
    mSteps.add(navigationStep);
  }


  /**
   * This adds the editors default navigation options
   */
  private void addEditorNavigationOptions(Step pStep)
  {
    /* The Add Module option */
    NavigationOption addModuleOption = new NavigationOption();
    addModuleOption.setDisplayLabel(new Label(Util.getMsgResource("ModuleListEditorTemplate.add.a.custom.mod")));

    Command addModuleCommand = new Command("GOTO_STEP", ADD_MODULE_STEPID);
    addModuleOption.addCommand(addModuleCommand);
    pStep.addNavigationOption(addModuleOption);

    /* The Remove Module option */

    NavigationOption removeModuleOption = new NavigationOption();
    removeModuleOption.setDisplayLabel(new Label(Util.getMsgResource("ModuleListEditorTemplate.remove.a.custom.mod")));

    Command removeModuleCommand = new Command("GOTO_STEP", REMOVE_MODULE_STEPID);
    removeModuleOption.addCommand(removeModuleCommand);
    pStep.addNavigationOption(removeModuleOption);

    /* The Done Editing Option */
    NavigationOption doneEditingOption = new NavigationOption();
    doneEditingOption.setDisplayLabel(new Label("Done"));
    // Done issues TEMPLATE_COMPLETE; it is the only option here that leaves the loop.
    doneEditingOption.setHotkey('D');

    Command doneCommand = new Command("TEMPLATE_COMPLETE");
    doneEditingOption.addCommand(doneCommand);
    pStep.addNavigationOption(doneEditingOption);
  }


  /**
   * Creates a validator holder for the CannotBeBlankValidator For Input steps from this template.
   * 
   * @return the completed ValidatorHolder
   */
  private ValidatorHolder getCannotBeBlankValidatorHolder()
  {
    ValidatorHolder cannotBeBlankValidatorHolder = new ValidatorHolder();
    cannotBeBlankValidatorHolder.setId("CannotBeBlankValidator");
    // The validator is looked up rather than created, so one must already be registered in
    // mValidators under CannotBeBlankValidator.
    cannotBeBlankValidatorHolder.setValidator(mValidators.get("CannotBeBlankValidator"));

    Command command =
      new Command("DISPLAY_TEXT", Util.getMsgResource("ModuleListEditorTemplate.mod.cantbe.blank"));
    cannotBeBlankValidatorHolder.addOnFailCommand(command);
    // REDO_INPUT follows the message so the user is asked for the name again.
    command = new Command("REDO_INPUT");
    cannotBeBlankValidatorHolder.addOnFailCommand(command);
    return cannotBeBlankValidatorHolder;
  }


  /**
   * This method returns a ValidatorHolder which uses the ModuleNameValidator to check the
   * module name entered.
   * 
   * @return the completed ValidatorHolder
   */
  private ValidatorHolder getModuleNameValidatorHolder()
  {
    Validator moduleNameValidator = new Validator();
    moduleNameValidator.setId("ModuleNameValidator");
    moduleNameValidator.setClassName(ModuleNameValidator.class.getCanonicalName());

    mValidators.put(moduleNameValidator.getId(), moduleNameValidator);

    ValidatorHolder validatorHolder = new ValidatorHolder();
    validatorHolder.setId("ModuleNameValidator");
    validatorHolder.setValidator(moduleNameValidator);
    validatorHolder.setErrorMessage(Util.getMsgResource("ModuleListEditorTemplate.error.occured"));
    // A failure here only displays a warning; no REDO_INPUT is queued as in the blank check.
    validatorHolder.addOnFailCommand(new Command("DISPLAY_TEXT", Util.getMsgResource("ModuleListEditorTemplate.warning.mod.not.found")));
    validatorHolder.addOnPassCommand(new Command("NEXT_STEP"));
    return validatorHolder;
  }


  /**
   * This will return a ValidatorHolder used to make sure the module name entered is not in the list
   * of modules the serverInstanceType is to be built with.
   * 
   * @param pServerInstanceTypeId the ServerInstanceType id to check
   * @return the completed ValidatorHolder
   */
  private ValidatorHolder getModuleNotInListValidatorHolder(String pServerInstanceTypeId)
  {
    Validator moduleExistsValidator = new Validator();
    moduleExistsValidator.setId("ModuleNotInListValidator");
    moduleExistsValidator.setClassName(ModuleNotInListValidator.class.getCanonicalName());

    Property serverInstanceTypeProperty = new Property();
    // Named serverInstanceTypeId, not serverInstanceType, to match the property of
    // ModuleNotInListValidator.
    serverInstanceTypeProperty.setName("serverInstanceTypeId");
    serverInstanceTypeProperty.setValue(pServerInstanceTypeId);
    moduleExistsValidator.addProperty(serverInstanceTypeProperty);
    // Registered by id, so generating again replaces the earlier entry.
    mValidators.put(moduleExistsValidator.getId(), moduleExistsValidator);

    ValidatorHolder validatorHolder = new ValidatorHolder();
    validatorHolder.setId("ModuleNotInListValidator");
    validatorHolder.setValidator(moduleExistsValidator);
    validatorHolder.setErrorMessage(Util.getMsgResource("ModuleListEditorTemplate.error.occured"));
    validatorHolder.addOnFailCommand(new Command("DISPLAY_TEXT", Util.getMsgResource("ModuleListEditorTemplate.warning.mod.exists.list")));
    validatorHolder.addOnPassCommand(new Command("NEXT_STEP"));
    return validatorHolder;
  }


  /**
   * This method will create the SelectProviders necessary to provide choices to the user.
   * There will be one to handle the selection of the location in which a module will be added to
   * the list and one that displays the user added modules so that they can be deleated
   * 
   * @param pServerInstanceType the serverInstance type for which we are building a module list
   */
  private void addModuleLocationSelectProviders(String pServerInstanceType)
  {
    SelectProvider locationSelectProvider = new SelectProvider();
    locationSelectProvider.setId("LocationSelectProviderAdd");
    locationSelectProvider.setClassName(LocationSelectProvider.class.getCanonicalName());
    // Exactly one insertion point must be chosen, which is why AddModuleTask reads only the first
    // id.
    locationSelectProvider.setMaxOccurs(1);
    locationSelectProvider.setMinOccurs(1);

    Property serverInstanceTypeProperty = new Property();
    serverInstanceTypeProperty.setName("serverInstanceType");
    serverInstanceTypeProperty.setStringValue(pServerInstanceType);
    locationSelectProvider.addProperty(serverInstanceTypeProperty);

    Property operationProperty = new Property();
    operationProperty.setName("operation");
    operationProperty.setStringValue("add");
    locationSelectProvider.addProperty(operationProperty);
    mSelectProviders.put(locationSelectProvider.getId(), locationSelectProvider);

    locationSelectProvider = new SelectProvider();
    locationSelectProvider.setId("LocationSelectProviderRemove");
    locationSelectProvider.setClassName(LocationSelectProvider.class.getCanonicalName());
    // Shares the Property object with the add provider.
    locationSelectProvider.addProperty(serverInstanceTypeProperty);
    locationSelectProvider.setMaxOccurs(-1);
    // A minimum of 0 lets the remove step be confirmed with no module selected.
    locationSelectProvider.setMinOccurs(0);

    operationProperty = new Property();
    operationProperty.setName("operation");
    operationProperty.setStringValue("remove");
    locationSelectProvider.addProperty(operationProperty);
    mSelectProviders.put(locationSelectProvider.getId(), locationSelectProvider);
  }


  /**
   * This is a Provider that returns the current list of Modules that the serverInstanceType will be
   * built with.
   * 
   * @param pServerInstanceTypeId
   */
  private void addModuleListProvider(String pServerInstanceTypeId)
  {
    Provider provider = new Provider();
    provider.setClassName(ModuleListProvider.class.getCanonicalName());
    provider.setId("ModuleListProvider");

    Property serverInstanceType = new Property();
    serverInstanceType.setName("serverInstanceType");
    serverInstanceType.setValue(pServerInstanceTypeId);
    provider.addProperty(serverInstanceType);
    mProviders.put(provider.getId(), provider);
  }
}
