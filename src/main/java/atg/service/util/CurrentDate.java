/*
 * Gives either a fixed time or the clock's time; the setter and the getter both copy the Date, so
 * neither the caller's object nor a returned one can change the stored time. getDateAsDate cuts
 * that time to midnight in the JVM's default time zone, so one instant can fall on different days
 * on servers in different zones.
 */
package atg.service.util;

import atg.nucleus.GenericService;

import java.util.Calendar;
import java.util.Date;

/**
 * The current date and time. A time can be set (for example to preview
 * content as of another day); until then the clock's time is given.
 */
public class CurrentDate extends GenericService
{
  private Date mTime;

  /** @return the set time, or now if none is set */
  public Date getTimeAsDate()
  {
    return (mTime != null) ? new Date(mTime.getTime()) : new Date();
  }

  /** Sets the time to give; null goes back to the clock. */
  public void setTimeAsDate(Date pTime)
  {
    mTime = (pTime == null) ? null : new Date(pTime.getTime());
  }

  /** @return the start (midnight) of the day of getTimeAsDate() */
  public Date getDateAsDate()
  {
    Calendar cal = Calendar.getInstance();
    cal.setTime(getTimeAsDate());
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal.getTime();
  }
}
