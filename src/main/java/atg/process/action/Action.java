package atg.process.action;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

import java.util.Map;

/**
 * Interface for an action that can be executed on behalf of a
 * process instance.  Custom actions are typically written by subclassing
 * {@link atg.process.action.ActionImpl ActionImpl}.
 */

public interface Action {
  /**
   * Class version string
   */

  public final static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/action/Action.java#2 $$Change: 768666 $";

  /**
   * Configuration method for the Action.  The configuration details
   * are specific to a particular class of Action.  Actions which
   * do not support configuration throw an
   * <code>UnsupportedOperationException</code>.
   *
   * @param pConfiguration the configuration object containing the
   * information needed by this Action.
   * @exception ProcessException if an error occurs during configuration
   * @exception UnsupportedOperationException if this method is invoked
   * on a non-configurable Action
   */
  public void configure(Object pConfiguration)
    throws ProcessException, UnsupportedOperationException;

  /**
   * Initializes the Action from a map of named parameters.  Each key
   * in the map is the name of a parameter used by this Action, and the
   * corresponding value holds the expression used to determine that
   * parameter.  It is up to each action to determine and interpret the
   * set of named parameters that it uses.
   *
   * @param pParameters the map of parameters needed by this action
   * @exception ProcessException if an error occurs during initialization
   */

  public void initialize (Map pParameters) throws ProcessException;

  /**
   * Executes a particular action on behalf of the given subject instance.
   * The actual operations performed are specific to a given action.
   *
   * @param pExecContext the execution context containing the instance
   * and other information on whose behalf this action is executing
   * @exception ActionException if the action is unable to execute successfully
   */

  public void execute (ProcessExecutionContext pExecContext)
    throws ActionException;

  /**
   * Executes a particular action on behalf of the given collection
   * of subject instances.
   * The actual operations performed are specific to a given action.
   *
   * @param pExecContexts the execution contexts containing the
   * instances on whose behalf this action is executing
   *
   * @exception ActionException if the action is unable to execute successfully
   * on any execution context
   */

  public void execute (ProcessExecutionContext[] pExecContexts)
    throws ActionException;
}
