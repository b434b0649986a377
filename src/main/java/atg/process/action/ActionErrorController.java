package atg.process.action;

/**
 * Interface for classes which can control how a process responds to the
 * failure of one or more of its executing actions.
 */

public interface ActionErrorController extends ActionConstants {
  /**
   * Class version string
   */

  public final static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/action/ActionErrorController.java#2 $$Change: 768666 $";

  /**
   * Invoked to respond to a failed action.  The controller returns one
   * of the action constants indicating how the process should respond to
   * the action failure.
   *
   * @param pEvent the event describing the failure
   */

  public int actionError (ActionErrorEvent pEvent);
}
