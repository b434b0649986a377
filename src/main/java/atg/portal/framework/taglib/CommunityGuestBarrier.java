package atg.portal.framework.taglib;

/**
 * Tag class for atg.portal.CommmunityGuestBarrier
 */
public class CommunityGuestBarrier
  extends CommunityIdBarrier
{
  // Constants

  /**
    * Class Version String
    */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/pafTaglib.jar/src/atg/portal/framework/taglib/CommunityGuestBarrier.java#2 $$Change: 768828 $";


  //-------------------------------------
  // Method: hasIdentity
  //-------------------------------------
  /**
   * <p>
   * Indicates whether the current user is a guest of the community
   * </p>
   */
  protected boolean hasIdentity() {
    // mCommunity is resolved in doStartTag and may be null; then the user is reported as not a
    // guest instead of calling isGuest on null.
    if (mCommunity != null) {
      return mCommunity.isGuest(mEnvironment);
    }
    return false;
  }
}
