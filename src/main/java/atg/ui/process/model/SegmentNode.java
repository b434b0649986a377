/*
 * Holds the name, priority and migration settings of one process segment, which PDLBuilder writes
 * and PDLParser reads back. Validation resets the scope to the no-event status and an unknown
 * event type before the inherited sequence checks run, so the first event node inside lifts the
 * status.
 */
package atg.ui.process.model;

import atg.ui.seqeditor.model.SequenceNode;
import atg.ui.seqeditor.model.TraversalInfo;

import java.util.List;

/**
 * One segment of a process: a named sequence that starts with an event, with its own
 * priority, migration and retain-after-stop settings.
 */
public class SegmentNode
  extends SequenceNode
{
  private String mSegmentName;
  private boolean mRetainAfterStop;
  private boolean mMigrateSubjects;
  /**
   * Null when the segment names none.
   */
  private List mMigrateFrom;
  /**
   * Zero unless set; the factory always passes a priority.
   */
  private int mPriority;

  public String getSegmentName()
  {
    return mSegmentName;
  }

  public void setSegmentName(String pSegmentName)
  {
    mSegmentName = pSegmentName;
  }

  public String getDisplayName()
  {
    // The segment name, which may be null or, after parsing, empty.
    return mSegmentName;
  }

  public boolean getRetainAfterStop()
  {
    return mRetainAfterStop;
  }

  public void setRetainAfterStop(boolean pRetainAfterStop)
  {
    mRetainAfterStop = pRetainAfterStop;
  }

  public boolean isMigrateSubjects()
  {
    return mMigrateSubjects;
  }

  public void setMigrateSubjects(boolean pMigrateSubjects)
  {
    mMigrateSubjects = pMigrateSubjects;
  }

  public List getMigrateFrom()
  {
    return mMigrateFrom;
  }

  public void setMigrateFrom(List pMigrateFrom)
  {
    mMigrateFrom = pMigrateFrom;
  }

  public int getPriority()
  {
    return mPriority;
  }

  public void setPriority(int pPriority)
  {
    mPriority = pPriority;
  }

  /**
   * Each segment starts before its first event, whatever the segments before it did.
   */
  protected java.util.Collection doValidate(TraversalInfo pTraversalInfo)
  {
    if (pTraversalInfo instanceof ProcessScope) {
      // The reset comes before the inherited validation, which is where the children see the new
      // status.
      pTraversalInfo.setStatus(ProcessScope.STATUS_NO_EVENT);
      ((ProcessScope)pTraversalInfo).getEventScope().setEventType(null);
    }
    return super.doValidate(pTraversalInfo);
  }
}
