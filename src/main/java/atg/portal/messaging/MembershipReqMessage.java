package atg.portal.messaging;

import atg.portal.alert.FrameworkMessage;

/* Base message for community membership requests. */
public class MembershipReqMessage
  extends FrameworkMessage
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/messaging/MembershipReqMessage.java#2 $$Change: 768828 $";
  
  //--------------------------------------------------
  // Constants
  //--------------------------------------------------
  
  static final long serialVersionUID = -5825482776655277415L;
  
  /**
   * These are the enrollment type values defined here. setEnrollmentType accepts any string and
   * does not check it against them.
   */
  public static final String AUTO_ENROLL = "automatic";
   public static final String MANUAL_ENROLL = "manual";

  //--------------------------------------------------
  // Member Variables
  //--------------------------------------------------

  private String mEnrollmentType;
  private String mCommunityName;
  private String mCommunityId;
  
  /** Default constructor */
  public MembershipReqMessage()
  {
  }
    
  //================================================================
  // Constructor: MembershipReqMessage
  //================================================================
  public MembershipReqMessage(String pEnrollmentType,
    String pCommunityId,
    String pProfileId,
    String pMessageType)
  {
    // The profile id and message type are passed up. Each subclass supplies its own MESSAGE_TYPE
    // constant. The default constructor leaves every field null.
    super(pProfileId, pMessageType);
    setEnrollmentType(pEnrollmentType);
    setCommunityId(pCommunityId);
  }

  //================================================================
  // accessor: getEnrollmentType
  //================================================================
  /**
   * Returns the enrollment type.
   * 
   * 
   * @return String
   */
  public String getEnrollmentType()
  {
    return mEnrollmentType;
  }

  //================================================================
  // accessor: setEnrollmentType
  //================================================================
  /**
   * Sets the enrollment type.
   *
   * 
   * 
   * @param pEnrollmentType
   */
  public void setEnrollmentType(String pEnrollmentType)
  {
     mEnrollmentType = pEnrollmentType;
  }

   //================================================================
  // accessor: getCommunityId
  //================================================================
  /**
   * Returns the community id of this message.
   * 
   * 
   * @return String
   */
  public String getCommunityId()
  {
    return mCommunityId;
  }

  //================================================================
  // accessor: setCommunityId
  //================================================================
  /**
   * Sets the community id of this message.
   *
   * 
   * 
   * @param pCommunityId
   */
  public void setCommunityId(String pCommunityId)
  {
     mCommunityId = pCommunityId;
  }

}
