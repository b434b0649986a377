/*
 * A console LogListener that picks the output stream from the class of each event.
 */
package atg.nucleus.logging;

import java.io.PrintStream;

/**
 * Writes log events to the console: errors and warnings to System.err,
 * the rest to System.out, each followed by its exception's stack trace.
 */
public class PrintStreamLogger implements LogListener
{
  public void logEvent(LogEvent pEvent)
  {
    PrintStream out = (pEvent instanceof ErrorLogEvent || pEvent instanceof WarningLogEvent) ? System.err : System.out;
    // Locking the chosen stream keeps one event's message and stack trace from interleaving with
    // another event logged here from another thread.
    synchronized (out) {
      out.println(pEvent.toString());
      if (pEvent.getThrowable() != null)
        pEvent.getThrowable().printStackTrace(out);
    }
  }
}
