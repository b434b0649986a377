package atg.portal.framework.servlet;

import atg.portal.framework.Community;
import atg.portal.framework.CommunityTool;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 *
 * An abstract class used for looking up community roles
 *  by supplying the ID of the community.
 **/
abstract class CommunityIdBarrierDroplet
  extends IdBarrierDroplet
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/CommunityIdBarrierDroplet.java#2 $$Change: 768828 $";

  // --------------------------------------
  // The Community ID parameter.
  // --------------------------------------
  
  private String mCommunityId;
  
  /**
   * The bean property is named community, but it holds the community ID, not a Community.
   */
  public String getCommunity () {
    return mCommunityId;
  } // getCommunity

  public void setCommunity (String  pCommunityId) {
    mCommunityId = pCommunityId;
  } // setCommunity

  // --------------------------------------
  // The Community itself.
  // --------------------------------------

  protected Community mCommunity;

  /**
   * @beaninfo
   *        description: Called each time a servlet is requested. By default the 'output' oparam is served.
   * @param pRequest
   * @param pResponse
   * @exception ServletException
   * @exception IOException
   */
  public void service (DynamoHttpServletRequest  pRequest, 
                        DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    CommunityTool           tool;

    tool = new CommunityTool(pRequest, pResponse);
    // A null or empty ID picks the current community from the request. Either lookup may leave
    // mCommunity null, which subclasses treat as lacking the role.
    if (mCommunityId != null && mCommunityId.length() > 0)
      mCommunity = tool.getCommunity(mCommunityId);
    else
      mCommunity = tool.getCommunity();
    
    // mCommunity must be set before the superclass runs, since hasIdentity reads it.
    super . service(pRequest, pResponse);
  } // service
  
} // CommunityIdBarrierDroplet
