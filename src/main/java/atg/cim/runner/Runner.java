package atg.cim.runner;

import atg.cim.CimRuntimeException;
import atg.cim.RunnerException;
import atg.cim.StepException;
import atg.cim.TaskExecutionException;
import atg.cim.command.CommandExecutor;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.dynamicstring.ValueReplacer;
import atg.cim.globalaction.EAAction;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.globalaction.QuitAction;
import atg.cim.help.EmbeddedAssistance;
import atg.cim.model.Command;
import atg.cim.model.Task;
import atg.cim.plugin.PluginConfig;
import atg.cim.provider.IProviderStore;
import atg.cim.provider.ProviderStore;
import atg.cim.selectprovider.ISelectProviderStore;
import atg.cim.selectprovider.SelectProviderStore;
import atg.cim.step.StepExecutor;
import atg.cim.step.StepWalker;
import atg.cim.task.ITaskStore;
import atg.cim.task.TaskExecutor;
import atg.cim.task.TaskStore;
import atg.cim.util.Util;
import atg.cim.validator.ValidatorStore;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * This abstract base class is responsible for the basic execution when a CIM
 * tool is run as well as the primary access point for injecting references to
 * derived classes that are needed by other CIM components.  Derived classes
 * which extend this class are responsible for specializing the behavior of the
 * commands that this class processes.
 */
public abstract class Runner implements CimRunnable {
  /** The class version string. */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/runner/Runner.java#3 $$Change: 788278 $";

  /**
   * Reference to the parent Runner.
   */
  Runner mParentRunner;

  /**
   * Reference to the {@link PluginConfig} for this runner's plug-in.
   */
  PluginConfig mPluginConfig;

  /**
   * Reference to this runner's {@link ITaskStore}.
   */
  ITaskStore mTaskStore = null;

  /**
   * Reference to this runner's {@link ValidatorStore}.
   */
  ValidatorStore mValidatorStore = null;

  /**
   * Reference to this runner's {@link ProviderStore}.
   */
  IProviderStore mProviderStore = null;

  /**
   * Reference to this runner's {@link ISelectProviderStore}.
   */
  ISelectProviderStore mSelectProviderStore = null;

  /**
   * Reference to this runner's {@link StepWalker}.
   */
  StepWalker mStepWalker = null;

  /**
   * Reference to this runner's {@link StepExecutor}.
   */
  StepExecutor mStepExecutor = null;

  /**
   * Reference to this runner's {@link CommandExecutor}.
   */
  CommandExecutor mCommandExecutor;

  /**
   * Reference to this runner's {@link TaskExecutor}.
   */
  TaskExecutor mTaskExecutor;

  /**
   * Reference to this runner's {@link ValueReplacer}.
   */
  IValueReplacer mValueReplacer;

  /**
   * Reference to this runner's {@link Command} queue.
   */
  Queue<Command> mCommands;
  
  /**
   * Reference to this runner's {@link GlobalActionManager}
   */
  GlobalActionManager mGlobalActionManager;

  /**
   * Reference to this runner's {@link EmbeddedAssistance}.
   */
  EmbeddedAssistance mEmbeddedAssistance = null;

  /**
   * Constructor.
   */
  public Runner() {
    // Each runner builds its own empty stores and executors, so a child never shares its parent's
    // stores. Task lookups reach the parent only through the fallback methods below.
    mTaskStore = new TaskStore();
    mValidatorStore = new ValidatorStore();
    mProviderStore = new ProviderStore();
    mSelectProviderStore = new SelectProviderStore();
    mStepWalker = new StepWalker();
    // These objects receive this while construction is still under way, so subclass constructors
    // have not yet run when they get the reference.
    mStepExecutor = new StepExecutor(this);
    mTaskExecutor = new TaskExecutor(this);
    mValueReplacer = new ValueReplacer(this);
    mCommands = new LinkedList<Command>();
    mGlobalActionManager = new GlobalActionManager();
    // Each quit key gets its own QuitAction bound to this runner. Subclasses register extra keys,
    // such as M, only after super() returns.
    mGlobalActionManager.addAction("Q", new QuitAction(this));
    mGlobalActionManager.addAction("QUIT", new QuitAction(this));
    mGlobalActionManager.addAction("EXIT", new QuitAction(this));
    mGlobalActionManager.addAction("H", new EAAction(this));
  }

  /**
   * This method defines the core 'run' functionality of this class. It is not
   * required that this method be overridden but it can be if needed.
   * 
   * {@link CimRunnable#run()}
   */
  public void run() throws RunnerException {
    // The loop runs until the walker stops walking, and returns at once if walking was never
    // turned on. The first StepException ends the run, wrapped in a RunnerException.
    while (mStepWalker.isWalking()) {
      try {
        mStepExecutor.processCurrentStep();
      } catch (StepException e) {
        throw new RunnerException(Util
            .getMsgResource("Runner.error.processingsteps"), e);
      }
    }
  }

  /**
   * This method will return the highest level runner available.
   * 
   * @return The runner that has no parent runner.
   */
  public Runner getBaseRunner() {
    // Loop to the highest level runner.
    Runner runner = this;
    // This climbs parent links until one is null. A runner must never become its own ancestor, or
    // the loop never ends.
    while (runner.getParentRunner() != null) {
      runner = runner.getParentRunner();
    }

    return runner;
  }

  /**
   * Get the parent runner if any. For example, if you execute a template from a
   * wizard, the templateRunner's parent runner is the wizardRunner.
   * 
   * @return Returns the parentRunner.
   */
  public Runner getParentRunner() {
    return mParentRunner;
  }

  /**
   * Sets the parent runner. For example, if you execute a template from a
   * wizard, the templateRunner's parent runner is the wizardRunner.
   * 
   * @param pParentRunner
   *            The parentRunner to set.
   */
  public void setParentRunner(Runner pParentRunner) {
    this.mParentRunner = pParentRunner;
  }

  /**
   * Get this runner's {@link IProviderStore}.
   * 
   * @return This runner's {@link IProviderStore}.
   */
  public IProviderStore getProviderStore() {
    return mProviderStore;
  }

  /**
   * Set this runner's {@link IProviderStore}.
   * 
   * @param pProviderStore
   *            - The providerStore to set.
   */
  public void setProviderStore(IProviderStore pProviderStore) {
    mProviderStore = pProviderStore;
  }
  
  /**
   * Get this runner's {@link ISelectProviderStore}.
   * 
   * @return This runner's {@link ISelectProviderStore}.
   */
  public ISelectProviderStore getSelectProviderStore() {
    return mSelectProviderStore;
  }

  /**
   * Set this runner's {@link ISelectProviderStore}.
   * 
   * @param pSelectProviderStore
   *            - The selectStore to set.
   */
  public void setSelectProviderStore(ISelectProviderStore pSelectProviderStore) {
    mSelectProviderStore = pSelectProviderStore;
  }

  /**
   * Get this runner's {@link StepWalker}.
   * 
   * @return This runnet's {@link StepWalker}.
   */
  public StepWalker getStepWalker() {
    return mStepWalker;
  }

  /**
   * @param pStepWalker
   *            The stepWalker to set.
   */
  public void setStepWalker(StepWalker pStepWalker) {
    mStepWalker = pStepWalker;
  }

  /**
   * Get this runner's {@link TaskStore}.
   * 
   * @return This runnet's {@link TaskStore}.
   */
  private ITaskStore getTaskStore() {
    return mTaskStore;
  }

  /**
   * Get a property's value for a task, falling back to the parent runner if
   * the task is not found in this runner's task store.
   * 
   * @param pTaskId
   *            - The id of the task.
   * @param pPropertyName
   *            - The name of the property to return reference to its value.
   * @return - The value of the property or null if the property is not found.
   */
  public Object getPropertyValueFromTask(String pTaskId, String pPropertyName) {
    // Only a TaskExecutionException from this store triggers the parent lookup. A normal return,
    // null included, is final. At the base runner the exception is swallowed and null is returned.
    Object propVal = null;
    try {
      propVal = mTaskStore.getPropertyValueFromTask(pTaskId, pPropertyName);
    } catch (TaskExecutionException e) {
      if (mParentRunner != null)
        return mParentRunner.getPropertyValueFromTask(pTaskId, pPropertyName);
    }

    return propVal;
  }

  /**
   * Method to get abstract task.
   * 
   * @param taskId
   *            the String task id
   * @return the task
   */
  public Task getAbstractTask(String taskId) {

    // A miss reported by exception climbs the parent chain. Only a runner with no parent turns it
    // into a CimRuntimeException, so a miss does not come back as null.
    Task task = null;
    try {
      // Get the task
      task = mTaskStore.getAbstractTask(taskId);
      return task;
    } catch (TaskExecutionException e) {
      if (mParentRunner != null)
        return mParentRunner.getAbstractTask(taskId);
      else
        throw new CimRuntimeException(Util.getMsgResource(
            "Runner.tasknotfound", taskId));

    }
  }

  /**
   * Method to get the task.
   * 
   * @param taskId
   *            the String task id
   * @return the task
   */
  public Task getTask(String taskId) {

    // Same fallback as getAbstractTask: a miss climbs the chain and throws only at the top.
    Task task = null;
    try {
      // Get the task
      task = mTaskStore.getTask(taskId);
      return task;
    } catch (TaskExecutionException e) {
      if (mParentRunner != null)
        return mParentRunner.getTask(taskId);
      else
        throw new CimRuntimeException(Util.getMsgResource(
            "Runner.tasknotfound", taskId));

    }
  }

  /**
   * Set this runner's {@link TaskStore}.
   * 
   * @param pTaskStore
   *             
   *            The taskStore to set.
   */
  public void setTaskStore(ITaskStore pTaskStore) {
    mTaskStore = pTaskStore;
  }

  /**
   * Gets this runners {@link ValidatorStore}.
   * 
   * @return the runner's {@link ValidatorStore}.
   */
  public ValidatorStore getValidatorStore() {
    return mValidatorStore;
  }

  /**
   * Sets this runner's {@link ValidatorStore}.
   * 
   * @param pValidatorStore
   *            the {@link ValidatorStore} to set.
   */
  public void setValidatorStore(ValidatorStore pValidatorStore) {
    this.mValidatorStore = pValidatorStore;
  }

  /**
   * Get this runner's {@link ValueReplacer}.
   * 
   * @return This runner's {@link ValueReplacer}.
   */
  public IValueReplacer getValueReplacer() {
    return mValueReplacer;
  }

  /**
   * Set this runner's {@link ValueReplacer}.
   * 
   * @param pValueReplacer
   *           The {@link ValueReplacer} to set. 
   */
  public void setValueReplacer(IValueReplacer pValueReplacer) {
    mValueReplacer = pValueReplacer;
  }

  /**
   * Get this runner's {@link TaskExecutor}.
   * 
   * @return This runner's {@link TaskExecutor}.
   */
  public TaskExecutor getTaskExecutor() {
    return mTaskExecutor;
  }

  /**
   * Set this runner's {@link TaskExecutor}.
   * @param pTaskExecutor
   *            the {@link TaskExecutor} to set.
   */
  public void setTaskExecutor(TaskExecutor pTaskExecutor) {
    mTaskExecutor = pTaskExecutor;
  }

  /**
   * Get this runner's {@link StepExecutor}.
   * 
   * @return This runner's {@link StepExecutor}.
   */
  public StepExecutor getStepExecutor() {
    return mStepExecutor;
  }

  /**
   * Set this runner's {@link StepExecutor}.
   * @param stepExecutor 
   *             
   *             the {@link StepExecutor} to set.
   */
  public void setStepExecutor(StepExecutor stepExecutor) {
    this.mStepExecutor = stepExecutor;
  }

  /**
   * Gets this runners {@link CommandExecutor}.
   * 
   * @return Returns the commandExecutor.
   */
  public CommandExecutor getCommandExecutor() {
    return mCommandExecutor;
  }

  /**
   * Set this runner's {@link CommandExecutor}.
   * 
   * @param commandExecutor
   *            The commandExecutor to set.
   */
  public void setCommandExecutor(CommandExecutor commandExecutor) {
    mCommandExecutor = commandExecutor;
  }

  /**
   * Gets the commands that are to executed.
   * 
   * @return the commands that are to executed.
   */
  public Queue<Command> getCommands() {
    return mCommands;
  }

  /**
   * Sets the commands that are to executed.
   * 
   * @param pCommands
   *            the commands to execute.
   */
  public void setCommands(Queue<Command> pCommands) {
    // Replaces the whole queue. A null queue makes later addCommand and addCommands calls throw
    // NullPointerException.
    mCommands = pCommands;
  }

  /**
   * Adds a single command to the list of commands to be executed.
   * 
   * @param pCmd
   *            A reference to the {@link Command} object that represents the
   *            command to add to the command list.
   */
  public void addCommand(Command pCmd) {
    // The queue keeps insertion order, so the command goes behind any already queued.
    mCommands.add(pCmd);
  }

  /**
   * Adds the list of commands to the current list of commands.
   * 
   * @param pCommands
   *            the commands list to push onto the command list.
   */
  public void addCommands(List<Command> pCommands) {
    // Commands are appended in the list's iteration order. A null list throws
    // NullPointerException.
    mCommands.addAll(pCommands);
  }

  /**
   * Get this runner's {@link PluginConfig}.
   * 
   * @return This runner's {@link PluginConfig}.
   */
  public PluginConfig getPluginConfig() {
    return mPluginConfig;
  }

  /**
   * Set this runner's {@link PluginConfig}.
   * @param pluginConfig
   * 
   *            the pluginConfig to set
   */
  public void setPluginConfig(PluginConfig pluginConfig) {
    mPluginConfig = pluginConfig;
  }
  
  /**
   * @return the mGlobalActionManager
   */
  public GlobalActionManager getGlobalActionManager() {
    return mGlobalActionManager;
  }

  /**
   * @param pGlobalActionManager the GlobalActionManager to set
   */
  public void setGlobalActionManager(GlobalActionManager pGlobalActionManager) {
    mGlobalActionManager = pGlobalActionManager;
  }

  /**
   * @return the {@link EmbeddedAssistance}
   */
  public EmbeddedAssistance getEmbeddedAssistance() {
    // Loaded lazily on first access, so the plug-in config must be set before the first call or
    // loadEA fails. Setting null here forces a reload on the next get.
    if (mEmbeddedAssistance == null) {
      loadEA();
    }
    return mEmbeddedAssistance;
  }

  /**
   * @param pEmbeddedAssistance the {@link EmbeddedAssistance} to set
   */
  public void setEmbeddedAssistance(EmbeddedAssistance pEmbeddedAssistance) {
    mEmbeddedAssistance = pEmbeddedAssistance;
  }

  /**
   * Method to load the EA.
   */
  private void loadEA() {
    // Create an embedded assistance instance
    mEmbeddedAssistance = new EmbeddedAssistance();

    // Pass the parent runner's EA, if any, so that it can be contextually
    // parsed.
    EmbeddedAssistance parentEa = null;
    // The parent's assistance is fetched through its getter, so ancestors load first, recursively
    // up to the base runner, before this runner's file is parsed.
    if (mParentRunner != null) {
      parentEa = mParentRunner.getEmbeddedAssistance();
    }

    // Now load the combined file
    mEmbeddedAssistance
        .loadFile(mPluginConfig.getEAFile(), parentEa);

  }

}
