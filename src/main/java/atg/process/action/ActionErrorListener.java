package atg.process.action;

/**
 * Interface for classes which can listen for and respond to the
 * failure of one or more executing actions.
 */

public interface ActionErrorListener {
  /**
   * Class version string
   */

  public final static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/action/ActionErrorListener.java#2 $$Change: 768666 $";

  /**
   * Invoked to notify the action error listener of a failed action.
   */

  public void actionError (ActionErrorEvent pEvent);
}
