package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

/**
 * The template for optimize JBoss JVM.
 * 
 */
public class OptimizeJbossJVMTemplate extends Template {

  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/jboss/OptimizeJbossJVMTemplate.java#3 $$Change: 788278 $";

  /** {@inheritDoc} */
  public void generate() throws TemplateException {
    
    // The selection must be non-null and have props, since its "path" property is read without a
    // check.
    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    
    addOptimizeJvmStepAndTask(appServerSelection);
    
    // Add the template complete step
    addTemplateCompleteStep("complete");
  }
  
  /**
   * Add the steps and tasks that create the optimize JVM step.
   * @param pAppServerSelection the app server selection 
   */
  private void addOptimizeJvmStepAndTask(AppServerSelection pAppServerSelection) {
    // Create the task
    Task optimizeJvm = new Task();
      // This id must match the mTasks key and the addTaskId on the update step.
      optimizeJvm.setId("OptimizeJvmTask");
      optimizeJvm.setClassName(OptimizeJbossJVMTask.class.getCanonicalName());
      
      // Add a property for the location of the JBoss install
      Property jbossPath = new Property();
        jbossPath.setName("jbossPath");
        jbossPath.setStringValue(pAppServerSelection.getProps().getProperty("path"));
      optimizeJvm.addProperty(jbossPath);
      
      // Add a comment property
      Property comment = new Property();
        comment.setName("comment");
        // Differs from the task's own default comment text ("CIM - Modifying JVM Memory
        // Settings").
        comment.setStringValue("CIM - Modifying JBoss JVM Memory Settings");
      optimizeJvm.addProperty(comment);
      
    mTasks.put("OptimizeJvmTask", optimizeJvm);
    

    // Add the optimize jvm step
    Step optimizeJvmChoiceStep = 
        ModelFactory.getBasicStep("OptimizeJvmChoiceStep", 
            Util.getMsgResource("OptimizeJbossJVMTemplate.task.title"), 
            Util.getMsgResource("OptimizeJbossJVMTemplate.task.title"));
    
    // Create the Yes option
    NavigationOption yesOption  = new NavigationOption();
      yesOption.setId("optimizeJVM");
      yesOption.setHotkey('U');
      
      Label yesOptionLabel = new Label();
      // The label names the file actually edited: run.conf.bat on Windows, run.conf elsewhere.
      if (Util.sIsWindows) {
        yesOptionLabel.setValue(Util.getMsgResource("OptimizeJbossJVMTemplate.update.bat"));
      }
      else {
        yesOptionLabel.setValue(Util.getMsgResource("OptimizeJbossJVMTemplate.update.conf"));
      }
      yesOption.setDisplayLabel(yesOptionLabel);
      
      // Create the task option command
      Command yesOptionCmd = new Command();
        yesOptionCmd.setType("GOTO_STEP");
        // Must equal the id of the update step created below.
        yesOptionCmd.setValue("JbossOptimizeJVMPostDeploymentOptionStep");
      yesOption.addCommand(yesOptionCmd);
    
    optimizeJvmChoiceStep.addNavigationOption(yesOption);
    
    // Create the No option
    NavigationOption noOption  = new NavigationOption();
      noOption.setId("cancel");
  
      Label noOptionLabel = new Label();
      noOptionLabel.setValue(Util.getMsgResource("common.Cancel"));
      noOption.setDisplayLabel(noOptionLabel);
      
      // Create the task option command
      Command noOptionCmd = new Command();
        // Cancel ends the template, skipping both the update and the status step.
        noOptionCmd.setType("TEMPLATE_COMPLETE");
      noOption.addCommand(noOptionCmd);
  
    optimizeJvmChoiceStep.addNavigationOption(noOption);
    mSteps.add(optimizeJvmChoiceStep);
    
    // Steps and tasks to execute the update option of the optimize JVM step
    Step optimizeJvmStep = ModelFactory.getBasicStep("JbossOptimizeJVMPostDeploymentOptionStep"
            , "", "");
    // Add the Task to the step
    optimizeJvmStep.addTaskId("OptimizeJvmTask");
    // Add the validator
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(optimizeJvmStep);
    
    mSteps.add(optimizeJvmStep);
    
    // Add another validator step at the end for the status update
    Step statusStep = ModelFactory.getBasicStep("statusOptimizeStep", "", "");
      // A PRENAVIGATION validator given statusId "jboss_optimize_jvm". It is reached only through
      // the update path.
      ValidatorHolder statusVal = new ValidatorHolder();
        statusVal.setId("StatusUpdateValidator");
        statusVal.setPhase("PRENAVIGATION");
        statusVal.addAbstractProperty(new Property("statusId", "jboss_optimize_jvm"));
      statusStep.addValidator(statusVal);
      // Add the validator
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
    mSteps.add(statusStep);  
  }
}
