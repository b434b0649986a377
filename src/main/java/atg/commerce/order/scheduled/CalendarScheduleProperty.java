/*
 * Parses text such as "monthly on day 15" into a Schedule whose runs fall at local midnight on
 * that day of each month. Parsing ignores case and extra whitespace. Text of any other shape
 * yields null, so that another schedule kind can try it.
 */
package atg.commerce.order.scheduled;

import atg.service.scheduler.Schedule;

import java.util.Calendar;

/** A schedule of the form "monthly on day N": once a month, on that day, at midnight. */
public class CalendarScheduleProperty extends ScheduleProperty
{
  public Schedule parseSchedule(String pText) {
    if (pText == null)
      return null;
    String[] words = pText.trim().toLowerCase().split("\\s+");
    if (words.length != 4 || !words[0].equals("monthly") || !words[1].equals("on") || !words[2].equals("day"))
      return null;
    // A non-numeric day throws NumberFormatException, and an out-of-range day throws
    // IllegalArgumentException. Both are runtime exceptions, unlike the null returned for text of
    // another shape.
    final int day = Integer.parseInt(words[3]);
    if (day < 1 || day > 31)
      throw new IllegalArgumentException("No day " + day + " in a month");
    final String text = pText.trim();
    return new Schedule() {
      public long getNextJobTime(long pLastJobTime, long pCurrentTime) {
        // Counts from whichever is later, the last run or now, so the result falls after both.
        return getNextJobTime(Math.max(pLastJobTime, pCurrentTime));
      }

      public long getNextJobTime(long pCurrentTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(pCurrentTime);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Starts at midnight today and steps forward month by month; the first candidate strictly
        // after the current time wins. For example, with day 15 at 09:00 on the 15th, this month's
        // midnight has passed, so the result is the 15th of next month.
        for (int i = 0; i < 14; i++) {
          Calendar candidate = (Calendar) c.clone();
          candidate.add(Calendar.MONTH, i);
          // Days past the end of the month are clamped. Day 31 gives the 30th in a 30-day month
          // and the last day in February.
          candidate.set(Calendar.DAY_OF_MONTH, Math.min(day, candidate.getActualMaximum(Calendar.DAY_OF_MONTH)));
          if (candidate.getTimeInMillis() > pCurrentTime)
            return candidate.getTimeInMillis();
        }
        return -1;
      }

      public String scheduleString() {
        return text;
      }
    };
  }
}
