package atg.cim.productconfig.appserver;

import atg.cim.model.AppServerSelection;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.appassembly.UpdateEarOutputPathTask;
import atg.cim.util.Util;
import atg.cim.worker.Template;

/**
 * This template performs the following:
 * <ol>
 *  <li>Prompts for the path for the gen ear</li>
 * </ol>
 */
public class RawPropertiesTemplate extends Template {
  // constants

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/appserver/RawPropertiesTemplate.java#3 $$Change: 788278 $";


  /**
   * Adds the path step for a raw app server and the template complete step.
   */
  public void generate() {

    // get the selected app server
    AppServerSelection path = 
      AppServerSelectionContext.getAppServerSelection();

    // if it's a raw app server ask the user for the path
    if (path.getType().equals(AppServer.RAW)) {
      // Only a raw app server is asked for the ear output path; other types get just the complete
      // step.
      addPathStep(path);
    }

    // Added after the path step in every case, so it always comes last.
    addTemplateCompleteStep("complete");
  }

 /**
   * Creates the step and task for choosing the path
   * @param path app server selection
   */
  private void addPathStep(AppServerSelection path) {
    
    // The step only lists the task id, so the same id must be used in addTaskId, in setId and as
    // the mTasks key.
    Step parStep = 
      ModelFactory.getBasicStep(
        "AddPathStep",
        Util.getMsgResource(
          "RawPropertiesTemplate.task.title"),
          Util.getMsgResource(
            "RawPropertiesTemplate.task.desc"));

    // Registers the task before the step refers to it by id.
    addPathTask();
    parStep.addTaskId("UpdateEarOutputPathTask");
      
    // add validation
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(parStep);

    // add step
    mSteps.add(parStep);
  }



  /**
   * Creates the task to prompt for the path
   */
  private void addPathTask() {
 

    Task task = new Task();
    task.setId("UpdateEarOutputPathTask");
    // Resolved by class name, so renaming or moving UpdateEarOutputPathTask changes this value as
    // well.
    task.setClassName(UpdateEarOutputPathTask.class.getCanonicalName());
    task.setBatch(false);

    Property prop = new Property();
    // Must match the earOutputPath bean property of the task class, the way "port" maps to setPort
    // in PortTask.
    prop.setName("earOutputPath");
    
    Input input = new Input();
    Label label = new Label();
    label.setValue(Util.getMsgResource("RawPropertiesTemplate.enter.path"));
    input.setDisplayLabel(label);
    // Declares the prompt as a raw path input, like the raw inputs in the tasks' sample XML.
    input.setRawType("path");

    prop.setInput(input);

    task.addProperty(prop);

    mTasks.put("UpdateEarOutputPathTask", task);

  }


}
