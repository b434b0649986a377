package atg.cim.globalaction;

import atg.cim.CommandException;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;

/**
 * <p>
 * The interface to be implemented by all global action classes.
 * The class represents an immediate action to execute when it receives user
 * input that matches the specific input to which it is registered,
 * such as the "quit" command for the QuitAction class.
 */
public interface IGlobalAction {

  /**
   * GlobalActionManager reads isNavigation before calling execute, and calls the no-argument, step
   * or task-and-property overload to match the readInput that received the input; a
   * CommandException is logged by the manager rather than passed on.
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/globalaction/IGlobalAction.java#2 $$Change: 768683 $";


  /**
   * Executes the action immediately.
   *
   * @throws CommandException if there was an error executing the action
   */
  public void execute() throws CommandException;


  /**
   *
   * @param pStep the step.
   * @throws CommandException if there was an error executing the action
   */
  public void execute(Step pStep) throws CommandException;

  /**
   * Executes the action immediately.
   *
   * @param pTask the task
   * @param pProperty the property
   * @throws CommandException if there was an error executing the action
   */
  public void execute(Task pTask, Property pProperty) throws CommandException;

  /**
   * Indicates whether the action is a navigation action.
   *
   * @return true if the action is a navigation action.
   */
  public boolean isNavigation();

  /**
   * Returns the display text for the action.
   *
   * @return the display text.
   */
  public String getDisplayText();

}
