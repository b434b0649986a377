package atg.assetui.search.taglib;

import atg.nucleus.Nucleus;
import atg.repository.search.config.LanguageDimensionService;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.web.tagsupport.PageVariableTagSupport;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * This tag takes a locale string (e.g. "en_US") and outputs the display name of the locale.
 * If the var parameter is set, it sets a page variable, otherwise it writes the locale name to
 * the output.
 */
public class GetLocaleNameTag
    extends PageVariableTagSupport {

  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetLocaleNameTag.java#2 $$Change: 768817 $";

  public static final String TAG_NAME = "getLocaleName";
  public static final String RETURN_TYPE = String.class.getName();

  public static final String DIMENSION_MANAGER_SERVICE =  "/atg/search/config/SearchDimensionManagerService";

  //-------------------------------------
  // member variables
  //-------------------------------------
  String mLocale;

  //-------------------------------------

  public GetLocaleNameTag() {
  }

  //---------------------------------------------------------------
  // properties

  public void setLocale(String pLocale) {
    mLocale = pLocale;
  }

  public String getLocale() {
    return mLocale;
  }

  //---------------------------------------------------------------
  // overrides
  //---------------------------------------------------------------

  /**
   * doStartTag Looks up the display name of the locale property and either writes it to the output
   * or stores it as a page variable.
   */
  public int doStartTag() throws JspException {
    // This is resolved from the global Nucleus on every call. The result is assumed to be
    // non-null.
    SearchDimensionManagerService dms =
        (SearchDimensionManagerService)Nucleus.getGlobalNucleus().resolveName(DIMENSION_MANAGER_SERVICE);
    LanguageDimensionService lds = dms.getLanguageDimensionService();
    String localeName = null;

    // localeName stays null when there is no language dimension service or no locale attribute.
    if (lds != null
        && mLocale != null) {
      localeName = lds.getLocaleDisplayName(mLocale);
    }

    // With no var, the name is written to the page. A null name is printed by the JspWriter as the
    // text "null".
    if (getVar() == null) {
      try {
        pageContext.getOut().print(localeName);
      }
      catch (IOException ioe) {
        // A write failure is only printed to standard error, and tag processing continues.
        ioe.printStackTrace();
      }
    }
    else {
      setPageVariable(localeName);
    }

    // Set the page variable (if one was specified).
    setPageVariable(localeName);
    return EVAL_BODY_INCLUDE;
  }

  /**
   * Overrides <code>release</code> to clear locals
   */
  @Override
  public void release() {
    super.release();
    // Clears the locale so a reused tag instance does not keep the previous value.
    setLocale(null);
  }

  //---------------------------------------------------------------
  // inner classes
  //---------------------------------------------------------------

  /**
   * Class TEI is a class used to return specific information
   * for this tag type.
   * <P>
   */
  public static class TEI extends PageVariableTagSupport.TEI {
    //-------------------------------------
    /**
     * Defines whether the tag is required.
     * @return false
     **/

    protected boolean isRequired() {
      return false;
    }

    //-------------------------------------
    /**
     * Defines the type of the page variable
     * that this tag sets.
     * @return <code>RETURN_TYPE.</code>
     **/
    protected String getIdType(TagData pData) {
      return RETURN_TYPE;
    }

    //-------------------------------------
    /**
     * Defines the dynamo tag name for the tag.
     * @return <code>TAG_NAME</code>
     **/
    protected String getTagName() {
      return TAG_NAME;
    }
  }

}
