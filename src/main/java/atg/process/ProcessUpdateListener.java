/*
 * Callback that a process service invokes with a ProcessUpdateEvent when a definition changes.
 */
package atg.process;

import java.util.EventListener;

/** Hears about process definitions being added, changed or removed. */
public interface ProcessUpdateListener extends EventListener
{
  public void processUpdate(ProcessUpdateEvent pEvent);
}
