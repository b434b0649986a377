package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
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
import atg.cim.productconfig.serverinstance.ServerInstanceProvider;
import atg.cim.productconfig.serverinstance.jboss.CreateJBossServerStartScriptTask;
import atg.cim.util.Util;
import atg.cim.worker.TemplateException;

import java.util.Hashtable;
import java.util.List;

/**
 * Displays a choice about how to deploy files to JBoss.
 */
public class JbossDeploymentChoiceTemplate extends DeploymentChoiceTemplate {
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossDeploymentChoiceTemplate.java#3 $"
          + "$Change: 788278 $";

  /** Id for the port binding task. */
  private final static String PORT_BINDING_TASK_ID = "JBossPortBindingConfigTask";

  private String mjbossServer;

  /**
   * Returns jboss server is selected
   * @return jboss server is selected
   */
  public String getjbossServer() {
    return mjbossServer;
  }

  /**
   * @param pJbossServer The mJbossServer to set.
   */
  public void setjbossServer(String pJbossServer) {
    mjbossServer = pJbossServer;
  }
  /**
   * Builds the deployment menu flow. Each sub-flow (server selection, assembly options,
   * datasources, driver classpath, deploy, post-deployment) is followed by a return step that
   * jumps back to "JbossDeployChoiceStep". Every step id passed here must stay distinct.
   */
  @Override
  public void generate() throws TemplateException {
    // The parent's steps are generated first, so every step added below follows them in mSteps.
    super.generate();
    ProductSelection productSelection = ProductContext.getProductSelection();
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    addJbossServerSelectionStep(getServerInstance());
    // This return step sits before the menu step, so finishing server selection leads into the
    // menu.
    addReturnToJBossChoiceStep("serverSelectionComplete");
    addJBossChoiceStep(getServerInstance(), appServerSelection, productSelection);
    // This separates the menu from the sub-flows below it. Each sub-flow ends in a jump back to
    // the menu.
    addTemplateCompleteStep("afterappserverselection");
    addAppAssemblyOptionsTemplateSteps(getServerInstance().getId());
    addReturnToJBossChoiceStep("appassemblyoptionscomplete");
    addJbossRegisterDatasourcesChoicesTemplateStep(getServerInstance().getServerInstanceName());
    addReturnToJBossChoiceStep("registerdatasoucecomplete");
    addDatabaseDriverClasspathTemplateStep(getServerInstance().getServerInstanceName());
    addReturnToJBossChoiceStep("databasedriverclasspathcomplete");
    // The step id is the instance name plus "DeployStep". addDeployToJbossStep builds the status
    // step's statusId with the same suffix, so the two must change together.
    addDeployToJbossStep(appServerSelection, productSelection, getServerInstance()
        .getServerInstanceName()
        + "DeployStep", getServerInstance());
    addReturnToJBossChoiceStep("deploycomplete");
    addPostDeploymentOptionsStep(getServerInstance());
    addReturnToJBossChoiceStep("postDeployComplete");
  }

  /**
   * Adds the template step for the selection of the jboss server.
   * 
   * @param pServerInstance
   *          server instance for which jboss server will be configured
   */
  void addJbossServerSelectionStep(ServerInstance pServerInstance) {
    // The selection template receives the instance name as its only property.
    Property[] props = {new Property("serverInstanceName", pServerInstance.getServerInstanceName())};
    Step serverSelectionTemplateStep =
        ModelFactory.getTemplateStep("JbossServerSelectionTemplateStep", JbossServerSelectionTemplate.class
            .getCanonicalName(), props);
    mSteps.add(serverSelectionTemplateStep);
  }

  /**
   * Add DatabaseDriverClasspathTemplate step.
   * 
   * @param pServerInstanceName
   *          name of the server instance
   */
  void addDatabaseDriverClasspathTemplateStep(String pServerInstanceName) {
    Step databaseDriverClasspathTemplateStep =
        ModelFactory.getTemplateStep("DatabaseDriverClasspathTemplateStep", DatabaseDriverClasspathTemplate.class
            .getCanonicalName(), null);
    databaseDriverClasspathTemplateStep.addProperty(new Property("serverInstanceName", pServerInstanceName));
    mSteps.add(databaseDriverClasspathTemplateStep);
  }

  /**
   * Creates a step that will go to the JbossDeployChoiceStep step.
   */
  public void addReturnToJBossChoiceStep(String pStepId) {
    // The step has an empty title and detail. The goto target must match the id given to the menu
    // step in addJBossChoiceStep.
    Step returnToChoiceStep = ModelFactory.getBasicStep(pStepId, "", "");
    ModelFactory.addPreStepGotoStepAlwaysTrueValidator(returnToChoiceStep, "JbossDeployChoiceStep");
    mSteps.add(returnToChoiceStep);
  }

  /**
   * Adds the steps required to deploy to Jboss.
   * 
   * This method creates a server instance on Jboss and deploys the modified modules to it.
   * 
   * @param pAppServerSelection
   *          the selected application server
   * @param pProductSelection
   *          the selected product and modules
   * @param pStepId
   *          the id of the step
   * @param pServerInstance
   *          the selected Acs Instance
   * @throws TemplateException
   */
  private void addDeployToJbossStep(AppServerSelection pAppServerSelection,
                                    ProductSelection pProductSelection, String pStepId, ServerInstance pServerInstance)
      throws TemplateException {
    // The type id is checked first because it keys the lookup below. A null id, or an id with no
    // matching type, aborts generation with a TemplateException.
    if (pServerInstance.getServerInstanceTypeId() == null) {
      throw new TemplateException(Util.getMsgResource("JbossDeploymentChoiceTemplate.serverinsttype.not.null"));
    }

    Hashtable<String, ServerInstanceType> serverInstanceTypeTbl = pProductSelection.getServerInstanceTypes();
    ServerInstanceType serverInstanceType = serverInstanceTypeTbl.get(pServerInstance.getServerInstanceTypeId());
    if (serverInstanceType == null) {
      throw new TemplateException(Util.getMsgResource("JbossDeploymentChoiceTemplate.could.not.find.type",
          pServerInstance.getServerInstanceTypeId()));
    }
    String title =
        Util.getMsgResource("JbossDeploymentChoiceTemplate.deploy.to",
            pServerInstance.getTitle().getValue(), AppServer.JBOSS);
    // The detail text cites the ServerInstanceProvider simple name, which is the id of the
    // provider registered at the end of this method.
    String detail = Util.getMsgResource("JbossDeploymentChoiceTemplate.deploying.to",
        pAppServerSelection.getProps().getProperty("path"), ServerInstanceProvider.class.getSimpleName(),
        pServerInstance.getServerInstanceName());
    Step deployToJbossStep = ModelFactory.getBasicStep(pStepId, title, detail);
    // The task id is suffixed with the instance id, so each instance's create task gets its own
    // key in mTasks.
    String createServerInstanceTaskId = "CreateServerInstanceTask" + pServerInstance.getId();
    addCreateServerInstanceOnJbossTask(pAppServerSelection.getProps().getProperty("path"),
        createServerInstanceTaskId, pServerInstance.getServerInstanceName());
    deployToJbossStep.addTaskId(createServerInstanceTaskId);

    // The start-script task's id is the class's simple name. The id passed to addTaskId on the
    // next step must stay identical.
    addCreateJBossStartServerScriptsTask(CreateJBossServerStartScriptTask.class.getSimpleName(),
        pServerInstance.getServerInstanceName());
    deployToJbossStep.addTaskId(CreateJBossServerStartScriptTask.class.getSimpleName());

    // Check for port bindings configuration necessity and create it
    String portBindingsName =
        PortBindingsManager.getInstance().getPortBindingNameForServerInstance(
            pServerInstance.getServerInstanceName());
    // A null name means no port bindings are configured for this instance, so no port binding task
    // is added.
    if (portBindingsName != null) {
      addPortBindingConfigTask(pServerInstance.getServerInstanceName(), portBindingsName);
      deployToJbossStep.addTaskId(PORT_BINDING_TASK_ID);
    }

    String taskId = "DeployEarToJbossTask" + pServerInstance.getId();
    // The assembler arguments are passed as placeholders, not values.
    // "${RunAssemblerArgumentProvider.args}" resolves through the provider registered under that
    // simple name in addJBossChoiceStep.
    addDeployToJbossTask(pAppServerSelection.getProps().getProperty("path"), taskId,
        serverInstanceType.getModifiedModules(), pServerInstance, "${"
            + RunAssemblerArgumentProvider.class.getSimpleName() + ".args}", "${"
            + RunAssemblerArgumentProvider.class.getSimpleName() + ".layerArg}");
    deployToJbossStep.addTaskId(taskId);

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(deployToJbossStep);
    mSteps.add(deployToJbossStep);

    // status update step
    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
    ValidatorHolder statusVal =
      ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
    // This statusId must equal the deploy step id built in generate, the instance name plus
    // "DeployStep".
    statusVal.addAbstractProperty(new Property("statusId", pServerInstance.getServerInstanceName() + "DeployStep"));
    statusStep.addValidator(statusVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
    mSteps.add(statusStep);

    // Server Instance provider for the deploy ear to server instance task
    Provider srvInstProvider = new Provider();
    // The provider is registered under its simple class name, the same name the detail text cites.
    // A later put with this id replaces the earlier provider.
    srvInstProvider.setId(ServerInstanceProvider.class.getSimpleName());
    srvInstProvider.setClassName(ServerInstanceProvider.class.getCanonicalName());
    srvInstProvider.addProperty(new Property("serverInstanceName", pServerInstance
        .getServerInstanceName()));
    mProviders.put(srvInstProvider.getId(), srvInstProvider);
  }

  /**
   * Adds a task that creates the server instance on JBoss.
   * 
   * @param pJbossInstallPath
   *          The jboss installation directory
   * @param pTaskId
   *          the task id
   * @param pServerInstanceName
   *          the server instance name
   */
  private void addCreateServerInstanceOnJbossTask(String pJbossInstallPath, String pTaskId, String pServerInstanceName) {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(CreateJbossAppServerInstanceTask.class.getCanonicalName());
    task.setLongRunning(true);

    Property propAntFile = new Property();
    propAntFile.setName("antFile");

    // The base plugin path is concatenated directly, so it must end with a separator. A base of
    // "cim/" gives "cim/ant/cim-ant.xml".
    String pathToAntScript = SessionContext.getCimBasePluginPath() +
        "ant" + "/" +
        "cim-ant.xml";
    propAntFile.setStringValue(pathToAntScript);
    task.addProperty(propAntFile);

    Property propServerInstanceName = new Property();
    propServerInstanceName.setName("serverInstanceName");
    propServerInstanceName.setStringValue(pServerInstanceName);
    task.addProperty(propServerInstanceName);

    Property propPath = new Property();
    propPath.setName("jbossPath");
    propPath.setStringValue(pJbossInstallPath);
    task.addProperty(propPath);
    mTasks.put(pTaskId, task);
  }

  /**
   * Adds a task that will deploy ear to the generated server instance.
   * 
   * @param pJbossInstallPath
   *          The jboss installation directory
   * @param pTaskId
   *          the task id
   * @param pModuleNames
   *          the name of the modules
   * @param pServerInstance
   *          the selected Acs Instance.
   */
  private void addDeployToJbossTask(String pJbossInstallPath,
                                    String pTaskId, List<Module> pModuleNames, ServerInstance pServerInstance,
                                    String pArgs, String pLayerArgs) {
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(DeployEarToJbossTask.class.getCanonicalName());
    task.setLongRunning(true);

    Property propModuleNames = new Property();
    propModuleNames.setName("moduleNames");
    // There is one entry per modified module, in list order. An empty module list gives an empty
    // array.
    String[] moduleNames = new String[pModuleNames.size()];
    for(int i = 0; i < pModuleNames.size(); i++){
      moduleNames[i] = pModuleNames.get(i).getName();
    }
    propModuleNames.setValue(moduleNames);
    task.addProperty(propModuleNames);

    Property propAntFile = new Property();
    propAntFile.setName("antFile");
    String pathToAntScript = SessionContext.getCimBasePluginPath() +
        "ant" + "/" +
        "cim-ant.xml";
    propAntFile.setStringValue(pathToAntScript);
    task.addProperty(propAntFile);

    Property propEarFileName = new Property();
    propEarFileName.setName("earFileName");
    // This placeholder is resolved against the named instance's earFileName. An instance named
    // "atg" gives "${ServerInstance[atg].earFileName}".
    propEarFileName
        .setStringValue("${ServerInstance[" + pServerInstance.getServerInstanceName() + "].earFileName}");
    task.addProperty(propEarFileName);

    Property propServerInstanceName = new Property();
    propServerInstanceName.setName("serverInstanceName");
    propServerInstanceName.setStringValue(pServerInstance.getServerInstanceName());
    task.addProperty(propServerInstanceName);

    Property propPath = new Property();
    propPath.setName("path");
    // The install path must end with a separator. "jboss/" gives "jboss/server/".
    propPath.setStringValue(pJbossInstallPath + "server/");
    task.addProperty(propPath);

    Property propArgs = new Property();
    propArgs.setName("args");
    propArgs.setStringValue(pArgs);
    task.addProperty(propArgs);

    Property propLayerArg = new Property();
    propLayerArg.setName("layerArg");
    propLayerArg.setStringValue(pLayerArgs);
    task.addProperty(propLayerArg);

    mTasks.put(pTaskId, task);
  }

  /**
   * Add datasource confgiuration steps template.
   * 
   * @param pServerInstanceName
   *          name of the server instance
   */
  void addJbossRegisterDatasourcesChoicesTemplateStep(String pServerInstanceName) {
    Step jbossRegisterDatasourceCheckStep =
        ModelFactory.getBasicStep("RegisterDatasourceChoiceTemplateStep",
            Util.getMsgResource("JbossDeploymentChoiceTemplate.register.ds.jboss"), "");
    Step jbossRegisterDatasourcesChoiceTemplateStep =
      ModelFactory.getTemplateStep("JbossRegisterDatasourceChoiceTemplateStep",
        JbossRegisterDatasourceChoiceTemplate.class.getCanonicalName(), null);
    jbossRegisterDatasourcesChoiceTemplateStep.addProperty(new Property("serverInstanceName", pServerInstanceName));
    // The lookup assumes the name is among the selected instances. An unknown name yields null, and
    // getId() then throws a NullPointerException.
    String servInstId = ProductContext.getProductSelection().getSelectedServerInstances()
        .get(pServerInstanceName).getId();
    // This must run before the holder is built below. The holder fetches the validator from
    // mValidators by this id and would get null without the registration.
    addServerInstanceDatasourcesValidator(servInstId);

    ValidatorHolder datasourceValidator = new ValidatorHolder();
    datasourceValidator.setId("ValidateServerInstanceDatasourcesValidator");
    datasourceValidator.setValidator(mValidators.get("ValidateServerInstanceDatasourcesValidator"));
    datasourceValidator.setPhase("PRENAVIGATION");
    Command ifTrueCmd = new Command("NEXT_STEP");
    // On failure, the validator's message is shown through a placeholder keyed by the same
    // validator id.
    Command ifFalseCmd =
      new Command("DISPLAY_TEXT", "${" + "ValidateServerInstanceDatasourcesValidator"
           + ".message}");
    
    datasourceValidator.addOnPassCommand(ifTrueCmd);
    datasourceValidator.addOnFailCommand(ifFalseCmd);
    jbossRegisterDatasourceCheckStep.addValidator(datasourceValidator);
    // The 'C' option leads back to the menu step.
    ModelFactory.addGotoStepNavOpt(jbossRegisterDatasourceCheckStep, "complete",
            Util.getMsgResource("common.Continue"), 'C', true, "JbossDeployChoiceStep");
    mSteps.add(jbossRegisterDatasourceCheckStep);
    // The check step is added before the template step, so a passing check moves on to it with
    // NEXT_STEP.
    mSteps.add(jbossRegisterDatasourcesChoiceTemplateStep);
  }
  
  /**
   * Datasource validator.
   * 
   * @param pServerInstanceId
   *          id of the server instance to check for datasources property
   */
  protected void addServerInstanceDatasourcesValidator(String pServerInstanceId) {
    // The id is fixed, so each call replaces the previous entry in mValidators.
    Validator validator = new Validator();
    validator.setId("ValidateServerInstanceDatasourcesValidator");
    validator.setClassName(DatasourcePropertiesValidator.class.getCanonicalName());
    Property serverInstanceIdProp = new Property();
    serverInstanceIdProp.setName("serverInstanceId");
    serverInstanceIdProp.setStringValue(pServerInstanceId);
    validator.addProperty(serverInstanceIdProp);
    mValidators.put(validator.getId(), validator);
  }

  /**
   * Creates a step that will let the user select:
   * <ul>
   * <li>run assembler
   * <li>view runassembler argument
   * <li>skip the run assembler step
   * <li>update the run assembler argument
   * <li>register datasource
   * <li>deploy ear to app server
   * </ul>
   * 
   * @param pSelectedServerInstance
   *          the selected server instance
   * @param pAppServerSelection
   *          the selected application server
   * @param pProductSelection
   *          the selected product and modules
   */
  private void addJBossChoiceStep(ServerInstance pSelectedServerInstance,
                                  AppServerSelection pAppServerSelection,
                                  ProductSelection pProductSelection) {
    String title = Util.getMsgResource("JbossDeploymentChoiceTemplate.register.jboss.menu");
    String detail =
      Util.getMsgResource("JbossDeploymentChoiceTemplate.current.runassembler.arg")
          + "\n\n";
    // This placeholder is resolved by the RunAssemblerArgumentProvider registered at the end of
    // this method.
    detail += "${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".argsForDisplay}";
    ServerInstanceType siType =
        pProductSelection.getServerInstanceTypes().
          get(pSelectedServerInstance.getServerInstanceTypeId());
    // The names are joined with a trailing space, so modules A and B give "A B ".
    StringBuilder moduleList = new StringBuilder();
    for(Module module:siType.getModifiedModules()){
      moduleList.append(module.getName());
      moduleList.append(" ");
    }
    detail += "\n\n\n" + Util.getMsgResource("JbossDeploymentChoiceTemplate.top.level.mod.list");
    detail += "\n\n" + moduleList.toString();

    Step choiceStep = ModelFactory.getBasicStep("JbossDeployChoiceStep", title, detail);

    NavigationOptionProvider navOptProv = new NavigationOptionProvider();
    navOptProv.setClassName(DeployNavOptProvider.class.getCanonicalName());
    // The whole instance object is passed, not just its name.
    navOptProv.addProperty(new Property("serverInstance", pSelectedServerInstance));
    navOptProv.addProperty(new Property("appServerType", pAppServerSelection.getType().getName()));
    choiceStep.setNavigationOptionProvider(navOptProv);
    mSteps.add(choiceStep);

    Provider provider = new Provider();
    provider.setId(RunAssemblerArgumentProvider.class.getSimpleName());
    provider.setClassName(RunAssemblerArgumentProvider.class.getCanonicalName());
    provider.addProperty(new Property("serverInstanceName", pSelectedServerInstance.getServerInstanceName()));
    mProviders.put(provider.getId(), provider);
  }

  /**
   * Adds a task to perform JBoss port bindings configuration.
   * 
   * @param pServerInstanceName
   *          server instance name
   * @param pPortBindingsName
   *          port bindings name
   */
  private void addPortBindingConfigTask(String pServerInstanceName, String pPortBindingsName) {
    // The id is PORT_BINDING_TASK_ID, which addDeployToJbossStep also passes to addTaskId. The two
    // must stay identical.
    Task portBindingTask = new Task(PORT_BINDING_TASK_ID);
    portBindingTask.setClassName(JBossPortBindingsConfigurationTask.class.getCanonicalName());
    portBindingTask.addProperty(new Property("portBindingsName",
        pPortBindingsName));
    portBindingTask.addProperty(new Property("serverInstanceName",
        pServerInstanceName));
    mTasks.put(portBindingTask.getId(), portBindingTask);
  }
  /**
   * add task to create start scripts
   * @param pTaskId The task id
   * @param pServerInstanceName the server instance name
   */
  private void addCreateJBossStartServerScriptsTask(String pTaskId,String pServerInstanceName){
    Task jbossStartScrptTask = new Task(pTaskId);
    jbossStartScrptTask.setClassName(CreateJBossServerStartScriptTask.class.getCanonicalName());
    jbossStartScrptTask.addProperty(new Property("serverInstanceName",pServerInstanceName));
    mTasks.put(jbossStartScrptTask.getId(), jbossStartScrptTask);
  }
}
