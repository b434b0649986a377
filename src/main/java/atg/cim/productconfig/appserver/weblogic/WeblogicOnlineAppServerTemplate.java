/*
 * Builds the configuration model for an online Weblogic selection: a step asking whether to check
 * connectivity, a step that runs the check, and the validator that performs it. The request step
 * either jumps to OnlineValidationStep or completes the template. The validation step refers to
 * the validator by the id WeblogicOnlineValidator, the same key that addWeblogicOnlineValidator
 * uses in mValidators. Connection details come from the current selection's properties, and for
 * any other selection type generate adds only the completion step.
 */
package atg.cim.productconfig.appserver.weblogic;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.util.Util;

/**
 * Template that optionally validates connectivity to an online Weblogic server.
 */
public class WeblogicOnlineAppServerTemplate extends WeblogicPropertiesTemplate {


  /**
   * Standard class version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicOnlineAppServerTemplate.java#3 $$Change: 788278 $";

  /**
   * Construct the internal model of the Template from the
   * Properties.
   */
  @Override
  public void generate() {
    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();

    if (appServerSelection.getType().equals(AppServer.WEBLOGIC_ONLINE)) {
      addWeblogicOnlineRequestStep(appServerSelection);
      addValidateOnlineCheckStep(appServerSelection);
      addWeblogicOnlineValidator(appServerSelection);
    }
    addTemplateCompleteStep("complete");
  }

  /**
   * Adds a new Step which makes the decision on whether or not to perform a validation of the
   * Weblogic installation, and will complete the template if validation isn't being performed.
   *
   */
  void addWeblogicOnlineRequestStep(AppServerSelection pAppServerSelection) {
    // The step WeblogicValidation offers two choices: key P jumps to OnlineValidationStep, and the
    // other completes the template and skips the check.
    Step requestStep =
      ModelFactory.getBasicStep("WeblogicValidation", Util.getMsgResource("WeblogicOnlineAppServerTemplate.validation.title"),
                                Util.getMsgResource("WeblogicOnlineAppServerTemplate.validation.desc"));

    ModelFactory.addGotoStepNavOpt(requestStep, "gotoValidate",
                                   Util.getMsgResource("WeblogicOnlineAppServerTemplate.perform.validation"), 'P', true, "OnlineValidationStep");
    ModelFactory.addTemplateCompleteNavOpt(requestStep, false, "");
    mSteps.add(requestStep);

  }

  /**
   * Adds the Step that runs the online validator and offers retry or ignore options.
   *
   * @param pAppServerSelection the selected application server
   */
  void addValidateOnlineCheckStep(AppServerSelection pAppServerSelection) {
    // The description inserts the selection's url into the contact-attempt message.
    Step validationStep = ModelFactory.getBasicStep("OnlineValidationStep",
                                                    Util.getMsgResource("WeblogicOnlineAppServerTemplate.validating.connectivity"),
                                                    Util.getMsgResource("WeblogicOnlineAppServerTemplate.contact.attempt",
                                                                          pAppServerSelection.getProps().getProperty("url")));

    // The holder runs the validator in the PRENAVIGATION phase, looking it up in mValidators under
    // WeblogicOnlineValidator.
    ValidatorHolder holder = new ValidatorHolder();
    holder.setId("WeblogicOnlineValidator");
    holder.setValidator(mValidators.get("WeblogicOnlineValidator"));
    holder.setPhase("PRENAVIGATION");

    Command ifTrueCmd = new Command();
    ifTrueCmd.setType("DISPLAY_TEXT");
    // The value refers to the message of the validator with id WeblogicOnlineValidator, so its own
    // result text is displayed.
    ifTrueCmd.setValue("${WeblogicOnlineValidator.message}");

    Command nextCmd = new Command();
    nextCmd.setType("NEXT_STEP");

    Command ifFalseCmd = new Command();
    ifFalseCmd.setType("DISPLAY_TEXT");
    ifFalseCmd.setValue("${WeblogicOnlineValidator.message}");

    // On pass the message is shown and the wizard moves to the next step; on fail only the message
    // is shown, leaving the retry and Ignore options added below.
    holder.addOnPassCommand(ifTrueCmd);
    holder.addOnPassCommand(nextCmd);
    holder.addOnFailCommand(ifFalseCmd);

    validationStep.addValidator(holder);

    ModelFactory.addRetryNavOption(validationStep, Util.getMsgResource("WeblogicOnlineAppServerTemplate.redo.validation"),
                                   true);
    // Ignore, on key I, completes the template without a successful check.
    ModelFactory.addTemplateCompleteNavOpt(validationStep, Util.getMsgResource("common.Ignore"), 'I', false, null);

    mSteps.add(validationStep);

  }

  /**
   * Registers WeblogicOnlineValidator with username, password, url and beaHomePath properties
   * copied from the selection; beaHomePath takes the selection's path property.
   */
  private void addWeblogicOnlineValidator(AppServerSelection pAppServerSelection) {
    Validator validator = new Validator();
    validator.setId("WeblogicOnlineValidator");
    validator.setClassName(WeblogicOnlineValidator.class.getCanonicalName());

    // Add a username property
    Property username = new Property();
    username.setName("username");
    username.setValue(pAppServerSelection.getProps().getProperty("username"));
    validator.addProperty(username);

    // Add a password property
    Property password = new Property();
    password.setName("password");
    password.setValue(pAppServerSelection.getProps().getProperty("password"));
    validator.addProperty(password);

    // Add a url property
    Property url = new Property();
    url.setName("url");
    url.setValue(pAppServerSelection.getProps().getProperty("url"));
    validator.addProperty(url);

    // Add a beaHomePath property
    Property beaHomePath = new Property();
    beaHomePath.setName("beaHomePath");
    beaHomePath.setValue(pAppServerSelection.getProps().getProperty("path"));
    validator.addProperty(beaHomePath);

    mValidators.put(validator.getId(), validator);

  }
}
