/*
 * Marks a member leaving a community as its own message type. It adds no fields: the enrollment
 * type, community id and profile id are all kept by MembershipReqMessage and its FrameworkMessage
 * base, and only MESSAGE_TYPE distinguishes it from its sibling membership messages.
 */
package atg.portal.messaging;

/** Message sent when a member unsubscribes from a community. */
public class MemUnsubscribeMessage
  extends MembershipReqMessage
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/messaging/MemUnsubscribeMessage.java#2 $$Change: 768828 $";
  
  //--------------------------------------------------
  // Constants
  //--------------------------------------------------
  
  static final long serialVersionUID = -4193211644759674259L;
  
  static final String MESSAGE_TYPE = "atg.portal.messaging.MemUnsubscribeMessage";
  
  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------

  //================================================================
  // Constructor: MemUnsubscribeMessage
  //================================================================
  public MemUnsubscribeMessage(String pEnrollmentType, 
    String pCommunityId, 
    String pProfileId)
  {
    // The enrollment type is stored as passed; MembershipReqMessage offers "automatic" and
    // "manual" as constants, but nothing here checks the value.
    super(pEnrollmentType, pCommunityId, pProfileId, MESSAGE_TYPE);
  }
  
}
