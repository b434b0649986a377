/*
 * A single callback, logEvent, that receives each event a sender delivers.
 */
package atg.nucleus.logging;

import java.util.EventListener;

/** Receives the log events that a component sends. */
public interface LogListener extends EventListener
{
  public void logEvent(LogEvent pEvent);
}
