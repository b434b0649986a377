package atg.cim.runner;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.command.Undoable;
import atg.cim.command.WizardRunnerCommandExecutor;
import atg.cim.globalaction.MainMenuAction;
import atg.cim.model.Command;
import atg.cim.plugin.PluginConfig;
import atg.cim.plugin.PluginConfigFactory;
import atg.cim.plugin.WizardInfo;
import atg.cim.util.Util;

/**
 * This {@link Runner} is responsible for the CIM wizard plug-in execution model
 * and command execution syntax and semantics.
 * 
 */
public class WizardRunner extends Runner implements Undoable {

  /** The class version string */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/runner/WizardRunner.java#3 $$Change: 788278 $";

  /**
   * Both are copied from the WizardInfo in init and stay null until init runs.
   */
  String mWizardId;
  String mPluginId;

  /**
   * Constructor.
   */
  public WizardRunner() {
    super();
    mGlobalActionManager.addAction("M", new MainMenuAction(this));
  }

  /**
   * Initialize the WizardRunner class with the parent runner and take the
   * pluginId and wizardId from the wizard information.
   * 
   * @param pInfo
   *            The {@link WizardInfo} holding the plug-in and wizard Id.
   * @param pRunner
   *            The calling runner.
   * 
   */
  public void init(WizardInfo pInfo, Runner pRunner) {

    // Both null checks run before any field changes, so a failed init leaves the runner untouched.
    if (pRunner == null) {
      throw new CimRuntimeException(
          Util.getMsgResource("WizardRunner.error.null.parent"));
    }

    if (pInfo == null) {
      throw new CimRuntimeException(
          Util.getMsgResource("WizardRunner.error.null.wizardinfo"));
    }

    // Initialize the Wizard information
    mWizardId = pInfo.getId();
    mPluginId = pInfo.getPluginId();

    // Write out the addition information to the log if debug is enabled
    SessionContext.getLogger().logDebug(
        Util
            .getMsgResource("WizardRunner.initializing.runner", mPluginId, mWizardId),
        this);

    // Set the parent runner
    setParentRunner(pRunner);

    // At this point, we want to set the plugin configuration and load the
    // wizard, tasks, steps, etc based on the plugin ID
    setPluginConfig(PluginConfigFactory.getPluginConfig(pInfo));

    // Load the tasks, validators, providers from the plug-in's config
    doPluginInit(getPluginConfig());

    // Build the Step model from the combined wizard XML
    mStepWalker.loadSteps(getPluginConfig().getId(),
        getPluginConfig().getCombinedWizardXml());

    // Set the wizard's command executor.
    setCommandExecutor(new WizardRunnerCommandExecutor(this));

  }

  /**
   * Get the tasks, validators, and providers that are required by the
   * plug-in.
   * 
   * @param pConfig
   *            - The PluginConfig object containing the tasks, validators, and
   *            providers.
   */
  private void doPluginInit(PluginConfig pConfig) {
    // Loads into this runner's own stores. Tasks that are not found here are looked up through the
    // parent by Runner's fallback methods.
    mTaskStore.loadTasks(pConfig.getCombinedTaskXmlFile());
    mValidatorStore.loadValidators(pConfig.getCombinedValidatorXmlFile());
    mProviderStore.loadProviders(pConfig.getCombinedProviderXmlFile());
    mSelectProviderStore.loadSelectProviders(pConfig.getCombinedSelectProviderXmlFile());
  }
  
  /**
   * {@inheritDoc}
   */
  public Command undo() {
    // Always returns null, whatever has run.
    return null;
     
  }


}
