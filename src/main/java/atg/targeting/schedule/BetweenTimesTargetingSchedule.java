package atg.targeting.schedule;

import java.text.MessageFormat;
import java.util.Date;

/**
 * A schedule which runs between two times.
 * @see TargetingScheduleTime
 * @see TimeTargetingSchedule
 *
 * @beaninfo
 *   description: am active slot that is active between two times
 *   attribute: java.beans.beaninfo.PropertyDescriptorEx mStartTime absoluteMax 2 absoluteMin 1 propertyOrder {1}
 *   attribute: java.beans.beaninfo.PropertyDescriptorEx mEndTime absoluteMax 2 absoluteMin 1 propertyOrder {2}
 */
public class BetweenTimesTargetingSchedule
  extends TimeTargetingSchedule
{
  //-------------------------------------
  // class version string
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/targeting/schedule/BetweenTimesTargetingSchedule.java#2 $$Change: 768647 $";

  /**
   * Serialization version
   */
  static final long serialVersionUID = -6133401547950104674L;


  //---------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------

  //-------------------------------------
  // property: StartTime

  TargetingScheduleTime mStartTime;

  /**
   * The start time
   * @beaninfo relationship: containment
   */
  public TargetingScheduleTime getStartTime() {
    return mStartTime;
  } // getStartTime()
  /** The start time */
  public void setStartTime(TargetingScheduleTime pStartTime) {
    mStartTime = pStartTime;
  } // setStartTime(TargetingScheduleTime)

  //-------------------------------------
  // property: EndTime

  TargetingScheduleTime mEndTime;

  /**
   * The end time
   * @beaninfo relationship: containment
   */
  public TargetingScheduleTime getEndTime() {
    return mEndTime;
  } // getEndTime()
  /** The end time */
  public void setEndTime(TargetingScheduleTime pEndTime) {
    mEndTime = pEndTime;
  } // setEndTime(TargetingScheduleTime)


  //---------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------

  /**
   * Create a BetweenTimesTargetingSchedule that runs between the given start and end times.
   */
  public BetweenTimesTargetingSchedule
    (TargetingScheduleTime pStartTime, TargetingScheduleTime pEndTime)
  {
    mStartTime = pStartTime;
    mEndTime = pEndTime;
  } // BetweenTimesTargetingSchedule


  /**
   * Returns if this TargetingSchedule applies to the specified Date.
   *
   * @param pDate The Date to check as being in this schedule or not.
   * @return If this TargetingSchedule applies to the specified Date.
   */
  public boolean isInSchedule(Date pDate) {
    // current time as targeting schedule time
    TargetingScheduleTime time = new TargetingScheduleTime(pDate);

    // get the date and time schedules
    TargetingScheduleTime start = mStartTime;
    // Bounds are inclusive. When start is after end, the range wraps past midnight. With 23:00 to
    // 07:00, 03:00 is in (not after 07:00) and 12:00 is out (after 07:00 and before 23:00). Equal
    // start and end take the plain branch, so only that exact time is in.
    TargetingScheduleTime end = mEndTime;

    // unlike others, we allow start to be after end if both defined.
    // e.g., for a "night time" with start of 23:00 and end of 07:00.

    if (start != null && end != null && start.compare(end) > 0) {
      // time is valid if after start or before end
      // (e.g, 20:00 and 9:00).
      if (start.compare(time) > 0 &&
          end.compare(time) < 0) return false;
    }
    else {

      // if start is defined and later than the date, return false, since not
      // yet scheduled
      if (start != null && start.compare(time) > 0) return false;

      // if end is defined and earlier than the date, return false, since the
      // schedule has already ended
      if (end != null && end.compare(time) < 0) return false;
    }

    // otherwise, is in the schedule
    return true;
  } // isInSchedule(Date)

  /** Get a human readable description of the schedule. */
  public String getReadableString() {
    // With both bounds null every time is in the schedule, and there is nothing to describe.
    if (mStartTime == null && mEndTime == null) {
      return "";
    }
    if (mStartTime == null) {
      // Only reached with mEndTime set, since the both-null case returned above.
      return MessageFormat.format(BEFORE, mEndTime.getReadableString());
    }
    if (mEndTime == null) {
      return MessageFormat.format(AFTER, mStartTime.getReadableString());
    }
    // Wrapping bounds still read in the order given, for example between 23:00 and 07:00.
    return MessageFormat.format(BETWEEN,
                                mStartTime.getReadableString(),
                                mEndTime.getReadableString());
  } // getReadableString()

  /** Return true if the specification is valid */
  public boolean isSpecificationValid() {
    // A null bound counts as valid, because it only leaves that side open.
    return
      (getStartTime() == null || getStartTime().isSpecificationValid()) &&
      (getEndTime() == null || getEndTime().isSpecificationValid());
  } // isSpecificationValid()

  /** return true if pObject has the same values of this object  */
  public boolean equals(Object pObject) {
    if (! (pObject instanceof BetweenTimesTargetingSchedule)) return false;
    BetweenTimesTargetingSchedule obj = (BetweenTimesTargetingSchedule) pObject;
    // Bounds match when they are the same reference (including both null) or both non-null and
    // equal.
    if (mStartTime != obj.mStartTime &&
        (mStartTime == null               ||
         obj.mStartTime == null           ||
         ! mStartTime.equals(obj.mStartTime))) return false;
    if (mEndTime != obj.mEndTime &&
        (mEndTime == null                 ||
         obj.mEndTime == null             ||
         ! mEndTime.equals(obj.mEndTime))) return false;
    return true;
  } // equals

  /** return a hashcode using mStartTime, mEndTime */
  public int hashCode() {
    // The hash is the sum of the bound hashes, with null adding 0. Equal bounds give equal sums,
    // which keeps this consistent with equals.
    int ret = 0;
    if (mStartTime != null) ret += mStartTime.hashCode();
    if (mEndTime != null) ret += mEndTime.hashCode();
    return ret;
  } // hashCode()

  public String toString() {
    return "betweenTimes" +
      ' ' + mStartTime +
      ' ' + mEndTime;
  }
}
