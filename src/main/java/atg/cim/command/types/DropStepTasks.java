package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;
import atg.cim.util.Util;

/**
 * Discards all the tasks of the current step.
 * The DROP_REDO compound command expands to this command
 * followed by a REDO_STEP command.
 */
public class DropStepTasks extends CommandTypeExecutor
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/types/DropStepTasks.java#3 $$Change: 788278 $";

  /**
   * @see atg.cim.command.CommandTypeExecutor#execute(atg.cim.model.Command, atg.cim.runner.Runner)
   */
  @Override
  public void execute(Command pCmd, Runner pRunner) throws CommandException
  {
    // No null checks here: a null runner, walker or current step throws NullPointerException.
    SessionContext.getLogger().logDebug(Util.getMsgResource("DropStepTasks.dropping.tasks", pRunner.getPluginConfig().getId()), this);  
    
    // Clears the current step's task list in place. Because this is not a navigation command, a
    // following REDO_STEP in the same queue still runs.
    pRunner.getStepWalker().getCurrentStep().getTasks().clear();
  }

  /**
   * @see atg.cim.command.CommandTypeExecutor#isNavigationCommand()
   */
  @Override
  public boolean isNavigationCommand()
  {
    return false;
  }

}
