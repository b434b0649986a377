/*
 * Accepts only text that starts with "every", ignoring case and leading spaces, and leaves the
 * parsing to ScheduleEditor. Any other text gets null, so the next kind can try it.
 */
package atg.commerce.order.scheduled;

import atg.service.scheduler.Schedule;
import atg.service.scheduler.ScheduleEditor;

/** A schedule of the form "every N minutes|hours|days". */
public class PeriodicScheduleProperty extends ScheduleProperty
{
  public Schedule parseSchedule(String pText) {
    if (pText == null || !pText.trim().toLowerCase().startsWith("every"))
      return null;
    return ScheduleEditor.parse(pText);
  }
}
