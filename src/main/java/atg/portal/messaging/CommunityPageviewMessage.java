/*
 * Carries a page-view event tagged with a community id. The constructor passes the page id, path,
 * output device, display mode, gear mode, profile id and personalization flag to
 * PortalPageviewMessage along with this class's MESSAGE_TYPE. It keeps only the community id in
 * this class, and since there is no setter, that id stays as given at construction.
 */
package atg.portal.messaging;

public class CommunityPageviewMessage
  extends PortalPageviewMessage
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/messaging/CommunityPageviewMessage.java#2 $$Change: 768828 $";
  
  //--------------------------------------------------
  // Constants
  //--------------------------------------------------
  
  static final long serialVersionUID = -6282852118982335959L;
  
  /**
   * Passed to the superclass as the message type, so it is what marks a page view as a community
   * page view; its value matches this class's fully qualified name.
   */
  static final String MESSAGE_TYPE = "atg.portal.messaging.CommunityPageviewMessage";

  //--------------------------------------------------
  // Member Variables
  //--------------------------------------------------

  private String mCommunityId;

  //--------------------------------------------------
  // Constructors
  //--------------------------------------------------

  //================================================================
  // Constructor: CommunityPageviewMessage
  //================================================================
  public CommunityPageviewMessage(String pCommunityId, 
    String pPageId,
    String pPagePath,
    String pOutputDevice,
    String pDisplayMode,
    String pGearMode, 
    String pProfileId, 
    boolean pIsPersonalized)
  {
    super(pPageId, 
      pPagePath,
      pOutputDevice,
      pDisplayMode,
      pGearMode,
      pProfileId, 
      pIsPersonalized, 
      MESSAGE_TYPE);

    // Assigned after super(...) returns, since Java requires the superclass constructor to run
    // first.
    mCommunityId = pCommunityId;
  }

  //================================================================
  // accessor: getCommunityId
  //================================================================
  /**
   * Returns the community id associated with this request.
   *
   * 
   * 
   * @return String
   */
  public String getCommunityId()
  {
    // Returns exactly the id given to the constructor, or null if null was passed.
    return mCommunityId;
  }
  
}
