package atg.cim.productconfig;

import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.TextDisplay;
import atg.cim.util.AdminUtils;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.AdministratorPasswordFailCheck;
import atg.cim.worker.common.CurrentPasswordValidator;

/**
 * The ResetAdminPasswordTemplate should display an option to re-enter the admin password if 
 * the password has  not been pushed to the database yet. 
 * 
 * If the password has been pushed to the database the wizard should do the following:
 * 
 * Step 0:
 * Display an option to update the datasources that need to be updated or skip
 * 
 * Step 1:
 * 
 * Prompt for the current password to verify, then prompt for the new password.
 * 
 * Step 2:
 * Update the status of the wizard.
 */
public class ResetAdminPasswordTemplate extends Template{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/ResetAdminPasswordTemplate.java#2 $$Change: 791340 $";

  //-------------------------------------
  /**
   * Interface for creating new Template steps.
   *
   * @throws TemplateException
   */
  public void generate() throws TemplateException {
    
    // The introduction is printed to the console while the steps are generated.
    displayLabel();
    
    // if admin password has not been pushed to the database, then just display
    // one screen to enter the password
    if (AdminUtils.hasNotBeenPushedToDatabase()){

      // A single step that asks only for the new password.
      createAdminPasswordStep();
    }
    else {
      // Adds an update-or-skip step, then a step asking for the current and the new password.
      modifyExistingPasswordTask();
      
    }

    // Both paths end with the status step and a template-complete step named "complete".
    addStatusUpdateStep();
    addTemplateCompleteStep("complete");

  }
  
  /** 
   * Displays an introduction label
   */
  public void displayLabel(){
    
    CimConsole c = CimConsole.getConsole();
    
    // Wrapped to the terminal width so long text breaks between words.
    c.print(TextDisplay.addWordWrap(
        Util.getMsgResource("ResetAdminPasswordTemplate.standard.label"),
        c.getTerminalWidth()));
  }  
  
  /** 
   * Creates the standard password validation step for resetting the administrator password.
   */
  public void createAdminPasswordStep() {
    


    Step resetPasswordStep = ModelFactory.getBasicStep(
        "ResetAdminPasswordStep", 
        Util.getMsgResource("ResetAdminPasswordStep.title"), "");
    
    // The task id is the simple class name; modifyExistingPasswordTask uses the same task and step
    // ids, and generate calls only one of the two.
    Task resetAdminTask = new Task(ResetAdminPasswordTask.class.getSimpleName());
    resetAdminTask.setClassName(ResetAdminPasswordTask.class.getCanonicalName());
    resetAdminTask.setBatch(true);
    

    // create a new password fail check that will invoke redo_input
    ValidatorHolder passwordValidation = ModelFactory.getValidatorHolder(AdministratorPasswordFailCheck.class.getSimpleName(), "POSTINPUT"); 
    // A rejected password shows the message and asks again; an accepted one completes the
    // template.
    passwordValidation.addOnFailCommand(new Command("DISPLAY_TEXT", Util.getMsgResource("AdministratorPasswordFailCheck.fail.message")));
    passwordValidation.addOnFailCommand(new Command("REDO_INPUT")); 
    passwordValidation.addOnPassCommand(new Command("TEMPLATE_COMPLETE")); 
    
    // create the property that will manage the password input
    Property newPassword = new Property();
    // The name matches setNewPassword on ResetAdminPasswordTask.
    newPassword.setName("newPassword");
    Label newPasswordLabel = new Label();
    newPasswordLabel.setResourceKey("ResetAdminPasswordTemplate.current.password.label");
    newPasswordLabel.setResourceBundle("atg.cim.Resources");
    
    Input newPasswordInput = new Input();
    // The input is hashed with the password checks applied, unlike the current password below.
    newPasswordInput.setRawType("hashedPassword");
    newPasswordInput.setDisplayLabel(newPasswordLabel);
    newPasswordInput.addValidator(passwordValidation);
    newPassword.setInput(newPasswordInput);
    resetAdminTask.addProperty(newPassword);

    // The task is registered under its id so the step can refer to it.
    mTasks.put(resetAdminTask.getId(), resetAdminTask);
    resetPasswordStep.addTaskId(resetAdminTask.getId());    
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(resetPasswordStep);

    mSteps.add(resetPasswordStep);    
    
  }
  
  
  /** 
   * Creates the password change wizard, where the user is required to verify they know what the 
   * the current password is and then re-enter a new password.
   */
  public void modifyExistingPasswordTask() {
    // Shown in the option label so the user sees which datasources need the new password.
    String datasourcesThatRequireUpdating = AdminUtils.getDatasourcesUsedForAdmin();
    
    // create a step that indicates that they will need to change a password
    Step modifyDBPasswordStep = ModelFactory.getBasicStep("ModifyDBPasswordTask", 
        Util.getMsgResource("ResetAdminPasswordStep.update.title"), "");
    
    // create a default nav opt to change the password
    NavigationOption redoPasswordNavOpt = new NavigationOption();    
    // Updating is the default; Skip below completes the template without changing any password.
    redoPasswordNavOpt.setDefaultOption(true);    
    redoPasswordNavOpt.setId("redoPasswordNavOpt");      
    redoPasswordNavOpt.setDisplayLabel(new Label(Util.getMsgResource("ResetAdminPasswordTemplate.need.to.update.label", datasourcesThatRequireUpdating)));
    redoPasswordNavOpt.addCommand(new Command("EXECUTE_STEP_TASKS"));
    redoPasswordNavOpt.addCommand(new Command("NEXT_STEP"));

    modifyDBPasswordStep.addNavigationOption(redoPasswordNavOpt);
    
    // add an optional skip option
    ModelFactory.addTemplateCompleteNavOpt(modifyDBPasswordStep, "Skip", 'S', false, null);
    
    mSteps.add(modifyDBPasswordStep);
    
    // now create the password step
    Step resetPasswordStep = ModelFactory.getBasicStep(
        "ResetAdminPasswordStep", 
        Util.getMsgResource("ResetAdminPasswordStep.title"), "");
    
    Task resetAdminTask = new Task(ResetAdminPasswordTask.class.getSimpleName());
    resetAdminTask.setClassName(ResetAdminPasswordTask.class.getCanonicalName());
    resetAdminTask.setBatch(true);
    
    redoPasswordNavOpt.addCommand(new Command("EXECUTE_STEP_TASKS"));
    redoPasswordNavOpt.addCommand(new Command("NEXT_STEP"));
    
    // create the validation for the current password
    ValidatorHolder currentPasswordValidation = ModelFactory.getValidatorHolder(CurrentPasswordValidator.class.getSimpleName(), "POSTINPUT"); 
    // A wrong current password shows the message and asks for it again.
    currentPasswordValidation.addOnFailCommand(new Command("DISPLAY_TEXT", Util.getMsgResource("ResetAdminPasswordTemplate.failed.current.check")));
    currentPasswordValidation.addOnFailCommand(new Command("REDO_INPUT")); 
    
    // create a new password fail check that will invoke redo_input
    ValidatorHolder passwordValidation = ModelFactory.getValidatorHolder(AdministratorPasswordFailCheck.class.getSimpleName(), "POSTINPUT"); 
    passwordValidation.addOnFailCommand(new Command("DISPLAY_TEXT", Util.getMsgResource("AdministratorPasswordFailCheck.fail.message")));
    passwordValidation.addOnFailCommand(new Command("REDO_INPUT")); 
    
    // if the new password check passes, complete the template
    passwordValidation.addOnPassCommand(new Command("TEMPLATE_COMPLETE")); 
    
    // create the property that will manage the current password input
    Property currentPasswordProperty = new Property();
    // Matches setCurrentPassword on ResetAdminPasswordTask; added before the new password, which
    // is asked for second.
    currentPasswordProperty.setName("currentPassword");
    Label currentPasswordLabel = new Label();
    currentPasswordLabel.setResourceKey("ResetAdminPasswordTemplate.verify.label");
    currentPasswordLabel.setResourceBundle("atg.cim.Resources");
    
    Input currentPasswordInput = new Input();
    // the current password is only hashed, without the password checks
    currentPasswordInput.setRawType("hashedPasswordChecksDisabled");
    currentPasswordInput.setDisplayLabel(currentPasswordLabel);
    currentPasswordInput.addValidator(currentPasswordValidation);
    currentPasswordProperty.setInput(currentPasswordInput);
    resetAdminTask.addProperty(currentPasswordProperty);
    
    
    // create the property that will manage the new password input
    Property newPassword = new Property();
    // Matches setNewPassword on ResetAdminPasswordTask.
    newPassword.setName("newPassword");
    Label newPasswordLabel = new Label();
    newPasswordLabel.setResourceKey("ResetAdminPasswordTemplate.current.password.label");
    newPasswordLabel.setResourceBundle("atg.cim.Resources");
    
    Input newPasswordInput = new Input();
    newPasswordInput.setRawType("hashedPassword");
    newPasswordInput.setDisplayLabel(newPasswordLabel);
    newPasswordInput.addValidator(passwordValidation);
    newPassword.setInput(newPasswordInput);
    resetAdminTask.addProperty(newPassword);

    mTasks.put(resetAdminTask.getId(), resetAdminTask);
    resetPasswordStep.addTaskId(resetAdminTask.getId());
    
    // always move to the status step after the password step has been executed
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(resetPasswordStep);

    mSteps.add(resetPasswordStep);
  }  

  /**
   * Create a status update step
   */
  public void addStatusUpdateStep(){
    // No title or description; the step exists only to run its validators.
    Step statusStep = ModelFactory.getBasicStep("StatusStep", "", "");
    
    ValidatorHolder statusVal = new ValidatorHolder();
    statusVal.setId("StatusUpdateValidator");
    // Runs before navigation, so the status is set before the step moves on.
    statusVal.setPhase("PRENAVIGATION");
    
    
    // Marks the wizard status entry "ResetAdminPasswordWizard" as "Done".
    Property statusIdProp = new Property("statusId", "ResetAdminPasswordWizard");
    statusVal.addAbstractProperty(statusIdProp);
    Property statusMsgProp = new Property("statusMsg", "Done");
    statusVal.addAbstractProperty(statusMsgProp);
    statusStep.addValidator(statusVal);

    // always move on after the status step has been executed
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
    mSteps.add(statusStep);    
  }
}
