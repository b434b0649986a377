package atg.cim.productconfig.appserver.weblogic;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerSelectionContext;
import atg.cim.productconfig.appserver.PasswordTask;
import atg.cim.productconfig.appserver.UrlTask;
import atg.cim.productconfig.appserver.UsernameTask;
import atg.cim.util.Util;

/**
 * A GUI wizard for collecting properties specific for the Weblogic Online server. Inherits from WeblogicPropertiesTemplate which
 * is responsible for collecting installation properties that are common among all weblogic appservers.
 * 
 * The properties this template asks for are: Installation path, domain path, url, username, and password.
 */
public class WeblogicOnlinePropertiesTemplate extends WeblogicPropertiesTemplate {
  public static String  CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/weblogic/WeblogicOnlinePropertiesTemplate.java#3 $$Change: 788278 $";

  /**
   * Used as the URL task's initial value when the selection has no url, or only a blank one.
   */
  public static final String WEBLOGIC_DEFAULT_URL_VALUE = "t3://localhost:7001";
  
  /**
   * Generate the steps, tasks, and validators for the UI and ordering of the GUI template.
   */
  @Override
  public void generate() {

    // Only the online Weblogic type gets the path, domain, URL, username and password steps. Any
    // other type yields just the complete step.
    AppServerSelection appServerSelection = AppServerSelectionContext.getAppServerSelection();

    if (appServerSelection.getType().equals(AppServer.WEBLOGIC_ONLINE)) {
      addPathStep(appServerSelection);

      // These register validators under the ids that the input holders refer to. addBlankValidator
      // supplies "WeblogicPropertyValidator", which the URL, username and password inputs all use.
      addInstallValidator(appServerSelection);
      addVersionValidator(appServerSelection);
      addDomainValidator();
      addBlankValidator();

      // Steps are appended to mSteps, so the call order here is the step order: path, domain, URL,
      // username, password.
      addDomainStep(appServerSelection);

      //Add specific WebLogic online steps
      addUrlStep(appServerSelection);
      addUsernameStep(appServerSelection);
      addPasswordStep(appServerSelection);
    }

    // Added for every selection type, so mSteps always holds at least this step.
    addTemplateCompleteStep("complete");
  }

  /**
   * Adds the url step.
   */
  void addUrlStep(AppServerSelection pAppServerSelection) {
    
    Step urlStep =
      ModelFactory.getBasicStep(
        "urlStep",
        Util.getMsgResource("WeblogicOnlinePropertiesTemplate.urlstep.title"),
        Util.getMsgResource("WeblogicOnlinePropertiesTemplate.urlstep.desc"));

    // The task is stored under "URLTaskId". The id passed to addTaskId must be the same literal,
    // or the step names no stored task.
    addUrlTask(pAppServerSelection.getProps().getProperty("url"));
    urlStep.addTaskId("URLTaskId");

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(urlStep);

    mSteps.add(urlStep);
  }

  /**
   * Adds the url task.
   * 
   * @param pPath the url.
   */
  void addUrlTask(String pPath) {

    // A null or blank url falls back to the default. Username and password get no such fallback
    // and may start out null.
    if(Util.isNullOrBlank(pPath)) {
        //Fall back to the default WebLogic url
        pPath = WEBLOGIC_DEFAULT_URL_VALUE;
    }
    
    Task task = new Task();
    task.setId("URLTaskId");
    task.setClassName(UrlTask.class.getCanonicalName());
    task.setBatch(false);

    Property propPath = new Property();
    propPath.setName("url");
    propPath.setStringValue(pPath);

    // Create the actual input component
    Input input = new Input();
    input.setRawType("text");

    // Create the label for the input component
    Label label = new Label();
    label.setValue(Util.getMsgResource("WeblogicOnlinePropertiesTemplate.urlstep.label"));
    input.setDisplayLabel(label);

    // Only fail commands are attached. A rejected value shows the validator message and asks
    // again; a passing value shows nothing.
    ValidatorHolder urlHolder =
      ModelFactory.getValidatorHolder("WeblogicPropertyValidator", "POSTINPUT");
    urlHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${WeblogicPropertyValidator.message}"));
    urlHolder.addOnFailCommand(new Command("REDO_INPUT"));

    input.addValidator(urlHolder);
    propPath.setInput(input);
    task.addProperty(propPath);

    // Keyed by task id, so a second call replaces the earlier task rather than adding another.
    mTasks.put(task.getId(), task);
  }

  /**
   * Adds the username step.
   * 
   * @param pAppServerSelection the selection.
   */
  void addUsernameStep(AppServerSelection pAppServerSelection) {

    Step usernameStep =
      ModelFactory.getBasicStep(
        "addUsernameStep",
        Util.getMsgResource("WeblogicOnlinePropertiesTemplate.usernamestep.title"),
        "");

    addUsernameTask(pAppServerSelection.getProps().getProperty("username"));
    usernameStep.addTaskId("UsernameTaskId");

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(usernameStep);

    mSteps.add(usernameStep);
  }

  /*
   * Adds the username task.
   * 
   * @param pPath the username.
   */
  void addUsernameTask(String pPath) {

    Task task = new Task();
    task.setId("UsernameTaskId");
    task.setClassName(UsernameTask.class.getCanonicalName());
    task.setBatch(false);

    Property propUsername = new Property();
    propUsername.setName("username");
    // Passed through unchanged, so a missing username leaves the field empty.
    propUsername.setStringValue(pPath);

    // Create the actual input component
    Input input = new Input();
    input.setRawType("text");

    // Create the label for the input component
    Label label = new Label();
    label.setValue(Util.getMsgResource("WeblogicOnlinePropertiesTemplate.usernamestep.label"));
    input.setDisplayLabel(label);

    ValidatorHolder usernameHolder =
      ModelFactory.getValidatorHolder("WeblogicPropertyValidator", "POSTINPUT");
    usernameHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${WeblogicPropertyValidator.message}"));
    usernameHolder.addOnFailCommand(new Command("REDO_INPUT"));

    input.addValidator(usernameHolder);
    propUsername.setInput(input);
    task.addProperty(propUsername);

    mTasks.put(task.getId(), task);

  }

  /**
   * Adds the password step.
   * 
   * @param pAppServerSelection the selection.
   */
  void addPasswordStep(AppServerSelection pAppServerSelection) {

    Step dbActionStep =
      ModelFactory.getBasicStep(
        "addPasswordStep",
        Util.getMsgResource("WeblogicOnlinePropertiesTemplate.passwordstep.title"),
        "");

    addPasswordTask(pAppServerSelection.getProps().getProperty("password"));
    dbActionStep.addTaskId("PasswordTaskId");

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(dbActionStep);

    mSteps.add(dbActionStep);
  }

  /**
   * Adds the Password task.
   * 
   * @param pPath the password.
   */
  void addPasswordTask(String pPath) {

    Task task = new Task();
    task.setId("PasswordTaskId");
    task.setClassName(PasswordTask.class.getCanonicalName());
    task.setBatch(false);

    Property propPassword = new Property();
    propPassword.setName("password");
    propPassword.setStringValue(pPath);

    // Create the actual input component
    Input input = new Input();
    // Uses the "password" raw type instead of "text", but shares the same not-blank validator as
    // the URL and username inputs.
    input.setRawType("password");

    // Create the label for the input component
    Label label = new Label();
    label.setValue(Util.getMsgResource("WeblogicOnlinePropertiesTemplate.passwordstep.label"));
    input.setDisplayLabel(label);

    ValidatorHolder passwordHolder =
      ModelFactory.getValidatorHolder("WeblogicPropertyValidator", "POSTINPUT");
    passwordHolder.addOnFailCommand(new Command("DISPLAY_TEXT", "${WeblogicPropertyValidator.message}"));
    passwordHolder.addOnFailCommand(new Command("REDO_INPUT"));

    input.addValidator(passwordHolder);
    propPassword.setInput(input);
    task.addProperty(propPassword);

    mTasks.put(task.getId(), task);

  }

}
