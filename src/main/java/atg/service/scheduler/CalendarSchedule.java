/*
 * Parses a six-field calendar expression into one table of allowed values per field, then matches
 * moments against those tables. jobOccursAtTime reads each field from a GregorianCalendar in the
 * default time zone and requires all six values to be allowed. getNextJobTime steps forward one
 * minute at a time from the next whole minute until a moment matches.
 */
package atg.service.scheduler;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A schedule of calendar times, given as six fields separated by spaces: months (1-12), days of
 * the month (1-31), days of the week (1 is Sunday), occurrences of that weekday in the month
 * (1-5), hours (0-23) and minutes (0-59). Each field is "*" (any) or a comma-separated list,
 * for example "* * 2 1 9 30" for 9:30 on the first Monday of every month.
 */
public class CalendarSchedule implements Schedule
{
  /**
   * Inclusive minimum and maximum for each field, in the field order of the schedule string.
   */
  static final int[][] RANGES = { {1, 12}, {1, 31}, {1, 7}, {1, 5}, {0, 23}, {0, 59} };

  String mScheduleString;
  boolean[][] mAllowed = new boolean[6][];

  public CalendarSchedule(String pScheduleString) {
    mScheduleString = pScheduleString.trim();
    String[] fields = mScheduleString.split("\\s+");
    if (fields.length != 6)
      throw new IllegalArgumentException("A calendar schedule has six fields: " + pScheduleString);
    for (int f = 0; f < 6; f++) {
      // Sized to the maximum plus one so a value indexes its own slot directly; slot 0 of the
      // one-based fields stays false.
      mAllowed[f] = new boolean[RANGES[f][1] + 1];
      if (fields[f].equals("*")) {
        for (int v = RANGES[f][0]; v <= RANGES[f][1]; v++)
          mAllowed[f][v] = true;
        continue;
      }
      for (String value : fields[f].split(",")) {
        // A part that is not a plain number, such as a range, throws NumberFormatException, which
        // is an IllegalArgumentException.
        int v = Integer.parseInt(value);
        if (v < RANGES[f][0] || v > RANGES[f][1])
          throw new IllegalArgumentException("Value " + v + " out of range in " + pScheduleString);
        mAllowed[f][v] = true;
      }
    }
  }

  /** True when the given moment (to the minute) is one of the schedule's times. */
  public boolean jobOccursAtTime(Date pDate) {
    Calendar c = new GregorianCalendar();
    c.setTime(pDate);
    // Calendar months are zero-based, hence the +1, while DAY_OF_WEEK is 1 for Sunday, matching
    // the field. Example: Monday the 8th has DAY_OF_WEEK_IN_MONTH 2.
    return mAllowed[0][c.get(Calendar.MONTH) + 1]
      && mAllowed[1][c.get(Calendar.DAY_OF_MONTH)]
      && mAllowed[2][c.get(Calendar.DAY_OF_WEEK)]
      && mAllowed[3][c.get(Calendar.DAY_OF_WEEK_IN_MONTH)]
      && mAllowed[4][c.get(Calendar.HOUR_OF_DAY)]
      && mAllowed[5][c.get(Calendar.MINUTE)];
  }

  public long getNextJobTime(long pLastJobTime, long pCurrentTime) {
    // Starting from the later of the two times means the result is always after the last run.
    return getNextJobTime(Math.max(pLastJobTime, pCurrentTime));
  }

  /** The first scheduled minute after the given time, looking up to eight years ahead; -1 if none. */
  public long getNextJobTime(long pCurrentTime) {
    Calendar c = new GregorianCalendar();
    c.setTimeInMillis(pCurrentTime);
    // Truncating to the minute and then adding one minute makes the result strictly later than the
    // given time: 9:29:40 is tried first as 9:30.
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    c.add(Calendar.MINUTE, 1);
    // Up to 8*366*24*60 = 4,216,320 minutes are tried. A schedule that can never match, such as
    // February 30, runs the whole loop before returning -1.
    for (int i = 0; i < 8 * 366 * 24 * 60; i++) {
      if (jobOccursAtTime(c.getTime()))
        return c.getTimeInMillis();
      c.add(Calendar.MINUTE, 1);
    }
    return -1;
  }

  public String scheduleString() {
    return "calendar " + mScheduleString;
  }

  public String toString() {
    return scheduleString();
  }
}
