package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;
import atg.cim.util.Util;

/**
 * Will walk the step walker forward if possible to the next
 * step and indicate that there is another step to process;
 * otherwise stops the step walker.
 */
public class NextStep extends CommandTypeExecutor
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/types/NextStep.java#3 $$Change: 788278 $";

  /**
   * @see atg.cim.command.CommandTypeExecutor#execute(atg.cim.model.Command, atg.cim.runner.Runner)
   */
  @Override
  public void execute(Command pCmd, Runner pRunner) throws CommandException
  {
    int currentIndex = pRunner.getStepWalker().getIndex();
    int totalNumberOfSteps = pRunner.getStepWalker().getStepCount();
    // With 5 steps at index 4, nextIndex 5 >= 5, so the walker stops and the index stays at 4.
    int nextIndex = currentIndex + 1;
    // if there is no more work to do
    if(nextIndex >= totalNumberOfSteps)
    {
      pRunner.getStepWalker().setWalking(false);  // stop the walker
      return;
    }
    
    // Runs only when nextIndex is in range; the current index becomes the previous index after the
    // move.
    pRunner.getStepWalker().setHasAnotherStepToProcess(true);
    pRunner.getStepWalker().setIndex(nextIndex);
    pRunner.getStepWalker().setPreviousIndex(currentIndex);
 
    SessionContext.getLogger().logDebug(Util.getMsgResource("NextStep.navigating.to", pRunner.getStepWalker().getStep(nextIndex).getId()), this);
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
