/*
 * Pairs a date with an optional minute-level time, validating, ordering and printing the pair
 * through its parts. A null time makes comparisons use the date alone, which gives the whole-day
 * reading.
 */
package atg.targeting.schedule;

import java.io.Serializable;
import java.util.Date;

/**
 * A date with an optional time of day. Without a time it stands for the whole day: it starts the
 * day when compared as a start and covers the day when a moment on that date is compared with it.
 */
public class TargetingScheduleDateAndTime implements Serializable
{
  TargetingScheduleDate mDate;
  TargetingScheduleTime mTime;

  public TargetingScheduleDateAndTime(TargetingScheduleDate pDate, TargetingScheduleTime pTime) {
    mDate = pDate;
    mTime = pTime;
  }

  /** The date and time (to the minute) of the given moment. */
  public TargetingScheduleDateAndTime(Date pDate) {
    this(new TargetingScheduleDate(pDate), new TargetingScheduleTime(pDate));
  }

  public TargetingScheduleDate getDate() { return mDate; }
  public TargetingScheduleTime getTime() { return mTime; }

  /**
   * Negative, zero or positive as this is before, the same as or after the other. Dates are
   * compared first; times only when both sides have one.
   */
  public int compare(TargetingScheduleDateAndTime pOther) {
    int c = mDate.compare(pOther.mDate);
    // Example: a bare date against the same date at 14:30 compares 0, so compare can give 0 where
    // equals is false.
    if (c != 0 || mTime == null || pOther.mTime == null)
      return c;
    return mTime.compare(pOther.mTime);
  }

  public boolean isSpecificationValid() {
    // A null date fails validation here; compare, equals and printing dereference it, so it must
    // be set.
    return mDate != null && mDate.isSpecificationValid()
      && (mTime == null || mTime.isSpecificationValid());
  }

  public String getReadableString() {
    return (mTime == null) ? mDate.getReadableString()
      : mDate.getReadableString() + " " + mTime.getReadableString();
  }

  public boolean equals(Object pObject) {
    if (!(pObject instanceof TargetingScheduleDateAndTime))
      return false;
    TargetingScheduleDateAndTime other = (TargetingScheduleDateAndTime) pObject;
    return mDate.equals(other.mDate)
      && (mTime == null ? other.mTime == null : mTime.equals(other.mTime));
  }

  public int hashCode() {
    // A missing time adds 0, matching equals, which treats two missing times as equal.
    return mDate.hashCode() * 31 + (mTime == null ? 0 : mTime.hashCode());
  }

  public String toString() {
    return getReadableString();
  }
}
