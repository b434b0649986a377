/*
 * Stores an hour and minute and works in minutes since midnight for order, equality and hashing.
 * Built from a Date, it drops seconds and uses the default time zone.
 */
package atg.targeting.schedule;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** A time of day, to the minute: hour 0-23, minute 0-59. */
public class TargetingScheduleTime implements Serializable
{
  int mHour;
  int mMinute;

  public TargetingScheduleTime(int pHour, int pMinute) {
    mHour = pHour;
    mMinute = pMinute;
  }

  /** The time of day of the given moment, in the default time zone. */
  public TargetingScheduleTime(Date pDate) {
    Calendar c = new GregorianCalendar();
    c.setTime(pDate);
    mHour = c.get(Calendar.HOUR_OF_DAY);
    mMinute = c.get(Calendar.MINUTE);
  }

  public int getHour() { return mHour; }
  public int getMinute() { return mMinute; }

  /** Negative, zero or positive as this time is before, the same as or after the other. */
  public int compare(TargetingScheduleTime pOther) {
    // Example: 09:15 against 08:50 gives 555 - 530 = 25, positive.
    return (mHour * 60 + mMinute) - (pOther.mHour * 60 + pOther.mMinute);
  }

  public boolean isSpecificationValid() {
    // The constructors don't range-check, so out-of-range values are only caught here.
    return mHour >= 0 && mHour < 24 && mMinute >= 0 && mMinute < 60;
  }

  /** "HH:MM" */
  public String getReadableString() {
    // Padding is done by hand: 7 and 5 give "07:05".
    return (mHour < 10 ? "0" : "") + mHour + ":" + (mMinute < 10 ? "0" : "") + mMinute;
  }

  public boolean equals(Object pObject) {
    return (pObject instanceof TargetingScheduleTime) && compare((TargetingScheduleTime) pObject) == 0;
  }

  public int hashCode() {
    // Minutes since midnight, so valid times get distinct codes from 0 to 1439.
    return mHour * 60 + mMinute;
  }

  public String toString() {
    return getReadableString();
  }
}
