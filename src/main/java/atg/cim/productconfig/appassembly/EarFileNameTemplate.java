package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;
import atg.cim.worker.common.SuffixValidator;

/**
 * Builds one step that asks for the EAR file name of a single selected server instance. The input
 * is checked to end in ".ear", and the value is passed to EarFileNameTask.
 */
public class EarFileNameTemplate extends Template {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appassembly/EarFileNameTemplate.java#3 $$Change: 788278 $";
  private ServerInstance mServerInstance = null;

  /**
   * The identifier of the EAR suffix validator created in the
   * {@link #generateValidators} method.
   */
  public static final String EAR_SUFFIX_VALIDATOR_ID = "EarSuffixValidator";

  /**
   * Returns the mServerInstance value
   * 
   * @return Returns the mServerInstance
   */
  public ServerInstance getServerInstance() {
    return mServerInstance;
  }

  /**
   * Set the mServerInstance value
   * 
   * @param pServerInstance The mServerInstance to set.
   */
  public void setServerInstance(ServerInstance pServerInstance) {
    this.mServerInstance = pServerInstance;
  }

  public void generate() throws TemplateException {
    // look up the selected server instance named by the template property
    String serverInstanceName = (String) getProperty("serverInstanceName");
    // The serverInstanceName property is the key into the selected instances. A missing key or a
    // null name leaves mServerInstance null and fails generation below.
    mServerInstance = ProductContext.getProductSelection()
        .getSelectedServerInstances().get(serverInstanceName);
    if (mServerInstance == null) {
      throw new TemplateException(Util.getMsgResource(
          "EarFileNameTemplate.cant.find.server.inst.name", serverInstanceName));
    }
    // add the validators used by the template
    generateValidators();

    // add the EAR file name step
    addEarFileNameSteps();
  }

  /**
   * Creates the steps for entering the EAR file name
   */
  protected void addEarFileNameSteps() {
    Step earFileNameStep = ModelFactory.getBasicStep("EarFileNameStep",
        Util.getMsgResource("EarFileNameTemplate.enter.earfile.name"), "");

    // The same id, "EarFileNameTask", names the task in mTasks and on the step. Both must match
    // for the step to find its task.
    String taskId = EarFileNameTask.class.getSimpleName();
    addEarFileNameTask(taskId);
    earFileNameStep.addTaskId(taskId);

    // add NEXT validation to step, since all input has default or previously
    // selected values, next will always be true
    ModelFactory.addPreNavExecuteTemplateCompleteAlwaysTrueValidator(earFileNameStep);
    mSteps.add(earFileNameStep);

  }

  /**
   * Helper method to add the EarFileNameTask, this method should only be
   * called from the {@link #addEarFileNameSteps} method.
   * 
   * @param pTaskId
   */
  protected void addEarFileNameTask(String pTaskId) {
    // add the EarFileNameTask
    Task task = new Task();
    task.setId(pTaskId);
    task.setClassName(EarFileNameTask.class.getCanonicalName());

    Property propEarFileName = new Property();
    propEarFileName.setName("earFileName");
    // The input is prefilled with the instance's current EAR name. That default is why the step's
    // next validation can always pass.
    propEarFileName.setStringValue(mServerInstance.getEarFileName());

    Input input = new Input();
    input.setRawType("text");
    Label label = new Label();
    label.setValue(Util.getMsgResource(
        "EarFileNameTemplate.enter.earfile.name.for", mServerInstance
            .getTitle().getValue()));
    input.setDisplayLabel(label);
    propEarFileName.setInput(input);
    addValidatorToInput(propEarFileName.getInput());
    task.addProperty(propEarFileName);

    // add the server instance ID to the Task
    Property propServerInstanceId = new Property();
    // "earFileName" and "serverInstanceId" correspond to the setters on EarFileNameTask, which
    // receive these values.
    propServerInstanceId.setName("serverInstanceId");
    propServerInstanceId.setStringValue(mServerInstance.getId());
    task.addProperty(propServerInstanceId);
    
    mTasks.put(pTaskId, task);
  }

  /**
   * Helper method that is used to add the POST INPUT validators to the EAR file
   * name input of the task added by {@link #addEarFileNameTask}.
   * 
   * @param pInput an Input instance, this is the EAR file name input on the task
   *          dialog.
   */
  protected void addValidatorToInput(Input pInput) {
    // The holder refers to the validator only by EAR_SUFFIX_VALIDATOR_ID, which must match the id
    // registered in generateValidators.
    ValidatorHolder earSuffixVal = ModelFactory.getValidatorHolder(
        EAR_SUFFIX_VALIDATOR_ID, "POSTINPUT");
    // On failure the validator's message is shown first, then the same input is asked for again.
    earSuffixVal.addOnFailCommand(new Command(
        "DISPLAY_TEXT", "${EarSuffixValidator.message}"));
    earSuffixVal.addOnFailCommand(new Command("REDO_INPUT"));
    pInput.addValidator(earSuffixVal);
  }

  /**
   * Helper method used to setup the {@link Validator}s that will be referred to
   * in your template.
   */
  protected void generateValidators() {
    Validator earSuffixVal = new Validator();
    earSuffixVal.setId(EAR_SUFFIX_VALIDATOR_ID);
    earSuffixVal.setClassName(SuffixValidator.class.getName());
    // "store.ear" passes this check; "store.war" fails it.
    earSuffixVal.addProperty(new Property("suffix", ".ear"));
    mValidators.put(EAR_SUFFIX_VALIDATOR_ID, earSuffixVal);
  }
}
