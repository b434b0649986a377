package atg.management.service;

/**
 * A <code>ValuedResult</code> represents the results
 * of a remote invocation on method that returns value
 * against a single remote target server.  A <code>ValuedResult
 * </code> consists of a Result plus a java.lang.Object 
 * in which the method return value is contained. 
 * The Value is accessed through the {@link #getValue} method.
 *
 */

public class ValuedResult extends Result {

  //-------------------------------------
  // class members
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/DAF/Management/src/classes/atg/management/service/ValuedResult.java#2 $$Change: 768669 $";


  //-------------------------------------
  // properties
  //-------------------------------------

  /**
   * The return value from a remote method invocation.
   */

  Object mValue;

  //-------------------------------------
  /**
   * Returns the value from this result.
   */

  public Object getValue() {
    return mValue;
  }

  //-------------------------------------
  // constructors
  //-------------------------------------

  ValuedResult(RemoteMBeanServerInfo pRemoteServerInfo,
               Object pValue,
               Exception pException) {
    super(pRemoteServerInfo, pException);
    // The value is stored even when an exception is also given. appendProperties prints it only
    // after a successful invocation.
    mValue = pValue;
  }


  //-------------------------------------
  // constructors
  //-------------------------------------

  boolean mNoRemote;
  ValuedResult(RemoteMBeanServerInfo pRemoteServerInfo,
               boolean pMissingRemote) {
    // Used when there is no remote server to call, so mValue stays null.
    super(pRemoteServerInfo, pMissingRemote);
  }

  //-------------------------------------
  /**
   * Appends properties to the buffer.
   */

  @Override
  protected void appendProperties(StringBuffer pStringBuffer) {
    super.appendProperties(pStringBuffer);
    // For a failed invocation the text holds only the fields appended by Result.
    if (getSuccessfullyInvoked()) {
      pStringBuffer.append(",value=").append(mValue);
    }
  }
}
