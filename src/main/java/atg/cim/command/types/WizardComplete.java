/*
 * Ends a wizard by telling the runner's step walker to stop, without queuing any command on a
 * parent runner as TemplateComplete does. A null command or runner is ignored, and as a navigation
 * command it ends the current pass.
 */
package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;
import atg.cim.util.Util;

/**
 * This type executor handles the WIZARD_COMPLETE command type
 * by stopping the step walker from walking the remaining steps.
 */
public class WizardComplete extends CommandTypeExecutor
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/types/WizardComplete.java#3 $$Change: 788278 $";


  public WizardComplete()
  {
    super();
  }
  
  /**
   * @see atg.cim.command.CommandTypeExecutor#execute(atg.cim.model.Command, atg.cim.runner.Runner)
   */
  @Override
  public void execute(Command pCmd, Runner pRunner) throws CommandException
  {
    // A null command or runner returns quietly instead of throwing.
    if(pCmd == null)
    {
      return;
    }
    
    if(pRunner == null)
    {
      return;
    }
    
    SessionContext.getLogger().logDebug(Util.getMsgResource("WizardComplete.template.complete", pRunner.getPluginConfig().getId()), this);
    // Stopping the walker is the only state change; the current and previous indexes keep their
    // values.
    pRunner.getStepWalker().setWalking(false);    
  }

  /**
   * @see atg.cim.command.CommandTypeExecutor#isNavigationCommand()
   */
  @Override
  public boolean isNavigationCommand()
  {
    // True makes executeCommands break, so no later queued command runs in this pass.
    return true;
  }

}
