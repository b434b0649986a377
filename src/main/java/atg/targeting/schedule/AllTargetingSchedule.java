package atg.targeting.schedule;

import java.io.Serializable;
import java.util.Date;

/**
 * A targeting schedule that is true for any date and time
 * @beaninfo
 *    description: am active slot that is active always
 *
 */
public class AllTargetingSchedule
  implements TargetingSchedule, Serializable
{
  //-------------------------------------
  // class version string
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/targeting/schedule/AllTargetingSchedule.java#2 $$Change: 768647 $";

  /**
   * Serialization version
   */
  static final long serialVersionUID = -5405988559297976159L;

  //---------------------------------------------------------------------
  // methods
  //---------------------------------------------------------------------

  /**
   * Returns if this TargetingSchedule applies to the specified Date.
   *
   * @param pDate The Date to check as being in this schedule or not.
   * @return If this TargetingSchedule applies to the specified Date.
   */
  public boolean isInSchedule(Date pDate) {
    // Every date, including null, is in this schedule; the argument is never read.
    return true;
  } // isInSchedule(Date)

  /** Get a human readable description of the schedule. */
  public String getReadableString() {
    // There is no constraint to describe, so the description is empty.
    return "";
  } // getReadableString()

  /** Return true if the specification is valid */
  public boolean isSpecificationValid() {
    return true;
  } // isSpecificationValid()

  /** return true if pObject has the same values of this object  */
  public boolean equals(Object pObject) {
    // The class holds no state, so any two instances are equal; null and other types are not.
    if (! (pObject instanceof AllTargetingSchedule)) return false;
    AllTargetingSchedule obj = (AllTargetingSchedule) pObject;
    return true;
  } // equals

  /** return a constant hashcode, since all instances are equal */
  public int hashCode() {
    // A constant hash keeps hashCode consistent with equals, which treats all instances alike.
    return 0;
  } // hashCode()

  public String toString() {
    return "all";
  }
}
