package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;

/**
 * Uses the UI dispatch to display the text of the command.
 * <strong>The runner's value replacer is used to inject
 * values into the text.</strong>
 */
public class DisplayText extends CommandTypeExecutor
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/types/DisplayText.java#2 $$Change: 768683 $";

  /**
   * @see atg.cim.command.CommandTypeExecutor#execute(atg.cim.model.Command, atg.cim.runner.Runner)
   */
  @Override
  public void execute(Command pCmd, Runner pRunner)
    throws CommandException
  {
    // A null command or runner is ignored without an exception.
    if(pCmd == null)
    {
      return;
    }
    
    if(pRunner == null)
    {
      return;
    }
    
    // The raw value is passed with the runner's value replacer, leaving substitution to the UI
    // dispatch.
    SessionContext
      .getUIDispatch()
      .displayMessage(pCmd.getValue(), pRunner.getValueReplacer());
    
  }

  /**
   * Always returns false.
   * @see atg.cim.command.CommandTypeExecutor#isNavigationCommand()
   */
  @Override
  public boolean isNavigationCommand()
  {
    return false;
  }
  

}
