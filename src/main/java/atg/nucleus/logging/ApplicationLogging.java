/*
 * Four levels, error, warning, info and debug, each with a flag that callers test before building
 * a message, a setter for that flag, and three log calls taking a message, an exception or both.
 */
package atg.nucleus.logging;

/** The logging methods offered by components and logging helpers. */
public interface ApplicationLogging
{
  public boolean isLoggingError();
  public void setLoggingError(boolean pLogging);
  /**
   * ApplicationLoggingImpl sends the message whatever the flag says, so callers test
   * isLoggingError first to keep disabled levels quiet.
   */
  public void logError(String pMessage);
  public void logError(Throwable pThrowable);
  public void logError(String pMessage, Throwable pThrowable);

  public boolean isLoggingWarning();
  public void setLoggingWarning(boolean pLogging);
  public void logWarning(String pMessage);
  public void logWarning(Throwable pThrowable);
  public void logWarning(String pMessage, Throwable pThrowable);

  public boolean isLoggingInfo();
  public void setLoggingInfo(boolean pLogging);
  public void logInfo(String pMessage);
  public void logInfo(Throwable pThrowable);
  public void logInfo(String pMessage, Throwable pThrowable);

  public boolean isLoggingDebug();
  public void setLoggingDebug(boolean pLogging);
  public void logDebug(String pMessage);
  public void logDebug(Throwable pThrowable);
  public void logDebug(String pMessage, Throwable pThrowable);
}
