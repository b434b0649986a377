/*
 * Records the outcome of one call made against one remote server: the exception the call threw, or
 * a flag that the server or component was missing. A call counts as successful only when neither
 * is set. Instances are built only inside the package through the two constructors. toString
 * prints the runtime class name with the fields that are set, and subclasses can add fields
 * through appendProperties.
 */
package atg.management.service;

/**
 * The result of one call made on one of several remote servers: the server, and the exception the
 * call threw, or that the server had no such component.
 */
public class Result {

  RemoteMBeanServerInfo mRemoteServerInfo;
  Exception mException;
  /**
   * Set only by the second constructor; the first always leaves it false.
   */
  boolean mMissingRemote;

  Result(RemoteMBeanServerInfo pRemoteServerInfo, Exception pException) {
    mRemoteServerInfo = pRemoteServerInfo;
    mException = pException;
  }

  Result(RemoteMBeanServerInfo pRemoteServerInfo, boolean pMissingRemote) {
    mRemoteServerInfo = pRemoteServerInfo;
    mMissingRemote = pMissingRemote;
  }

  /** @return the server the call was made on */
  public RemoteMBeanServerInfo getRemoteServerInfo() {
    return mRemoteServerInfo;
  }

  /** @return the exception the call threw, or null */
  public Exception getException() {
    return mException;
  }

  public boolean hasException() {
    return mException != null;
  }

  /** @return true if the server was not reachable or had no such component */
  public boolean isMissingRemote() {
    return mMissingRemote;
  }

  /** @return true if the call was made and did not throw */
  public boolean getSuccessfullyInvoked() {
    // Example: a Result built with a null exception, or with the flag false, counts as successful.
    return !mMissingRemote && mException == null;
  }

  protected void appendProperties(StringBuffer pStringBuffer) {
    // The server may be null and is then printed as server=null.
    pStringBuffer.append("server=").append(mRemoteServerInfo == null ? null : mRemoteServerInfo.getJMXServiceURL());
    if (mMissingRemote)
      pStringBuffer.append(",missingRemote=true");
    if (mException != null)
      pStringBuffer.append(",exception=").append(mException);
  }

  @Override
  public String toString() {
    StringBuffer strbuf = new StringBuffer(getClass().getName()).append('[');
    appendProperties(strbuf);
    return strbuf.append(']').toString();
  }
}
