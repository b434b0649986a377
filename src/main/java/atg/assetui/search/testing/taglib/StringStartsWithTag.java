package atg.assetui.search.testing.taglib;

import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;

/**
 * This is a JSP tag which returns a page-scoped variable to indicate whether
 * or not a string begins with a specified prefix, ignoring case.
 *
 */
public class StringStartsWithTag extends PageVariableTagSupport {
  //-------------------------------------
  // Class version string  
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/AssetUI/version/10.2/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/StringStartsWithTag.java#2 $$Change: 768817 $";

  //---------------------------------------------------------------------------
  // Instance members
  //---------------------------------------------------------------------------
    private String mString;

    public String getString() {
        return mString;
    }

    public void setString(String pString) {
        mString = pString;
    }

    private String mPrefix;

    public String getPrefix() {
        return mPrefix;
    }

    public void setPrefix(String pPrefix) {
        mPrefix = pPrefix;
    }

  //-----------------------------------------------  
  // Tag implementation
  //-----------------------------------------------

    /**
     * Set the page-scoped variable and return SKIP_BODY.
     */
    public int doStartTag() throws JspException {
	// Both sides are lowercased with the default locale, so the match ignores case. A null string
	// gives false, an empty prefix gives true for any non-null string, and the prefix must be set
	// before the tag runs.
	setPageVariable(
	    getString() != null &&
	    getString().toLowerCase().startsWith(getPrefix().toLowerCase())
	);
        // The tag's body is never evaluated; the result is available only through the page
        // variable.
        return SKIP_BODY;
    }; // doStartTag

}
