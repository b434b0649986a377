/*
 * A LogEvent whose level name is "error". Every constructor hands its message, originator and
 * exception unchanged to LogEvent, which turns a null originator into an empty source.
 */
package atg.nucleus.logging;

/** A log event at the error level. */
public class ErrorLogEvent extends LogEvent
{
  public ErrorLogEvent(String pMessage) { super(pMessage); }
  public ErrorLogEvent(String pMessage, String pOriginator) { super(pMessage, pOriginator); }
  public ErrorLogEvent(String pMessage, Throwable pThrowable) { super(pMessage, pThrowable); }
  public ErrorLogEvent(String pMessage, String pOriginator, Throwable pThrowable)
  {
    super(pMessage, pOriginator, pThrowable);
  }

  public String getIdentifier() { return "error"; }
}
