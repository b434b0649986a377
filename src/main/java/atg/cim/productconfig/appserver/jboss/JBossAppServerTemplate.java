/*
 * Builds the configuration model for choosing JBoss as the app server. Only when the current
 * selection's type is JBoss does it add a path step, the task that step points to, and three
 * validators. The path input reaches each validator through a holder keyed by the same ID under
 * which the validator is put in mValidators: first the blank check, then the install check, then
 * the version check. Each holder shows that validator's message and redoes the input on failure. A
 * "complete" step is added whatever the type.
 */
package atg.cim.productconfig.appserver.jboss;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerPathTask;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.productconfig.appserver.AppServerValidVersion;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.common.CannotBeBlankValidator;

/**
 * Appserver Template.
 *
 */
public class JBossAppServerTemplate
  extends Template
{

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/jboss/JBossAppServerTemplate.java#5 $$Change: 791340 $";

  public static final String INSTALL_VALIDATOR_ID = "JBossInstallValidator";
  public static final String VERSION_VALIDATOR_ID = "JBossVersionValidator";
  public static final String PROPERTY_VALIDATOR_ID = "JBossPropertyValidator";
  public static final String JBOSS_SUPPORTED = "JBOSS_SUPPORTED";
  public static final String JBOSS_ALLOWED = "JBOSS_ALLOWED";

  /**
   * For any selection type other than JBoss, the model gets only the completion step and no path
   * prompt or validators.
   */
  public void generate()
  {
    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection(); 

    //Path step and validators are only added for JBOSS
    if (appServerSelection.getType().equals(AppServer.JBOSS)) {
      addPathAndPrefixStep(appServerSelection);
      addCannotBeBlankValidator(appServerSelection);
      addInstallValidator(appServerSelection);
      addVersionValidator(appServerSelection);
    }

    addTemplateCompleteStep("complete");
  }

  /**
   * Collects path and prefix details for the appserver.
   */
  void addPathAndPrefixStep(AppServerSelection pAppServerSelection)
  {
       
    // AppPathStep
    Step addPathStep = ModelFactory.getBasicStep("AppPathStep", Util.getMsgResource("JBossAppServerTemplate.enter.path"), "");
    // The task is registered in mTasks before the step refers to it by ID, and it is seeded with
    // the selection's "path" property as the starting value.
    addPathTask(pAppServerSelection.getProps().getProperty("path")); 
    // This ID must match the one addPathTask uses as its key in mTasks, or the step will point at
    // no task.
    addPathStep.addTaskId("AppServerPathTaskId");

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(addPathStep);
    mSteps.add(addPathStep);
  }

  void addPathTask( String pPath)
  {
    Task task = new Task();
    task.setId("AppServerPathTaskId");
    task.setClassName(AppServerPathTask.class.getCanonicalName());
    task.setBatch(false);

    //Path

    Property propPath = new Property();
    propPath.setName("path");
    propPath.setStringValue(pPath);

    Input input = new Input();
    input.setRawType("path");
    Label label = new Label();
    label.setValue("Enter Path : ");
    input.setDisplayLabel(label);  

    
    //Path must be non-blank, point to a JBoss installation and have a valid version
    ValidatorHolder pathHolder = ModelFactory.getValidatorHolder(PROPERTY_VALIDATOR_ID, "POSTINPUT");
    pathHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${JBossPropertyValidator.message}"));
    pathHolder.addOnFailCommand(new Command("REDO_INPUT"));
    input.addValidator(pathHolder);

    // INSTALL_VALIDATOR_ID is registered by addInstallValidator, which generate calls in the same
    // JBoss branch as this task.
    ValidatorHolder installHolder = ModelFactory.getValidatorHolder(INSTALL_VALIDATOR_ID, "POSTINPUT");
    installHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${JBossInstallValidator.message}"));
    installHolder.addOnFailCommand(new Command("REDO_INPUT"));
    input.addValidator(installHolder);
    
    // VERSION_VALIDATOR_ID is the validator built in addVersionValidator with the supported and
    // allowed version lists.
    ValidatorHolder versionHolder = ModelFactory.getValidatorHolder(VERSION_VALIDATOR_ID, "POSTINPUT");
    versionHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${JBossVersionValidator.message}"));
    versionHolder.addOnFailCommand(new Command("REDO_INPUT"));
    input.addValidator(versionHolder);
    
        
    propPath.setInput(input);
    task.addProperty(propPath);
  
    // The key is the same literal ID that addPathAndPrefixStep adds to its step.
    mTasks.put("AppServerPathTaskId",task);
  }  
  
  private void addInstallValidator(AppServerSelection pAppServerSelection)
  {
    // This validator gets no properties here; it only needs the path it is asked to check.
    Validator validator= new Validator();
    validator.setId(INSTALL_VALIDATOR_ID);     
    validator.setClassName(JbossPathInstallationValidator.class.getCanonicalName());
    mValidators.put(validator.getId(), validator);
  }
  
  private void addVersionValidator(AppServerSelection pAppServerSelection)
  {
    Validator validator = new Validator();
    validator.setId(VERSION_VALIDATOR_ID);
    validator.setClassName(JbossVersionValidator.class.getCanonicalName());
    
    Property supportedVersions = new Property();
    supportedVersions.setName("supportedVersions");
    // The supported list is always set on the validator, whatever getSupportedVersions returns for
    // JBOSS_SUPPORTED.
    String validJBossVersions = AppServerValidVersion.getSupportedVersions(JBOSS_SUPPORTED);
    supportedVersions.setStringValue(validJBossVersions);
    validator.addProperty(supportedVersions);
    
    String allowedVersions = AppServerValidVersion.getSupportedVersions(JBOSS_ALLOWED);
    // The allowed-but-unsupported property is added only when the JBOSS_ALLOWED lookup is
    // non-blank; otherwise it is left out entirely.
    if (!Util.isNullOrBlank(allowedVersions)) {
      Property notSupportedButAllowedVersions = new Property();
      notSupportedButAllowedVersions.setName("notSupportedButAllowedVersions");
      notSupportedButAllowedVersions.setStringValue(allowedVersions);
      validator.addProperty(notSupportedButAllowedVersions);
    }
    
    mValidators.put(validator.getId(), validator);
  } 
  
  private void addCannotBeBlankValidator(AppServerSelection pAppServerSelection)
  {
    // Registered under PROPERTY_VALIDATOR_ID, the ID used by the first holder on the path input,
    // so a blank path is rejected before the install and version checks.
    Validator validator= new Validator();
    validator.setId(PROPERTY_VALIDATOR_ID);
    validator.setClassName(CannotBeBlankValidator.class.getCanonicalName());
    mValidators.put(validator.getId(), validator);
  }
  
}
