/*
 * Builds the Tomcat deployment menu for one server instance as an ordered list of steps. generate
 * resolves the instance named by the serverInstanceName property and appends the menu step first.
 * It then appends one group of steps per menu choice: app assembly options, deploy, datasource
 * registration, driver classpath and post-deployment options. Each group ends with a step that
 * jumps back to TOMCAT_MENU_STEP_ID. The helpers put tasks, validators and a provider into the
 * shared mTasks, mValidators and mProviders maps, and steps refer to these only by id, so each id
 * written into a step must match a map key.
 */
package atg.cim.productconfig.deploy.tomcat;

import atg.cim.ProductContext;
import atg.cim.database.DatasourcePropertiesValidator;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Module;
import atg.cim.model.NavigationOptionProvider;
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
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.deploy.DeployNavOptProvider;
import atg.cim.productconfig.deploy.DeploymentChoiceTemplate;
import atg.cim.productconfig.serverinstance.PortBindingsManager;
import atg.cim.productconfig.serverinstance.tomcat.CreateTomcatServerStartScriptTask;
import atg.cim.util.Util;
import atg.cim.worker.TemplateException;

import java.util.Hashtable;
import java.util.List;

/**
 * Template creates steps to drive deploymentChoice assistant for Tomcat
 * application server
 */
public class TomcatDeploymentChoiceTemplate extends DeploymentChoiceTemplate {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/tomcat/TomcatDeploymentChoiceTemplate.java#3 $$Change: 788278 $"; //$NON-NLS-1$


  // private fields
  private final static String TOMCAT_MENU_STEP_ID = "TomcatMenuStep"; //$NON-NLS-1$
  /**
   * Only a prefix: addDeployToTomcatStep appends the server instance id, so each instance's deploy
   * task gets its own key in mTasks.
   */
  private final static String DEPLOYTOTOMCAT_TASKID = "DeployToTomcatTask"; //$NON-NLS-1$
  /**
   * Unlike the deploy task id, this id is fixed, so a later port-binding task put into mTasks
   * replaces an earlier one under the same key.
   */
  private static final String PORT_BINDING_TASK_ID = "TomcatPortBindingConfigTask"; // $NON-NLS-1$


  /**
   * Template method
   *
   */
  @Override
  public void generate() throws TemplateException {

    // The name must be supplied as a property of the template step that runs this template, the
    // same way addTomcatRegisterDatasourcesChoicesTemplateStep passes it to its own sub-template.
    String serverInstanceName = (String) getProperty("serverInstanceName"); //$NON-NLS-1$
    if(Util.isNullOrBlank(serverInstanceName)) {
      throw new TemplateException("ServerInstanceName cannot be null"); //$NON-NLS-1$
    }

    ProductSelection productSelection = ProductContext.getProductSelection();
    // Only instances already in the product selection can be used; an unselected name stops
    // generation here instead of failing later inside a helper.
    ServerInstance serverInstance = productSelection.getSelectedServerInstances().get(serverInstanceName);
    if(serverInstance == null) {
      throw new TemplateException("Could not find Server Instance "+serverInstanceName); //$NON-NLS-1$
    }

    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();

    // The menu step is added first because every return step below jumps to its id.
    addTomcatChoiceStep(serverInstance,appServerSelection, productSelection);
    // Appended right after the menu step, so the choice groups that follow in mSteps are separated
    // from the menu's own flow.
    addTemplateCompleteStep("afterappserverselection"); //$NON-NLS-1$

    // This group is keyed by instance id, while the groups below are keyed by instance name.
    addAppAssemblyOptionsTemplateSteps(serverInstance.getId());
    // Each return step closes a group, so finishing a choice goes back to the menu instead of
    // falling into the next group in mSteps.
    addReturnToTomcatChoiceStep("appassemblyoptionscomplete"); //$NON-NLS-1$

    // The step id is the instance name plus "DeployStep"; addDeployToTomcatStep reuses this exact
    // string as the statusId of its status step, so the two must stay in sync.
    addDeployToTomcatStep(appServerSelection,productSelection,serverInstance.getServerInstanceName()+"DeployStep",serverInstance); //$NON-NLS-1$
    addReturnToTomcatChoiceStep("deploycomplete"); //$NON-NLS-1$

    addTomcatRegisterDatasourcesChoicesTemplateStep(serverInstance.getServerInstanceName());
    addReturnToTomcatChoiceStep("registerdatasoucecomplete"); //$NON-NLS-1$

    addDatabaseDriverClasspathTemplateStep(serverInstance.getServerInstanceName());
    addReturnToTomcatChoiceStep("databasedriverclasspathcomplete"); //$NON-NLS-1$

    addPostDeploymentOptionsStep(serverInstance);
    addReturnToTomcatChoiceStep("postDeployComplete"); //$NON-NLS-1$
  }

  /**
   * Add to RegisterDatasources step
   *
   * @param pServerInstanceName the server instance name
   */
  private void addTomcatRegisterDatasourcesChoicesTemplateStep(String pServerInstanceName) {
    // The check step comes before the template step so that its validator runs first. On pass it
    // moves on to the template step appended right after it.
    Step tomcatRegisterDatasourceCheckStep = ModelFactory.getBasicStep("RegisterDatasourceChoiceTemplateStep", "Register Datasources on Tomcat", ""); //$NON-NLS-1$

    // The template step is appended after the check step, so the check step's validator is met
    // first.
    Step tomcatRegisterDatasourcesChoiceTemplateStep = ModelFactory.getTemplateStep("TomcatRegisterDatasourceChoiceTemplateStep", TomcatRegisterDatasourceChoiceTemplate.class.getCanonicalName(), null); //$NON-NLS-1$
    // The sub-template reads this property in its generate method to look up the instance again.
    tomcatRegisterDatasourcesChoiceTemplateStep.addProperty(new Property("serverInstanceName",pServerInstanceName)); //$NON-NLS-1$

    // add validator to ensure that at least one valid datasource was specified
    String servInstId = ProductContext.getProductSelection().getSelectedServerInstances().get(pServerInstanceName).getId();
    // Must run before the lookup two lines down, because the holder reads the validator back from
    // mValidators by the same id; without this call it would get whatever that key held, possibly
    // nothing.
    addServerInstanceDatasourcesValidator(servInstId);
    ValidatorHolder datasourceValidator = new ValidatorHolder();
    datasourceValidator.setId("ValidateServerInstanceDatasourcesValidator"); //$NON-NLS-1$
    datasourceValidator.setValidator(mValidators.get("ValidateServerInstanceDatasourcesValidator")); //$NON-NLS-1$
    // The validator runs before navigation. A pass issues NEXT_STEP, which leads into the template
    // step added after this one. A failure shows the validator's message.
    datasourceValidator.setPhase("PRENAVIGATION"); //$NON-NLS-1$
    Command ifTrueCmd = new Command("NEXT_STEP"); //$NON-NLS-1$
    // The placeholder is built from the validator id plus ".message", so renaming the validator id
    // means changing this text too.
    Command ifFalseCmd = new Command("DISPLAY_TEXT", "${ValidateServerInstanceDatasourcesValidator.message}"); //$NON-NLS-1$ //$NON-NLS-2$
    datasourceValidator.addOnPassCommand(ifTrueCmd);
    datasourceValidator.addOnFailCommand(ifFalseCmd);
    tomcatRegisterDatasourceCheckStep.addValidator(datasourceValidator);

    // The Continue option ('C') returns straight to the Tomcat menu step.
    ModelFactory.addGotoStepNavOpt(tomcatRegisterDatasourceCheckStep, "complete", Util.getMsgResource("common.Continue"), 'C', true, TOMCAT_MENU_STEP_ID); //$NON-NLS-1$ //$NON-NLS-2$

    // Order matters: the check step must precede the template step that NEXT_STEP leads into.
    mSteps.add(tomcatRegisterDatasourceCheckStep);
    mSteps.add(tomcatRegisterDatasourcesChoiceTemplateStep);
  }


  /**
   * Adds the Database Driver Classpath Template step.
   *
   * @param pServerInstanceName the server instance name
   */
  private void addDatabaseDriverClasspathTemplateStep(String pServerInstanceName) {
    // A single template step with no return step of its own; generate appends the return step
    // right after calling this.
    Step databaseDriverClasspathTemplateStep =
      ModelFactory.getTemplateStep("DatabaseDriverClasspathTemplateStep", DatabaseDriverClasspathTemplate.class.getCanonicalName() ,null); //$NON-NLS-1$
    databaseDriverClasspathTemplateStep.addProperty(new Property("serverInstanceName", pServerInstanceName)); //$NON-NLS-1$
    // The sub-template reads the instance name from this property.
    mSteps.add(databaseDriverClasspathTemplateStep);
  }


  /**
   * Adds the server instance datasources validator.  This is a validator
   * that prevents moving from the db configuration template step until a valid
   * datasource has been specified for the server instance.
   *
   * @param pServerInstanceId the server instance id
   */
  private void addServerInstanceDatasourcesValidator(String pServerInstanceId) {
    // The id is also the mValidators key and the name used in the message placeholder, so calling
    // this again replaces the earlier entry.
    Validator validator = new Validator();
    validator.setId("ValidateServerInstanceDatasourcesValidator");  //$NON-NLS-1$
    validator.setClassName(DatasourcePropertiesValidator.class.getCanonicalName());
    Property serverInstanceIdProp = new Property();
    serverInstanceIdProp.setName("serverInstanceId"); //$NON-NLS-1$
    // Stored by instance id, not name; addTomcatRegisterDatasourcesChoicesTemplateStep converts
    // the name to an id before calling.
    serverInstanceIdProp.setStringValue(pServerInstanceId);
    validator.addProperty(serverInstanceIdProp);
    mValidators.put(validator.getId(), validator);
  }


  /**
   * A step with empty title and detail whose always-true pre-step validator jumps to the menu
   * step. pStepId only has to differ between the groups.
   */
  private void addReturnToTomcatChoiceStep(String pStepId) {
    Step returnToChoiceStep = ModelFactory.getBasicStep(pStepId,"",""); //$NON-NLS-1$ //$NON-NLS-2$
    ModelFactory.addPreStepGotoStepAlwaysTrueValidator(returnToChoiceStep, TOMCAT_MENU_STEP_ID);
    mSteps.add(returnToChoiceStep);
  }


  /**
   * Builds the menu text from a message, the run-assembler display placeholder and the instance
   * type's modified modules. Each module name is followed by one space, so modules A and B give "A
   * B ".
   */
  private void addTomcatChoiceStep(ServerInstance pSelectedServerInstance,AppServerSelection pAppServerSelection, ProductSelection pProductSelection) {
    String title = Util.getMsgResource("TomcatDeploymentChoiceTemplate.tomcat.deploy.menu"); //$NON-NLS-1$
    String detail = Util.getMsgResource("TomcatDeploymentChoiceTemplate.detail"); //$NON-NLS-1$
    // The placeholder resolves through the provider registered at the end of this method under
    // RunAssemblerArgumentProvider's simple name.
    detail = detail + "${"+RunAssemblerArgumentProvider.class.getSimpleName()+".argsForDisplay}"; //$NON-NLS-1$ //$NON-NLS-2$

    ServerInstanceType siType = pProductSelection.getServerInstanceTypes().get(pSelectedServerInstance.getServerInstanceTypeId());


    StringBuilder moduleList = new StringBuilder();
    for(Module module : siType.getModifiedModules()) {
      moduleList.append(module.getName());
      moduleList.append(" "); //$NON-NLS-1$
    }

    // Three line breaks set the module heading apart from the argument text, and two more separate
    // the heading from the list.
    detail+="\n\n\n"+Util.getMsgResource("TomcatDeploymentChoiceTemplate.top.level.mod"); //$NON-NLS-1$
    detail+="\n\n"+moduleList.toString(); //$NON-NLS-1$

    Step choiceStep = ModelFactory.getBasicStep(TOMCAT_MENU_STEP_ID, title, detail);
    NavigationOptionProvider navOptProv = new NavigationOptionProvider();
    navOptProv.setClassName(DeployNavOptProvider.class.getCanonicalName());
    // DeployNavOptProvider builds the menu options at run time from the instance object and the
    // app server type name given here.
    navOptProv.addProperty(new Property("serverInstance",pSelectedServerInstance)); //$NON-NLS-1$
    navOptProv.addProperty(new Property("appServerType",pAppServerSelection.getType().getName())); //$NON-NLS-1$
    choiceStep.setNavigationOptionProvider(navOptProv);
    mSteps.add(choiceStep);

    Provider provider = new Provider();
    // The id is the class's simple name, which is what the ${RunAssemblerArgumentProvider...}
    // placeholders in this class refer to.
    provider.setId(RunAssemblerArgumentProvider.class.getSimpleName());
    provider.setClassName(RunAssemblerArgumentProvider.class.getCanonicalName());
    provider.addProperty(new Property("serverInstanceName", pSelectedServerInstance.getServerInstanceName())); //$NON-NLS-1$
    mProviders.put(provider.getId(), provider);

  }

  /**
   * Builds the deploy step with up to three task ids, in this order: start-script creation,
   * deployment, then port binding configuration when the instance has a binding set. It is
   * followed by a status step keyed to the deploy step id.
   */
  private void addDeployToTomcatStep(AppServerSelection pAppServerSelection,ProductSelection pProductSelection, String pStepId,ServerInstance pServerInstance) throws TemplateException {
    // Checked before the table lookup, so a missing type id and an unknown type id give different
    // messages.
    if(pServerInstance.getServerInstanceTypeId() == null) {
      throw new TemplateException(Util.getMsgResource("TomcatDeploymentChoiceTemplate.serverinstancetype.cantbe.null")); //$NON-NLS-1$
    }
    Hashtable<String,ServerInstanceType> serverInstanceTypeTbl = pProductSelection.getServerInstanceTypes();
    ServerInstanceType serverInstanceType = serverInstanceTypeTbl.get(pServerInstance.getServerInstanceTypeId());
    if(serverInstanceType == null) {
      throw new TemplateException(Util.getMsgResource("TomcatDeploymentChoiceTemplate.serverinstancetype.not.found",pServerInstance.getServerInstanceTypeId())); //$NON-NLS-1$
    }
    String title =  Util.getMsgResource("TomcatDeploymentChoiceTemplate.deploy.to",pServerInstance.getTitle().getValue(),AppServer.TOMCAT); //$NON-NLS-1$
    // "atgbases" is appended to the path property with no separator, so the property must already
    // end in one: "/opt/tomcat/" gives "/opt/tomcat/atgbases". TomcatPortBindingsConfigurationTask
    // builds its file path the same way.
    String detail = Util.getMsgResource("TomcatDeploymentChoiceTemplate.deploying.to",pAppServerSelection.getProps().getProperty("path")+"atgbases", pServerInstance.getServerInstanceName()); //$NON-NLS-1$ //$NON-NLS-2$
    Step deployToTomcatStep = ModelFactory.getBasicStep(pStepId,title,detail);

    // The task id is the class's simple name, which is fixed, so the same id is both the mTasks
    // key and the id listed on the step.
    addCreateTomcatStartServerScriptsTask(CreateTomcatServerStartScriptTask.class.getSimpleName(), pServerInstance.getServerInstanceName());
    deployToTomcatStep.addTaskId(CreateTomcatServerStartScriptTask.class.getSimpleName());

    // For an instance id "inst1" this gives "DeployToTomcatTaskinst1".
    String taskId = DEPLOYTOTOMCAT_TASKID+pServerInstance.getId();
    // The args and layerArg values are passed as unresolved ${...} placeholders; they are resolved
    // through the run-assembler provider, not here.
    addDeployToTomcatTask(pAppServerSelection.getProps().getProperty("path"),taskId,serverInstanceType.getModifiedModules(),pServerInstance,"${"+RunAssemblerArgumentProvider.class.getSimpleName()+".args}","${"+RunAssemblerArgumentProvider.class.getSimpleName()+".layerArg}"); //$NON-NLS-1$ //$NON-NLS-2$
    deployToTomcatStep.addTaskId(taskId);

    String portBindingsName = PortBindingsManager.getInstance().getPortBindingNameForServerInstance(pServerInstance.getServerInstanceName());
    // Port binding configuration is added only when PortBindingsManager has a binding set for this
    // instance; otherwise server.xml ports are left untouched.
    if (portBindingsName != null) {
      addPortBindingConfigTask(pServerInstance.getServerInstanceName(), portBindingsName);
      deployToTomcatStep.addTaskId(PORT_BINDING_TASK_ID);
    }
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(deployToTomcatStep);

    mSteps.add(deployToTomcatStep);

    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", ""); //$NON-NLS-1$ //$NON-NLS-2$
    ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator","PRENAVIGATION"); //$NON-NLS-1$ //$NON-NLS-2$
    // statusId must equal the deploy step id built in generate (instance name plus "DeployStep").
    statusVal.addAbstractProperty(new Property("statusId", pServerInstance.getServerInstanceName()+"DeployStep")); //$NON-NLS-1$ //$NON-NLS-2$
    statusStep.addValidator(statusVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);

    mSteps.add(statusStep);
  }

  /**
   * Adds the port binding config task. Task will configure Tomcat port bindings
   * @param pServerInstanceName Target server instance name
   * @param pPortBindingsName Port Bindings name to use
   */
  private void addPortBindingConfigTask(String pServerInstanceName, String pPortBindingsName) {
    // The two property names below match setPortBindingsName and setServerInstanceName on
    // TomcatPortBindingsConfigurationTask.
    Task portBindingTask = new Task(PORT_BINDING_TASK_ID);
    portBindingTask.setClassName(TomcatPortBindingsConfigurationTask.class.getCanonicalName());
    portBindingTask.addProperty(new Property("portBindingsName", pPortBindingsName)); // $NON-NLS-1$
    portBindingTask.addProperty(new Property("serverInstanceName", pServerInstanceName)); // $NON-NLS-1$
    mTasks.put(portBindingTask.getId(), portBindingTask);
  }

  /**
   * Adds the Deploy to Tomcat task
   *
   * @param pTomcatHomePath the tomcat home path
   * @param pTaskId the task id
   * @param pModuleNames the module names
   * @param pServerInstance the server instance
   * @param pArgs the arguments
   * @param pLayerArgs the layerArgs
   */
  private void addDeployToTomcatTask(String pTomcatHomePath, String pTaskId, List<Module> pModuleNames, ServerInstance pServerInstance, String pArgs, String pLayerArgs) {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(DeployToTomcatTask.class.getCanonicalName());
    // Marked long running because deployment assembles and copies every listed module.
    task.setLongRunning(true);

    Property propPath = new Property();
    propPath.setName("path"); //$NON-NLS-1$
    propPath.setStringValue(pTomcatHomePath);
    task.addProperty(propPath);

    Property propModuleNames = new Property();
    propModuleNames.setName("moduleNames"); //$NON-NLS-1$
    // Names keep the list order; an empty module list gives an empty array, not null.
    String[] moduleNames = new String[pModuleNames.size()];
    for(int i=0; i<pModuleNames.size();i++) {
      moduleNames[i] = pModuleNames.get(i).getName();
    }
    propModuleNames.setValue(moduleNames);
    task.addProperty(propModuleNames);

    Property propServerInstanceName = new Property();
    propServerInstanceName.setName("serverInstanceName"); //$NON-NLS-1$
    propServerInstanceName.setStringValue(pServerInstance.getServerInstanceName());
    task.addProperty(propServerInstanceName);

    Property propArgs = new Property();
    propArgs.setName("args"); //$NON-NLS-1$
    propArgs.setStringValue(pArgs);
    task.addProperty(propArgs);

    Property propLayerArg = new Property();
    propLayerArg.setName("layerArg"); //$NON-NLS-1$
    propLayerArg.setStringValue(pLayerArgs);
    task.addProperty(propLayerArg);

    // Registered under pTaskId, the same id the caller adds to the deploy step.
    mTasks.put(pTaskId, task);

  }


  /**
   * Registered under pTaskId in mTasks; the caller adds the same id to the deploy step, so the two
   * must match.
   */
  private void addCreateTomcatStartServerScriptsTask(String pTaskId, String pServerInstanceName) {
    Task tomcatStartScrptTask = new Task(pTaskId);
    tomcatStartScrptTask.setClassName(CreateTomcatServerStartScriptTask.class.getCanonicalName());
    tomcatStartScrptTask.addProperty(new Property("serverInstanceName",pServerInstanceName)); //$NON-NLS-1$
    mTasks.put(tomcatStartScrptTask.getId(),tomcatStartScrptTask);
  }
}
