/*
 * Tells the JSP translator about the one scripting variable that CommunityRoleCategoriesTag
 * exports: it is named by the tag's id attribute, typed as a java.util.Set, and newly declared.
 */
package atg.portal.framework.taglib;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * TEI for CommunityRoleCategoriesTag.
 */

public class CommunityRoleCategoriesTEI
  extends TagExtraInfo {

  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/pafTaglib.jar/src/atg/portal/framework/taglib/CommunityRoleCategoriesTEI.java#2 $$Change: 768828 $";


  //-------------------------------------
  public VariableInfo[] getVariableInfo(TagData pData) {
    // AT_BEGIN fits the tag, which sets the page attribute in doStartTag, so the variable is
    // usable from the tag body onward.
    return new VariableInfo[] {
      new VariableInfo(pData.getId(),
                       "java.util.Set",
                       true,
                       VariableInfo.AT_BEGIN)

    };
  }
}
