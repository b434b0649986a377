package atg.portal.framework.taglib;

/**
 * Tag class for atg.portal.CommmunityLeaderBarrier
 */
public class CommunityLeaderBarrier
  extends CommunityIdBarrier
{
  // Constants

  /**
    * Class Version String
    */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/pafTaglib.jar/src/atg/portal/framework/taglib/CommunityLeaderBarrier.java#2 $$Change: 768828 $";


  //-------------------------------------
  // Method: hasIdentity
  //-------------------------------------
  /**
   * <p>
   * Indicates whether the current user is a leader of the community
   * </p>
   */
  protected boolean hasIdentity() {
    // A null community, left when nothing resolved in doStartTag, means the user is reported as
    // not a leader.
    if (mCommunity != null) {
      return mCommunity.isLeader(mEnvironment);
    }
    return false;
  }
}
