package atg.targeting.schedule;

import java.io.Serializable;

/**
 * The superclass of <a href="DateTargetingSchedule.html>DateTargetingSchedule</a> classes.
 *
 * @beaninfo
 *   description: A superclass of an schedule that includes date specifications.
 */
public abstract class DateTargetingSchedule
  implements TargetingSchedule, Serializable
{
  //-------------------------------------
  // class version string
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/targeting/schedule/DateTargetingSchedule.java#2 $$Change: 768647 $";

  /**
   * Serialization version
   */
  static final long serialVersionUID = -8088944776065476200L;

} // DateTargetingSchedule
