/*
 * Describes the scripting variable for the context tag and checks its attributes. getVariableInfo
 * declares a nested variable under the id, and isValid demands exactly one of id or var.
 */
package atg.portal.framework.taglib;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * The TagExtraInfo for the ContextTag.
 */

public class ContextTEI
  extends TagExtraInfo {

  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.2/paf/pafTaglib.jar/src/atg/portal/framework/taglib/ContextTEI.java#2 $$Change: 768828 $";


  //-------------------------------------
  /**
    * Get the return type of this class. The subclasses that want
    * typing should return an actual class name so that those
    * values will be auto-populated in the getVariableInfo method.
    **/
  protected String getIdType(TagData pData) {
    // The declared type is fixed to PortalContext here, whatever the tag's type attribute asks
    // for.
    return "atg.portal.servlet.PortalContext";
  }

  //-------------------------------------
  protected boolean isRequired() {
    return true;
  }

  //-------------------------------------  
  protected String getTagName() {
    return "context";
  }

  //-------------------------------------
  protected int getVarScope() {
    return VariableInfo.NESTED;
  }

  //-------------------------------------
  public VariableInfo[] getVariableInfo(TagData pData) {
    
    String strId;
    
    strId = pData.getId();
    if (strId == null) {
      // With no id, only var can be set, and no scripting variable is declared.
      return null;
    }
    
    String idtype = getIdType(pData);

    if (idtype == null) {
      // This fallback is used only when a subclass's getIdType returns null.
      idtype = "atg.portal.framework.taglib.EncodeURLTag";
    }

    // NESTED means the variable exists only between the start and end tags.
    return new VariableInfo[] {
      new VariableInfo(strId,
                       idtype,
                       true,
                       getVarScope())
    };
  }
  
  //-------------------------------------
  public boolean isValid(TagData pData) {
    // With isRequired true, a tag with neither id nor var fails; a tag with both id and var also
    // fails.
    if (pData.getAttribute("id") == null &&
        pData.getAttribute("var") == null) {

      return (!isRequired());

    } else if (pData.getAttribute("id") != null &&
               pData.getAttribute("var") != null) {

      return false;
    }

    return true;
  }
}
