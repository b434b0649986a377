/*
 * Event carrying the name of a changed process definition and an int update type; the constructor
 * sets both and the getters read them back.
 */
package atg.process;

import java.util.EventObject;

/** Tells listeners that a process definition was added, changed or removed (a numeric update type). */
public class ProcessUpdateEvent extends EventObject
{
  String mProcessName;
  /**
   * The sender defines what each value means, and this class stores it without checking.
   */
  int mUpdateType;

  public ProcessUpdateEvent(Object pSource, String pProcessName, int pUpdateType) {
    super(pSource);
    mProcessName = pProcessName;
    mUpdateType = pUpdateType;
  }

  public String getProcessName() {
    return mProcessName;
  }

  public int getUpdateType() {
    return mUpdateType;
  }
}
