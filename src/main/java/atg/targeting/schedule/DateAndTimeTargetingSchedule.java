package atg.targeting.schedule;

import java.io.Serializable;
import java.util.Date;

/**
 * A TargetingSchedule which has an DateTargetingSchedule along with a
 * TimeTargetingSchedule that both must be true for a data to be in the
 * schedule.  If either is null, that class is ignored.
 *
 * @beaninfo
 *   description: am active slot that is active when both the date and time schedule are active 
 *   attribute: java.beans.beaninfo.PropertyDescriptorEx mDateSchedule absoluteMax 1 absoluteMin 0 propertyOrder {1}
 *   attribute: java.beans.beaninfo.PropertyDescriptorEx mTimeSchedule absoluteMax 1 absoluteMin 0 propertyOrder {2}
 */
public class DateAndTimeTargetingSchedule 
  implements TargetingSchedule, Serializable
{
  //-------------------------------------
  // class version string
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/targeting/schedule/DateAndTimeTargetingSchedule.java#2 $$Change: 768647 $";

  /**
   * Serialization version
   */
  static final long serialVersionUID = 820559518897911359L;


  //---------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------
  //-------------------------------------
  // property: DateSchedule

  DateTargetingSchedule mDateSchedule;

  /**
   * Get the date schedule that defines the dates that this targeting schedule
   * is active
   * @beaninfo relationship: containment
   *           attribute: display-name "Date Schedule" 
   */
  public DateTargetingSchedule getDateSchedule() {
    return mDateSchedule;
  } // getDateSchedule()

  //-------------------------------------
  // property: TimeSchedule

  TimeTargetingSchedule mTimeSchedule;

  /**
   * Get the time schedule that defines the times during the period this targeting schedule is active.
   * @beaninfo relationship: containment
   *           attribute: display-name "Time Schedule" 
   */
  public TimeTargetingSchedule getTimeSchedule() {
    return mTimeSchedule;
  } // getTimeSchedule()


  //---------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------

  /**
   * Construct the DateAndTimeTargetingSchedule.
   * @param pDateSchedule the DateTargetingSchedule.
   * @param pTimeSchedule the TimeTargetingSchedule.
   */
  public DateAndTimeTargetingSchedule(DateTargetingSchedule pDateSchedule, 
                                      TimeTargetingSchedule pTimeSchedule)
  {
    // The parts are fixed at construction, since there are no setters. Either part may be null.
    mDateSchedule = pDateSchedule;
    mTimeSchedule = pTimeSchedule;
  } // DateAndTimeTargetingSchedule

  /**
   * Returns if this TargetingSchedule applies to the specified Date.
   *
   * @param pDate The Date to check as being in this schedule or not.
   * @return If this TargetingSchedule applies to the specified Date.
   */
  public boolean isInSchedule(Date pDate) {
    // A null part imposes no constraint, so with both null every date is in. Evaluation
    // short-circuits, so the time part is not consulted when the date part rejects.
    return
      (mDateSchedule == null || mDateSchedule.isInSchedule(pDate)) &&
      ( mTimeSchedule == null || mTimeSchedule.isInSchedule(pDate));
  } // isInSchedule(Date)

  /** Get a human readable description of the schedule. */
  public String getReadableString() {
    // Only null parts are dropped. A part that returns an empty string still adds the separating
    // space.
    String dateStr = null;
    if (mDateSchedule != null) dateStr = mDateSchedule.getReadableString();
    String timeStr = null;
    if (mTimeSchedule != null) timeStr = mTimeSchedule.getReadableString();
    if (dateStr == null) {
      if (timeStr == null) return "";
      return timeStr;
    }
    if (timeStr == null) {
      return dateStr;
    }
    return dateStr + ' ' + timeStr;
  } // getReadableString()
  public String toString() {
    // Each present part is labelled, so a date-only schedule and a time-only schedule print
    // differently.
    StringBuffer buf = new StringBuffer();
    buf.append("dateAndTime");
    if (mDateSchedule != null) {
      buf.append(" date ");
      buf.append(mDateSchedule);
    }
    if (mTimeSchedule != null) {
      buf.append(" time ");
      buf.append(mTimeSchedule);
    }
    return buf.toString();
  }

  /** Return true if the specification is valid */
  public boolean isSpecificationValid() {
    // A null part counts as valid, matching its role as no constraint in isInSchedule.
    return
      (getDateSchedule() == null || getDateSchedule().isSpecificationValid()) &&
      (getTimeSchedule() == null || getTimeSchedule().isSpecificationValid());
  } // isSpecificationValid()

  /** return true if pObject has the same values of this object  */
  public boolean equals(Object pObject) {
    if (! (pObject instanceof DateAndTimeTargetingSchedule)) return false;
    DateAndTimeTargetingSchedule obj = 
      (DateAndTimeTargetingSchedule) pObject;
    // Parts match when they are the same reference (including both null) or both non-null and
    // equal.
    if (mDateSchedule != obj.mDateSchedule &&
        (mDateSchedule == null             ||
         obj.mDateSchedule == null         ||
         ! mDateSchedule.equals(obj.mDateSchedule))) return false;
    if (mTimeSchedule != obj.mTimeSchedule &&
        (mTimeSchedule == null             ||
         obj.mTimeSchedule == null         ||
         ! mTimeSchedule.equals(obj.mTimeSchedule))) return false;
    return true;
  } // equals

  /** return a hash code consistent with equals */
  public int hashCode() {
    return java.util.Objects.hash(mDateSchedule, mTimeSchedule);
  } // hashCode

}
