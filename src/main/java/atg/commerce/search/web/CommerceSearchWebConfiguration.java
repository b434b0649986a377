package atg.commerce.search.web;

/**
 * This is a component for holding web configuration properties for search.
 */
public class CommerceSearchWebConfiguration {

  //--------------------
  // Constants
  //--------------------

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/search/src/classes/atg/commerce/search/web/CommerceSearchWebConfiguration.java#2 $$Change: 768825 $";

  //-------------------------------------

  //--------------------
  // Properties
  //--------------------

  //-------------------------------------
  // Property: ./ResourceBundle
  /** Full path of the resource bundle to use. */
  protected String mResourceBundle;

  /**
   * Stored as given, with no check or normalisation, so a null or empty bundle path reaches
   * readers of getResourceBundle unchanged.
   */
  public void setResourceBundle(String pResourceBundle) {
    mResourceBundle = pResourceBundle;
  }

  public String getResourceBundle() {
    return mResourceBundle;
  }

  //-------------------------------------
  // Property: ./ContextRoot
  /** Context root of the search web module */
  protected String mContextRoot;

  /**
   * Stored verbatim; whatever slash form is configured is what getContextRoot returns.
   */
  public void setContextRoot(String pContextRoot) {
    mContextRoot = pContextRoot;
  }

  public String getContextRoot() {
    return mContextRoot;
  }

}
