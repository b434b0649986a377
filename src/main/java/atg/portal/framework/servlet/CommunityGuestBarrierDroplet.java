package atg.portal.framework.servlet;

/**
 * A CommunityIdBarrierDroplet that renders its output if the current
 *   user is in the 'guest' role, but who may or may not be logged in.
 **/

public class CommunityGuestBarrierDroplet
  extends CommunityIdBarrierDroplet
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/CommunityGuestBarrierDroplet.java#2 $$Change: 768828 $";

  protected boolean hasIdentity () {
    // A community that could not be resolved counts as not having the guest role, so output is
    // withheld.
    if  (mCommunity != null) {
      return mCommunity . isGuest(mEnvironment); }
    else {
      return false; }
  } // hasIdentity

} // class CommunityGuestBarrierDroplet
