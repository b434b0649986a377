/*
 * Builds the command mapping for a wizard runner: the base types plus WIZARD_COMPLETE, which stops
 * the walker, and LAUNCH_TEMPLATE and LAUNCH_WIZARD, which start child runners. TEMPLATE_COMPLETE
 * has no entry here, so that command throws as unregistered.
 */
package atg.cim.command;

import atg.cim.command.types.LaunchTemplate;
import atg.cim.command.types.LaunchWizard;
import atg.cim.command.types.WizardComplete;
import atg.cim.runner.Runner;

/**
 * This command executor handles commands specific to the WizardRunner.
 */
public class WizardRunnerCommandExecutor extends CommandExecutor
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/WizardRunnerCommandExecutor.java#2 $$Change: 768683 $";

  /**
   * @param pRunner the runner whose commands are executed
   */
  public WizardRunnerCommandExecutor(Runner pRunner)
  {
    super(pRunner);
  }
  
  
  /**
   * The superclass call comes first so the base types stay registered; a later put under the same
   * name overwrites.
   */
  void registerCommandTypes()
  {
    super.registerCommandTypes();
    mCommandTypeExecutors.put(CommandType.WIZARD_COMPLETE, new WizardComplete());
    mCommandTypeExecutors.put(CommandType.LAUNCH_TEMPLATE, new LaunchTemplate());
    mCommandTypeExecutors.put(CommandType.LAUNCH_WIZARD, new LaunchWizard());
  }

}
