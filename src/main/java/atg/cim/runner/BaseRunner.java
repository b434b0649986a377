package atg.cim.runner;

import atg.cim.SessionContext;
import atg.cim.command.BaseRunnerCommandExecutor;
import atg.cim.plugin.PluginConfig;
import atg.cim.plugin.PluginConfigFactory;
import atg.cim.util.Util;

/**
 * This {@link Runner} is responsible for the base plug-in defaults.
 */
public class BaseRunner extends Runner {

  /** The class version string */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/runner/BaseRunner.java#3 $$Change: 788278 $";

  /**
   * Init runner and load tasks, steps, validators, and providers.
   */
  public void init() {

    // Set the parent runner to null, as this is the highest level runner
    SessionContext.getLogger().logDebug(
        Util.getMsgResource("BaseRunner.initializing"), this);
    // A null parent marks the top of the chain: getBaseRunner stops here, and task lookups that
    // miss in this runner throw or return null instead of delegating.
    setParentRunner(null);

    // Set the {@link PluginConfig} object based on the base plug-in's default
    // startup wizard
    setPluginConfig(PluginConfigFactory.getBasePluginDefaultStartupWizard());

    // Load the tasks, validators, providers from the plug-in's config
    doBasePluginInit(getPluginConfig());

    // Build the Step model from the combined wizard XML
    mStepWalker.loadSteps(getPluginConfig().getId(),
        getPluginConfig().getCombinedWizardXml());

    // Set the {@link CommandExecutor} to be one that is specific to this class.
    setCommandExecutor(new BaseRunnerCommandExecutor(this));

    // Perform any required initialization of the {@link UIDispatch}.
    SessionContext.getUIDispatch().init(SessionContext.getMode());

    // Display the welcome message
    SessionContext.getUIDispatch().displayWelcome(getValueReplacer());
  }

  /**
   * Get the tasks, validators, and providers that are required by the base
   * plug-in (i.e CIM core).
   * 
   * @param pDefaultConfig
   *            - The PluginConfig object containing the tasks,
   *            validators, and providers.
   */
  private void doBasePluginInit(PluginConfig pDefaultConfig) {
    // These load into whatever store objects the fields hold when init runs. Those are the
    // constructor's fresh stores unless a setter replaced them first. The plug-in config must
    // already be set, because every file name comes from it.
    mTaskStore.loadTasks(pDefaultConfig.getCombinedTaskXmlFile());
    mValidatorStore.loadValidators(pDefaultConfig.getCombinedValidatorXmlFile());
    mProviderStore.loadProviders(pDefaultConfig.getCombinedProviderXmlFile());
    mSelectProviderStore.loadSelectProviders(pDefaultConfig.getCombinedSelectProviderXmlFile());
  }

}
