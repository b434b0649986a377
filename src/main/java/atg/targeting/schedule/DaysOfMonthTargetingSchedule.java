package atg.targeting.schedule;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A schedule which is for certain days of the month.
 * The first day is 1 (dafaults to false).
 * The DaysOfMonth array is indexed by days of the month, e.g., if
 * DaysOfMonth[3] is true, then the third day of the month is scheduled.
 *
 * @beaninfo
 *   description: am active slot that is active certain days of the month
 *   attribute: java.beans.beaninfo.PropertyDescriptorEx mDaysOfMonth absoluteMax 2 absoluteMin 1
 */
public class DaysOfMonthTargetingSchedule extends DateTargetingSchedule {
  //-------------------------------------
  // class version string
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/targeting/schedule/DaysOfMonthTargetingSchedule.java#2 $$Change: 768647 $";

  /**
   * Serialization version
   */
  static final long serialVersionUID = -6570490582692508880L;

  //---------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------

  //-------------------------------------
  // property: DaysOfMonth

  boolean[] mDaysOfMonth;
  /**
   * The count of true entries is computed once in the constructor. The array is stored by
   * reference, so later edits to its elements do not change this count.
   */
  int mDaysOfMonthCount;

  /**
   * Get the boolean array of days which the schedule occurs on.  Element 1
   * corresponds to the first day of the month.
   * @beaninfo attribute: display-name true
   */
  public boolean[] getDaysOfMonth() {
    return mDaysOfMonth;
  }

  /** get number of days on schedule */
  public int getDaysOfMonthCount() {
    return mDaysOfMonthCount;
  }


  //---------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------

  /**
   * Create a DaysOfMonthTargetingSchedule that runs for all the days in the array
   * that are true.
   */
  public DaysOfMonthTargetingSchedule(boolean[] pDaysOfMonth) {
    // The array is indexed by Calendar.DATE, which starts at 1, so length 32 is needed to reach
    // day 31.
    mDaysOfMonth = pDaysOfMonth;

    // get count
    mDaysOfMonthCount = 0;
    // A null array leaves the count at 0, which makes the specification invalid.
    for (int i = 0; pDaysOfMonth != null && i < pDaysOfMonth.length; i++)
      if (pDaysOfMonth[i]) mDaysOfMonthCount++;
  } // DaysOfMonthTargetingSchedule


  /**
   * Returns if this TargetingSchedule applies to the specified Date.
   *
   * @param pDate The Date to check as being in this schedule or not.
   * @return If this TargetingSchedule applies to the specified Date.
   */
  public boolean isInSchedule(Date pDate) {
    // get the day of the month of the date.
    Calendar c = new GregorianCalendar();
    c.setTime(pDate);
    // An array shorter than date + 1 leaves that day unscheduled. For example, length 16 covers
    // days 1 to 15 only. The day is taken in the default time zone.
    int date = c.get(Calendar.DATE);
    return (mDaysOfMonth != null &&
            mDaysOfMonth.length > date &&
            mDaysOfMonth[date]);
  } // isInSchedule(Date)

  /** Get a human readable description of the schedule. */
  public String getReadableString() {
    StringBuffer buf = new StringBuffer();
    boolean hasADay = false;
    // Every true index is listed, comma-separated. With none set, NO_DAYS is shown instead.
    for (int i = 0; i < mDaysOfMonth.length; i++) {
      if (mDaysOfMonth[i]) {
        if (hasADay) buf.append(',');
        buf.append(i);
        hasADay = true;
      }
    }
    String days = hasADay ? buf.toString() : NO_DAYS;
    return MessageFormat.format(DAYS_OF_MONTH, days);
  } // getReadableString()

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("daysOfMonth");
    buf.append(' ');
    boolean added = false;
    // Days print from 1 and stop at 31, whatever the array length.
    for (int i = 1;
         mDaysOfMonth != null &&
         i < mDaysOfMonth.length &&
         i < 32;
         i++)
    {
      if (mDaysOfMonth[i]) {
        if (added) buf.append(',');
        buf.append(i);
        added = true;
      }
    }
    return buf.toString();
  }

  /** Return true if the specification is valid */
  public boolean isSpecificationValid() {
    // Valid only when at least one entry is true.
    return getDaysOfMonthCount() > 0;
  } // isSpecificationValid()

  /** return true if pObject has the same values of this object  */
  public boolean equals(Object pObject) {
    if (! (pObject instanceof DaysOfMonthTargetingSchedule)) return false;
    DaysOfMonthTargetingSchedule obj =
      (DaysOfMonthTargetingSchedule) pObject;
    // Arrays of different lengths are unequal even if the same days are set.
    if (mDaysOfMonth == obj.mDaysOfMonth) return true;
    if (mDaysOfMonth == null || obj.mDaysOfMonth == null) return false;
    if (mDaysOfMonth.length != obj.mDaysOfMonth.length) return false;
    for (int i = 0; i < mDaysOfMonth.length; i++)
      if (mDaysOfMonth[i] != obj.mDaysOfMonth[i]) return false;
    return true;
  } // equals

  /** return a hash code consistent with equals */
  public int hashCode() {
    return java.util.Arrays.hashCode(mDaysOfMonth);
  } // hashCode
}
