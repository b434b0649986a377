/*
 * Builds the wizard model that collects a WebLogic installation path and a domain path: steps go
 * into mSteps in call order, tasks into mTasks keyed by task id, and validator definitions into
 * mValidators keyed by validator id. The base generate() adds nothing, so a subclass must call the
 * step and validator builders; the online subclass calls addPathStep, registers the validators,
 * then calls addDomainStep. Steps find their tasks only through matching id strings, and input
 * fields find validators only through the id constants below.
 */
package atg.cim.productconfig.appserver.weblogic;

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
import atg.cim.productconfig.appserver.AppServerPathTask;
import atg.cim.productconfig.appserver.AppServerValidVersion;
import atg.cim.productconfig.appserver.DomainPathTask;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.common.CannotBeBlankValidator;

/**
 * A GUI wizard for collecting properties.
 */
public class WeblogicPropertiesTemplate extends Template {
  public static String  CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicPropertiesTemplate.java#3 $$Change: 788278 $";

  // Validator ids
  public static final String INSTALL_VALIDATOR_ID = "WeblogicInstallValidator";
  /**
   * Each id is used three times: as the mValidators key, as the ValidatorHolder reference, and
   * inside the "${id.message}" text placeholder, so all three must stay equal.
   */
  public static final String VERSION_VALIDATOR_ID = "WeblogicVersionValidator";
  public static final String DOMAIN_VALIDATOR_ID = "WeblogicDomainPathValidator";
  public static final String PROPERTY_VALIDATOR_ID = "WeblogicPropertyValidator";

  /**
   * Generate the steps, tasks, and validators for the UI and ordering of the GUI template.
   */
  public void generate() {
  }

  /**
   * Adds the path step.
   */
  void addPathStep(AppServerSelection pAppServerSelection) {
    Step appServerPathStep =
      ModelFactory.getBasicStep(
        "AppServerPathStep",
        Util.getMsgResource("WeblogicPropertiesTemplate.homepath.title"),
        "");

    // The stored "path" value only pre-fills the field and is passed through unchanged, even when
    // null; unlike the URL task in the online subclass, no default is substituted here.
    addPathTask(pAppServerSelection.getProps().getProperty("path"));
    // This string must equal the id set in addPathTask and the key it is stored under, or the step
    // will refer to no task.
    appServerPathStep.addTaskId("AppServerPathTaskId");

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(appServerPathStep);

    // Steps are shown in the order they are appended, so the order of the add calls in generate()
    // sets the wizard page order.
    mSteps.add(appServerPathStep);
  }

  /**
   * Adds the path task.
   * 
   * @param pPath the path.
   */
  void addPathTask(String pPath) {
    Task task = new Task();
    task.setId("AppServerPathTaskId");
    task.setClassName(AppServerPathTask.class.getCanonicalName());
    task.setBatch(false);

    Property propPath = new Property();
    propPath.setName("path");
    propPath.setStringValue(pPath);

    // Create the actual input component
    Input input = new Input();
    input.setRawType("path");

    // Create the label for the input component
    Label label = new Label();
    label.setValue(Util.getMsgResource("WeblogicPropertiesTemplate.homepath.label"));
    input.setDisplayLabel(label);

    // Create the validator for the input component
    ValidatorHolder installHolder =
      ModelFactory.getValidatorHolder(INSTALL_VALIDATOR_ID, "POSTINPUT");
    // The validator message is shown on both pass and fail, so the user sees either a confirmation
    // or the reason for rejection.
    installHolder.addOnPassCommand(new Command("DISPLAY_TEXT", "${"
      + INSTALL_VALIDATOR_ID
      + ".message}"));
    installHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${"
      + INSTALL_VALIDATOR_ID
      + ".message}"));
    // Added after DISPLAY_TEXT so the fail message appears before the user is asked to enter the
    // path again.
    installHolder.addOnFailCommand(new Command("REDO_INPUT"));

    // The install check (server/lib must exist and contain weblogic.jar) is attached before the
    // version check, which reads that same jar.
    input.addValidator(installHolder);

    // Create the validator for the input component
    ValidatorHolder versionHolder =
      ModelFactory.getValidatorHolder(VERSION_VALIDATOR_ID, "POSTINPUT");
    versionHolder.addOnPassCommand(new Command("DISPLAY_TEXT", "${"
      + VERSION_VALIDATOR_ID
      + ".message}"));
    versionHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${"
      + VERSION_VALIDATOR_ID
      + ".message}"));
    versionHolder.addOnFailCommand(new Command("REDO_INPUT"));

    input.addValidator(versionHolder);

    propPath.setInput(input);
    task.addProperty(propPath);

    // The key is a literal that duplicates the id set above; changing one without the other breaks
    // the step's lookup.
    mTasks.put("AppServerPathTaskId", task);
  }

  /**
   * Add the installValidator.
   * 
   * @param pAppServerSelection the selection.
   */
  public void addInstallValidator(AppServerSelection pAppServerSelection) {
    Validator validator = new Validator();
    validator.setId(INSTALL_VALIDATOR_ID);
    // Registered with no properties; the path reaches this validator from the input it is attached
    // to.
    validator.setClassName(WeblogicPathInstallationValidator.class.getCanonicalName());

    mValidators.put(validator.getId(), validator);    
  }
  
  /**
   * Add the versionValidator.
   * 
   * @param pAppServerSelection the selection.
   */
  public void addVersionValidator(AppServerSelection pAppServerSelection) {
    Validator validator = new Validator();
    validator.setId(VERSION_VALIDATOR_ID);
    validator.setClassName(WeblogicVersionValidator.class.getCanonicalName());

    //Set the supported versions we are looking for.
    Property supportedVersions = new Property();
    supportedVersions.setName("supportedVersions");
    // The WEBLOGIC_SUPPORTED list becomes the version validator's supportedVersions, which its
    // canValidate requires to be present and free of blank entries.
    supportedVersions.setStringValue(AppServerValidVersion.getSupportedVersions("WEBLOGIC_SUPPORTED"));   
    validator.addProperty(supportedVersions);
    
    //Set the not supported but allowed versions we are looking for.
    String allowedVersionValue = AppServerValidVersion.getSupportedVersions("WEBLOGIC_ALLOWED");
    // When no allowed list is configured the property is left out, so the validator's
    // allowed-versions array stays null and its fallback check is skipped.
    if (!Util.isNullOrBlank(allowedVersionValue)) {
      Property acceptableVersions = new Property();
      acceptableVersions.setName("notSupportedButAllowedVersions");
      acceptableVersions.setStringValue(AppServerValidVersion.getSupportedVersions("WEBLOGIC_ALLOWED"));   
      validator.addProperty(acceptableVersions);
    }

    mValidators.put(validator.getId(), validator);     
  }

  /**
   * Add the validator that checks a property is not blank.
   */
  public void addBlankValidator() {
    Validator validator = new Validator();
    validator.setId(PROPERTY_VALIDATOR_ID);
    // The online subclass's url, username and password inputs all use this blank check under the
    // same id.
    validator.setClassName(CannotBeBlankValidator.class.getCanonicalName());

    mValidators.put(validator.getId(), validator);     
  }
  
  /**
   * Adds the domain path step.
   */
  void addDomainStep(AppServerSelection pAppServerSelection) {
    Step appDomainStep =
      ModelFactory.getBasicStep(
        "AppDomainStep",
        Util.getMsgResource("WeblogicPropertiesTemplate.domainpath.title"),
        "");

    // The "domainPath" value pre-fills the field as it is, with no default when missing.
    addDomainPathTask(pAppServerSelection.getProps().getProperty("domainPath"));
    appDomainStep.addTaskId("DomainPathTaskId");

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(appDomainStep);

    mSteps.add(appDomainStep);
  }

  /**
   * Adds the domain path task.
   * 
   * @param pPath the path.
   */
  void addDomainPathTask(String pPath) {
    Task task = new Task();
    task.setId("DomainPathTaskId");
    task.setClassName(DomainPathTask.class.getCanonicalName());
    task.setBatch(false);

    Property propPath = new Property();
    propPath.setName("domainPath");
    propPath.setStringValue(pPath);

    // Create the actual input component
    Input input = new Input();
    input.setRawType("path");

    // Create the label for the input component
    Label label = new Label();
    label.setValue(Util.getMsgResource("WeblogicPropertiesTemplate.domainpath.label"));
    input.setDisplayLabel(label);

    // Create the validator for the input component
    ValidatorHolder installHolder =
      ModelFactory.getValidatorHolder(DOMAIN_VALIDATOR_ID, "POSTINPUT");
    installHolder.addOnPassCommand(new Command("DISPLAY_TEXT", "${"
      + DOMAIN_VALIDATOR_ID
      + ".message}"));
    installHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${"
      + DOMAIN_VALIDATOR_ID
      + ".message}"));
    // On a failed domain check the message is shown first, then the input is requested again.
    installHolder.addOnFailCommand(new Command("REDO_INPUT"));

    input.addValidator(installHolder);

    propPath.setInput(input);
    task.addProperty(propPath);

    // As with the path task, this key must match the id passed to addTaskId in addDomainStep.
    mTasks.put("DomainPathTaskId", task);
  }

  /**
   * Add the domainValidator.
   */
  public void addDomainValidator() {
    Validator validator = new Validator();
    validator.setId(DOMAIN_VALIDATOR_ID);
    validator.setClassName(WeblogicDomainPathValidator.class.getCanonicalName());

    mValidators.put(validator.getId(), validator);    
  }
}
