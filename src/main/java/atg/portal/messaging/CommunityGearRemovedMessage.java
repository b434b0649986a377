package atg.portal.messaging;

import atg.portal.alert.AdministrationMessage;
import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.Portal;
import atg.portal.framework.Utilities;

import java.util.Locale;

/**
 * Administration message for a gear removed from a community. Only the ids are set at
 * construction, and preFormatMessage fills in the names later.
 */
public class CommunityGearRemovedMessage
  extends AdministrationMessage
{
  
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/messaging/CommunityGearRemovedMessage.java#2 $$Change: 768828 $";
  
  //--------------------------------------------------
  // Constants
  //--------------------------------------------------
  
  static final long serialVersionUID = -5021566377139652403L;
  
  static final String MESSAGE_TYPE = "atg.portal.messaging.CommunityGearRemovedMessage";

  //--------------------------------------------------
  // Member Variables
  //--------------------------------------------------

  private String mCommunityId;
  private String mGearId;
  /**
   * Both names are transient, so they are not serialized. After deserialization they are null
   * until preFormatMessage runs again on the receiving side.
   */
  private transient String mCommunityName;
  private transient String mGearName;

  /** Default constructor */
  public CommunityGearRemovedMessage()
  {
  }
    
  /**
   * Arguments go in the order gear id, community id, profile id. Only the profile id and the fixed
   * MESSAGE_TYPE go to the superclass.
   */
  public CommunityGearRemovedMessage(String pGearId,
    String pCommunityId,
    String pProfileId)
  {
    super(pProfileId, MESSAGE_TYPE);
    
    setGearId(pGearId);
    setCommunityId(pCommunityId);
  }

  //================================================================
  // accessor: getCommunityId
  //================================================================
  /**
   * Returns the community id.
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
   * Sets the community id.
   *
   * 
   * 
   * @param pCommunityId
   */
  public void setCommunityId(String pCommunityId)
  {
     mCommunityId = pCommunityId;
  }

   //================================================================
  // accessor: getGearId
  //================================================================
  /**
   * Returns the gear id.
   * 
   * 
   * @return String
   */
  public String getGearId()
  {
    return mGearId;
  }

  //================================================================
  // accessor: setGearId
  //================================================================
  /**
   * Sets the gear id.
   *
   * 
   * 
   * @param pGearId
   */
  public void setGearId(String pGearId)
  {
     mGearId = pGearId;
  }

    //================================================================
  // accessor: getCommunityName
  //================================================================
  /**
   * Returns the community name.
   * 
   * 
   * @return String
   */
  public String getCommunityName()
  {
    return mCommunityName;
  }

  //================================================================
  // accessor: setCommunityName
  //================================================================
  /**
   * Sets the community name.
   *
   * 
   * 
   * @param pCommunityName
   */
  public void setCommunityName(String pCommunityName)
  {
     mCommunityName = pCommunityName;
  }

    //================================================================
  // accessor: getGearName
  //================================================================
  /**
   * Returns the gear name.
   * 
   * 
   * @return String
   */
  public String getGearName()
  {
    return mGearName;
  }

  //================================================================
  // accessor: setGearName
  //================================================================
  /**
   * Sets the gear name.
   *
   * 
   * 
   * @param pGearName
   */
  public void setGearName(String pGearName)
  {
     mGearName = pGearName;
  }

      //================================================================
  // method: preFormatMessage
  //================================================================
  /**
   * Performs any preformatting necessary.
   *
   * 
   * @param pLocale the desired locale
   * @exception Exception if an error occurred
   */
  public void preFormatMessage(Locale pLocale) throws Exception
  {
    super.preFormatMessage(pLocale);
    
    // Names are always resolved against the portal named "default". A null portal would throw
    // NullPointerException to the caller.
    Portal portal = Utilities.getPortal("default");
    
    Community community = portal.getCommunityById(getCommunityId());
    
    Gear gear = portal.getGearById(getGearId());

    // Each lookup is handled on its own. A null result leaves that name unchanged, so one name can
    // be set while the other stays null.
    if (community != null)
    {
      setCommunityName(community.getName(null));
    }
    
    if (gear != null)
    {
      setGearName(gear.getName(null));
    }
  }  
}
