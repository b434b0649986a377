package atg.process.action;

/**
 * A class for encapsulating an action error event.
 *
 * @see atg.process.action.ActionErrorListener
 */

public class ActionErrorEvent {
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/action/ActionErrorEvent.java#2 $$Change: 768666 $";


  /**
   * The name of the process which contains the action that caused the error.
   */

  String mProcessName;

  /**
   * The name of the process segment containing the action.
   */

  String mSegmentName;

  /**
   * The id of the action element.
   */

  String mActionElementId;

  /**
   * The encapsulated action exception.
   */

  ActionException mActionException;

  /**
   * Constructor.
   */

  public ActionErrorEvent (String pProcessName,
                           String pSegmentName,
                           String pActionElementId,
                           ActionException pActionException) {
    // Stored as given, with no null checks. The exception is kept by reference, so the event
    // shares its failed action infos.
    mProcessName = pProcessName;
    mSegmentName = pSegmentName;
    mActionElementId = pActionElementId;
    mActionException = pActionException;
  }

  /**
   * Obtains the name of the process containing the action which caused
   * the error.
   */

  public String getProcessName () {
    return mProcessName;
  }

  /**
   * Obtains the name of the segment containing the action which caused
   * the error.
   */

  public String getSegmentName () {
    return mSegmentName;
  }

  /**
   * Obtains the identification string of the action element
   * which corresponds to the action which caused the error.
   */

  public String getActionElementId () {
    return mActionElementId;
  }

  /**
   * Obtains the underlying action exception corresponding to the error.
   */

  public ActionException getActionException () {
    // Returns that same exception object. Its getErrorResponse carries the action's preferred
    // handling.
    return mActionException;
  }
}
