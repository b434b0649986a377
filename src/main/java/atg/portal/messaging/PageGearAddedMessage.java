package atg.portal.messaging;

import atg.portal.alert.AdministrationMessage;
import atg.portal.framework.Community;
import atg.portal.framework.Gear;
import atg.portal.framework.Page;
import atg.portal.framework.Portal;
import atg.portal.framework.Utilities;

import java.util.Locale;

/**
 * Administration message for a gear added to a page. Only the ids are set at construction, and the
 * names stay null until preFormatMessage resolves them. The name fields are not transient, so they
 * are serialized with the message.
 */
public class PageGearAddedMessage
  extends AdministrationMessage
{
  
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/messaging/PageGearAddedMessage.java#2 $$Change: 768828 $";
  
  //--------------------------------------------------
  // Constants
  //--------------------------------------------------
  
  static final long serialVersionUID = -5021566377139652403L;
  
  static final String MESSAGE_TYPE = "atg.portal.messaging.PageGearAddedMessage";

  //--------------------------------------------------
  // Member Variables
  //--------------------------------------------------

  private String mCommunityId;
  private String mGearId;
  private String mPageId;
  private String mCommunityName;
  private String mGearName;
  private String mPageName;

  /** Default constructor */
  public PageGearAddedMessage()
  {
  }
    
  /**
   * Arguments go in the order page id, gear id, community id, profile id. This differs from the
   * community gear messages, where gear id comes first. All four are Strings, so a swap would
   * still compile.
   */
  public PageGearAddedMessage(String pPageId,
    String pGearId,
    String pCommunityId,
    String pProfileId)
  {
    super(pProfileId, MESSAGE_TYPE);
    
    setPageId(pPageId);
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
  // accessor: getPageId
  //================================================================
  /**
   * Returns the page id.
   * 
   * 
   * @return String
   */
  public String getPageId()
  {
    return mPageId;
  }

  //================================================================
  // accessor: setPageId
  //================================================================
  /**
   * Sets the page id.
   *
   * 
   * 
   * @param pPageId
   */
  public void setPageId(String pPageId)
  {
     mPageId = pPageId;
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
  // accessor: getPageName
  //================================================================
  /**
   * Returns the page name.
   * 
   * 
   * @return String
   */
  public String getPageName()
  {
    return mPageName;
  }

  //================================================================
  // accessor: setPageName
  //================================================================
  /**
   * Sets the page name.
   *
   * 
   * 
   * @param pPageName
   */
  public void setPageName(String pPageName)
  {
     mPageName = pPageName;
  }
  
  //================================================================
  // method: preFormatMessage
  //================================================================
  /**
   * Performs any preformatting necessary.
   *
   * @param pLocale the desired locale
   * @exception Exception if an error occurred
   */
  public void preFormatMessage(Locale pLocale) throws Exception
  {
    // The superclass step runs first. If it throws, no names are looked up.
    super.preFormatMessage(pLocale);
    
    // Names are always resolved against the portal named "default". A null portal would throw
    // NullPointerException to the caller.
    Portal portal = Utilities.getPortal("default");
    
    Community community = portal.getCommunityById(getCommunityId());
    
    // The page name is read with the no-argument getName. Community and gear names are read with
    // getName(null).
    Page page = portal.getPageById(getPageId());
    Gear gear = portal.getGearById(getGearId());

    // Each lookup is handled on its own. A null result leaves that name unchanged, so some names
    // can be set while others stay null.
    if (community != null)
    {
      setCommunityName(community.getName(null));
    }
    
    if (page != null)
    {
      setPageName(page.getName());
    }
    
    if (gear != null)
    {
      setGearName(gear.getName(null));
    }
  }

}
