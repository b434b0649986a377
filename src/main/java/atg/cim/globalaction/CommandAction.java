package atg.cim.globalaction;

import atg.cim.CommandException;
import atg.cim.model.Command;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.runner.Runner;

/**
 * <p/>
 * The class serves as the base class for all CommandAction objects.
 * A CommandAction is an immediate action that occurs as a result of user input when a
 * UI displays a step or task. It hands its command to the runner and has the
 * runner's command executor execute it.
 */
public abstract class CommandAction implements IGlobalAction {

  /**
   * Queued commands are run through the runner's executor only when execute is called; the setters
   * may replace the command or runner before that.
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/globalaction/CommandAction.java#2 $$Change: 768683 $";


  /**
   * The command to execute.
   */
  private Command mCommand;

  /**
   * The runner.
   */
  private Runner mRunner;


  /**
   * Returns the command.
   *
   * @return the command.
   */
  public Command getCommand() {
    return mCommand;
  }

  /**
   * Sets the command.
   *
   * @param pCommand the command.
   */
  public void setCommand(final Command pCommand) {

    mCommand = pCommand;
  }

  /**
   * Returns the runner associated with this action.
   *
   * @return the runner.
   */
  public Runner getRunner() {
    return mRunner;
  }

  /**
   * Sets the  runner associated with this action.
   *
   * @param pRunner the runner.
   */
  public void setRunner(final Runner pRunner) {

    mRunner = pRunner;
  }

  /**
   * Constructor.
   *
   * @param pCommand  the command
   * @param pRunner the runner
   */
  public CommandAction(final Command pCommand, final Runner pRunner) {

    mCommand = pCommand;
    mRunner = pRunner;
  }

  /**
   * Executes the action immediately.
   *
   * @throws CommandException if there was an error executing the action
   */
  public void execute() throws CommandException {

    // The command is queued on the runner before the executor runs, so the executor finds it; a
    // runner that was never set fails here with a NullPointerException.
    mRunner.addCommand(mCommand);
    mRunner.getCommandExecutor().execute();
  }

  /**
   * @param pStep the current step.
   * @throws CommandException if there was an error executing the action
   */
  public void execute(final Step pStep) throws CommandException {

    // The step is ignored, so the action behaves the same in every context.
    execute();
  }

  /**
   * @param pTask     the current task
   * @param pProperty the current property
   * @throws CommandException if there was an error executing the action
   */
  public void execute(final Task pTask, final Property pProperty) throws CommandException {

    // Task and property are ignored, as in the step overload.
    execute();
  }

}
