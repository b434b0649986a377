/*
 * Reports that a community membership request was accepted. The constructor passes all three
 * arguments and this class's MESSAGE_TYPE to MembershipReqMessage, which holds the enrollment type
 * and community id itself and hands the profile id and type to FrameworkMessage.
 */
package atg.portal.messaging;

/** Message sent when a community membership request is accepted. */
public class MembershipAcceptedMessage
  extends MembershipReqMessage
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/messaging/MembershipAcceptedMessage.java#2 $$Change: 768828 $";
  
  //--------------------------------------------------
  // Constants
  //--------------------------------------------------
  
  static final long serialVersionUID = -6282852118982335959L;
  
  static final String MESSAGE_TYPE = "atg.portal.messaging.MembershipAcceptedMessage";
  
  /** Constructor */
  //================================================================
  // Constructor: MembershipAcceptedMessage
  //================================================================
  public MembershipAcceptedMessage(String pEnrollmentType, 
    String pCommunityId, 
    String pProfileId)
  {
    // Only MESSAGE_TYPE differs from the other membership messages built through this constructor.
    super(pEnrollmentType, pCommunityId, pProfileId, MESSAGE_TYPE);
  }
  
}
