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
 *  by supplying the ID of the community. If no ID is specified
 *  then the current community is used. If a current community
 *  cannot be ascertained, then the environment's community is used.
 **/
abstract class CommunityIdCheckDroplet
  extends IdCheckDroplet
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/CommunityIdCheckDroplet.java#2 $$Change: 768828 $";

  // --------------------------------------
  // The Community ID parameter.
  // --------------------------------------
  
  private String mCommunityId;
  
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
    // Returns without rendering if the environment cannot be set up. This must come first because
    // the fallback below reads mEnvironment.
    if (! initializeEnvironment(pRequest, pResponse)) {
      return; }

    CommunityTool           tool;

    tool = new CommunityTool(pRequest, pResponse);
    // A null or empty ID picks the current community from the request.
    if (mCommunityId != null && mCommunityId.length() > 0)
      mCommunity = tool.getCommunity(mCommunityId);
    else
      mCommunity = tool.getCommunity();

    // When neither lookup finds a community, the environment's community is used. Subclasses still
    // treat a null result as lacking the role.
    if (mCommunity == null) {
      mCommunity = mEnvironment.getCommunity(); }
    
    // mCommunity must be set before the superclass runs, since hasIdentity reads it.
    super . service(pRequest, pResponse);
  } // service
  
} // CommunityIdCheckDroplet
