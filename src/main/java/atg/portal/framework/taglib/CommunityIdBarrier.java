package atg.portal.framework.taglib;

import atg.portal.framework.Community;
import atg.portal.framework.CommunityTool;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Abstract base class to provide common functionality for Barrier Tags
 * that use a community id attribute to validate community membership
 * and roles.
 *
 */

abstract class CommunityIdBarrier
  extends IdBarrier
{
  // Constants

  /**
    * Class Version String
    */
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/pafTaglib.jar/src/atg/portal/framework/taglib/CommunityIdBarrier.java#2 $$Change: 768828 $";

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

    CommunityTool communityTool = 
      new CommunityTool(request, response);

    // Only a non-empty id is looked up explicitly; a null or empty attribute falls back to the
    // community the tool finds from the request.
    if (mCommunityId != null && mCommunityId.length() > 0) {
      mCommunity = communityTool.getCommunity(mCommunityId);
    } else {
      mCommunity = communityTool.getCommunity();
    }

    // mCommunity is resolved before delegating, so it is in place for the hasIdentity checks in
    // subclasses.
    return super.doStartTag();
  }

  /**
   * Both fields are cleared so a reused tag instance does not carry a previous community into its
   * next use.
   */
  public void release() {
    super.release();
    mCommunityId = null;
    mCommunity = null;
  }
}
