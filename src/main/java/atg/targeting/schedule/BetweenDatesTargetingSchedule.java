package atg.targeting.schedule;

import java.text.MessageFormat;
import java.util.Date;

/**
 * A schedule which runs between two dates.
 * @see TargetingScheduleDate
 * @see DateTargetingSchedule
 *
 * @beaninfo
 *   description: am active slot that is active between two dates
 *   attribute: java.beans.beaninfo.PropertyDescriptorEx mStartTime absoluteMax 2 absoluteMin 1 propertyOrder {1}
 *   attribute: java.beans.beaninfo.PropertyDescriptorEx mEndTime absoluteMax 2 absoluteMin 1 propertyOrder {2}
 */
public class BetweenDatesTargetingSchedule
  extends DateTargetingSchedule
{
  //-------------------------------------
  // class version string
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/targeting/schedule/BetweenDatesTargetingSchedule.java#2 $$Change: 768647 $";

  /**
   * Serialization version
   */
  static final long serialVersionUID = 7722557858644106084L;


  //---------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------

  //-------------------------------------
  // property: StartTime

  TargetingScheduleDateAndTime mStartTime;

  /**
   * Get The start date and time
   * @beaninfo relationship: containment
   */
  public TargetingScheduleDateAndTime getStartTime() {  return mStartTime;  }
  /** Set The start date and time */
  public void setStartTime(TargetingScheduleDateAndTime pStartTime) {
    mStartTime = pStartTime;
  } // setStartTime(TargetingScheduleDateAndTime)

  //-------------------------------------
  // property: EndTime

  TargetingScheduleDateAndTime mEndTime;

  /**
   * Get The end date and time
   * @beaninfo relationship: containment
   */
  public TargetingScheduleDateAndTime getEndTime() {  return mEndTime;  }
  /** Set The end date and time */
  public void setEndTime(TargetingScheduleDateAndTime pEndTime) {
    mEndTime = pEndTime;
  } // setEndTime(TargetingScheduleDateAndTime)


  //---------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------

  /**
   * Create a BetweenDatesTargetingSchedule that runs between the given start and end times.
   */
  public BetweenDatesTargetingSchedule
    (TargetingScheduleDateAndTime pStartTime,
     TargetingScheduleDateAndTime pEndTime)
  {
    mStartTime = pStartTime;
    mEndTime = pEndTime;
  } // BetweenDatesTargetingSchedule


  /**
   * Returns if this TargetingSchedule applies to the specified Date.
   *
   * @param pDate The Date to check as being in this schedule or not.
   * @return If this TargetingSchedule applies to the specified Date.
   */
  public boolean isInSchedule(Date pDate) {
    // current time as targeting schedule date and time
    TargetingScheduleDateAndTime time =
        new TargetingScheduleDateAndTime(pDate);

    // get the date and time schedules
    TargetingScheduleDateAndTime start = mStartTime;
    // A null bound leaves that side open, and with both null every date is in the schedule. Bounds
    // are inclusive: a date equal to start or end passes, since only strict comparisons reject.
    TargetingScheduleDateAndTime end = mEndTime;
    // correct end/start if in wrong order
    if (start != null && end != null && start.compare(end) > 0) {
      // Reversed bounds are swapped only in these locals, so a start after the end covers the same
      // range as the right order. The fields keep their given order.
      TargetingScheduleDateAndTime tmp = end;
      end = start;
      start = tmp;
    }

    // if start is defined and later than the date, return false, since
    // not yet scheduled
    if (start != null && start.compare(time) > 0) return false;

    // if end is defined and earlier than the date, return false, since
    // the schedule has already ended
    if (end != null && end.compare(time) < 0) return false;

    // otherwise, is in the schedule
    return true;
  } // isInSchedule(Date)

  /** Get a human readable description of the schedule. */
  public String getReadableString() {
    // The description uses the fields as set, not the swapped order, so reversed bounds read in
    // the order given.
    if (mStartTime == null && mEndTime == null) {
      return "";
    }
    // When both bounds are the same date with no time part, this reads as a single "on" day rather
    // than a range.
    if (mStartTime != null &&
        mEndTime != null &&
        mStartTime.getDate() != null &&
        mEndTime.getDate() != null &&
        mStartTime.getDate().equals(mEndTime.getDate()) &&
        mStartTime.getTime() == null &&
        mEndTime.getTime() == null)
    {
      return MessageFormat.format(ON, mStartTime.getDate().getReadableString());
    }
    if (mStartTime == null) {
      // Only reached with mEndTime set, since the both-null case returned above.
      return MessageFormat.format(BEFORE, mEndTime.getReadableString());
    }
    if (mEndTime == null) {
      return MessageFormat.format(AFTER, mStartTime.getReadableString());
    }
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
    if (! (pObject instanceof BetweenDatesTargetingSchedule)) return false;
    BetweenDatesTargetingSchedule obj = (BetweenDatesTargetingSchedule) pObject;
    // Bounds match when they are the same reference (including both null) or both non-null and
    // equal.
    if (mStartTime != obj.mStartTime &&
        (mStartTime == null ||
         obj.mStartTime == null ||
         ! mStartTime.equals(obj.mStartTime))) return false;
    if (mEndTime != obj.mEndTime &&
        (mEndTime == null ||
         obj.mEndTime == null                   ||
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
    // Null bounds print as "null".
    return "betweenDates" +
      ' ' + mStartTime +
      ' ' + mEndTime;
  }
}
