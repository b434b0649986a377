package atg.portal.framework.taglib;

/**
 * Tag class for atg.portal.CommmunityMemberCheck
 */
public class CommunityMemberCheck
  extends CommunityIdCheck
{
  // Constants

  /**
    * Class Version String
    */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/pafTaglib.jar/src/atg/portal/framework/taglib/CommunityMemberCheck.java#2 $$Change: 768828 $";


  //-------------------------------------
  // Method: hasIdentity
  //-------------------------------------
  /**
   * <p>
   * Indicates whether the current user is a member of the community
   * </p>
   */
  protected boolean hasIdentity() {
    // A null community, left when nothing resolved in doStartTag, means the user is reported as
    // not a member.
    if (mCommunity != null) {
      return mCommunity.isMember(mEnvironment);
    }
    return false;
  }
}
