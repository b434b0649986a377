/*
 * Builds the interactive flow for tuning JVM memory settings of a Weblogic server instance. It
 * produces one task, which carries the heap, new-generation and perm sizes plus the start scripts
 * to edit. It also produces a sequence of steps that asks the user, runs that task, then updates a
 * status entry. generate drives everything, and addOptimizeJvmStepAndTask fills the inherited
 * mTasks map and mSteps list. The shared id "WeblogicOptimizeJVMTask" ties the task, its status
 * monitor and the step that runs it together. Steps are appended in display order, and generate
 * adds the complete step last.
 */
package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.productconfig.propertyfiles.PropertyFileCreationUtils;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.io.File;
import java.util.HashSet;

public class OptimizeWeblogicJVMTemplate extends Template
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/weblogic/OptimizeWeblogicJVMTemplate.java#3 $$Change: 788278 $";
  //Input properties
  public static final String INITIAL_HEAP_SIZE = "initialHeapSize";
  /**
   * Each of these names is both the key read from the template's own properties with getProperty
   * and the name of the matching property placed on the generated task, so the two sides must
   * agree.
   */
  public static final String MAXIMUM_HEAP_SIZE = "maxHeapSize";
  public static final String NEW_SIZE = "newSize";
  public static final String MAX_NEW_SIZE = "maxNewSize";
  public static final String PERM_SIZE = "permSize";
  public static final String MAX_PERM_SIZE = "maxPermSize";
  public static final String FILES_TO_UPDATE = "filesToUpdate";
  //Internal properties
  public static final String SERVER_INSTANCE_NAME = "serverInstanceName";

  public static final String WINDOWS = "WINDOWS";
  public static final String NIX = "NIX";

  /**
   * Script names appended to the server instance home; which one is used depends only on
   * Util.sIsWindows.
   */
  private static final String WINDOWS_NAMED_INS_START_SCRIPT_NAME =
    "startServerOnWeblogic.bat";
  private static final String NON_WINDOWS_NAMED_INS_START_SCRIPT_NAME =
    "startServerOnWeblogic.sh";

  /**
   * Used when the matching input is null or blank after trimming; only the two heap sizes get a
   * default, and the other sizes pass through unchanged, possibly null.
   */
  private static final String DEFAULT_INITIAL_HEAP_SIZE_VAL = "1024";
  private static final String DEFAULT_MAX_HEAP_SIZE_VAL = "1024";

  //----------------------------------------------------------------------------
  /**
   * Generates the tasks and steps for optimizing the Weblogic JVM settings.
   *
   * @throws TemplateException if there is a problem generating the template.
   */
  public void generate()
    throws TemplateException
  {

    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();

    //adds optimizing weblogic JVM Step and Task
    addOptimizeJvmStepAndTask(appServerSelection);

    //finish up by adding the complete step
    addTemplateCompleteStep("complete");

  }

  //--------------------------------------------------------------------
  // Add optimize JVM steps and task.
  //--------------------------------------------------------------------
  private void addOptimizeJvmStepAndTask(AppServerSelection pAppServerSelection)
  {
    // Holds the full paths of start scripts that exist on disk; it stays empty when no instance
    // name is set or the script is missing, and the task still receives the empty set.
    HashSet<String> startUpFilesThatNeedUpdating = new HashSet<String>();

    StatusMonitorStore statusMonStore = StatusMonitorStore.getInstance();
    String serverInstanceName = (String)getProperty(SERVER_INSTANCE_NAME);
    if (serverInstanceName != null) {
      // The home path is joined to the script name without adding a separator, so it must already
      // end with one for the name to fall inside that directory.
      String scriptPath = PropertyFileCreationUtils.getServerInstanceHome(serverInstanceName);
      if (Util.sIsWindows) {
        String windowsFileName = scriptPath + WINDOWS_NAMED_INS_START_SCRIPT_NAME;
        File windowsFile = new File(windowsFileName);
        // Only existing scripts are queued for editing; a missing one is logged as a warning
        // instead of failing template generation.
        if(windowsFile.exists()) {
          startUpFilesThatNeedUpdating.add(windowsFileName);
        } else {
          SessionContext.getLogger().logWarning(Util
                                                .getMsgResource("OptimizeWeblogicJVMTemplate.unable.to.update",windowsFileName), this);
        }
      }
      else {
        String nixFileName = scriptPath + NON_WINDOWS_NAMED_INS_START_SCRIPT_NAME;
        File nixFile = new File(nixFileName);
        if(nixFile.exists()) {
          startUpFilesThatNeedUpdating.add(nixFileName);
        } else {
          SessionContext.getLogger().logWarning(Util
                                                .getMsgResource("OptimizeWeblogicJVMTemplate.unable.to.update", nixFileName), this);
        }
      }
    }
    // The monitor is registered before isDone is queried; a finished earlier run only marks the
    // choice with a Done description below and does not skip or block the task.
    statusMonStore.newStatusMonitor("WeblogicOptimizeJVMTask");
    boolean wlJVMDone = statusMonStore.isDone("WeblogicOptimizeJVMTask");

    // adding optimizing JVM task
    Task optimizeJvm = new Task();
    optimizeJvm.setId("WeblogicOptimizeJVMTask");
    optimizeJvm.setClassName(OptimizeWeblogicJVMTask.class.getCanonicalName());

    // adding task Initial Heap Size
    Property initialHeapSize = new Property();
    initialHeapSize.setName(INITIAL_HEAP_SIZE);

    // Example: an input of "  " trims to empty and becomes "1024", while "2048" is kept as given.
    String ihs = (String) getProperty(INITIAL_HEAP_SIZE);
    if (ihs == null || ihs.trim().equals("")) {
      ihs = DEFAULT_INITIAL_HEAP_SIZE_VAL;
    }
    initialHeapSize.setStringValue(ihs);
    optimizeJvm.addProperty(initialHeapSize);

    //adding Maximum heap size
    Property maximumHeapSize = new Property();
    maximumHeapSize.setName(MAXIMUM_HEAP_SIZE);
    String mhs = (String) getProperty(MAXIMUM_HEAP_SIZE);
    if (mhs == null  || mhs.trim().equals("")) {
      mhs = DEFAULT_MAX_HEAP_SIZE_VAL;
    }
    maximumHeapSize.setStringValue(mhs);
    optimizeJvm.addProperty(maximumHeapSize);

    //adding New Size
    Property newSize = new Property();
    newSize.setName(NEW_SIZE);
    // No default here, so a missing value reaches the task as a null string value.
    newSize.setStringValue((String)getProperty(NEW_SIZE));
    optimizeJvm.addProperty(newSize);

    //adding Max New Size
    Property maxNewSize = new Property();
    maxNewSize.setName(MAX_NEW_SIZE);
    maxNewSize.setStringValue((String)getProperty(MAX_NEW_SIZE));
    optimizeJvm.addProperty(maxNewSize);

    //adding PermSize
    Property permSize = new Property();
    permSize.setName(PERM_SIZE);
    permSize.setStringValue((String)getProperty(PERM_SIZE));
    optimizeJvm.addProperty(permSize);

    //adding MAX PermSize
    Property maxPermSize = new Property();
    maxPermSize.setName(MAX_PERM_SIZE);
    maxPermSize.setStringValue((String) getProperty(MAX_PERM_SIZE));
    optimizeJvm.addProperty(maxPermSize);

    //adding files to be updated
    Property filesToUpdate = new Property();
    filesToUpdate.setName(OptimizeWeblogicJVMTemplate.FILES_TO_UPDATE);
    // setValue stores the set itself rather than a string, unlike the size properties.
    filesToUpdate.setValue(startUpFilesThatNeedUpdating);
    optimizeJvm.addProperty(filesToUpdate);

    // adding server instance name
    Property serverInstanceNameProp = new Property();
    serverInstanceNameProp.setName(SERVER_INSTANCE_NAME);
    serverInstanceNameProp.setValue(serverInstanceName);
    optimizeJvm.addProperty(serverInstanceNameProp);
    // The same id is passed to addTaskId on the execution step below, which links that step to
    // this task.
    mTasks.put("WeblogicOptimizeJVMTask", optimizeJvm);

    // step for optimizeJvm
    Step optimizeJvmChoiceStep =
      ModelFactory.getBasicStep("OptimizeJvmChoiceStep",Util.getMsgResource("OptimizeWeblogicJVMTemplate.wl.jvm.opt")
                                ,Util.getMsgResource("OptimizeWeblogicJVMTemplate.wl.jvm.opt"));
    // Only this choice step gets the error step built by getErrorStep.
    optimizeJvmChoiceStep.setErrorStep(getErrorStep());
    // we need 2 navigation options
    // "Yes" navigation option
    NavigationOption yesOption = new NavigationOption();
    yesOption.setId("optimizeJVM");
    yesOption.setHotkey('U');
    Label yesOptionLabel = new Label();
    yesOptionLabel.setResourceKey("OptimizeWeblogicJVMTemplate.update.startup.files.title");
    yesOptionLabel.setResourceBundle("atg.cim.Resources");
    yesOption.setDisplayLabel(yesOptionLabel);
    // When the status monitor reports completion, the option is labelled Done so the user sees the
    // earlier run; it stays selectable.
    if(wlJVMDone) {
      Label doneLabel = new Label();
      doneLabel.setResourceKey("common.Done");
      doneLabel.setResourceBundle("atg.cim.Resources");
      yesOption.setDescription(doneLabel);
    }

    Command yesOptionCmd = new Command();
    yesOptionCmd.setType("GOTO_STEP");
    // Choosing this option jumps to the step that runs the task; this value must equal the id
    // given to that step below.
    yesOptionCmd.setValue("WeblogicOptimizeJVMPostDeploymentOptionStep");
    yesOption.addCommand(yesOptionCmd);
    optimizeJvmChoiceStep.addNavigationOption(yesOption);

    // "No" navigation option
    NavigationOption noOption = new NavigationOption();
    noOption.setId("done");
    Label noOptionLabel = new Label();
    noOptionLabel.setValue(Util.getMsgResource("common.Cancel"));
    noOption.setDisplayLabel(noOptionLabel);
    Command noOptionCmd = new Command();
    // Cancelling issues TEMPLATE_COMPLETE directly instead of jumping to the task step.
    noOptionCmd.setType("TEMPLATE_COMPLETE");
    noOption.addCommand(noOptionCmd);
    optimizeJvmChoiceStep.addNavigationOption(noOption);
    mSteps.add(optimizeJvmChoiceStep);


    // step for JVM option
    Step optimizeJvmStep =
      ModelFactory.getBasicStep("WeblogicOptimizeJVMPostDeploymentOptionStep", "", "");
    // Links the task stored in mTasks under the same id to this step.
    optimizeJvmStep.addTaskId("WeblogicOptimizeJVMTask");

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(optimizeJvmStep);
    mSteps.add(optimizeJvmStep);

    // step for updating status window
    Step statusStep =
      ModelFactory.getBasicStep("statusOptimizeStep", "", "");
    ValidatorHolder statusVal = new ValidatorHolder();
    statusVal.setId("StatusUpdateValidator");
    statusVal.setPhase("PRENAVIGATION");
    // Configures a StatusUpdateValidator for the PRENAVIGATION phase, identifying the status entry
    // by the statusId property.
    statusVal.addAbstractProperty(new Property("statusId","weblogic_optimize_jvm"));
    statusStep.addValidator(statusVal);

    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep);
    mSteps.add(statusStep);
  }

  //--------------------------------------------------------------------------------
  /**
   * Get the error step for this template.
   * @return the error step.
   */
  private Step getErrorStep()
  {
    // The description ends with the literal ${error.message} placeholder for the error text.
    Step errorStep = ModelFactory.getBasicStep("optimizeWLJVMArgsErrorStep", Util.getMsgResource("OptimizeWeblogicJVMTemplate.errorstep.title"),Util.getMsgResource("OptimizeWeblogicJVMTemplate.errorstep.desc")+"${error.message}");

    NavigationOption cancelNavOpt = new NavigationOption();
    cancelNavOpt.setId("cancel");
    cancelNavOpt.setDisplayLabel(new Label(Util.getMsgResource("common.Cancel")));
    // The only way out of the error step is cancel, which completes the template.
    cancelNavOpt.addCommand(new Command("TEMPLATE_COMPLETE"));

    errorStep.addNavigationOption(cancelNavOpt);
    return errorStep;
  }

}
