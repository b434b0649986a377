/*
 * Turns a CaptureException into plain text (its message, cause and stack trace) so that it can
 * travel inside a serializable CaptureResponse.
 */
package atg.search.routing.diagnostics;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

/**
 * A message recorded while diagnostics were captured: a problem and how severe it is.
 */
public class CaptureMessage implements Serializable {

  /** Severity of a capture message. */
  public enum Type { Error, Warning }

  private Type mType;
  private String mMessage;
  private String mStackTrace;

  /**
   * @param pException the problem met
   * @param pType its severity
   */
  public CaptureMessage(CaptureException pException, Type pType) {
    mType = pType;
    // String.valueOf turns a null message into the text "null" instead of failing.
    StringBuilder msg = new StringBuilder(String.valueOf(pException.getMessage()));
    if (pException.getCause() != null)
      msg.append(": ").append(pException.getCause());
    mMessage = msg.toString();
    StringWriter sw = new StringWriter();
    // The trace is kept as a string, so the exception object itself is not held.
    pException.printStackTrace(new PrintWriter(sw));
    mStackTrace = sw.toString();
  }

  public Type getType() {
    return mType;
  }

  public String getMessage() {
    return mMessage;
  }

  public String getStackTrace() {
    return mStackTrace;
  }

  public String toString() {
    return mType + ": " + mMessage;
  }
}
