/*
 * Keeps the step walker on its current index and flags another step to process, so the same step
 * runs again. DROP_REDO puts DROP_STEP_TASKS before it so that step's tasks are cleared first.
 */
package atg.cim.command.types;

import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.runner.Runner;
import atg.cim.util.Util;

/**
 * Keeps the step walker on the current step and marks it
 * to be processed again.
 */
public class RedoStep extends CommandTypeExecutor
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/types/RedoStep.java#3 $$Change: 788278 $";


  /**
   * @see atg.cim.command.CommandTypeExecutor#execute(atg.cim.model.Command, atg.cim.runner.Runner)
   */
  @Override
  public void execute(Command pCmd, Runner pRunner) throws CommandException
  {
    int currentIndex = pRunner.getStepWalker().getIndex();
    
    pRunner.getStepWalker().setHasAnotherStepToProcess(true);
    // Setting the index to its own value moves nothing, and unlike NextStep and GotoStep the
    // previous index is left untouched.
    pRunner.getStepWalker().setIndex(currentIndex);
    
    SessionContext.getLogger().logDebug(Util.getMsgResource("RedoStep.navigating.to", pRunner.getStepWalker().getStep(currentIndex).getId()), this);
  }

  /**
   * @see atg.cim.command.CommandTypeExecutor#isNavigationCommand()
   */
  @Override
  public boolean isNavigationCommand()
  {
    // True stops executeCommands so the redone step is processed before any later command.
    return true;
  }

}
