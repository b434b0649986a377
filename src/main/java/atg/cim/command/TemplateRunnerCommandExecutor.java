/*
 * Builds the command mapping for a template runner: the base text, task and navigation types plus
 * template and wizard launch and completion. TEMPLATE_COMPLETE stops this runner's walker and
 * queues NEXT_STEP or GOTO_STEP on the parent runner.
 */
package atg.cim.command;

import atg.cim.command.types.LaunchTemplate;
import atg.cim.command.types.LaunchWizard;
import atg.cim.command.types.TemplateComplete;
import atg.cim.command.types.WizardComplete;
import atg.cim.runner.Runner;

public class TemplateRunnerCommandExecutor extends CommandExecutor
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/TemplateRunnerCommandExecutor.java#2 $$Change: 768683 $";

  public TemplateRunnerCommandExecutor(Runner pRunner)
  {
    super(pRunner);
  }
  
  
  /**
   * Called from the CommandExecutor constructor before this subclass's constructor body runs, so
   * it must not rely on fields set by this class.
   */
  void registerCommandTypes()
  {
    super.registerCommandTypes();
    mCommandTypeExecutors.put(CommandType.TEMPLATE_COMPLETE, new TemplateComplete());
    mCommandTypeExecutors.put(CommandType.LAUNCH_TEMPLATE, new LaunchTemplate());
    mCommandTypeExecutors.put(CommandType.LAUNCH_WIZARD, new LaunchWizard());
    mCommandTypeExecutors.put(CommandType.WIZARD_COMPLETE, new WizardComplete());
  }
  
}
