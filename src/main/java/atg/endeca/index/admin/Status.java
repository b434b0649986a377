/*
 * Lists the states an indexing task passes through; COMPLETE and CANCELED are final, while RUNNING
 * and CLEANING mean its work is under way.
 */
package atg.endeca.index.admin;

/** The states of an IndexingTask. */
public enum Status
{
  PENDING, RUNNING, WAITING_FOR_CLEANUP, CLEANING, CANCELING, CANCELED, COMPLETE;

  /** @return true once the task can change no more */
  public boolean isFinished()
  {
    return this == COMPLETE || this == CANCELED;
  }

  /** @return true while the task's Indexable is at work */
  public boolean isInProcess()
  {
    return this == RUNNING || this == CLEANING;
  }
}
