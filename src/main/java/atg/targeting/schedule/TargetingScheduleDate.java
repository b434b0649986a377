/*
 * Holds a plain year, 1-based month and day, converting to and from Date through GregorianCalendar
 * in the default time zone. Order, equality and hashing use the three fields. The constructors
 * accept any numbers, and isSpecificationValid checks them against the real calendar.
 */
package atg.targeting.schedule;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** A calendar date: year, month 1-12, day of month 1-31. */
public class TargetingScheduleDate implements Serializable
{
  int mYear;
  int mMonth;
  int mDay;

  public TargetingScheduleDate(int pYear, int pMonth, int pDay) {
    mYear = pYear;
    mMonth = pMonth;
    mDay = pDay;
  }

  /** The date of the given moment, in the default time zone. */
  public TargetingScheduleDate(Date pDate) {
    Calendar c = new GregorianCalendar();
    c.setTime(pDate);
    mYear = c.get(Calendar.YEAR);
    // Calendar months count from 0, so January is stored as 1.
    mMonth = c.get(Calendar.MONTH) + 1;
    mDay = c.get(Calendar.DAY_OF_MONTH);
  }

  public int getYear() { return mYear; }
  public int getMonth() { return mMonth; }
  public int getDay() { return mDay; }

  /** The start of this date (midnight), in the default time zone. */
  public Date getTime() {
    return getTime(null);
  }

  /** The moment at the given time of day on this date; midnight when the time is null. */
  public Date getTime(TargetingScheduleTime pTime) {
    // Undoes the month shift; the calendar starts at midnight, so seconds and milliseconds are
    // zero. Being lenient, it rolls day 31 of month 4 into the next month.
    Calendar c = new GregorianCalendar(mYear, mMonth - 1, mDay);
    if (pTime != null) {
      c.set(Calendar.HOUR_OF_DAY, pTime.getHour());
      c.set(Calendar.MINUTE, pTime.getMinute());
    }
    return c.getTime();
  }

  /** Negative, zero or positive as this date is before, the same as or after the other. */
  public int compare(TargetingScheduleDate pOther) {
    if (mYear != pOther.mYear) return mYear - pOther.mYear;
    if (mMonth != pOther.mMonth) return mMonth - pOther.mMonth;
    return mDay - pOther.mDay;
  }

  public boolean isSpecificationValid() {
    if (mMonth < 1 || mMonth > 12 || mDay < 1)
      return false;
    Calendar c = new GregorianCalendar(mYear, mMonth - 1, 1);
    // getActualMaximum knows month lengths and leap years, so day 29 of month 2 passes only in
    // leap years.
    return mDay <= c.getActualMaximum(Calendar.DAY_OF_MONTH);
  }

  /** "YYYY-MM-DD" */
  public String getReadableString() {
    return mYear + "-" + (mMonth < 10 ? "0" : "") + mMonth + "-" + (mDay < 10 ? "0" : "") + mDay;
  }

  public boolean equals(Object pObject) {
    return (pObject instanceof TargetingScheduleDate) && compare((TargetingScheduleDate) pObject) == 0;
  }

  public int hashCode() {
    // Month stays below 13 and day below 32, so valid dates get distinct codes: year 1, month 2,
    // day 3 gives (13 + 2) * 32 + 3 = 483.
    return (mYear * 13 + mMonth) * 32 + mDay;
  }

  public String toString() {
    return getReadableString();
  }
}
