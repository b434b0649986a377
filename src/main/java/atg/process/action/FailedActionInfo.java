/*
 * Serializable record of one failed action execution: the context it ran in, plus either a plain
 * error message or an exception whose message is copied in.
 */
package atg.process.action;

import atg.process.ProcessExecutionContext;
import java.io.Serializable;

/**
 * The context in which executing an action failed, with the exception and its message.
 */
public class FailedActionInfo implements Serializable
{
  ProcessExecutionContext mContext;
  Throwable mException;
  String mErrorMessage;

  public FailedActionInfo(ProcessExecutionContext pContext) {
    mContext = pContext;
  }

  public FailedActionInfo(ProcessExecutionContext pContext, String pErrorMessage) {
    this(pContext);
    mErrorMessage = pErrorMessage;
  }

  public FailedActionInfo(ProcessExecutionContext pContext, Throwable pException) {
    // Copies the exception's message as the error message, so pException must not be null, though
    // its message may be.
    this(pContext, pException.getMessage());
    mException = pException;
  }

  public ProcessExecutionContext getContext() {
    return mContext;
  }

  public Throwable getException() {
    return mException;
  }

  public String getErrorMessage() {
    return mErrorMessage;
  }
}
