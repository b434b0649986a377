/*
 * Runs the runner's tasks for EXECUTE_STEP_TASKS and turns a task failure into a CommandException,
 * which ends command processing. It is not navigation, so the next queued command follows, as
 * NEXT_STEP does in EXECUTE_NEXT.
 */
package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.TaskExecutionException;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;
import atg.cim.util.Util;

/**
 * Executes the tasks through the task executor
 * of the runner.
 */
public class ExecuteStepTasks extends CommandTypeExecutor
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/types/ExecuteStepTasks.java#3 $$Change: 788278 $";

  /**
   * @see atg.cim.command.CommandTypeExecutor#execute(atg.cim.model.Command, atg.cim.runner.Runner)
   */
  @Override
  public void execute(Command pCmd, Runner pRunner) 
    throws CommandException
  {
      // The plugin id in the message tells which runner is executing when runners are nested
      // through launched templates or wizards.
      SessionContext.getLogger().logDebug(Util.getMsgResource("ExecuteStepTasks.executing.for", pRunner.getPluginConfig().getId()), this);
      try
      {
        // A TaskExecutionException is wrapped with the original as its cause, so its stack trace
        // is kept.
        pRunner.getTaskExecutor().executeTasks();
      }
      catch(TaskExecutionException e)
      {
        // wrap and rethrow as a command failure
        throw new CommandException(Util.getMsgResource("ExecuteStepTasks.error.executing"), e);
      }      
  }

  /**
   * @see atg.cim.command.CommandTypeExecutor#isNavigationCommand()
   */
  @Override
  public boolean isNavigationCommand()
  {
    // False makes CommandExecutor.execute return true, so executeCommands goes on to the next
    // command.
    return false;
  }

}
