/*
 * A LogEvent whose level name is "debug". Its constructors pass the message, originator and
 * exception straight to LogEvent, where a missing originator becomes an empty event source.
 */
package atg.nucleus.logging;

/** A log event at the debug level. */
public class DebugLogEvent extends LogEvent
{
  public DebugLogEvent(String pMessage) { super(pMessage); }
  public DebugLogEvent(String pMessage, String pOriginator) { super(pMessage, pOriginator); }
  public DebugLogEvent(String pMessage, Throwable pThrowable) { super(pMessage, pThrowable); }
  public DebugLogEvent(String pMessage, String pOriginator, Throwable pThrowable)
  {
    super(pMessage, pOriginator, pThrowable);
  }

  public String getIdentifier() { return "debug"; }
}
