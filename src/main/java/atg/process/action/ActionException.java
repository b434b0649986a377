package atg.process.action;

/**
 * An exception thrown by an action when it is unable to execute
 * properly.  The exception holds a list of <CODE>FailedActionInfo</CODE>'s,
 * one for each execution context whose execution failed.
 * In addition, it is possible to indicate a
 * preferred handling for the subject which was executing
 * (e.g. retry it later).
 *
 * @see FailedActionInfo
 */

public class ActionException extends Exception implements ActionConstants {
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/action/ActionException.java#2 $$Change: 768666 $";

  /**
   * The error response
   */

  int mErrorResponse = ERROR_RESPONSE_DEFAULT;


  /**
   * A list of one or more {@link FailedActionInfo FailedActionInfo} objects
   * providing information about which instances in a group of instances
   * failed in the reported action.
   */

  FailedActionInfo[] mFailedActionInfos = null;

  /**
   * Construct an ActionException from a single, failed action info object.
   */
  public ActionException (FailedActionInfo pFailedActionInfo) {
    // Always a one-element array, even when the given info is null; getMessage skips null entries.
    mFailedActionInfos = new FailedActionInfo[1];
    mFailedActionInfos[0] = pFailedActionInfo;
  }


  /**
   * Constructor with error response
   */

  public ActionException (FailedActionInfo pFailedActionInfo,
                          int pErrorResponse) {
    // Order matters: the delegated constructor leaves the response at ERROR_RESPONSE_DEFAULT, and
    // only then is it overridden here.
    this(pFailedActionInfo);
    setErrorResponse(pErrorResponse);
  }

  /**
   * Construct an ActionException from an array of failed action info objects.
   */
  public ActionException (FailedActionInfo[] pFailedActionInfos) {
    // The array is kept by reference and may be null; getFailedActionInfos then returns null.
    mFailedActionInfos = pFailedActionInfos;
  }


  /**
   * Constructor with error response
   */

  public ActionException (FailedActionInfo[] pFailedActionInfos,
                          int pErrorResponse) {
    this(pFailedActionInfos);
    setErrorResponse(pErrorResponse);
  }


  /**
   * Obtain the error response
   */

  public int getErrorResponse() {
    return mErrorResponse;
  }

  /**
   * Explicitly set the error response.
   */

  public void setErrorResponse(int pErrorResponse) {
    // No range check: any int is stored, not only the ERROR_RESPONSE constants.
    mErrorResponse = pErrorResponse;
  }

  /**
   * Provides information on the failed action, specifying the instances
   * for which the action failed, and pertinent failure information
   * for each.
   */

  public FailedActionInfo[] getFailedActionInfos() {
    return mFailedActionInfos;
  }

  /**
   * Generate an error message string from the set of failed action 
   * info objects. If the superclass supplies a message, 
   * use that string as the first segment of the returned error message. 
   * For each failed action info object, append a semicolon (';') if 
   * necessary, followed by the error message from the failed action
   * info object.
   */

  @Override
  public String getMessage() {
    // No constructor here passes a message to the superclass, so this is null unless a subclass
    // supplies one.
    String                message = super.getMessage();
    StringBuffer          buf = new StringBuffer();

    if (message != null) {
      buf.append(message);
    }

    FailedActionInfo[] infos = getFailedActionInfos();

    if (infos != null) {
      FailedActionInfo info;

      for (int i = 0; i < infos.length; i++) {
        info = infos[i];

        if (info != null) {
          if (info.getErrorMessage() != null) {
            // The separator goes before every message except the first when there is no superclass
            // message. Infos with messages "a" and "b" give "a; b". If info 0 is null or has no
            // message, "b" alone still gets a leading "; ".
            if (message != null || i > 0) {
              buf.append("; ");
            }

            buf.append(info.getErrorMessage());
          }
        }
      }
    }

    // Returns an empty string, never null, when there is nothing to report.
    return buf.toString();
  }
}
