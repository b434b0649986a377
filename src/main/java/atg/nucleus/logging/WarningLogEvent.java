/*
 * A warning-level LogEvent whose constructors only forward the message, originator and throwable
 * to LogEvent.
 */
package atg.nucleus.logging;

/** A log event at the warning level. */
public class WarningLogEvent extends LogEvent
{
  public WarningLogEvent(String pMessage) { super(pMessage); }
  public WarningLogEvent(String pMessage, String pOriginator) { super(pMessage, pOriginator); }
  public WarningLogEvent(String pMessage, Throwable pThrowable) { super(pMessage, pThrowable); }
  public WarningLogEvent(String pMessage, String pOriginator, Throwable pThrowable)
  {
    super(pMessage, pOriginator, pThrowable);
  }

  /**
   * "warning" identifies the level; PrintStreamLogger sends instances of this class to System.err,
   * going by their type.
   */
  public String getIdentifier() { return "warning"; }
}
