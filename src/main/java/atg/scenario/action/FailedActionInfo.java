package atg.scenario.action;

import atg.scenario.ScenarioExecutionContext;

import java.io.Serializable;

/**
 * Encapsulates information about a {@link ScenarioExecutionContext}
 * in which an exception was encountered when executing an action. 
 */

public class FailedActionInfo implements Serializable 
{
  
  //---------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/action/FailedActionInfo.java#2 $$Change: 768666 $";

  //-------------------------------------
  // Property: Context
  //-------------------------------------
  ScenarioExecutionContext mContext;
  
  //-------------------------------------
  // Property: Exception
  //-------------------------------------
  Throwable mException;

  //---------------------------------------
  // Property: ErrorMessage
  //---------------------------------------
  String mErrorMessage;
  
  //---------------------------------------
  /** Create a new FailedActionInfo */
  public FailedActionInfo(ScenarioExecutionContext pContext) {
    // Only the context is set here; the exception and the message stay null.
    mContext = pContext;
  }

  //---------------------------------------
  /** Create a new FailedActionInfo */
  public FailedActionInfo(ScenarioExecutionContext pContext, String pErrorMessage) {
    this(pContext);
    mErrorMessage = pErrorMessage;
  }

  //---------------------------------------
  /** Create a new FailedActionInfo */
  public FailedActionInfo(ScenarioExecutionContext pContext, Throwable pException) {
    // The message is taken from the exception, so pException must not be null. The message is null
    // when the exception has none.
    this(pContext, pException.getMessage());
    mException = pException;
  }

  //---------------------------------------
  // Property: Context
  //---------------------------------------
  /**
   * Returns the {@link ScenarioExecutionContext} in which
   * the exception was encountered.
   */
  public ScenarioExecutionContext getContext() {
    return mContext;
  }

  //---------------------------------------
  // Property: Exception
  //---------------------------------------
  /**
   * Returns the caught exception while executing the action
   * under the given context, or null if none.
   */
  public Throwable getException() {
    return mException;
  }

  //---------------------------------------
  // Property: ErrorMessage
  //---------------------------------------
  /**
   * Returns a message describing why the action failed.
   */
  public String getErrorMessage() {
    return mErrorMessage;
  }
}
