/*
 * Lets listeners register and unregister for process definition update events from a process
 * manager.
 */
package atg.process;

/** A process manager as its clients see it: listeners may follow its process definitions. */
public interface ProcessService
{
  public void addProcessUpdateListener(ProcessUpdateListener pListener);

  public void removeProcessUpdateListener(ProcessUpdateListener pListener);
}
