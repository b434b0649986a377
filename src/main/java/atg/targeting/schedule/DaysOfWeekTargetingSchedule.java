package atg.targeting.schedule;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A schedule which consists of a particular 'occurence' of days of the week.
 * For example, the first, second, etc. occurrence of a number of days of the week.
 * <br>
 * Or, every occurance.
 * @beaninfo
 *   description: am active slot that is active on specified days of the week
 *   attribute: java.beans.beaninfo.PropertyDescriptorEx mDaysOfWeek absoluteMax 2 absoluteMin 1
 */
public class DaysOfWeekTargetingSchedule extends DateTargetingSchedule {
  //-------------------------------------
  // class version string
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/targeting/schedule/DaysOfWeekTargetingSchedule.java#2 $$Change: 768647 $";

  /**
   * Serialization version
   */
  static final long serialVersionUID = -1389451326176737103L;


  //-------------------------------------
  // occurence constants

  /** Occurance constant for every occurence of the day of week */
  public static final int EVERY = 1;
  /** Occurance constant for first occurence of the day of week */
  public static final int FIRST = 2;
  /** Occurance constant for second occurence of the day of week */
  public static final int SECOND = 3;
  /** Occurance constant for third occurence of the day of week */
  public static final int THIRD = 4;
  /** Occurance constant for fourth occurence of the day of week */
  public static final int FOURTH = 5;
  /** Occurance constant for last occurence of the day of week */
  public static final int LAST = 6;

  // valid occurence names
  public static final String OCCURRENCE_NAMES[] =
  { null, "every", "first", "second", "third", "fourth", "last" };

  // day of the week names
  public static final String TEXT_NAMES[] =
  { null, "sun", "mon", "tue", "wed", "thu", "fri", "sat" };


  //---------------------------------------------------------------------
  // properties
  //---------------------------------------------------------------------

  //-------------------------------------
  // property: DaysOfWeek

  boolean[] mDaysOfWeek;        // the selected days
  /**
   * The count of true entries is computed once in the constructor. The array is stored by
   * reference, so later edits to its elements do not change this count.
   */
  int mDaysOfWeekCount;         // number of selected days

  /**
   * Get the boolean array of days which the schedule occurs on.  Element 1
   * corresponds to Sunday.
   * @beaninfo attribute: display-name true
   */
  public boolean[] getDaysOfWeek() {  return mDaysOfWeek;  }
  public int getDaysOfWeekCount() {  return mDaysOfWeekCount;  }

  //-------------------------------------
  // property: Occurence

  int mOccurrence = EVERY;


  /**
   * Get the occurence that the schedule occurs on.  The occurence matches the
   * constant occurence names for this class.
   * @beaninfo attribute: enumerated value "every" EVERY value "first" FIRST value "second" SECOND value "third" THIRD value "fourth" FOURTH value "last" LAST
   */
  public int getOccurrence() {  return mOccurrence;  }


  //---------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------

  /**
   * Create a DaysOfWeekTargetingSchedule on the set days for every occurence.
   */
  public DaysOfWeekTargetingSchedule(boolean[] pDaysOfWeek) {
    // The array is indexed by Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, so length
    // 8 covers every day.
    mDaysOfWeek = pDaysOfWeek;
    for (int i = 0; pDaysOfWeek != null && i < pDaysOfWeek.length; i++)
      if (pDaysOfWeek[i]) mDaysOfWeekCount++;
  } // DaysOfWeekTargetingSchedule
  /**
   * Create a DaysOfWeekTargetingSchedule on the set days for the given
   * occurrence.
   */
  public DaysOfWeekTargetingSchedule(boolean[] pDaysOfWeek, int pOccurrence) {
    // this() sets the array and count first. The given occurrence then replaces the EVERY default.
    this(pDaysOfWeek);
    mOccurrence = pOccurrence;
  } // DaysOfWeekTargetingSchedule


  /**
   * Returns if this TargetingSchedule applies to the specified Date.
   *
   * @param pDate The Date to check as being in this schedule or not.
   * @return If this TargetingSchedule applies to the specified Date.
   */
  public boolean isInSchedule(Date pDate) {
    // get the day of the week of the date.
    Calendar c = new GregorianCalendar();
    // The calendar uses the default time zone and locale, which decide the weekday and month of
    // pDate.
    c.setTime(pDate);
    int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
    // Days 1 to 7 of the month give 1, days 8 to 14 give 2, and so on. For example, the 10th is
    // occurrence 2 of its weekday.
    int dayOfWeekInMonth = c.get(Calendar.DAY_OF_WEEK_IN_MONTH);
    // if day of week not specified as a day in this schedule, it is
    // not in this schedule.
    if (mDaysOfWeek == null ||
        mDaysOfWeek.length <= dayOfWeek ||
        ! mDaysOfWeek[dayOfWeek])
    {
      return false;
    }
    // otherwise, it depends on the occurence
    switch (mOccurrence) {
    // Any selected weekday passes, whichever week it falls in.
    case EVERY: return true;
    case FIRST: {
      // if the occurrence of the day of the week is the first occurrence,
      // [1st Sunday], true. otherwise, false.
      return (dayOfWeekInMonth == 1);
    }
    case SECOND: {
      // if the occurrence of the day of the week is the second occurrence,
      // [2nd Sunday], true. otherwise, false.
      return (dayOfWeekInMonth == 2);
    }
    case THIRD: {
      // if the occurrence of the day of the week is the third occurrence,
      // [3rd Sunday], true. otherwise, false.
      return (dayOfWeekInMonth == 3);
    }
    case FOURTH: {
      // if the occurrence of the day of the week is the fourth occurrence,
      // [4th Sunday], true. otherwise, false.
      return (dayOfWeekInMonth == 4);
    }
    // 604800000 ms is 7 days. A date is the last of its weekday when a week later falls in another
    // month. In a 31-day month the 25th qualifies (it moves to the 1st of the next month), but the
    // 24th does not (it moves to the 31st).
    case LAST: {
      // if the day is the last occurrence of that day of week in the month,
      // it is in the schedule
      // we look at the month for the day and next week, and see if they are
      // different.
      int nowMonth = c.get(Calendar.MONTH);
      Calendar cc = new GregorianCalendar();
      // one week in milliseconds
      Date oneWeekLater = new Date(pDate.getTime() + 604800000L);
      cc.setTime(oneWeekLater);
      return (cc.get(Calendar.MONTH) != nowMonth);
    }
    } // switch 
    return true; // unknown occurrence values are treated like EVERY
  } // isInSchedule(Date)

  /** Get a human readable description of the schedule. */
  public String getReadableString() {
    StringBuffer buf = new StringBuffer();
    boolean hasADay = false;
    // DAY_NAMES is indexed in the same positions as mDaysOfWeek.
    for (int i = 0; i < mDaysOfWeek.length; i++) {
      if (mDaysOfWeek[i]) {
        if (hasADay) buf.append(',');
        buf.append(DAY_NAMES[i]);
        hasADay = true;
      }
    }
    String days = hasADay ? buf.toString() : NO_DAYS_OF_WEEK;
    // Unknown occurrence values read as every, matching isInSchedule.
    String occurrenceStr = DOW_EVERY;
    switch (mOccurrence) {
    case EVERY : occurrenceStr = DOW_EVERY; break;
    case FIRST : occurrenceStr = DOW_FIRST; break;
    case SECOND : occurrenceStr = DOW_SECOND; break;
    case THIRD : occurrenceStr = DOW_THIRD; break;
    case FOURTH : occurrenceStr = DOW_FOURTH; break;
    case LAST : occurrenceStr = DOW_LAST; break;
    }
    return MessageFormat.format(DAYS_OF_WEEK, occurrenceStr, days);
  } // getReadableString()

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("daysOfWeek");
    buf.append(' ');
    // OCCURRENCE_NAMES is indexed by the occurrence constants, so EVERY through LAST map to
    // entries 1 to 6.
    buf.append(OCCURRENCE_NAMES[mOccurrence]);
    buf.append(' ');
    boolean added = false;
    // Days print from 1 and stop at 7, matching TEXT_NAMES.
    for (int i = 1;
         mDaysOfWeek != null &&
         i < mDaysOfWeek.length &&
         i < 8;
         i++)
    {
      if (mDaysOfWeek[i]) {
        if (added) buf.append(',');
        buf.append(TEXT_NAMES[i]);
        added = true;
      }
    }
    return buf.toString();
  }

  /** Return true if the specification is valid */
  public boolean isSpecificationValid() {
    // Valid only when at least one day is selected.
    return getDaysOfWeekCount() > 0;
  } // isSpecificationValid()

  /** return true if pObject has the same values of this object  */
  public boolean equals(Object pObject) {
    if (! (pObject instanceof DaysOfWeekTargetingSchedule)) return false;
    // Occurrence is compared before the arrays, so the same days with a different occurrence are
    // unequal, even when both share one array reference.
    DaysOfWeekTargetingSchedule obj =
      (DaysOfWeekTargetingSchedule) pObject;
    // comparison of occurence
    if (mOccurrence != obj.mOccurrence) return false;
    // comparison of array
    if (mDaysOfWeek == obj.mDaysOfWeek) return true;
    if (mDaysOfWeek == null || obj.mDaysOfWeek == null) return false;
    if (mDaysOfWeek.length != obj.mDaysOfWeek.length) return false;
    for (int i = 0; i < mDaysOfWeek.length; i++)
      if (mDaysOfWeek[i] != obj.mDaysOfWeek[i]) return false;
    return true;
  } // equals

  /** return a hash code consistent with equals */
  public int hashCode() {
    return 31 * mOccurrence + java.util.Arrays.hashCode(mDaysOfWeek);
  } // hashCode

}
