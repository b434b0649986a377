package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.model.AppServerPorts;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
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
import atg.cim.productconfig.appserver.weblogic.WeblogicPathInstallationValidator;
import atg.cim.util.Util;

import java.util.Hashtable;

/**
 * Choices for deploying onto a weblogic server template in offline mode.
 * 
 */
public class OfflineDeploymentChoiceTemplate
  extends WeblogicDeploymentChoiceTemplate
{

  /**
   * This class version.
   */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OfflineDeploymentChoiceTemplate.java#3 $$Change: 788278 $";

  //---------------------------------------
  /**
   * Subclasses can override this if there needs to be additional steps added.
   * 
   * @param pServerInstance
   *          pServerInstance.
   */
  @Override
  public void addAdditionalStepsToTemplate(ServerInstance pServerInstance)
  {
    // Nothing to do - we have no additional steps.
  }
  
  //---------------------------------------
  /**
   * Adds a step to do the actual deployment work.
   * 
   * @param pStepId
   *          The id of the step added to the template.
   * @param pServerInstance
   *          The server instance to deploy to.
   */
  @Override
  protected void addDeployToWeblogicStep(String pStepId, ServerInstance pServerInstance)
  {
    // Without a type id the method returns before building anything, so no deploy step or status
    // step is added.
    if (pServerInstance.getServerInstanceTypeId() == null)
    {
      return;
    }

    String title = Util.getMsgResource("OfflineDeploymentChoiceTemplate.deploy.to.wl.title",
      pServerInstance.getTitle().getValue(), AppServer.WEBLOGIC_OFFLINE);
    String detail = "";

    Step deployToWeblogicStep = ModelFactory.getBasicStep(pStepId, title, detail);

    // The same install-path check is also added to the datasource step below.
    addPathInstallationValidatorToStep(deployToWeblogicStep);
     
    Hashtable<String, ServerInstanceType> serverInstanceTypeTbl;
    ServerInstanceType serverInstanceType;
    
    serverInstanceTypeTbl = ProductContext.getProductSelection().getServerInstanceTypes();
    // May be null. The null check comes only after the create-server task is attached below.
    serverInstanceType = serverInstanceTypeTbl.get(pServerInstance.getServerInstanceTypeId());
    
    // Get the server ports for this server from the AppServerPorts class.
    // These will be used when we create the server instances on Weblogic.
    AppServerPorts appServerPorts = AppServerPorts.getInstance();
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    // Ports are looked up by app server type name and server instance name, and are passed on as
    // strings.
    String httpPort = appServerPorts.getHttpPort(appServerSelection.getType().getName(), pServerInstance
            .getServerInstanceName());
    String httpsPort = appServerPorts.getHttpsPort(appServerSelection.getType().getName(), pServerInstance
            .getServerInstanceName());

    // Create the server instance in Weblogic
    String createServerInstanceTaskId = "CreateServerInstanceTask" + pServerInstance.getId();
    addCreateServerInstanceOnWeblogicTask(createServerInstanceTaskId, pServerInstance.getServerInstanceName(), httpPort,
            httpsPort, appServerSelection);
    deployToWeblogicStep.addTaskId(createServerInstanceTaskId);

    // An unknown type returns here, before mSteps.add, so the step built so far, with its
    // create-server task, is not added to the template.
    if (serverInstanceType == null)
    {
      return;
    }
    // OK - the last part.
    String taskId = "DeployEarToWeblogicTask" + pServerInstance.getId();
    // Add a target deploy directory of weblogic autodeploy directory
    // ${DOMAIN}/autodeploy
    String deploymentDirectory = appServerSelection.getProps().getProperty("domainPath")
                                 + "autodeploy" + "/";
    addDeployToDirectoryTask(taskId, serverInstanceType.getModifiedModules(), pServerInstance.getServerInstanceName(),
      deploymentDirectory);
    deployToWeblogicStep.addTaskId(taskId);

    // Create the weblogic start script  
    addCreateWeblogicStartScript(CreateWeblogicServerStartScriptTask.class.getSimpleName(), pServerInstance.getServerInstanceName());
    deployToWeblogicStep.addTaskId(CreateWeblogicServerStartScriptTask.class.getSimpleName());
    
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(deployToWeblogicStep);

    // setup the error step
    Step errorStep = ModelFactory.getBasicStep("errorStep",
      Util.getMsgResource("OfflineDeploymentChoiceTemplate.errorstep.title"), "${error.message}");
    // The error step shows ${error.message} and offers hotkey D, labelled from deploy.menu, to
    // complete the template.
    ModelFactory.addTemplateCompleteNavOpt(errorStep, Util.getMsgResource("OfflineDeploymentChoiceTemplate.deploy.menu"),
      Character.valueOf('D'), false, null);
    deployToWeblogicStep.setErrorStep(errorStep);

    mSteps.add(deployToWeblogicStep);

    // status step
    Step statusStep = ModelFactory.getBasicStep("statusUpdateStep", "", "");
    ValidatorHolder statusVal = ModelFactory.getValidatorHolder("StatusUpdateValidator", "PRENAVIGATION");
    // For the instance "server1" the status id is "server1DeployStep".
    statusVal.addAbstractProperty(new Property("statusId", pServerInstance.getServerInstanceName() + "DeployStep"));
    statusStep.addValidator(statusVal);
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
    mSteps.add(statusStep);

  }
  /**
   * Adds a task to create a weblogic server instance on the Local Weblogic
   * instance. The template assumes the server instance must be created.
   * 
   * @param pTaskId
   * @param pServerInstanceName
   * @param pHttpPort
   * @param pHttpsPort
   * @param pAppServerSelection
   */
  void addCreateServerInstanceOnWeblogicTask(String pTaskId, String pServerInstanceName, String pHttpPort,
    String pHttpsPort, AppServerSelection pAppServerSelection) {
    Task task;

    task = new Task();
    task.setId(pTaskId);
    task.setLongRunning(true);
    task.setClassName(OfflineCreateServerInstanceTask.class.getCanonicalName());

    // These property names match the setters of OfflineCreateServerInstanceTask. Its canExecute
    // refuses to run if any of the five values is blank.
    Property domainPath = new Property();
    domainPath.setName("domainPath");
    domainPath.setValue(pAppServerSelection.getProps().getProperty("domainPath"));
    task.addProperty(domainPath);
    

    Property beaHomePath = new Property();
    beaHomePath.setName("beaHomePath");
    // The BEA home comes from the same "path" property that the install-path validator checks.
    beaHomePath.setValue(pAppServerSelection.getProps().getProperty("path"));
    task.addProperty(beaHomePath);
    

    Property serverInstanceId = new Property();
    serverInstanceId.setName("serverInstanceName");
    serverInstanceId.setValue(pServerInstanceName);
    task.addProperty(serverInstanceId);

    Property httpPort = new Property();
    httpPort.setName("httpPort");
    httpPort.setValue(pHttpPort);
    task.addProperty(httpPort);

    Property httpsPort = new Property();
    httpsPort.setName("httpsPort");
    httpsPort.setValue(pHttpsPort);
    task.addProperty(httpsPort);

    mTasks.put(pTaskId, task);
  }

  /**
   * Adds the step to run the register datasource template.
   * 
   * @param pSelectedServerInstance
   *          The server instance to deploy to.
   */
  @Override
  protected void addWeblogicRegisterDatasourcesChoicesTemplateStep(
    ServerInstance pSelectedServerInstance)
  {
    Step weblogicRegisterDatasourceCheckStep = ModelFactory.getBasicStep("RegisterDatasourceChoiceTemplateStep", Util
            .getMsgResource("OfflineDeploymentChoiceTemplate.register.ds.step.title"), "");
    
    addPathInstallationValidatorToStep(weblogicRegisterDatasourceCheckStep);
    addServerInstanceDatasourcesValidator(weblogicRegisterDatasourceCheckStep);
    mSteps.add(weblogicRegisterDatasourceCheckStep);
    
    // The id becomes "RegisterDatasourceChoiceTemplateStepregister", so it differs from the check
    // step above.
    Step weblogicRegisterDatasourcesTemplateStep = ModelFactory.getTemplateStep(
            "RegisterDatasourceChoiceTemplateStep" +  "register",
            OfflineRegisterDatasourceTemplate.class.getCanonicalName(), null);
    weblogicRegisterDatasourcesTemplateStep.addProperty(new Property("serverInstanceName", pSelectedServerInstance
            .getServerInstanceName()));
    mSteps.add(weblogicRegisterDatasourcesTemplateStep);
  }

  /**
   * @return choice detail.
   */
  @Override
  protected String getChoiceDetail()
  {
    String detail = Util.getMsgResource("OfflineDeploymentChoiceTemplate.choice.detail");
    // Appends the placeholder "${RunAssemblerArgumentProvider.argsForDisplay}" to the localized
    // detail text.
    detail += "${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".argsForDisplay}";
    return detail;
  }

  /**
   * @return choice title
   */
  @Override
  protected String getChoiceTitle()
  {
    return Util.getMsgResource("OfflineDeploymentChoiceTemplate.choice.title");
  }
  
  /**
   * Adds a validator to a step which checks to see whether Weblogic is
   * installed at the file path location.
   * 
   * @param pStep
   */
  private void addPathInstallationValidatorToStep(Step pStep)
  {
    Validator validator = new Validator();
    validator.setId("WeblogicInstallValidator");
    validator.setClassName(WeblogicPathInstallationValidator.class.getCanonicalName());
    Property path = new Property();
    path.setName("path");
    path.setStringValue(ProductContext.getAppServerSelection().getProps().getProperty("path"));
    validator.addProperty(path);
    // Stored under a fixed id, so each call replaces the validator in mValidators, and the holder
    // reads back the one just stored.
    mValidators.put(validator.getId(), validator);
    // Validator holder
    ValidatorHolder holder = new ValidatorHolder();
    holder.setId("WeblogicInstallValidator");
    holder.setValidator(mValidators.get("WeblogicInstallValidator"));
    holder.setPhase("PRENAVIGATION");
    // Failure case
    Command displayTextCmd = new Command();
    displayTextCmd.setType("DISPLAY_TEXT");
    displayTextCmd.setValue(Util.getMsgResource("OfflineDeploymentChoiceTemplate.unable.to.find.path",
            ProductContext.getAppServerSelection().getProps().getProperty("path")));
    // On failure the message naming the path is added first, then the jump to
    // WeblogicDeployChoiceStep.
    holder.addOnFailCommand(displayTextCmd);
    Command gotoStepCmd = new Command();
    gotoStepCmd.setType("GOTO_STEP");
    gotoStepCmd.setValue("WeblogicDeployChoiceStep");
    holder.addOnFailCommand(gotoStepCmd);
    pStep.addValidator(holder);
  }
}
