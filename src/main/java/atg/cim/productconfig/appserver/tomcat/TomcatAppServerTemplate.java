/*
 * Builds the configuration model for a Tomcat application server selection: a step asking for the
 * Tomcat home path, the task holding that path, and two validators that check the entered path.
 * generate reads the current selection from AppServerSelectionContext and adds these pieces only
 * when its type is AppServer.TOMCAT. The input's validator holders find the registered validators
 * by id, which is the simple class name of each validator class, and the step finds its task by
 * the id AppServerPathTaskId.
 */
package atg.cim.productconfig.appserver.tomcat;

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
import atg.cim.worker.TemplateException;

public class TomcatAppServerTemplate extends Template {


  /**
   * Standard class version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/tomcat/TomcatAppServerTemplate.java#3 $$Change: 788278 $";

  /**
   * Adds the Tomcat step, task and validators only for a Tomcat selection; for any other type this
   * method adds only the completion step named complete.
   */
  public void generate()
    throws TemplateException {
    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();

    if (appServerSelection.getType().equals(AppServer.TOMCAT)) {
      addPathStep(appServerSelection);
      addInstallValidator();
      addVersionValidator();
    }
    addTemplateCompleteStep("complete");
  }

  /**
   * Creates the step titled by the home-path message with an empty description, registers its
   * task, and points the step at that task through AppServerPathTaskId, which must equal the key
   * addPathTask uses in mTasks.
   */
  private void addPathStep(AppServerSelection pAppServerSelection) {
    Step addPathStep = ModelFactory.getBasicStep("AppPathStep", Util.getMsgResource("TomcatAppServerTemplate.enter.home.path"), "");

    // The path already stored in the selection's properties becomes the task's starting value.
    addPathTask(pAppServerSelection.getProps().getProperty("path"));
    addPathStep.addTaskId("AppServerPathTaskId");

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(addPathStep);

    mSteps.add(addPathStep);
  }

  /**
   * Builds a non-batch AppServerPathTask with a single path property whose input has two POSTINPUT
   * validator holders, the installation holder added before the version holder; on either failure
   * the matching message is shown and the input is asked for again.
   */
  void addPathTask(String pPath) {
    Task task = new Task();
    task.setId("AppServerPathTaskId");
    task.setClassName(AppServerPathTask.class.getCanonicalName());
    task.setBatch(false);

    Property propPath = new Property();
    propPath.setName("path");
    propPath.setStringValue(pPath);

    Input input = new Input();
    input.setRawType("path");

    Label label = new Label();
    label.setValue(Util.getMsgResource("TomcatAppServerTemplate.enter.path"));

    input.setDisplayLabel(label);

    // The holder id is the simple class name, the same id addInstallValidator uses as the
    // mValidators key.
    ValidatorHolder installHolder = ModelFactory.getValidatorHolder(TomcatPathInstallationValidator.class.getSimpleName(),
                                                                    "POSTINPUT");
    installHolder.addOnFailCommand(new Command("DISPLAY_TEXT",
                                               Util.getMsgResource("TomcatAppServerTemplate.invalid.tomcat.path")));
    installHolder.addOnFailCommand(new Command("REDO_INPUT"));
    input.addValidator(installHolder);

    ValidatorHolder versionHolder = ModelFactory.getValidatorHolder(TomcatVersionValidator.class.getSimpleName(),
                                                                    "POSTINPUT");
    versionHolder.addOnFailCommand(new Command("DISPLAY_TEXT",
                                               Util.getMsgResource("TomcatAppServerTemplate.invalid.version")));
    versionHolder.addOnFailCommand(new Command("REDO_INPUT"));
    input.addValidator(versionHolder);

    propPath.setInput(input);

    task.addProperty(propPath);

    mTasks.put("AppServerPathTaskId", task);
  }

  private void addInstallValidator() {
    Validator validator = new Validator();
    validator.setId(TomcatPathInstallationValidator.class.getSimpleName());
    validator.setClassName(TomcatPathInstallationValidator.class.getCanonicalName());

    mValidators.put(validator.getId(), validator);
  }


  /**
   * Registers TomcatVersionValidator with its supported list from TOMCAT_SUPPORTED; the property
   * names correspond to the validator's setSupportedVersions and
   * setNotSupportedButAllowedVersions.
   */
  private void addVersionValidator() {
    Validator validator = new Validator();
    validator.setId(TomcatVersionValidator.class.getSimpleName());
    validator.setClassName(TomcatVersionValidator.class.getCanonicalName());

    Property supportedVersions = new Property();
    supportedVersions.setName("supportedVersions");
    supportedVersions.setStringValue(AppServerValidVersion.getSupportedVersions("TOMCAT_SUPPORTED"));
    validator.addProperty(supportedVersions);

    String allowedVersionValue = AppServerValidVersion.getSupportedVersions("TOMCAT_ALLOWED");
    // A blank allowed list adds no property, so the validator's allowed array stays null and only
    // supported versions pass.
    if (!Util.isNullOrBlank(allowedVersionValue)) {
      Property allowedVersions = new Property();
      allowedVersions.setName("notSupportedButAllowedVersions");
      allowedVersions.setStringValue(allowedVersionValue);
      validator.addProperty(allowedVersions);
    }

    mValidators.put(validator.getId(), validator);
  }
  
}
