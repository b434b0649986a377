package atg.cim.command;

import atg.cim.CommandException;
import atg.cim.model.Command;
import atg.cim.runner.Runner;

/**
 * Classes that extend this class are responsible for
 * understanding the correct behavior for the associated command type.
 */
public abstract class CommandTypeExecutor
{
/**
 * Each CommandExecutor holds one shared instance per type, so an implementation is reused for
 * every command of that type.
 */
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/CommandTypeExecutor.java#2 $$Change: 768683 $";

  
  /**
   * @param pCmd the command to execute
   * @param pRunner the runner the command is executed for
   */
  public abstract void execute(Command pCmd, Runner pRunner) throws CommandException;
  /**
   * Returning true makes CommandExecutor stop processing the queue right after this command.
   */
  public abstract boolean isNavigationCommand();
}
