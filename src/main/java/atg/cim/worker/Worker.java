package atg.cim.worker;

import atg.cim.SessionContext;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.logging.CIMFileLogger;

/**
 * Worker - This is the super class for all Workers. Contains methods required by all Workers.
 *
 */

 
public abstract class Worker {

    public static String CLASS_VERSION =
            "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/Worker.java#2 $$Change: 768683 $";
    /**
     * value replacer
     */
    private IValueReplacer mValueReplacer;

    /* ************************************************************************* */
    /* Instance Variables */
    /* ************************************************************************* */

    /**
     * Message
     */
    protected String mMessage;

    /* ************************************************************************* */
    /* Methods */
    /* ************************************************************************* */

    /**
     * Get the Logger
     */
    protected CIMFileLogger getLogger() {
        // The logger is looked up on every call, so all workers write to the session's current
        // logger.
        return SessionContext.getLogger();
    }

    /**
     * @return the valueReplacer
     */
    public IValueReplacer getValueReplacer() {
        return mValueReplacer;
    }

    /**
     * @param pValueReplacer the valueReplacer to set
     */
    public void setValueReplacer(IValueReplacer pValueReplacer) {
        mValueReplacer = pValueReplacer;
    }

    /**
     * Get the Message
     * 
     * @return the message
     */
    public String getMessage() {
        // Returns whatever was stored last. This includes messages that handleException callers or
        // getAntFile set just before throwing.
        return mMessage;
    }

    /**
     * Set the Message
     * 
     * @param pMsg
     */
    public void setMessage(String pMsg) {
        mMessage = pMsg;
    }

    /**
     * log a Debug message
     * 
     * @param pMessage
     */
    public void logDebug(String pMessage) {
        getLogger().logDebug(pMessage, this);
    }

    /**
     * log a Debugmessage
     * 
     */
    protected void logDebug() {
        // Logs mMessage as it stands, which is null until something sets it.
        getLogger().logDebug(mMessage, this);
    }


    /**
     * log a Error message
     * 
     * @param pMessage
     */
    public void logError(String pMessage) {
        getLogger().logError(pMessage, this);
    }

    /**
     * log an Error message
     * 
     */
    protected void logError() {
        getLogger().logError(mMessage, this);
    }

    /**
     * log a Info message
     * 
     * @param pMessage
     */
    public void logInfo(String pMessage) {
        getLogger().logInfo(pMessage, this);
    }

    /**
     * log an info message
     * 
     */
    protected void logInfo() {
        getLogger().logInfo(mMessage, this);
    }

    /**
     * log a warning message
     * 
     * @param pMessage
     */
    public void logWarning(String pMessage) {
        getLogger().logWarning(pMessage, this);
    }

    /**
     * log a warning message
     * 
     */
    protected void logWarning() {
        getLogger().logWarning(mMessage, this);
    }

    /**
     * This method is used to get the message resource.
     * 
     * @param pMessageKey
     * @param pArgs
     * @return the resolved message, or the key if there is no value replacer
     * @see atg.cim.dynamicstring.IValueReplacer#getMsgResource(java.lang.String,
     *      java.lang.Object[])
     */
    public String getMsgResource(String pMessageKey, Object... pArgs) {
        // Without a value replacer, the key itself is returned and pArgs are dropped. For example,
        // getMsgResource("a.key", file) returns "a.key".
        if (mValueReplacer == null) {
            return pMessageKey;
        }
        // This form reads the field directly, so a subclass override of getValueReplacer() does
        // not affect it.
        return mValueReplacer.getMsgResource(pMessageKey, pArgs);
    }

    /**
     * This method is used to get the resolved string given the message key
     * 
     * @param pMessageKey
     * @return the resolved message, or the key if there is no value replacer
     */
    public String getMsgResource(String pMessageKey) {
        // Java picks this overload for a single String argument in preference to the varargs form.
        // It goes through getValueReplacer(), so overrides apply here.
        if (getValueReplacer() != null)
            return getValueReplacer().getMsgResource(pMessageKey);
        else
            return pMessageKey;
    }
}
