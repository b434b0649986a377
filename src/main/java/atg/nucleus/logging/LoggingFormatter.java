/*
 * Forwards every flag and log call to the ApplicationLogging it holds. That logger is either given
 * at construction or, when none is given, a new ApplicationLoggingImpl named after the runtime
 * class. The vlog methods test the level flag on the held logger, format with
 * ApplicationLoggingImpl.formatMessage, and log the result, so a disabled level costs no
 * formatting.
 */
package atg.nucleus.logging;

/**
 * Base for helper objects that log through another object's logging (for
 * example the component that created them), or through their own logging
 * when none is given.
 */
public class LoggingFormatter implements VariableArgumentApplicationLogging
{
  ApplicationLogging mLogger;

  public LoggingFormatter()
  {
    this(null);
  }

  public LoggingFormatter(ApplicationLogging pLogger)
  {
    // getClass() gives the runtime subclass, so each subclass logs under its own name. The new
    // logger has no listeners of its own, so its events go to the global Nucleus listeners or to
    // the default console listener.
    mLogger = (pLogger != null) ? pLogger : new ApplicationLoggingImpl(getClass().getName());
  }

  public ApplicationLogging getLogger() { return mLogger; }
  /**
   * Unlike the constructor, this does not replace null with a default, so pLogger must be non-null
   * for the later calls to work.
   */
  public void setLogger(ApplicationLogging pLogger) { mLogger = pLogger; }
  /**
   * Another name for setLogger, with the same effect.
   */
  public void setApplicationLogger(ApplicationLogging pLogger) { setLogger(pLogger); }

  /**
   * Flags are read from and set on the held logger, so changing one here also changes it for every
   * other user of that logger.
   */
  public boolean isLoggingError() { return mLogger.isLoggingError(); }
  public void setLoggingError(boolean pLogging) { mLogger.setLoggingError(pLogging); }
  public void logError(String pMessage) { mLogger.logError(pMessage); }
  public void logError(Throwable pThrowable) { mLogger.logError(pThrowable); }
  public void logError(String pMessage, Throwable pThrowable) { mLogger.logError(pMessage, pThrowable); }
  public boolean isLoggingWarning() { return mLogger.isLoggingWarning(); }
  public void setLoggingWarning(boolean pLogging) { mLogger.setLoggingWarning(pLogging); }
  public void logWarning(String pMessage) { mLogger.logWarning(pMessage); }
  public void logWarning(Throwable pThrowable) { mLogger.logWarning(pThrowable); }
  public void logWarning(String pMessage, Throwable pThrowable) { mLogger.logWarning(pMessage, pThrowable); }
  public boolean isLoggingInfo() { return mLogger.isLoggingInfo(); }
  public void setLoggingInfo(boolean pLogging) { mLogger.setLoggingInfo(pLogging); }
  public void logInfo(String pMessage) { mLogger.logInfo(pMessage); }
  public void logInfo(Throwable pThrowable) { mLogger.logInfo(pThrowable); }
  public void logInfo(String pMessage, Throwable pThrowable) { mLogger.logInfo(pMessage, pThrowable); }
  public boolean isLoggingDebug() { return mLogger.isLoggingDebug(); }
  public void setLoggingDebug(boolean pLogging) { mLogger.setLoggingDebug(pLogging); }
  public void logDebug(String pMessage) { mLogger.logDebug(pMessage); }
  public void logDebug(Throwable pThrowable) { mLogger.logDebug(pThrowable); }
  public void logDebug(String pMessage, Throwable pThrowable) { mLogger.logDebug(pMessage, pThrowable); }

  public void vlogError(String pFormat, Object... pArgs) { vlogError(null, pFormat, pArgs); }
  public void vlogError(Throwable pThrowable, String pFormat, Object... pArgs)
  {
    // Example: vlogError("Lost {0} items", 3) logs "Lost 3 items" only when error logging is on at
    // the held logger.
    if (isLoggingError()) logError(ApplicationLoggingImpl.formatMessage(pFormat, pArgs), pThrowable);
  }
  public void vlogWarning(String pFormat, Object... pArgs) { vlogWarning(null, pFormat, pArgs); }
  public void vlogWarning(Throwable pThrowable, String pFormat, Object... pArgs)
  {
    if (isLoggingWarning()) logWarning(ApplicationLoggingImpl.formatMessage(pFormat, pArgs), pThrowable);
  }
  public void vlogInfo(String pFormat, Object... pArgs) { vlogInfo(null, pFormat, pArgs); }
  public void vlogInfo(Throwable pThrowable, String pFormat, Object... pArgs)
  {
    if (isLoggingInfo()) logInfo(ApplicationLoggingImpl.formatMessage(pFormat, pArgs), pThrowable);
  }
  public void vlogDebug(String pFormat, Object... pArgs) { vlogDebug(null, pFormat, pArgs); }
  public void vlogDebug(Throwable pThrowable, String pFormat, Object... pArgs)
  {
    // Debug starts off on a default ApplicationLoggingImpl, so these calls log nothing until
    // setLoggingDebug(true).
    if (isLoggingDebug()) logDebug(ApplicationLoggingImpl.formatMessage(pFormat, pArgs), pThrowable);
  }
}
