/*
 * Carries the process-specific part of a validation traversal: an extra status for a segment
 * before its first event and an event scope. createClone copies the event scope, so each branch
 * gets its own, and merge keeps an event type only when branches agree on it.
 */
package atg.ui.process.model;

import atg.ui.seqeditor.model.TraversalInfo;

/**
 * The traversal info of a process: the sequence status plus the event scope that the
 * conditions and actions after an event see.
 */
public class ProcessScope
  extends TraversalInfo
{
  /** A segment that has not yet waited for its first event. */
  public static final int STATUS_NO_EVENT = STATUS_MAX + 1;

  /**
   * Each scope starts with its own empty event scope, with no type known.
   */
  private EventScope mEventScope = new EventScope();

  public EventScope getEventScope()
  {
    return mEventScope;
  }

  public void setEventScope(EventScope pEventScope)
  {
    mEventScope = pEventScope;
  }

  /**
   * After parallel branches only the event type they agree on is known.
   */
  public void merge(TraversalInfo pInfo)
  {
    super.merge(pInfo);
    if (!(pInfo instanceof ProcessScope))
      return;
    String mine = mEventScope.getEventType();
    String other = ((ProcessScope)pInfo).getEventScope().getEventType();
    // Example: "a" merged with "a" stays "a"; "a" with "b" or with null becomes null; a null type
    // stays null whatever the other holds.
    if (mine != null && !mine.equals(other))
      mEventScope.setEventType(null);
  }

  public TraversalInfo createClone()
  {
    ProcessScope clone = (ProcessScope)super.createClone();
    // The clone's event scope is replaced with a copy, so setting the type on one branch leaves
    // the original untouched.
    if (clone != null)
      clone.setEventScope(mEventScope.createClone());
    return clone;
  }
}
