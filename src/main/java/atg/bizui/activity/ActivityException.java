/*
 * Checked exception for failures involving activities, optionally carrying the name of the
 * activity concerned. The name is set only through its setter, since no constructor accepts it.
 */
package atg.bizui.activity;

//-------------------------------------
/**
 * Encapsulates exceptions thrown by the Activity classes that refer to Activity objects.
 */
public class ActivityException extends Exception
{
  public static String CLASS_VERSION = "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/activity/ActivityException.java#2 $$Change: 768814 $";

  //-------------------------------------
  private String mActivityName = null;

  //-------------------------------------
  public String getActivityName() {
    return mActivityName;
  }

  //-------------------------------------
  public void setActivityName(String pActivityName) {
    mActivityName = pActivityName;
  }

  //-------------------------------------
  public ActivityException()
  {
  }

  //-------------------------------------
  public ActivityException(String pStr)
  {
    super(pStr);
  }

  //-------------------------------------
  public ActivityException(Throwable pSourceException)
  {
    // Following Throwable, the message becomes the cause's toString, or null when the cause is
    // null.
    super(pSourceException);
  }

  //-------------------------------------
  public ActivityException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }
}
