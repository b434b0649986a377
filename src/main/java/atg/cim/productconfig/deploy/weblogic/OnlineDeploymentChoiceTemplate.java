package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AppServerPorts;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appassembly.RunAssemblerArgumentProvider;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.weblogic.WeblogicOnlineValidator;
import atg.cim.productconfig.appserver.weblogic.WeblogicPathInstallationValidator;
import atg.cim.util.Util;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Presents choice template step for online WebLogic deployment.
 */

public class OnlineDeploymentChoiceTemplate extends WeblogicDeploymentChoiceTemplate
{
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OnlineDeploymentChoiceTemplate.java#3 $$Change: 788278 $";


  /**
   * @see WeblogicDeploymentChoiceTemplate#addAdditionalStepsToTemplate
   */
  protected void addAdditionalStepsToTemplate(ServerInstance pSelectedServerInstance)
  {
    //no-op for Online.  We use template Tasks and Steps added in 
    //addWeblogicRegisterDatasourcesChoicesTemplateStep 
        
  }
  
  /**
   * Override parent implementation as Online deployment requires different 
   * Step and Task than available in Weblogic parent.
   * @see WeblogicDeploymentChoiceTemplate#addDeployToWeblogicStep
   */
  protected void addDeployToWeblogicStep(String pStepId, ServerInstance pServerInstance) {

    // A server instance the user has not configured yet gets no steps or tasks here. The method
    // returns before anything is added to mSteps or mTasks.
    if (pServerInstance.getServerInstanceTypeId() == null) {  
      //serverInstance has not yet been configured by the user so there is no TypeId, return
      return;
    }
    ProductSelection productSelection = ProductContext.getProductSelection();  
    Hashtable<String, ServerInstanceType> serverInstanceTypeTbl = productSelection.getServerInstanceTypes();
    // The type id must also be a key in the product's server instance type table. An unknown id
    // returns silently with nothing added, like the null case above.
    ServerInstanceType serverInstanceType = serverInstanceTypeTbl.get(pServerInstance.getServerInstanceTypeId());
    if (serverInstanceType == null)
      return;

    // The check and overwrite template steps are added to mSteps ahead of the validation step and
    // the deploy step.
    addWeblogicOverwriteTemplateSteps(pServerInstance.getServerInstanceName());

    // This must run before addOnlineValidatorToStep. It stores the "WeblogicOnlineValidator" entry
    // that the holders look up by id in mValidators.
    addValidateOnlineStep();
     
    String title = Util.getMsgResource("OnlineDeploymentChoiceTemplate.deploy",
        pServerInstance.getTitle().getValue(), AppServer.WEBLOGIC_ONLINE);
    String detail = "";  
    Step deployToWeblogicStep = ModelFactory.getBasicStep(pStepId,
        title, detail);

    // Both validators run in the PRENAVIGATION phase. On failure, each shows a message and goes
    // back to WeblogicDeployChoiceStep. The path check is attached first.
    addPathInstallationValidatorToStep(deployToWeblogicStep);
    addOnlineValidatorToStep(deployToWeblogicStep);

    //Create the server instance
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    AppServerPorts appServerPorts= AppServerPorts.getInstance();
    String httpPort = appServerPorts.getHttpPort(appServerSelection.getType().getName(),
        pServerInstance.getServerInstanceName());
    String httpsPort = appServerPorts.getHttpsPort(appServerSelection.getType().getName(),
        pServerInstance.getServerInstanceName());
    // Task ids end with the server instance id, so each instance gets its own entries in mTasks.
    // For example, id 2 gives "CreateServerInstanceTask2".
    String createServerInstanceTaskId = "CreateServerInstanceTask"+pServerInstance.getId();
    // Tasks are attached in this order: create the server instance, deploy to the temp directory,
    // deploy to the online server, create the start script.
    addOnlineCreateServerInstanceOnWeblogicTask(createServerInstanceTaskId, httpPort, httpsPort);
    deployToWeblogicStep.addTaskId(createServerInstanceTaskId);

    // Deploy modified modules to temp directory
    String tempDirectoryPath = SessionContext.getEarFileDirectory();
    String taskId = "DeployEarToTempDirectoryTask" + pServerInstance.getId();
    // Only the type's modified modules are deployed, and they go into the session's EAR file
    // directory.
    addDeployToDirectoryTask(taskId, serverInstanceType.getModifiedModules(), pServerInstance.getServerInstanceName(),
        tempDirectoryPath);
    deployToWeblogicStep.addTaskId(taskId);
 
    // Deploy modified modules to Online Weblogic server
    String onlineTaskId = "DeployEarToWeblogicTask" + pServerInstance.getId();
    addDeployToOnlineWeblogicTask(onlineTaskId, pServerInstance);
    deployToWeblogicStep.addTaskId(onlineTaskId);

    //still create the server start script
    addCreateWeblogicStartScript(CreateWeblogicServerStartScriptTask.class.getSimpleName(), 
        pServerInstance.getServerInstanceName());
    deployToWeblogicStep.addTaskId(CreateWeblogicServerStartScriptTask.class.getSimpleName());
   
    Step statusStep;  //Step that updates assembly status
    ValidatorHolder statusVal; //validator that updates assembly status

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(deployToWeblogicStep);

    //Add Error step for if deploy fails
    Step errorStep = ModelFactory.getBasicStep("errorStep",
        Util.getMsgResource("OnlineDeploymentChoiceTemplate.online.deploy.failed"), 
        "${error.message}");
    // The 'D' option returns to WeblogicDeployChoiceStep, so a failed deploy always leads back to
    // the choice menu.
    ModelFactory.addGotoStepNavOpt(errorStep,"gotoNavOpt",
        Util.getMsgResource("OnlineDeploymentChoiceTemplate.deploy.menu"),
        'D',
        true, "WeblogicDeployChoiceStep"); 
    deployToWeblogicStep.setErrorStep(errorStep);
    
    mSteps.add(deployToWeblogicStep);

    //add the status update step required - deployTask
    statusStep   = ModelFactory.getBasicStep("statusUpdateStep", "", "");
    statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
    statusVal.addAbstractProperty(new Property("statusId", pServerInstance.getServerInstanceName()+"DeployStep"));
    statusStep.addValidator(statusVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
    mSteps.add(statusStep);
  }
  /**
   * Override parent implementation as Online registration 
   * requires different Step than available in Weblogic parent.
   * @see WeblogicDeploymentChoiceTemplate#addWeblogicRegisterDatasourcesChoicesTemplateStep
   */
  protected void addWeblogicRegisterDatasourcesChoicesTemplateStep(ServerInstance pSelectedServerInstance) {

    // This check step carries the path, online and datasource validators. The template step added
    // below then expands OnlineRegisterDatasourceTemplate for the selected instance.
    Step weblogicDatasourceCheckStep = ModelFactory.getBasicStep("RegisterDatasourceChoiceTemplateStep",
        Util.getMsgResource("OnlineDeploymentChoiceTemplate.register.ds"), "");
    addPathInstallationValidatorToStep(weblogicDatasourceCheckStep);
    addOnlineValidatorToStep(weblogicDatasourceCheckStep);
    addServerInstanceDatasourcesValidator(weblogicDatasourceCheckStep);
    mSteps.add(weblogicDatasourceCheckStep);

    // The id is the check step's id plus "register", giving
    // "RegisterDatasourceChoiceTemplateStepregister".
    Step weblogicRegisterDatasourcesChoiceTemplateStep = ModelFactory.getTemplateStep("RegisterDatasourceChoiceTemplateStep" + "register",
        OnlineRegisterDatasourceTemplate.class.getCanonicalName(),
        null);
    
    weblogicRegisterDatasourcesChoiceTemplateStep.addProperty(new Property("serverInstanceName",pSelectedServerInstance.getServerInstanceName()));
    mSteps.add(weblogicRegisterDatasourcesChoiceTemplateStep);
  }

  /** Return the title for the choice step.
   *  Provide online-specific title for the choice step 
   */
  protected String getChoiceTitle()
  {
    return Util.getMsgResource("OnlineDeploymentChoiceTemplate.choice.title");
  }

  /**
   * Return the detail for the choice step.
   * Provide Online-specific detail for the choice step
   * @return detail
   */
  protected String getChoiceDetail()
  {
    String detail = Util.getMsgResource("OnlineDeploymentChoiceTemplate.current.assmb.args");
    // This adds the literal placeholder "${RunAssemblerArgumentProvider.argsForDisplay}". The
    // current assembler arguments are filled in when the detail is displayed.
    detail += "${"+RunAssemblerArgumentProvider.class.getSimpleName()+".argsForDisplay}";
    detail += Util.getMsgResource("OnlineDeploymentChoiceTemplate.server.must.be.running");
    return detail;
  }

  /**
   * Add template steps to check for and overwrite WebLogic deployments.
   * 
   * Add template steps to check WebLogic deployments for
   * application server instance.  If there is no deployment (or multiple
   * deployments), the 'check' step will just go to the next step; if there is
   * one deployment, then the user will be asked about overwriting that
   * existing deployment.
   * @param pServerInstanceName name of the server instance to add template steps for
   */
  private void addWeblogicOverwriteTemplateSteps(String pServerInstanceName)
  {
    // Step ids are built from the instance name. "serverA" gives "serverACheckStep" and
    // "serverAOverwriteCheckStep".
    Step checkWeblogicTemplateStep = ModelFactory.getTemplateStep(pServerInstanceName + "CheckStep",
                                                                  OnlineCheckDeploymentsTemplate.class.getCanonicalName());
    // Both template steps receive serverInstanceName as a property so the expanded templates know
    // which instance to inspect.
    checkWeblogicTemplateStep.addProperty(new Property("serverInstanceName", pServerInstanceName));
    mSteps.add(checkWeblogicTemplateStep);
    Step weblogicOverwriteTemplateStep = ModelFactory.getTemplateStep(pServerInstanceName + "Overwrite"
                                                                      + "CheckStep",
                                                                      WeblogicOverwriteTemplate.class.getCanonicalName());
    weblogicOverwriteTemplateStep.addProperty(new Property("serverInstanceName", pServerInstanceName));
    mSteps.add(weblogicOverwriteTemplateStep);
  }

  /**
   * Add an Online CreateServerInstance Task to the model.
   * @param pTaskId the ID of the new task
   * @param pHttpPort port to use for the Server HTTP port
   * @param pHttpsPort port to use for the Server HTTPS port
   */
  private void addOnlineCreateServerInstanceOnWeblogicTask(String pTaskId, String pHttpPort, String pHttpsPort)
  {
    // Create the new task
    Task task = new Task();
    task.setId(pTaskId);
    task.setLongRunning(true);

    task.setClassName(OnlineCreateServerInstanceTask.class.getCanonicalName());

    // Add common properties
    populateCommonTaskProperties(task);
    
    // Create the properties containing the HTTP and HTTPS ports
    Property httpPort = new Property();
    httpPort.setName("httpPort"); 
    httpPort.setValue(pHttpPort);
    task.addProperty(httpPort);

    Property httpsPort = new Property();
    httpsPort.setName("httpsPort");
    httpsPort.setValue(pHttpsPort);
    task.addProperty(httpsPort);
  
    // Storing under an id that already exists replaces the earlier task.
    mTasks.put(pTaskId, task);
  }
  
  /**
   * Add an DeployEar Task to the model.
   * @param pTaskId the ID of the new task
   * @param pServerInstance server instance to which to deploy
   */
  private void addDeployToOnlineWeblogicTask(String pTaskId, ServerInstance pServerInstance)
  {
    // Create the new task
    Task task = new Task();
    task.setId(pTaskId);

    task.setClassName(OnlineDeployEarTask.class.getCanonicalName());

    task.setLongRunning(true);

    // Add common properties
    populateCommonTaskProperties(task);
    
    // Create the property containing the name of the EAR file to create
    Property propEarFileName = new Property();
    propEarFileName.setName("earFileName"); 
    // This is an expression, not a file name. For "serverA" it stores
    // "${ServerInstance[serverA].earFileName}", which is resolved later from the instance's
    // settings.
    propEarFileName.setStringValue("${ServerInstance["+pServerInstance.getServerInstanceName()+"].earFileName}");
    task.addProperty(propEarFileName);
  
    mTasks.put(pTaskId, task);	
  }
  /**
   * Add Online validation step to validate server is up needs to be done
   * before we can use create server instance, deploy, redeploy tasks that 
   * need an admin url.
   * Validation is that server is up.
   */
  private void addValidateOnlineStep() {
  
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    //add a weblogic Online validator to model for use in step
    addWeblogicOnlineValidator();
    // The detail uses the same message key as the title, with the admin server url passed as an
    // argument.
    Step validationStep = ModelFactory.getBasicStep("OnlineValidationStep", 
        Util.getMsgResource("OnlineDeploymentChoiceTemplate.valstep.title"), 
        Util.getMsgResource("OnlineDeploymentChoiceTemplate.valstep.title",
        appServerSelection.getProps().getProperty("url")));
    ValidatorHolder holder = new ValidatorHolder();
    holder.setId("WeblogicOnlineValidator");
    // This fetches the validator that addWeblogicOnlineValidator stored just above.
    holder.setValidator(mValidators.get("WeblogicOnlineValidator"));
    holder.setPhase("PRENAVIGATION");
    Command ifTrueCmd = new Command();
    ifTrueCmd.setType("DISPLAY_TEXT");
    ifTrueCmd.setValue(Util.getMsgResource("common.passed"));
    Command ifFalseCmd = new Command();
    ifFalseCmd.setType("DISPLAY_TEXT");
    ifFalseCmd.setValue(Util.getMsgResource("common.failed"));
    holder.addOnPassCommand(ifTrueCmd); 
    holder.addOnFailCommand(ifFalseCmd);
    validationStep.addValidator(holder);
    ModelFactory.addRetryNavOption(validationStep, 
        Util.getMsgResource("OnlineDeploymentChoiceTemplate.redo.validation"), false);
    Command completeCmd = new Command();
    completeCmd.setType("GOTO_STEP");
    completeCmd.setValue("WeblogicDeployChoiceStep");
    Label doneLabel = new Label();
    doneLabel.setValue(Util.getMsgResource("common.Done"));
    NavigationOption doneOption = new NavigationOption();
    doneOption.setId("done");
    // "Done" is the default option and goes to WeblogicDeployChoiceStep. The retry option added
    // above is the other choice.
    doneOption.setDefaultOption(true);
    doneOption.setDisplayLabel(doneLabel);
    doneOption.addCommand(completeCmd);
    validationStep.addNavigationOption(doneOption);
    mSteps.add(validationStep);
   
  }

  /**
   * Add WeblogicOnlineValidator to model, replacing any validator with the same id.
   */
  private void addWeblogicOnlineValidator()
  {
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    
    // Create a new validator and set its class
    Validator validator = new Validator();
    String id = "WeblogicOnlineValidator";
    validator.setId(id);
    validator.setClassName(WeblogicOnlineValidator.class.getCanonicalName());
    
    // Add username/password/url properties to Validator
    Property username = new Property();
    username.setName("username");
    username.setValue(appServerSelection.getProps().getProperty("username"));
    validator.addProperty(username);

    Property password = new Property();
    password.setName("password");
    password.setValue(appServerSelection.getProps().getProperty("password"));
    validator.addProperty(password);

    Property url = new Property();
    url.setName("url");
    url.setValue(appServerSelection.getProps().getProperty("url"));
    validator.addProperty(url);
    
    Property beaHomePath = new Property();
    beaHomePath.setName("beaHomePath");
    // The selection's "path" property is passed to the validator under the name beaHomePath.
    beaHomePath.setValue(appServerSelection.getProps().getProperty("path"));
    validator.addProperty(beaHomePath);

    // Storing by id replaces any earlier validator, so the entry always holds the credentials and
    // url of the current selection.
    mValidators.put(validator.getId(), validator);
  }
  
  /**
   * Add properties common to all tasks.  
   * Add serverInstanceName, username, password, url and beaHomePath properties
   * @param pTask the Task to which add the properties   
   */
  private void populateCommonTaskProperties(Task pTask)
  {
    Properties properties = ProductContext.getAppServerSelection().getProps();

    // Fetch the serverInstanceName property from the template (it should have been added by the caller!).
    // Add serverInstance property to task.
    String serverInstanceName = (String) getProperty("serverInstanceName");
    Property propServerInstanceName = new Property();
    propServerInstanceName.setName("serverInstanceName");
    propServerInstanceName.setStringValue(serverInstanceName);
    
    // Add the new property to task
    pTask.addProperty(propServerInstanceName);

    //add username, password and url properties to task from AppServerSelection
    Property username = new Property();
    username.setName("username");
    username.setValue(properties.get("username"));
    pTask.addProperty(username);

    Property password = new Property();
    password.setName("password");
    password.setValue(properties.get("password"));
    pTask.addProperty(password);

    Property url = new Property();
    url.setName("url");
    url.setValue(properties.get("url"));
    pTask.addProperty(url);

    Property beaHomePath  = new Property();
    beaHomePath.setName("beaHomePath");
    // The selection's "path" property becomes the task's beaHomePath, matching the validator
    // above.
    beaHomePath.setValue(properties.get("path"));
    pTask.addProperty(beaHomePath);
  }

  /**
   * Add an Online validation Validator to step
   * @param pStep step to add Online validator validator
   */
  private void addOnlineValidatorToStep(Step pStep)
  {
    ValidatorHolder holder = new ValidatorHolder();
    holder.setId("WeblogicOnlineValidator");
    holder.setValidator(mValidators.get("WeblogicOnlineValidator"));
    holder.setPhase("PRENAVIGATION");
    Command displayTextCmd = new Command();
    displayTextCmd.setType("DISPLAY_TEXT");
    // The admin url is put into the failure message so the user sees which server could not be
    // reached.
    displayTextCmd.setValue(Util.getMsgResource("OnlineDeploymentChoiceTemplate.unable.to.connect.admin",ProductContext.getAppServerSelection().getProps().getProperty("url")));
    holder.addOnFailCommand(displayTextCmd);
    // Return to WeblogicDeployChoiceStep
    Command gotoStepCmd = new Command();
    gotoStepCmd.setType("GOTO_STEP");
    gotoStepCmd.setValue("WeblogicDeployChoiceStep");
    holder.addOnFailCommand(gotoStepCmd);
    pStep.addValidator(holder);
  }
  /**
   * Add a WebLogic path installation Validator to step
   * @param pStep step to add path installation validator to
   */
  private void addPathInstallationValidatorToStep(Step pStep)
  {
    //create validator and add to model
    Validator validator = new Validator();
    // A new validator is built and stored on every call. It replaces the previous
    // "WeblogicInstallValidator", so it reflects the current "path".
    String id = "WeblogicInstallValidator";
    validator.setId(id);
    validator.setClassName(WeblogicPathInstallationValidator.class.getCanonicalName());
    Property path = new Property();
    path.setName("path");
    path.setStringValue(ProductContext.getAppServerSelection().getProps().getProperty("path"));
    validator.addProperty(path);
    mValidators.put(validator.getId(), validator);
    //create validator holder and add to step
    ValidatorHolder holder = new ValidatorHolder();
    holder.setId("WeblogicInstallValidator");
    holder.setValidator(mValidators.get("WeblogicInstallValidator"));
    holder.setPhase("PRENAVIGATION");
    Command displayTextCmd = new Command();
    displayTextCmd.setType("DISPLAY_TEXT");
    displayTextCmd.setValue(Util.getMsgResource("OnlineDeploymentChoiceTemplate.unable.to.find.path",ProductContext.getAppServerSelection().getProps().getProperty("path")));
    holder.addOnFailCommand(displayTextCmd);
    // Return to WeblogicDeployChoiceStep
    Command gotoStepCmd = new Command();
    gotoStepCmd.setType("GOTO_STEP");
    gotoStepCmd.setValue("WeblogicDeployChoiceStep");
    holder.addOnFailCommand(gotoStepCmd);
    pStep.addValidator(holder);
  }
}
