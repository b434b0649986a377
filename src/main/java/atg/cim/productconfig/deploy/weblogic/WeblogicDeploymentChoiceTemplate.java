package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.DatasourcePropertiesValidator;
import atg.cim.model.Command;
import atg.cim.model.Module;
import atg.cim.model.NavigationOptionProvider;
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
import atg.cim.productconfig.appassembly.RunAssemblerExecutorTask;
import atg.cim.productconfig.deploy.DeployNavOptProvider;
import atg.cim.productconfig.deploy.DeploymentChoiceTemplate;
import atg.cim.util.Util;
import atg.cim.worker.TemplateException;

import java.util.List;

/**
 * Deploy to weblogic common workflow
 */
public abstract class WeblogicDeploymentChoiceTemplate
  extends DeploymentChoiceTemplate
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/WeblogicDeploymentChoiceTemplate.java#3 $$Change: 788278 $";
  
  /**
   * Generates the logic used to deploy the application
   * 
   * @throws TemplateException if we fail to generate the template
   */
  @Override
  public void generate()
    throws TemplateException
  {
    // Steps are appended to mSteps in call order, so the order below is the order of the flow. The
    // menu step comes first, then each sub-flow followed by a step that jumps back to the menu.
    super.generate();
    
    //get server inst.
    ServerInstance siBase = getServerInstance();
    
    //Add the deployment choice menu step
    addWeblogicChoiceStep(siBase);
    
    ///add the deploy to weblogic option
    addDeployToWeblogicStep(getServerInstanceName() + "DeployStep",
                            siBase);
    
    // Each return step only redirects to "WeblogicDeployChoiceStep"; its id marks where the
    // preceding sub-flow ends.
    addReturnToWeblogicChoiceStep("deploymentcomplete");
    
    //add template step to select appassembly type and options
    addAppAssemblyOptionsTemplateSteps(siBase.getId());
    
    addReturnToWeblogicChoiceStep("appassemblyoptionscomplete");
    
    addWeblogicRegisterDatasourcesChoicesTemplateStep(siBase);
    
    addReturnToWeblogicChoiceStep("registerdatasoucecomplete");
    
    //add template step to select the correct database driver and use the database driver to verify the connection
    addDatabaseDriverClasspathTemplateStep(siBase);
    
    addReturnToWeblogicChoiceStep("databasedriverclasspathcomplete");
    
    // Unlike the other sub-flows, the steps added here get no return step of their own.
    addAdditionalStepsToTemplate(siBase);
    
    addPostDeploymentOptionsStep(siBase);
    
    addReturnToWeblogicChoiceStep("postDeployComplete");
  }
  
  /**
   * Add Deploy to weblogic choice menu 
   * @param pSelectedServerInstance server instance
   */
  protected void addWeblogicChoiceStep(ServerInstance pSelectedServerInstance)
  {
    String title = getChoiceTitle();
    String detail = getChoiceDetail();
    
    Step choiceStep;
   
    String appServerInstanceTypeId = pSelectedServerInstance.getServerInstanceTypeId();
    List<Module> moduleNames;
    
    // The instance's type id must be present among the selected product's server instance types.
    // That type supplies the modified modules listed in the detail.
    ServerInstanceType siType = ProductContext.getProductSelection().getServerInstanceTypes().get(appServerInstanceTypeId);
    moduleNames = siType.getModifiedModules();
    
    StringBuilder moduleList = new StringBuilder();
    // Each name is followed by a space, so modules A and B give "A B ".
    for (Module module : moduleNames) {
      moduleList.append(module.getName());
      moduleList.append(" ");
    }
    
    // list the modules to be deployed in the step detail
    detail = detail + Util.getMsgResource("WeblogicDeploymentChoiceTemplate.task.detail", moduleList.toString());
    
    
    //Generate step
    choiceStep = ModelFactory.getBasicStep("WeblogicDeployChoiceStep", title, detail);
    
    // Add the nav provider that will actually provide the main menu items
    NavigationOptionProvider navOptProv = new NavigationOptionProvider();
    // The menu items come from DeployNavOptProvider at run time, given this instance and the
    // selected app server type name.
    navOptProv.setClassName(DeployNavOptProvider.class.getCanonicalName());
    navOptProv.addProperty(new Property("serverInstance", pSelectedServerInstance));
    navOptProv.addProperty(new Property("appServerType", ProductContext.getAppServerSelection().getType().getName()));
    
    // Add to the step.
    choiceStep.setNavigationOptionProvider(navOptProv);
    // "WeblogicDeployChoiceStep" is the target of every return step, of the datasource Continue
    // option and of WeblogicOverwriteNavOptProvider's No option. Renaming it here means renaming
    // all of them.
    mSteps.add(choiceStep);
    
    // Add the RunAssemblerArgumentProvider provider to the model
    Provider provider = new Provider();
    // Registered under its simple class name, which addDeployToDirectoryTask uses in its
    // "${RunAssemblerArgumentProvider.args}" and ".layerArg" expressions. A later registration
    // with the same id replaces this one.
    provider.setId(RunAssemblerArgumentProvider.class.getSimpleName());
    provider.setClassName(RunAssemblerArgumentProvider.class.getCanonicalName());
    provider.addProperty(new Property("serverInstanceName", pSelectedServerInstance.getServerInstanceName()));
    mProviders.put(provider.getId(), provider);
  }
  
  
  
  /**
   * Add the step that deploys to Weblogic
   * @param pStepName StepName
   * @param pServerInstanceName The server instance
   */
  protected abstract void addDeployToWeblogicStep(String pStepName,
                                                  ServerInstance pServerInstanceName);
  
  /**In generate some template steps can be added, like testing the datasource, based on the algorithm evaluating 
   * the template route to pick.  Should be separated for unique appservers
   * 
   * @param pServerInstance contains data to build the steps, this object has a lot of valuable information useful to building unique steps to the unique app server
   */
  protected abstract void addAdditionalStepsToTemplate(ServerInstance pServerInstance);
  
  /**
   * 
   * @param pServerInstance Provide the server instance to the template to know which server instance it is, this is usually standard
   */
  protected abstract void addWeblogicRegisterDatasourcesChoicesTemplateStep(ServerInstance pServerInstance);
  
  /**
   * The choice title is the center description next to the arrow option
   * @return The choice menu text
   */
  protected abstract String getChoiceTitle();
  
  /**
   * The detail is the description to the "continue" below.
   * @return  The Description to the continue menu item
   */
  protected abstract String getChoiceDetail();
  

  /**
   * Utility method for adding a task used by this template to deploy an ear to the specified directory
   * 
   * @param pTaskId - id of the task
   * @param pModuleNames - List of module names that define the name of the Target(s)
   * @param pServerInstanceName - Server instance name for deploying to
   * @param pDeploymentPath - path to deploy to
   */
  protected void addDeployToDirectoryTask( String pTaskId
                                         , List<Module> pModuleNames
                                         , String pServerInstanceName
                                         , String pDeploymentPath)
  {
    Task task = new Task();
    // set the id
    task.setId(pTaskId);
    // set the class name for the task
    task.setClassName(RunAssemblerExecutorTask.class.getCanonicalName());
    task.setLongRunning(true); // longRunning
    // set the value for moduleName
    Property propModuleNames = new Property();
    propModuleNames.setName("moduleNames");
    // Module names are copied in list order.
    String[] moduleNames = new String[pModuleNames.size()];
    for (int i=0; i<pModuleNames.size(); i++) {
      moduleNames[i] = pModuleNames.get(i).getName();
    }
    propModuleNames.setValue(moduleNames);
    task.addProperty(propModuleNames);
    // set the value for antFile
    Property propAntFile = new Property();
    propAntFile.setName("antFile");
    // points to ant/cim-ant.xml file relative to the base directory
    String pathToAntScript = SessionContext.getCimBasePluginPath() + "ant" + "/" + "cim-ant.xml";
    propAntFile.setStringValue(pathToAntScript);
    task.addProperty(propAntFile);
    // set the value for earFileName
    Property propEarFileName = new Property();
    // The EAR name is an expression resolved later. For instance "prod" it reads
    // "${ServerInstance[prod].earFileName}".
    propEarFileName.setName("earFileName");
    
    //set the earFile name from the provider
    propEarFileName.setStringValue("${ServerInstance["+pServerInstanceName+"].earFileName}");
    task.addProperty(propEarFileName);
    // set the value for serverInstanceName
    Property propServerInstanceName = new Property();
    propServerInstanceName.setName("serverInstanceName");
    propServerInstanceName.setStringValue(pServerInstanceName);
    task.addProperty(propServerInstanceName);
    
    // set the value for path
    Property propPath = new Property();
    propPath.setName("path");
    propPath.setStringValue(pDeploymentPath);
    task.addProperty(propPath);
    //
    // set properties from the provider
    //
    Property propArgs = new Property();
    propArgs.setName("args");
    // Resolved from the RunAssemblerArgumentProvider registered in addWeblogicChoiceStep, so that
    // step must have been added to the same model.
    propArgs.setStringValue("${"+RunAssemblerArgumentProvider.class.getSimpleName()+".args}");
    task.addProperty(propArgs);
        
    Property propLayerArgs = new Property();
    propLayerArgs.setName("layerArg");
    propLayerArgs.setStringValue("${"+RunAssemblerArgumentProvider.class.getSimpleName()+".layerArg}");
    task.addProperty(propLayerArgs);
        
    // A task with an existing id is replaced.
    mTasks.put(pTaskId, task);
  }
  
  /**
   * Add a step to return back to the Weblogic deployment menu choice
   * @param pStepId - id of the step
   */
  protected void addReturnToWeblogicChoiceStep(String pStepId)
  {
    Step returnToChoiceStep = ModelFactory.getBasicStep(pStepId, "", "");
    // The always-true pre-step validator jumps straight to the menu, so this step, with its empty
    // title and detail, acts only as a redirect.
    ModelFactory.addPreStepGotoStepAlwaysTrueValidator(returnToChoiceStep, "WeblogicDeployChoiceStep");
    mSteps.add(returnToChoiceStep);
  }
  
  
  /**
   * Method to add validator to only allow moving forward if all datasources are properly set.
   * This method references validators that are defined by ServerInstance
   * @param pStep the step that validates the datasources
   */
  protected void addServerInstanceDatasourcesValidator(Step pStep)
  {
    Validator validator = new Validator();
    validator.setId("ValidateServerInstanceDatasourcesValidator");
    validator.setClassName(DatasourcePropertiesValidator.class.getCanonicalName());
    Property serverInstanceIdProp = new Property();
    serverInstanceIdProp.setName("serverInstanceId");
    serverInstanceIdProp.setStringValue(getServerInstance().getId());
    validator.addProperty(serverInstanceIdProp);
    // Registered in mValidators and fetched back by the same id for the holder. A second call
    // replaces the first validator.
    mValidators.put(validator.getId(),validator);
 
    // now create a holder to invoke the validator
    ValidatorHolder datasourceValidator = new ValidatorHolder();
    datasourceValidator.setId("ValidateServerInstanceDatasourcesValidator");
    datasourceValidator.setValidator(mValidators.get("ValidateServerInstanceDatasourcesValidator"));
    // In the PRENAVIGATION phase, a pass moves to the next step and a failure shows the
    // validator's message.
    datasourceValidator.setPhase("PRENAVIGATION");

    Command ifTrueCmd = new Command("NEXT_STEP");
    Command ifFalseCmd = new Command("DISPLAY_TEXT", "${ValidateServerInstanceDatasourcesValidator.message}");

    datasourceValidator.addOnPassCommand(ifTrueCmd);
    datasourceValidator.addOnFailCommand(ifFalseCmd);
    
    // Continue ('C') returns to the deployment menu.
    ModelFactory.addGotoStepNavOpt(pStep, "complete", Util.getMsgResource("common.Continue"), 'C', true, "WeblogicDeployChoiceStep");
    
    pStep.addValidator(datasourceValidator);
  }
  
  
  /**
   * Add the Database Driver Classpath Template
   * @param pServerInstance - Server Instance
   */
  private void addDatabaseDriverClasspathTemplateStep(ServerInstance pServerInstance)
  {
    // No extra properties are passed here; the instance name is added as a property afterwards.
    Step databaseDriverClasspathTemplateStep = ModelFactory.getTemplateStep("DatabaseDriverClasspathTemplateStep",
                                                                            DatabaseDriverClasspathTemplate.class.getCanonicalName(),
                                                                            null);
    databaseDriverClasspathTemplateStep.addProperty(new Property("serverInstanceName", pServerInstance.getServerInstanceName()));
    
    //add the step to the model
    mSteps.add(databaseDriverClasspathTemplateStep);
  }
  
  /**
   * This adds a task to create the WebLogic Start Scripts.
   * @param pTaskId - the identifier for the task
   * @param pServerInstanceName - the server instance name
   */
  protected void addCreateWeblogicStartScript(String pTaskId, String pServerInstanceName)
  {
    Task weblogicStartScrptTask = new Task(pTaskId);
    weblogicStartScrptTask.setClassName(CreateWeblogicServerStartScriptTask.class.getCanonicalName());
    weblogicStartScrptTask.addProperty(new Property("serverInstanceName",pServerInstanceName));
    // Keyed by the task id, so reusing an id replaces an earlier start-script task.
    mTasks.put(weblogicStartScrptTask.getId(), weblogicStartScrptTask);
  }
}
