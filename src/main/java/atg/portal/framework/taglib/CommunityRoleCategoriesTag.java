package atg.portal.framework.taglib;

import atg.portal.framework.Portal;
import atg.portal.framework.RelativeRoleManager;
import atg.portal.framework.Utilities;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * The CommunityRoleCategoriesTag tag puts a set of the role categories
 * used for community roles into the current scope under the specified id.
 */

public class CommunityRoleCategoriesTag
  extends TagSupport {

  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/pafTaglib.jar/src/atg/portal/framework/taglib/CommunityRoleCategoriesTag.java#2 $$Change: 768828 $";

  //-------------------------------------
  /**
    * The Id of this object in the PageContext.
    **/
  private String mId;
  public String getId() {
    return mId;
  }
  public void setId(String pId) {
    mId = pId;
  }

  //-------------------------------------
  public int doStartTag() {
    // Categories always come from the portal named "default"; the tag has no attribute to choose
    // another portal.
    Portal portal =
      Utilities.getPortal("default");
    RelativeRoleManager roleManager =
      portal.getCommunityRoleManager();
    // Stored in page scope under the id attribute; the TEI declares this name as a Set.
    pageContext.setAttribute(mId, roleManager.getRoleCategorySet());
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() {
    return EVAL_BODY_INCLUDE;
  }
}
