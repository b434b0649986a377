/*
 * Property editor that turns configuration text into a PeriodicSchedule and back; setAsText uses
 * parse, and getAsText uses the schedule's own scheduleString.
 */
package atg.service.scheduler;

import java.beans.PropertyEditorSupport;

/**
 * Reads a schedule from configuration text: "every N unit" or "in N unit", where
 * the unit is msec, sec(onds), min(utes), hour(s) or day(s).
 */
public class ScheduleEditor extends PropertyEditorSupport {

  public void setAsText(String pText) throws IllegalArgumentException {
    setValue(parse(pText));
  }

  public String getAsText() {
    Object value = getValue();
    return (value == null) ? null : ((Schedule) value).scheduleString();
  }

  /**
   * @return the schedule the text describes, or null for empty text
   * @throws IllegalArgumentException if the text is no schedule
   */
  public static Schedule parse(String pText) {
    if (pText == null || pText.trim().length() == 0)
      return null;
    // Case is ignored, and any words after the unit are ignored too.
    String[] words = pText.trim().toLowerCase().split("\\s+");
    if (words.length < 3 || !(words[0].equals("every") || words[0].equals("in")))
      throw new IllegalArgumentException("\"" + pText + "\" is not a schedule; expected every|in N seconds|minutes|hours|days");
    long n;
    try {
      n = Long.parseLong(words[1]);
    }
    catch (NumberFormatException e) {
      throw new IllegalArgumentException("\"" + pText + "\" is not a schedule: \"" + words[1] + "\" is not a number");
    }
    String unit = words[2];
    long ms;
    // Order matters here: the millisecond prefixes are tested before the single letters, because
    // "msec" starts with "m" and would otherwise be read as minutes. Any unit starting with s, m,
    // h or d is accepted, so "mins" and "hrs" also work.
    if (unit.startsWith("ms") || unit.startsWith("msec") || unit.startsWith("milli"))
      ms = 1;
    else if (unit.startsWith("s"))
      ms = 1000;
    else if (unit.startsWith("m"))
      ms = 60 * 1000L;
    else if (unit.startsWith("h"))
      ms = 60 * 60 * 1000L;
    else if (unit.startsWith("d"))
      ms = 24 * 60 * 60 * 1000L;
    else
      throw new IllegalArgumentException("\"" + pText + "\" is not a schedule: unknown unit \"" + unit + "\"");
    // A zero or negative N is rejected by the PeriodicSchedule constructor. The trimmed text is
    // kept, so getAsText returns it as written. Example: "every 5 minutes" gives a repeating
    // 300000 ms schedule.
    return new PeriodicSchedule(n * ms, words[0].equals("in"), pText.trim());
  }
}
