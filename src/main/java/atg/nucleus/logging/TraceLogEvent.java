/*
 * A trace-level LogEvent whose four constructors only forward the message, originator and
 * throwable to LogEvent.
 */
package atg.nucleus.logging;

/** A log event at the trace level. */
public class TraceLogEvent extends LogEvent
{
  public TraceLogEvent(String pMessage) { super(pMessage); }
  public TraceLogEvent(String pMessage, String pOriginator) { super(pMessage, pOriginator); }
  public TraceLogEvent(String pMessage, Throwable pThrowable) { super(pMessage, pThrowable); }
  public TraceLogEvent(String pMessage, String pOriginator, Throwable pThrowable)
  {
    super(pMessage, pOriginator, pThrowable);
  }

  /**
   * The fixed identifier "trace" tells this level apart from the other LogEvent subclasses.
   */
  public String getIdentifier() { return "trace"; }
}
