package atg.remote.controlcenter;

import atg.nucleus.GenericService;

/**
 *
 * Configuration for control center.
 */
public class Configuration extends GenericService {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/controlcenter/Configuration.java#2 $$Change: 768697 $";

  /**
   * CSS stylesheet src for pages.
   */
  private String[] mStyleSheets;

  /**
   * JavaScript file paths for pages.
   */
  private String[] mJavaScriptFiles;

  /**
   * Resource bundle.
   */
  private String mResourceBundle;

  /**
   * Key to page title resource
   */
  private String mPageTitleResourceKey;

  /**
   * Additional elements to include in HTML header.
   */
  private String[] mHeaderIncludes;

  /**
   * Icon path.
   */
  private String mIconPath;

  /**
   * Shortcut icon path.
   */
  private String mShortcutIconPath;

  /**
   * Application element ID value for the Flex SWF
   */
  private String mApplicationElementId;

  /**
   * Name of Flex SWF
   */
  private String mApplicationSwfName;

  /**
   * Application background color (for the swf).
   */
  private String mApplicationBackgroundColor;

  /**
   * Location of CSS stylesheet sources for pages.
   */
  public void setStyleSheets(String[] pStyleSheets) {
    // The array reference is stored as given, and the getter returns that same array, so changes
    // to it are seen by every reader.
    mStyleSheets = pStyleSheets;
  }

  /**
   * Location of CSS stylesheet sources for pages.
   */
  public String[] getStyleSheets() {
    return mStyleSheets;
  }

  /**
   * JavaScript file paths for pages.
   */
  public void setJavaScriptFiles(String[] pJavaScriptFiles) {
    // Stored by reference like the stylesheet array, and left null when not configured.
    mJavaScriptFiles = pJavaScriptFiles;
  }

  /**
   * JavaScript file paths for pages.
   */
  public String[] getJavaScriptFiles() {
    return mJavaScriptFiles;
  }

  /**
   * Resource bundle name.
   */
  public void setResourceBundle(String pResourceBundle) {
    // No validation is done. Unset properties stay null.
    mResourceBundle = pResourceBundle;
  }

  /**
   * Resource bundle name.
   */
  public String getResourceBundle() {
    return mResourceBundle;
  }

  /**
   * Resource bundle key for page title
   * @param pPageTitleResourceKey
   */
  public void setPageTitleResourceKey(String pPageTitleResourceKey) {
    mPageTitleResourceKey = pPageTitleResourceKey;
  }

  /**
   * Resource bundle key for page title
   * @return
   */
  public String getPageTitleResourceKey() {
    return mPageTitleResourceKey;
  }

  /**
   * Include statements used for head of control center
   * @param pHeaderIncludes
   */
  public void setHeaderIncludes(String[] pHeaderIncludes) {
    // Stored by reference. No check is made on the entries.
    mHeaderIncludes = pHeaderIncludes;
  }

  /**
   * Include statements used for head of control center
   * @return
   */
  public String[] getHeaderIncludes() {
    return mHeaderIncludes;
  }

  /**
   * Icon path
   * @param pIconPath
   */
  public void setIconPath(String pIconPath) {
    mIconPath = pIconPath;
  }

  /**
   * Icon path
   * @return
   */
  public String getIconPath() {
    return mIconPath;
  }

  /**
   * Shortcut icon path
   * @param pShortcutIconPath
   */
  public void setShortcutIconPath(String pShortcutIconPath) {
    mShortcutIconPath = pShortcutIconPath;
  }

  /**
   * Shortcut icon path
   * @return
   */
  public String getShortcutIconPath() {
    return mShortcutIconPath;
  }

  /**
   * Application element ID
   * @param pApplicationElementId
   */
  public void setApplicationElementId(String pApplicationElementId) {
    // This value is written into FlashVars as appElemId, and it is left out there when null.
    mApplicationElementId = pApplicationElementId;
  }

  /**
   * Application element ID
   * @return
   */
  public String getApplicationElementId() {
    return mApplicationElementId;
  }

  /**
   * Control center SWF name
   * @param pApplicationSwfName
   */
  public void setApplicationSwfName(String pApplicationSwfName) {
    mApplicationSwfName = pApplicationSwfName;
  }

  /**
   * Control center SWF name
   * @return
   */
  public String getApplicationSwfName() {
    return mApplicationSwfName;
  }

  /**
   * Application background color (for the swf).
   * @param pApplicationBackgroundColor
   */
  public void setApplicationBackgroundColor(String pApplicationBackgroundColor) {
    // The color string is stored as given, with no format check.
    mApplicationBackgroundColor = pApplicationBackgroundColor;
  }

  /**
   * Application background color (for the swf).
   * @return
   */
  public String getApplicationBackgroundColor() {
    return mApplicationBackgroundColor;
  }
}
