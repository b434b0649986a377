/*
 * Applies the registered default font to the calendar superclass; everything else, including how a
 * picked date is reported, is inherited.
 */
package atg.ui.common;

import pv.jfcx.JPVCalendar;

/**
 * The tools' date picker: a month view that reports the picked date to its action listeners,
 * packed into the event's modifiers (JPVCalendar.unpack reads it).
 */
public class DevCalendar extends JPVCalendar
{
  public DevCalendar()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }
}
