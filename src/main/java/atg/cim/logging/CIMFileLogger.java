package atg.cim.logging;

import atg.cim.SessionContext;
import atg.nucleus.logging.DebugLogEvent;
import atg.nucleus.logging.ErrorLogEvent;
import atg.nucleus.logging.FileLogger;
import atg.nucleus.logging.InfoLogEvent;
import atg.nucleus.logging.LogListener;
import atg.nucleus.logging.WarningLogEvent;

import java.io.File;

/**
 * CIM specific logger (implemented using the ATG Logging Framework).
 * Other CIM components can output logging information by using this class.
 * @view internal
 */ 
public class CIMFileLogger {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/logging/CIMFileLogger.java#2 $$Change: 768683 $";

    /**
     * Every method delegates to this FileLogger, resolved from the CimLog nucleus component when
     * the wrapper is constructed. Level flags live on that component, not here.
     */
    FileLogger fileLogger = null;

    public CIMFileLogger() {
        // The cast requires the component at that name to be a FileLogger. Anything else fails
        // here with ClassCastException.
        fileLogger = (FileLogger) SessionContext.getNucleus().resolveName("/atg/dynamo/service/logging/CimLog");
    }

    // =============== DEBUG =================
    /** log method for Debug level.
     * @param pMessage Debug message.
     * @param pThrowable Debug exception.
     * @param pCaller caller of log statement.
     */
    public void logDebug(String pMessage, Throwable pThrowable, Object pCaller) {
        // The level is checked before an event is built, so a disabled level creates no objects.
        if (fileLogger.isLoggingDebug()) {
            // The event source is the runtime class of pCaller, so a subclass instance logs under
            // the subclass name. pCaller must not be null.
            fileLogger.sendLogEvent(new DebugLogEvent(pMessage, pCaller.getClass().getName(), pThrowable));
        }
    }

    /** log method for Debug level.
     * @param pMessage Debug message.
     * @param pThrowable Debug exception.
     * @param pCallerClass caller of log statement.
     */
    public void logDebug(String pMessage, Throwable pThrowable, Class pCallerClass) {
        // Takes a Class for callers without an instance, such as static methods.
        if (fileLogger.isLoggingDebug()) {
            fileLogger.sendLogEvent(new DebugLogEvent(pMessage, pCallerClass.getName(), pThrowable));
        }
    }

    /** log method for Debug level.
     * @param pMessage Debug message.
     * @param pCaller caller of log statement.
     */
    public void logDebug(String pMessage, Object pCaller) {
        if (fileLogger.isLoggingDebug()) {
            // Passes a null throwable. The level check repeats in the three-argument form.
            logDebug(pMessage, null, pCaller);
        }
    }

    /** log method for Debug level.
     * @param pMessage Debug message.
     * @param pCallerClass caller of log statement.
     */
    public void logDebug(String pMessage, Class pCallerClass) {
        if (fileLogger.isLoggingDebug()) {
            logDebug(pMessage, null, pCallerClass);
        }
    }

    /** log method for Debug level.
     * @param pThrowable Debug exception.
     * @param pCaller caller of log statement.
     */
    public void logDebug(Throwable pThrowable, Object pCaller) {
        if (fileLogger.isLoggingDebug()) {
            // Passes a null message, so the event carries only the throwable.
            logDebug(null, pThrowable, pCaller);
        }
    }

    /** log method for Debug level.
     * @param pThrowable Debug exception.
     * @param pCallerClass caller of log statement.
     */
    public void logDebug(Throwable pThrowable, Class pCallerClass) {
        if (fileLogger.isLoggingDebug()) {
            logDebug(null, pThrowable, pCallerClass);
        }
    }

    // =============== INFO =================

    /** log method for Info level.
     * @param pMessage Info message.
     * @param pThrowable Info exception.
     * @param pCaller caller of log statement.
     */
    public void logInfo(String pMessage, Throwable pThrowable, Object pCaller) {
        // This follows the same pattern as the debug methods, gated on the info level.
        if (fileLogger.isLoggingInfo()) {
            // pCaller must not be null, because its runtime class names the source.
            fileLogger.sendLogEvent(new InfoLogEvent(pMessage, pCaller.getClass().getName(), pThrowable));
        }
    }

    /** log method for Info level.
     * @param pMessage Info message.
     * @param pThrowable Info exception.
     * @param pCallerClass caller of log statement.
     */
    public void logInfo(String pMessage, Throwable pThrowable, Class pCallerClass) {
        if (fileLogger.isLoggingInfo()) {
            fileLogger.sendLogEvent(new InfoLogEvent(pMessage, pCallerClass.getName(), pThrowable));
        }
    }

    /** log method for Info level.
     * @param pMessage Info message.
     * @param pCaller caller of log statement.
     */
    public void logInfo(String pMessage, Object pCaller) {
        if (fileLogger.isLoggingInfo()) {
            logInfo(pMessage, null, pCaller);
        }
    }

    /** log method for Info level.
     * @param pMessage Info message.
     * @param pCallerClass caller of log statement.
     */
    public void logInfo(String pMessage, Class pCallerClass) {
        if (fileLogger.isLoggingInfo()) {
            logInfo(pMessage, null, pCallerClass);
        }
    }

    /** log method for Info level.
     * @param pThrowable info exception.
     * @param pCaller caller of log statement.
     */
    public void logInfo(Throwable pThrowable, Object pCaller) {
        if (fileLogger.isLoggingInfo()) {
            logInfo(null, pThrowable, pCaller);
        }
    }

    /** log method for Info level.
     * @param pThrowable info exception.
     * @param pCallerClass caller of log statement.
     */
    public void logInfo(Throwable pThrowable, Class pCallerClass) {
        if (fileLogger.isLoggingInfo()) {
            logInfo(null, pThrowable, pCallerClass);
        }
    }

    // =============== ERROR =================

    /** log method for error level.
     * @param pMessage error message.
     * @param pThrowable error exception.
     * @param pCaller caller of log statement.
     */
    public void logError(String pMessage, Throwable pThrowable, Object pCaller) {
        // This follows the same pattern, gated on the error level.
        if (fileLogger.isLoggingError()) {
            fileLogger.sendLogEvent(new ErrorLogEvent(pMessage, pCaller.getClass().getName(), pThrowable));
        }
    }

    /** log method for error level.
     * @param pMessage error message.
     * @param pThrowable error exception.
     * @param pCallerClass caller of log statement.
     */
    public void logError(String pMessage, Throwable pThrowable, Class pCallerClass) {
        // This Class overload serves callers without an instance.
        if (fileLogger.isLoggingError()) {
            fileLogger.sendLogEvent(new ErrorLogEvent(pMessage, pCallerClass.getName(), pThrowable));
        }
    }

    /** log method for error level.
     * @param pMessage error message.
     * @param pCaller caller of log statement.
     */
    public void logError(String pMessage, Object pCaller) {
        if (fileLogger.isLoggingError()) {
            logError(pMessage, null, pCaller);
        }
    }

    /** log method for error level.
     * @param pMessage error message.
     * @param pCallerClass caller of log statement.
     */
    public void logError(String pMessage, Class pCallerClass) {
        if (fileLogger.isLoggingError()) {
            logError(pMessage, null, pCallerClass);
        }
    }

    /** log method for error level.
     * @param pThrowable error exception.
     * @param pCaller caller of log statement.
     */
    public void logError(Throwable pThrowable, Object pCaller) {
        if (fileLogger.isLoggingError()) {
            logError(null, pThrowable, pCaller);
        }
    }

    /** log method for error level.
     * @param pThrowable error exception.
     * @param pCallerClass caller of log statement.
     */
    public void logError(Throwable pThrowable, Class pCallerClass) {
        if (fileLogger.isLoggingError()) {
            logError(null, pThrowable, pCallerClass);
        }
    }

    // =============== WARNING =================

    /** log method for warning level.
     * @param pMessage warning message.
     * @param pThrowable warning exception.
     * @param pCaller caller of log statement.
     */
    public void logWarning(String pMessage, Throwable pThrowable, Object pCaller) {
        // This follows the same pattern, gated on the warning level.
        if (fileLogger.isLoggingWarning()) {
            fileLogger.sendLogEvent(new WarningLogEvent(pMessage, pCaller.getClass().getName(), pThrowable));
        }
    }

    /** log method for warning level.
     * @param pMessage warning message.
     * @param pThrowable warning exception.
     * @param pCallerClass caller of log statement.
     */
    public void logWarning(String pMessage, Throwable pThrowable, Class pCallerClass) {
        if (fileLogger.isLoggingWarning()) {
            fileLogger.sendLogEvent(new WarningLogEvent(pMessage, pCallerClass.getName(), pThrowable));
        }
    }

    /** log method for warning level.
     * @param pMessage warning message.
     * @param pCaller caller of log statement.
     */
    public void logWarning(String pMessage, Object pCaller) {
        if (fileLogger.isLoggingWarning()) {
            logWarning(pMessage, null, pCaller);
        }
    }

    /** log method for warning level.
     * @param pMessage warning message.
     * @param pCallerClass caller of log statement.
     */
    public void logWarning(String pMessage, Class pCallerClass) {
        if (fileLogger.isLoggingWarning()) {
            logWarning(pMessage, null, pCallerClass);
        }
    }

    /** log method for warning level.
     * @param pThrowable warning exception.
     * @param pCaller caller of log statement.
     */
    public void logWarning(Throwable pThrowable, Object pCaller) {
        if (fileLogger.isLoggingWarning()) {
            logWarning(null, pThrowable, pCaller);
        }
    }

    /** log method for warning level.
     * @param pThrowable warning exception.
     * @param pCallerClass caller of log statement.
     */
    public void logWarning(Throwable pThrowable, Class pCallerClass) {
        if (fileLogger.isLoggingWarning()) {
            logWarning(null, pThrowable, pCallerClass);
        }
    }

    // ================== Min Level setting ====================

    /** Is Info level enabled.
     * @return True if level is set.
     */
    public boolean isLoggingInfo() {
        // Levels are read from the resolved component each time, so changes made elsewhere on it
        // are seen here.
        return fileLogger.isLoggingInfo();
    }

    /** Set Info level.
     * @param pLogging set or unset Info level.
     */
    public void setLoggingInfo(boolean pLogging) {
        // Changes the level on the resolved component itself rather than on this wrapper.
        fileLogger.setLoggingInfo(pLogging);
    }

    /** Is Warning level enabled.
     * @return True if level is set.
     */
    public boolean isLoggingWarning() {
        return fileLogger.isLoggingWarning();
    }

    /** Set Warning level.
     * @param pLogging set or unset Warning level.
     */
    public void setLoggingWarning(boolean pLogging) {
        fileLogger.setLoggingWarning(pLogging);
    }

    /** Is Error level enabled.
     * @return True if level is set.
     */
    public boolean isLoggingError() {
        return fileLogger.isLoggingError();
    }

    /** Set Error level.
     * @param pLogging set or unset Error level.
     */
    public void setLoggingError(boolean pLogging) {
        fileLogger.setLoggingError(pLogging);
    }

    /** Is debug level enabled.
     * @return True if level is set.
     */
    public boolean isLoggingDebug() {
        return fileLogger.isLoggingDebug();
    }

    /** Set debug level.
     * @param pLogging set or unset debug level.
     */
    public void setLoggingDebug(boolean pLogging) {
        fileLogger.setLoggingDebug(pLogging);
    }

    /** Get log file path.
     * @return Log file path.
     */
    public File getLogPath() {
        // The path comes from the FileLogger's own configuration.
        return fileLogger.getLogFilePath();
    }

    // ===================================

    /** Returns the fileLogger used as log listener.
     * @return LogListener Log for current log info.
     */
    public LogListener getLogListener() {
        // Returns the same component, so callers can register it as a listener and route other log
        // output into the CIM log.
        return fileLogger;
    }

}
