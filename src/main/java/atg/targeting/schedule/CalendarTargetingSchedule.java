package atg.targeting.schedule;

import atg.service.scheduler.CalendarSchedule;

import java.io.Serializable;
import java.util.Date;

/**
 * CalendarTargetingSchedule defines a scheduled event using a CalendarSchedule object.
 *
 * @beaninfo
 *   description: A schedule which uses a Calendar Schedule configuration variable to determine if active.
 *   attribute: schedule name mSchedule
 *
 */
public class CalendarTargetingSchedule implements TargetingSchedule, Serializable
{

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/targeting/schedule/CalendarTargetingSchedule.java#2 $$Change: 768647 $";

  /**
   * Serialization version
   */
  static final long serialVersionUID = 3547491111824656156L;


  /**
   * The CalendarSchedule is held as given. While it is null, no date is in the schedule and the
   * specification is invalid.
   */
  CalendarSchedule mSchedule;
  /** The CalendarSchedule that defines when the slot is scheduled. */
  public CalendarSchedule getSchedule() {
    return mSchedule;
  } // getSchedule()
  /** Sets the CalendarSchedule to use. */
  public void setSchedule(CalendarSchedule pSchedule) {
    mSchedule = pSchedule;
  } // setSchedule(CalendarSchedule)

  /**
   * equals and hashCode are not overridden, so instances compare by identity.
   */
  public CalendarTargetingSchedule(CalendarSchedule pSchedule) {
    mSchedule = pSchedule;
  }

  /**
   * Returns if this TargetingSchedule applies to the specified Date.
   *
   * @param pDate The Date to check as being in this schedule or not.
   * @return If this TargetingSchedule applies to the specified Date.
   */
  public boolean isInSchedule(Date pDate) {
    // A missing schedule means no date matches, rather than raising an exception.
    if (getSchedule() == null) return false;
    return getSchedule().jobOccursAtTime(pDate);
  } // isInSchedule(Date)

  /** Get a human readable description of the schedule. */
  public String getReadableString() {
    // The description is empty while no schedule is set.
    return getSchedule() == null ?
      "" : getSchedule().scheduleString();
  } // getReadableString()

  /** Return true if the specification is valid */
  public boolean isSpecificationValid() {
    // This is the only requirement; the CalendarSchedule's own contents are not checked here.
    return getSchedule() != null;
  } // isSpecificationValid()

  public String toString() {
    return getSchedule() == null ?
      "" : getSchedule().scheduleString();
  }
}
