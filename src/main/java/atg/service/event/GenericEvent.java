/*
 * An EventObject with an int type code; the one-argument constructor leaves the type at 0 until
 * setEventType is called.
 */
package atg.service.event;

import java.util.EventObject;

/** An event from a source, with a numeric type that the subclass defines. */
public class GenericEvent extends EventObject
{
  int mEventType;

  public GenericEvent(Object pSource) {
    super(pSource);
  }

  public GenericEvent(Object pSource, int pEventType) {
    super(pSource);
    mEventType = pEventType;
  }

  public int getEventType() {
    return mEventType;
  }

  public void setEventType(int pEventType) {
    mEventType = pEventType;
  }
}
