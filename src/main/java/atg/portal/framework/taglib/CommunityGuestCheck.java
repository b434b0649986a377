package atg.portal.framework.taglib;

/**
 * Tag class for atg.portal.CommmunityGuestCheck
 */
public class CommunityGuestCheck
  extends CommunityIdCheck
{
  // Constants

  /**
    * Class Version String
    */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/pafTaglib.jar/src/atg/portal/framework/taglib/CommunityGuestCheck.java#2 $$Change: 768828 $";


  //-------------------------------------
  // Method: hasIdentity
  //-------------------------------------
  /**
   * <p>
   * Indicates whether the current user is a guest of the community
   * </p>
   */
  protected boolean hasIdentity() {
    // mCommunity may be null when no community resolved; then the user is reported as not a guest
    // and isGuest is not called.
    if (mCommunity != null) {
      return mCommunity.isGuest(mEnvironment);
    }
    return false;
  }
}
