/*
 * Reports that a community membership request was declined. It shares its whole state with the
 * other MembershipReqMessage subclasses; only the MESSAGE_TYPE sent up through the constructor
 * tells it apart.
 */
package atg.portal.messaging;

/** Message sent when a community membership request is declined. */
public class MembershipDeclinedMessage
  extends MembershipReqMessage
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/messaging/MembershipDeclinedMessage.java#2 $$Change: 768828 $";
  
  //--------------------------------------------------
  // Constants
  //--------------------------------------------------
  
  static final long serialVersionUID = -6282852118982335959L;
  
  static final String MESSAGE_TYPE = "atg.portal.messaging.MembershipDeclinedMessage";
  
  /** Constructor */
  //================================================================
  // Constructor: MembershipDeclinedMessage
  //================================================================
  public MembershipDeclinedMessage(String pEnrollmentType, 
    String pCommunityId, 
    String pProfileId)
  {
    // The profile id goes to FrameworkMessage through MembershipReqMessage, while the enrollment
    // type and community id are kept there and can be read back from it.
    super(pEnrollmentType, pCommunityId, pProfileId, MESSAGE_TYPE);
  }
  
}
