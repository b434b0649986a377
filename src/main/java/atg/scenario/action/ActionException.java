package atg.scenario.action;

/**
 * Thrown when error occurs during the execution of
 * an {@link Action}.  This provides further information
 * about the {@link ScenarioExecutionContext} in which it
 * was executed, and direction on what action to take.
 */

public class ActionException extends Exception implements ActionConstants {
  
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/action/ActionException.java#2 $$Change: 768666 $";

  //---------------------------------------
  /** default error response */
  int mErrorResponse = ERROR_RESPONSE_DEFAULT;

  //---------------------------------------
  /** information about exceptions that occurred */
  FailedActionInfo [] mFailedActionInfos = null;

  //---------------------------------------
  /** Create a new ActionException */
  public ActionException(FailedActionInfo pFailedActionInfo) {
    // A single info is held as a one-element array, so getFailedActionInfos returns a non-null
    // array for this constructor.
    mFailedActionInfos = new FailedActionInfo[1];
    mFailedActionInfos[0] = pFailedActionInfo;
  }

  //---------------------------------------
  /** Create a new ActionException with the specified error response */
  public ActionException(FailedActionInfo pFailedActionInfo, int pErrorResponse) {
    // The error response is not range-checked. Any int is kept; ActionWrapperFactory later treats
    // unknown values as the default.
    this(pFailedActionInfo);
    setErrorResponse(pErrorResponse);
  }

  //---------------------------------------
  /** Create a new ActionException */
  public ActionException(FailedActionInfo[] pFailedActionInfos) {
    // The array is stored as given, not copied. Later changes by the caller show through, and a
    // null array is returned as null.
    mFailedActionInfos = pFailedActionInfos;
  }

  //---------------------------------------
  /** Create a new ActionException with the specified error response */
  public ActionException(FailedActionInfo[] pFailedActionInfos, int pErrorResponse) {
    this(pFailedActionInfos);
    setErrorResponse(pErrorResponse);
  }

  //---------------------------------------
  // Property: ErrorResponse
  //---------------------------------------
  /**
   * 
   * Returns the error response associated with this exception.   
   * This directs the {@link Scenario} how to behave when the
   * action fails in its execution.
   */
  public int getErrorResponse() {
    return mErrorResponse;
  }

  //---------------------------------------
  /**
   * Sets the error response associated with this exception.   
   * This directs the {@link Scenario} how to behave when the
   * action fails in its execution.
   */
  public void setErrorResponse(int pErrorResponse) {
    // No validation; ProcessWrapperActionException writes translated values through this setter.
    mErrorResponse = pErrorResponse;
  }

  //---------------------------------------
  // Property: FailedActionInfos
  //---------------------------------------
  /**
   * Returns an array of {@link FailedActionInfo}, indicating
   * each {@link ScenarioExecutionContext} that failed when
   * an {@link Action} was executed.
   */
  public FailedActionInfo [] getFailedActionInfos() {
    return mFailedActionInfos;
  }

}
