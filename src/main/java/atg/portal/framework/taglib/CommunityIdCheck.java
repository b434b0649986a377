package atg.portal.framework.taglib;

import atg.portal.framework.Community;
import atg.portal.framework.CommunityTool;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Abstract base class to provide common functionality for Check Tags
 * that use a community id attribute to validate community membership
 * and roles.
 *
 */

abstract class CommunityIdCheck
  extends IdCheck
{
  // Constants

  /**
    * Class Version String
    */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/pafTaglib.jar/src/atg/portal/framework/taglib/CommunityIdCheck.java#2 $$Change: 768828 $";

  private String mCommunityId;
  protected Community mCommunity;

  //-------------------------------------
  /**
   * Returns the community id
   **/
  public String getCommunity() {
    return mCommunityId;
  }

  /**
   * Sets the community id
   **/
  public void setCommunity(String pCommunityId) {
    mCommunityId = pCommunityId;
  }

  //-------------------------------------
  // Tag functions
  //-------------------------------------
  public int doStartTag() {

    HttpServletRequest request =
      (HttpServletRequest) pageContext.getRequest();
    HttpServletResponse response =
      (HttpServletResponse) pageContext.getResponse();

    // The environment is initialised at most once per instance. If initialisation returns
    // SKIP_BODY, the body is skipped before any community is resolved.
    if (mEnvironment == null
        &&
        initializeEnvironment(request, response)
        ==
        SKIP_BODY) 
    {
      return SKIP_BODY;
    }

    CommunityTool communityTool = 
      new CommunityTool(request, response);

    if (mCommunityId != null && mCommunityId.length() > 0) {
      mCommunity = communityTool.getCommunity(mCommunityId);
    } else {
      mCommunity = communityTool.getCommunity();
    }
    // When neither the id nor the request yields a community, the environment's community is used;
    // hasIdentity still copes with a null result.
    if (mCommunity == null) {
      mCommunity = mEnvironment.getCommunity();
    }

    return super.doStartTag();
  }

  /**
   * Both fields are cleared so a reused tag instance starts without a community.
   */
  public void release() {
    super.release();
    mCommunity = null;
    mCommunityId = null;
  }
}
