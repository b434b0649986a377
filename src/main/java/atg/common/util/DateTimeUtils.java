/*
 * Every method starts from today(), the current day's first instant in the default zone, and
 * shifts it with Joda-Time to get a start and an exclusive end. Calls made on either side of
 * midnight therefore give different intervals. quarterStartMonth maps any month to the first month
 * of its quarter.
 */
package atg.common.util;

import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * The reporting periods, as intervals of whole days in the default time
 * zone (each starts at a midnight and ends, exclusive, at a midnight).
 * "Today" counts as a whole day: a period "to date" ends at tomorrow's
 * midnight.
 */
public class DateTimeUtils
{
  //-------------------------------------
  static DateTime today()
  {
    // withTimeAtStartOfDay gives the first instant of the day, which on a day whose midnight is
    // skipped by a daylight saving change is later than 00:00.
    return new DateTime().withTimeAtStartOfDay();
  }

  //-------------------------------------
  static int quarterStartMonth(DateTime pDate)
  {
    // May (5) gives (5-1)/3=1, then 1*3+1=4, which is April; December (12) gives 11/3=3, which is
    // October (10).
    return ((pDate.getMonthOfYear() - 1) / 3) * 3 + 1;
  }

  //-------------------------------------
  /** The 14 days ending with today */
  public static Interval last14Days()
  {
    // Ending at tomorrow's midnight keeps today inside. With today the 20th, the interval runs
    // from the 7th to the 21st, covering days 7 through 20.
    DateTime end = today().plusDays(1);
    return new Interval(end.minusDays(14), end);
  }

  //-------------------------------------
  /** The 14 days before the last 14 days */
  public static Interval priorLast14Days()
  {
    // Ends where last14Days starts: with today the 20th, it runs from 28 days before the 21st up
    // to the 7th.
    DateTime end = today().plusDays(1).minusDays(14);
    return new Interval(end.minusDays(14), end);
  }

  //-------------------------------------
  /** From the first of this month through today */
  public static Interval monthToDate()
  {
    DateTime today = today();
    // On the first of a month this interval is a single day.
    return new Interval(today.withDayOfMonth(1), today.plusDays(1));
  }

  //-------------------------------------
  /** The most recently completed month */
  public static Interval priorMonthToDate()
  {
    DateTime thisMonth = today().withDayOfMonth(1);
    // Setting the day to 1 before subtracting a month makes the start the first of the previous
    // month whatever today's day is.
    return new Interval(thisMonth.minusMonths(1), thisMonth);
  }

  //-------------------------------------
  /** From the first day of this quarter through today */
  public static Interval quarterToDate()
  {
    DateTime today = today();
    // The day is set to 1 before the month changes, so a day such as the 31st is never moved into
    // a month that lacks it, which Joda-Time would reject.
    DateTime start = today.withDayOfMonth(1).withMonthOfYear(quarterStartMonth(today));
    return new Interval(start, today.plusDays(1));
  }

  //-------------------------------------
  /** The most recently completed quarter */
  public static Interval priorQuarterToDate()
  {
    DateTime today = today();
    DateTime thisQuarter = today.withDayOfMonth(1).withMonthOfYear(quarterStartMonth(today));
    // Subtracting three months from the quarter start crosses the year when needed: in January it
    // gives the first of October of the previous year.
    return new Interval(thisQuarter.minusMonths(3), thisQuarter);
  }

  //-------------------------------------
  /** The most recently completed week (weeks start on Monday) */
  public static Interval priorWeekToDate()
  {
    // Day 1 is Monday in ISO weeks, so on a Sunday this moves back six days to this week's Monday.
    DateTime thisWeek = today().withDayOfWeek(1);
    return new Interval(thisWeek.minusWeeks(1), thisWeek);
  }

  //-------------------------------------
  /** The whole previous year */
  public static Interval priorYearEnd()
  {
    DateTime thisYear = today().withDayOfYear(1);
    // Runs from the first of January last year up to, not including, the first of January this
    // year.
    return new Interval(thisYear.minusYears(1), thisYear);
  }

  //-------------------------------------
  /**
   * The previous year from its first day up to (not including) the day a
   * year before today, to compare with this year to date.
   */
  public static Interval priorYearToDate()
  {
    DateTime today = today();
    DateTime start = today.withDayOfYear(1).minusYears(1);
    // With today the 10th of February, this runs from the 1st of January last year up to the 10th
    // of February last year, 40 days in all.
    return new Interval(start, today.minusYears(1));
  }
}
