package atg.portal.framework.taglib;

import atg.portal.framework.Portal;
import atg.portal.framework.RelativeRoleManager;
import atg.portal.framework.Utilities;

import java.util.Set;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * The CommunityRolesTag puts a set of the community roles
 * for the specified role category into the current scope under the
 * specified id.
 */

public class CommunityRolesTag
  extends TagSupport {

  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/pafTaglib.jar/src/atg/portal/framework/taglib/CommunityRolesTag.java#2 $$Change: 768828 $";


  //-------------------------------------
  /**
    * The category of the roles.
    **/
  private String mCategory;
  public String getCategory() {
    return mCategory;
  }
  public void setCategory(String pCategory) {
    mCategory = pCategory;
  }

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
    // Roles always come from the portal named "default"; no attribute selects another portal.
    Portal portal =
      Utilities.getPortal("default");
    RelativeRoleManager roleManager =
      portal.getCommunityRoleManager();
    Set roles;

    // Only a missing category returns every role. An empty string is passed on as a category name
    // and is not treated as absent.
    if (mCategory == null) {
      roles = roleManager.getRoleSet();
    } else {
      roles = roleManager.getRoleSetForCategory(mCategory);
    }
    // Stored in page scope under the id attribute, typed as a Set by CommunityRolesTEI.
    pageContext.setAttribute(mId, roles);
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() {
    return EVAL_BODY_INCLUDE;
  }
}
