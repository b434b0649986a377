/*
 * A LogEvent whose level name is "info". Its constructors forward the message, originator and
 * exception to LogEvent, where a null originator gives an empty source.
 */
package atg.nucleus.logging;

/** A log event at the info level. */
public class InfoLogEvent extends LogEvent
{
  public InfoLogEvent(String pMessage) { super(pMessage); }
  public InfoLogEvent(String pMessage, String pOriginator) { super(pMessage, pOriginator); }
  public InfoLogEvent(String pMessage, Throwable pThrowable) { super(pMessage, pThrowable); }
  public InfoLogEvent(String pMessage, String pOriginator, Throwable pThrowable)
  {
    super(pMessage, pOriginator, pThrowable);
  }

  public String getIdentifier() { return "info"; }
}
