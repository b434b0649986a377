package atg.portal.framework.servlet;

/**
 * A CommunityIdCheckDroplet that renders its output if the current
 *   user is a member of a particular Community.
 **/

public class CommunityMemberCheckDroplet
  extends CommunityIdCheckDroplet
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/CommunityMemberCheckDroplet.java#2 $$Change: 768828 $";

  protected boolean hasIdentity () {
    // A community that could not be resolved counts as not having the member role.
    if  (mCommunity != null) {
      return mCommunity . isMember(mEnvironment); }
    else {
      return false; }
  } // hasIdentity

} // class CommunityMemberCheckDroplet
