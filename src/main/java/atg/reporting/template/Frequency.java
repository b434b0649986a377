/*
 * Holds one scheduling frequency as a plain bean: a name, a display name, a Schedule, the name of
 * a default time period, a time index and an image resource string. Every setter stores its
 * argument as given, with no checks, so any field may be null or zero. Template keeps a Frequency
 * and reads its schedule and name through it, and toString gives a label that falls back from
 * display name to name.
 */
package atg.reporting.template;

import atg.service.scheduler.Schedule;

import java.io.Serializable;

/**
 * 
 * Persists the frequency information: name, display name, schedule,
 * default time period, time index and image resource.
 **/

public
class Frequency
  implements Serializable
{
  static final long serialVersionUID = -1377923613716362870L;
  public static String      CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/template/Frequency.java#2 $$Change: 768666 $";

  String            mName;
  String            mDisplayName;
  /**
   * Protected, unlike the package-private fields, so subclasses in other packages can reach the
   * schedule and default time period directly.
   */
  protected Schedule        mSchedule;
  protected String          mDefaultTimePeriod;
  
  /**
   * Left at 0 when setTimeIndex is never called.
   */
  int               mTimeIndex;
  
  // String which points to an image for this frequency
  String            mImageResource;
  
  public Frequency() { };
  /**
   * Goes through setName rather than the field, so a subclass overriding setName sees the
   * constructor's value.
   */
  public Frequency(String pName) { setName(pName); }
  public void setName (String pName) { mName = pName; }
  public String getName () { return mName; }
  public void setDisplayName (String pDisplayName) { mDisplayName = pDisplayName; }
  public String getDisplayName () { return mDisplayName; }
  public void setSchedule (Schedule pSchedule) { mSchedule = pSchedule; }
  public Schedule getSchedule () { return mSchedule; }
  public void setDefaultTimePeriod (String pDefaultTimePeriod) { mDefaultTimePeriod = pDefaultTimePeriod; }
  public String getDefaultTimePeriod () { return mDefaultTimePeriod; }
  public void setTimeIndex (int pTimeIndex) { mTimeIndex = pTimeIndex; }
  public int getTimeIndex () { return mTimeIndex; }
  public void setImageResource (String pImage) { mImageResource = pImage; }
  public String getImageResource () { return mImageResource; }
  
  /**
   * Prefers the display name; with a null display name and name "daily" it returns "daily", and
   * with both null it returns null.
   */
  public String toString ()
  {
    if (mDisplayName != null)
      return mDisplayName;
    return mName;
  }
}
