package atg.portal.framework.servlet;

/**
 * A CommunityIdBarrierDroplet that renders its output if the current
 *   user is a leader of a particular Community.
 **/

public class CommunityLeaderBarrierDroplet
  extends CommunityIdBarrierDroplet
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/CommunityLeaderBarrierDroplet.java#2 $$Change: 768828 $";

  protected boolean hasIdentity () {
    // A community that could not be resolved counts as not having the leader role.
    if  (mCommunity != null) {
      return mCommunity . isLeader(mEnvironment); }
    else {
      return false; }
  } // hasIdentity

} // class CommunityLeaderBarrierDroplet
