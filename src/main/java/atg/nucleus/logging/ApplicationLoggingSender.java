/*
 * Adds to VariableArgumentApplicationLogging a LogListener list that can be added to, removed from
 * and counted, plus sendLogEvent to pass a ready LogEvent to those listeners.
 */
package atg.nucleus.logging;

/** A logging source that sends its messages as LogEvents to LogListeners. */
public interface ApplicationLoggingSender extends VariableArgumentApplicationLogging
{
  public void addLogListener(LogListener pListener);
  public void removeLogListener(LogListener pListener);
  public int getLogListenerCount();
  public void sendLogEvent(LogEvent pEvent);
}
