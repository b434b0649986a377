/*
 * Holds the event type known at a point of a process; ProcessScope owns one and copies it with
 * createClone so parallel paths do not share it.
 */
package atg.ui.process.model;

/**
 * What the nodes after an event know of it: the type of the last event waited for.
 */
public class EventScope
  implements Cloneable
{
  private String mEventType;

  public String getEventType()
  {
    return mEventType;
  }

  public void setEventType(String pEventType)
  {
    mEventType = pEventType;
  }

  public EventScope createClone()
  {
    try {
      // The only field is an immutable String, so the shallow copy is independent of the original.
      return (EventScope)clone();
    }
    catch (CloneNotSupportedException e) {
      // The class implements Cloneable, so Object.clone does not throw here and this null is not
      // returned.
      return null;
    }
  }
}
