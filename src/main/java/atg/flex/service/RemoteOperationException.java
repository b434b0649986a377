package atg.flex.service;

/**
 * This is an exception that is thrown from an AMF remote call. Has all the details
 * of the exception so that it can be reported all the way back to the calling Flex UI.
 * 
 * @version $Id:
 *          //product/FlexUI/version/10.2/src/classes/atg/flex/service/RemoteOperationException.java#2$
 */
public class RemoteOperationException extends RuntimeException {
    public static String CLASS_VERSION = "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/service/RemoteOperationException.java#2 $$Change: 768811 $";

    /**
     * Any additional data to send as part of the exception
     */
    private Object mAdditionalData;

    /**
     * The fully qualified class name for the additionalData object
     */
    private String mAdditionalDataClass;

    /**
     * A local message to use (by default will include exception message and
     * detailed exception message if an inner exception exists.
     */
    private String mLocalMessage;

    /**
     * The fully qualified class name for the original exception
     */
    private String mThrowableClass;

    /**
     * The message for the original exception.
     */
    private String mThrowableMessage;

    /**
     * The full stack trace for reference (this is for debugging only... do
     * NOT send the stack back to the UI.
     */
    private String mStackTraceString;

    /**
     * Sets the additional data instance
     * @param pAdditionalData Additional data object to add to the remote exception
     */
    public void setAdditionalData(final Object pAdditionalData) {
        mAdditionalData = pAdditionalData;
    }

    /**
     * @return additional data instance associated with this
     */
    public Object getAdditionalData() {
        return mAdditionalData;
    }

    /**
     * Sets the class name for the additional data instance
     * @param pAdditionalDataClass the class name for the additional data instance
     */
    public void setAdditionalDataClass(final String pAdditionalDataClass) {
        mAdditionalDataClass = pAdditionalDataClass;
    }

    /**
     * @return the class for the additional data instance
     */
    public String getAdditionalDataClass() {
        return mAdditionalDataClass;
    }

    /**
     * Sets the local message of this exception
     * @param pLocalMessage the local message
     */
    public void setLocalMessage(final String pLocalMessage) {
        mLocalMessage = pLocalMessage;
    }

    /**
     * @return the local message of this exception
     */
    public String getLocalMessage() {
        return mLocalMessage;
    }

    /**
     * Sets the class name for the throwable associated with this exception
     * @param pThrowableClass the class name for the throwable associated with this exception
     */
    public void setThrowableClass(final String pThrowableClass) {
        mThrowableClass = pThrowableClass;
    }

    /**
     * @return the fully qualified class name for the original exception
     */
    public String getThrowableClass() {
        return mThrowableClass;
    }

    /**
     * Sets the message associated to the throwable
     * @param pThrowableMessage THe throwable's message
     */
    public void setThrowableMessage(final String pThrowableMessage) {
        mThrowableMessage = pThrowableMessage;
    }

    /**
     * @return the throwable's message
     */
    public String getThrowableMessage() {
        return mThrowableMessage;
    }

    /**
     * @return the string representation of the original throwable's stack trace
     */
    public String getStackTraceString() {
        return mStackTraceString;
    }

    /**
     * Sets the string representation of the original throwable's stack trace
     * @param pStackTraceString the string representation of the original throwable's stack trace
     */

    public void setStackTraceString(final String pStackTraceString) {
        mStackTraceString = pStackTraceString;
    }

    /**
     * Constructs a new remote operation exception for the specified originating throwable
     * @param t the originating throwable
     */
    public RemoteOperationException(final Throwable t) {
        // This Throwable constructor makes getMessage() return t.toString(). t must not be null,
        // since every constructor taking one dereferences it.
        super(t);
        // The local message comes from the innermost cause, while the class and message fields
        // describe t itself. For example, RuntimeException("save failed") caused by an exception
        // saying "timeout" gives local "timeout" and throwable message "save failed".
        setLocalMessage(getDetailedErrorString(t));
        setThrowableClass(t.getClass().getName());
        setThrowableMessage(getThrowableMessage(t));
        constructStackTraceString(t);
    }

    /**
     * Constructs a new remote operation exception with the specified message
     * @param pMessage initial message
     */
    public RemoteOperationException(final String pMessage) {
        // This constructor leaves throwable class, throwable message and stack trace string null.
        super(pMessage);
        setLocalMessage(pMessage);
    }

    /**
     * Constructs a new remote operation exception with the specified message and 
     * originating throwable
     * @param pMessage the message to add to the exception
     * @param t the originating throwable
     */
    public RemoteOperationException(final String pMessage, final Throwable t) {
        super(pMessage, t);
        // Joined with one space, e.g. "Save failed" and a root message "timeout" give "Save failed
        // timeout".
        setLocalMessage(pMessage + " " + getDetailedErrorString(t));
        setThrowableClass(t.getClass().getName());
        setThrowableMessage(getThrowableMessage(t));
        
        constructStackTraceString(t);
    }

    /**
     * Returns the "detailed" error string from an exception which will traverse all the way back. This
     * is NOT the stack trace.
     * @param t throwable to detail
     * @return the detail error string
     */
    protected String getDetailedErrorString(final Throwable t) {
        Throwable throwable = t;
        while (throwable.getCause() != null) {
            throwable = throwable.getCause();
        }
        return getThrowableMessage(throwable);

    }

    /**
     * Returns the message of the Throwable, or the class name if the message is null.
     * @param t Throwable to get message from
     * @return the getMessage results or the class name if null
     */
    protected String getThrowableMessage(final Throwable t) {
        String message = t.getMessage();
        // The class name is used instead of a null message, so this never returns null.
        if (message == null) {
            message = t.getClass().getName();
        }
        return message;
    }

    /**
     * <p>
     * Internally used to construct the stack trace string for the error exception response.
     * Appends all throwables, causes etc.
     * </p>
     * @param t throwable to parse stack trace from
     */
    protected void constructStackTraceString(final Throwable t) {
        // Frames from every throwable in the chain, outer first, one per line, with no header
        // marking where a cause begins. An outer with 10 frames and a cause with 5 gives 15 lines.
        StringBuffer buf = new StringBuffer();
        // append each stack trace, from the outer exception down to the innermost cause
        Throwable throwable = t;
        while (throwable.getCause() != null) {
            for (StackTraceElement ste : throwable.getStackTrace()) {
                buf.append(ste.toString() + "\n");
            }
            throwable = throwable.getCause();
        }

        // The innermost throwable is appended here because the loop stops before it.
        for (StackTraceElement ste : throwable.getStackTrace()) {
            buf.append(ste.toString() + "\n");
        }
        setStackTraceString(buf.toString());
    }

}
