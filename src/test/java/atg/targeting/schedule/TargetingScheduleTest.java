/*
 * Builds date-range, weekday and time-of-day schedules by hand and checks them against local-time
 * moments. It covers whole-day range ends, reversed range ends, invalid dates,
 * last-weekday-of-month matching, their combination with a time window, and readable text.
 * Schedules built the same way must be equal and hash alike.
 */
package atg.targeting.schedule;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Targeting schedules decide whether a moment is in a date range (whole days at the ends,
 * either order) and on given weekdays of the month, and say so in words from the bundle.
 */
public class TargetingScheduleTest
{
  /**
   * The month is 1-based and converted for GregorianCalendar; the moment is in local time.
   */
  static Date at(int pYear, int pMonth, int pDay, int pHour, int pMinute) {
    return new GregorianCalendar(pYear, pMonth - 1, pDay, pHour, pMinute).getTime();
  }

  @Test
  public void dateRangeAndWeekdays() {
    TargetingScheduleDateAndTime start =
      new TargetingScheduleDateAndTime(new TargetingScheduleDate(2026, 12, 1), null);
    TargetingScheduleDateAndTime end =
      new TargetingScheduleDateAndTime(new TargetingScheduleDate(2026, 12, 24), null);
    BetweenDatesTargetingSchedule december = new BetweenDatesTargetingSchedule(start, end);
    // With null times the ends cover whole days: 24 December at 23:59 is in, and 1 December at
    // 00:00 is in.
    assertTrue(december.isInSchedule(at(2026, 12, 24, 23, 59)));
    assertTrue(december.isInSchedule(at(2026, 12, 1, 0, 0)));
    // 25 December at 00:01 is just past the end day, and 30 November is before the start.
    assertFalse(december.isInSchedule(at(2026, 12, 25, 0, 1)));
    assertFalse(december.isInSchedule(at(2026, 11, 30, 12, 0)));
    // With the ends swapped, the range still covers 10 December.
    assertTrue(new BetweenDatesTargetingSchedule(end, start).isInSchedule(at(2026, 12, 10, 9, 0)));
    assertEquals("between 2026-12-01 and 2026-12-24", december.getReadableString());
    assertTrue(december.isSpecificationValid());
    // 30 February names no date, so the specification is invalid.
    assertFalse(new BetweenDatesTargetingSchedule(
      new TargetingScheduleDateAndTime(new TargetingScheduleDate(2026, 2, 30), null), null)
      .isSpecificationValid());

    // The array is indexed by Calendar constants from SUNDAY 1 to SATURDAY 7, so it has 8 slots
    // and slot 0 is unused.
    boolean[] fridays = new boolean[8];
    fridays[Calendar.FRIDAY] = true;
    DaysOfWeekTargetingSchedule lastFriday =
      new DaysOfWeekTargetingSchedule(fridays, DaysOfWeekTargetingSchedule.LAST);
    // 25 December 2026 is a Friday and the month's last, since 31 December is a Thursday. The 18th
    // is a Friday but not the last one, and the 24th is a Thursday.
    assertTrue(lastFriday.isInSchedule(at(2026, 12, 25, 10, 0)));
    assertFalse(lastFriday.isInSchedule(at(2026, 12, 18, 10, 0)));
    assertFalse(lastFriday.isInSchedule(at(2026, 12, 24, 10, 0)));
    assertEquals("the last Friday", lastFriday.getReadableString());

    // Both parts must hold: 16:59 on the last Friday is inside 9:00 to 17:00, and 18:00 is
    // outside.
    DateAndTimeTargetingSchedule both = new DateAndTimeTargetingSchedule(lastFriday,
      new BetweenTimesTargetingSchedule(new TargetingScheduleTime(9, 0), new TargetingScheduleTime(17, 0)));
    assertTrue(both.isInSchedule(at(2026, 12, 25, 16, 59)));
    assertFalse(both.isInSchedule(at(2026, 12, 25, 18, 0)));
  }

  /**
   * Builds a new schedule on every call, so the set test compares separate but equal objects.
   */
  static DateAndTimeTargetingSchedule lastFridayNineToFive() {
    boolean[] fridays = new boolean[8];
    fridays[Calendar.FRIDAY] = true;
    return new DateAndTimeTargetingSchedule(
      new DaysOfWeekTargetingSchedule(fridays, DaysOfWeekTargetingSchedule.LAST),
      new BetweenTimesTargetingSchedule(new TargetingScheduleTime(9, 0), new TargetingScheduleTime(17, 0)));
  }

  @Test
  public void equalSchedulesAreOneKey() {
    Set<TargetingSchedule> schedules = new HashSet<TargetingSchedule>();
    schedules.add(lastFridayNineToFive());
    schedules.add(lastFridayNineToFive());
    // Two equal schedules must give the same hash code and be equal, so the set keeps only one of
    // them.
    assertEquals(1, schedules.size());
    assertTrue(schedules.contains(lastFridayNineToFive()));
  }
}
