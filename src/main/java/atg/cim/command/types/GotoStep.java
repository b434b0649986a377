/*
 * Moves the step walker to the step whose id is the command value and records the old index as the
 * previous one. An unknown id stops the walker instead of throwing. As a navigation command it
 * ends the current pass of command processing.
 */
package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;
import atg.cim.util.Util;

/**
 * Will walk the step walker to the step that matches the id
 * of the step value of the command.
 */
public class GotoStep extends CommandTypeExecutor
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/types/GotoStep.java#3 $$Change: 788278 $";

  /**
   * @see atg.cim.command.CommandTypeExecutor#execute(atg.cim.model.Command, atg.cim.runner.Runner)
   */
  @Override
  public void execute(Command pCmd, Runner pRunner) throws CommandException
  {
    // Read before setIndex so it can still be stored as the previous index.
    int currentIndex = pRunner.getStepWalker().getIndex();
    int newStepIndex = pRunner.getStepWalker().getStepIndexFromId(pCmd.getValue());
    
    // A negative index means no step has that id; only walking is turned off, and the index stays
    // unchanged.
    if(newStepIndex < 0)
    {
      SessionContext.getLogger().logInfo(Util.getMsgResource("GotoStep.stepnotfound.attemptingtonav", pCmd.getValue()), this);
      pRunner.getStepWalker().setWalking(false);
      return;
    }
    
    // For example, moving from index 2 to a step found at index 5 leaves index 5 and previous
    // index 2.
    pRunner.getStepWalker().setHasAnotherStepToProcess(true);
    pRunner.getStepWalker().setIndex(newStepIndex);
    pRunner.getStepWalker().setPreviousIndex(currentIndex);
    SessionContext.getLogger().logDebug(Util.getMsgResource("GotoStep.navto.gotostep",pRunner.getStepWalker().getStep(newStepIndex).getId()), this);
  }

  /**
   * @see atg.cim.command.CommandTypeExecutor#isNavigationCommand()
   */
  @Override
  public boolean isNavigationCommand()
  {
    // True makes executeCommands break, leaving any later commands in the runner's queue.
    return true;
  }

}
