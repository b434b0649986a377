package atg.targeting.schedule;

import java.io.Serializable;

/** A schedule over the time of day, whatever the date. */
public abstract class TimeTargetingSchedule
  implements TargetingSchedule, Serializable
{
}
