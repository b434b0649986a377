package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandType;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;
import atg.cim.util.Util;

/**
 * This signals to the parent runner that the current plugin has
 * succeeded and the parent runner can continue with its next step.
 */
public class TemplateComplete extends CommandTypeExecutor
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/types/TemplateComplete.java#3 $$Change: 788278 $";

  /**
   * @see atg.cim.command.CommandTypeExecutor#execute(atg.cim.model.Command, atg.cim.runner.Runner)
   */
  @Override
  public void execute(Command pCmd, Runner pRunner)
    throws CommandException
  {
    if(pCmd == null)
    {
      return;
    }
    
    if(pRunner == null)
    {
      return;
    }
    
    SessionContext
    .getLogger()
    .logDebug(Util.getMsgResource("TemplateComplete.template.complete", pRunner.getPluginConfig().getId()), this);
    
    // The child runner's walker stops before anything is queued on the parent.
    pRunner.getStepWalker().setWalking(false);
    
    // A blank value queues NEXT_STEP on the parent, if there is one; otherwise the value is the
    // step id for the parent's GOTO_STEP. The queued command runs when the parent processes its
    // own queue.
    if(Util.isNullOrBlank(pCmd.getValue()))
    {
      // have the parent runner execute the next step
      if(pRunner.getParentRunner() != null)
      {
        pRunner.getParentRunner().addCommand(new Command(CommandType.NEXT_STEP));
      }
    }
    else
    {
      // have the parent runner go to the next stepID provided
      pRunner.getParentRunner().addCommand(new Command(CommandType.GOTO_STEP, pCmd.getValue()));
    }
  
  }

  /**
   * @see atg.cim.command.CommandTypeExecutor#isNavigationCommand()
   */
  @Override
  public boolean isNavigationCommand()
  {
    return true;
  }

}
