package atg.web.assetmanager;

import atg.epub.servlet.VersioningLayerTools;
import atg.nucleus.Nucleus;
import atg.service.webappregistry.WebAppUtil;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.assetmanager.configuration.ConfigurationManager;
import atg.web.tree.TreeRegistry;
import atg.web.tree.TreeState;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

/******************************************************************************
 * This class returns browser specific style sheets, style sheet, resource
 * bundle and image root properties for the Asset Manager and BCC
 * applications.
 *
 */

public class AssetManagerConfiguration {

  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetmanager/AssetManagerConfiguration.java#2 $$Change: 768817 $";

  /**
   * Shared instance, set only by the first constructor call. It is null until any instance has
   * been built.
   */
  static AssetManagerConfiguration mConfiguration = null;

  /**
   * Returns null if no AssetManagerConfiguration has been constructed yet.
   */
  public static AssetManagerConfiguration getConfiguration () {
    return mConfiguration;
  }

  /**
   * Later instances keep working on their own, but never replace the shared one. getConfiguration
   * therefore keeps returning the earliest instance.
   */
  public AssetManagerConfiguration () {
    // The first instance created becomes the shared configuration
    if (mConfiguration == null) {
      mConfiguration = this;
    }
  }

  /**
   * A request bound to the current thread is used when present, so names scoped to that request or
   * its session can resolve. Otherwise, such as outside a request, the global Nucleus is asked
   * instead.
   */
  public Object resolveName (String pName) {
    DynamoHttpServletRequest req = ServletUtil.getCurrentRequest ();
    if (req != null){
      return req.resolveName (pName);
    }else{
      return Nucleus.getGlobalNucleus ().resolveName (pName);
    }
  }


  ////////////////////////////////////////
  //
  // web app related properties

  /**
   * The following properties hold additional js and stylesheet files that are added to the end of the javascript and stylesheet list.
   **/
  protected String[] mAdditionalJavaScriptFiles;
  /**
   * Both file arrays are stored and returned by reference, not copied.
   */
  public void setAdditionalJavaScriptFiles (String[] pAdditionalJavaScriptFiles) {mAdditionalJavaScriptFiles = pAdditionalJavaScriptFiles;}
  public String[] getAdditionalJavaScriptFiles () { return mAdditionalJavaScriptFiles; }

  protected String[] mAdditionalStyleSheets;
  public void setAdditionalStyleSheets (String[] pAdditionalStyleSheets) {mAdditionalStyleSheets = pAdditionalStyleSheets;}
  public String[] getAdditionalStyleSheets () { return mAdditionalStyleSheets; }


  /**
   * Set the AssetPicker component used in BCC.
   **/
  protected String mAssetPicker;

  public void setAssetPicker (String pAssetPicker) {
    mAssetPicker = pAssetPicker;
  }

  public String getAssetPicker () {
    return mAssetPicker;
  }


  /**
   * Set the name of the AssetPicker web application.
   **/
  protected String mAssetPickerWebAppName;

  public void setAssetPickerWebAppName (String pAssetPickerWebAppName) {
    mAssetPickerWebAppName = pAssetPickerWebAppName;
  }

  public String getAssetPickerWebAppName () {
    return mAssetPickerWebAppName;
  }

  /**
   * The leading slash is always prepended; a context of "picker" gives "/picker". If the context
   * comes back null, string concatenation yields "/null".
   */
  public String getAssetPickerRoot () {
    return "/" + WebAppUtil.getWebAppContext (getAssetPickerWebAppName ());
  }


  /**
   * Set the name of the AssetUI web application.
   **/
  protected String mAssetUIWebAppName;

  public void setAssetUIWebAppName (String pAssetUIWebAppName) {
    mAssetUIWebAppName = pAssetUIWebAppName;
  }

  public String getAssetUIWebAppName () {
    return mAssetUIWebAppName;
  }

  /**
   * Same rule as getAssetPickerRoot: a slash plus the context of the named web app.
   */
  public String getAssetUIRoot () {
    return "/" + WebAppUtil.getWebAppContext (getAssetUIWebAppName ());
  }


  /**
   * Set the auto-refresh interval.
   **/
  protected int mAutoRefreshInterval;

  /**
   * No range check is made, so zero or negative intervals pass through unchanged. The multi-edit
   * interval is independent and has no fallback to this one.
   */
  public void setAutoRefreshInterval (int pAutoRefreshInterval) {
    mAutoRefreshInterval = pAutoRefreshInterval;
  }

  public int getAutoRefreshInterval () {
    return mAutoRefreshInterval;
  }


  /**
   * Set the auto-refresh interval used when editing multiple assets.
   **/
  protected int mMultiEditAutoRefreshInterval;

  public void setMultiEditAutoRefreshInterval (int pMultiEditAutoRefreshInterval) {
    mMultiEditAutoRefreshInterval = pMultiEditAutoRefreshInterval;
  }

  public int getMultiEditAutoRefreshInterval () {
    return mMultiEditAutoRefreshInterval;
  }


  /**
   * Set the context root to be used when creating URLs to the BCC application.
   **/
  protected String mBccCommunityRoot;

  public void setBccCommunityRoot (String pBccCommunityRoot) {
    mBccCommunityRoot = pBccCommunityRoot;
  }

  public String getBccCommunityRoot () {
    return mBccCommunityRoot;
  }


  /**
   * Set the name of the BCC image web application.
   **/
  protected String mBccImageWebAppName;

  public void setBccImageWebAppName (String pBccImageWebAppName) {
    mBccImageWebAppName = pBccImageWebAppName;
  }

  public String getBccImageWebAppName () {
    return mBccImageWebAppName;
  }
  /**
   * Built like the other root getters: a slash plus the looked-up web app context.
   */
  public String getBccImageRoot () {
    return "/" + WebAppUtil.getWebAppContext (getBccImageWebAppName ());
  }


  /**
   * Set the style sheet used by the BCC application.
   **/
  protected String mBccStyleSheet;

  public void setBccStyleSheet (String pBccStyleSheet) {
    mBccStyleSheet = pBccStyleSheet;
  }

  public String getBccStyleSheet () {
    return mBccStyleSheet;
  }


  /**
   * Instance of ConfigurationManager used with this application.
   **/
  protected ConfigurationManager mConfigurationManager;

  public void setConfigurationManager (ConfigurationManager pConfigurationManager) {
    mConfigurationManager = pConfigurationManager;
  }

  public ConfigurationManager getConfigurationManager () {
    return mConfigurationManager;
  }


  /**
   * Set the name of the AssetManager web application.
   **/
  protected String mWebAppName;

  public void setWebAppName (String pWebAppName) {
    mWebAppName = pWebAppName;
  }

  public String getWebAppName () {
    return mWebAppName;
  }

  /**
   * Derived from the web app name at each call rather than stored, so a changed name takes effect
   * on the next call.
   */
  public String getContextRoot () {
    return "/" + WebAppUtil.getWebAppContext (getWebAppName ());
  }

  /**
   * Enable Dojo javascript library debugging.
   **/
  protected boolean mDojoDebug;

  public void setDojoDebug (boolean pDojoDebug) {
    mDojoDebug = pDojoDebug;
  }

  public boolean getDojoDebug () {
    return mDojoDebug;
  }

  /**
   * Set the path to the DOJO library.
   **/
  protected String mDojoRoot;

  public void setDojoRoot (String pDojoRoot) {
    mDojoRoot = pDojoRoot;
  }

  public String getDojoRoot () {
    return mDojoRoot;
  }


  /**
   * Set the DOJO theme class to be used.
   **/
  protected String mDojoThemeClass;

  public void setDojoThemeClass (String pDojoThemeClass) {
    mDojoThemeClass = pDojoThemeClass;
  }

  public String getDojoThemeClass () {
    return mDojoThemeClass;
  }


  /**
   * Set path to the DOJO theme css file.
   **/
  protected String mDojoThemeFile;

  public void setDojoThemeFile (String pDojoThemeFile) {
    mDojoThemeFile = pDojoThemeFile;
  }

  public String getDojoThemeFile () {
    return mDojoThemeFile;
  }

  /**
   * Set the header resource to be displayed by the BCC application.
   **/
  protected String mHeaderResource;

  public void setHeaderResource (String pHeaderResource) {
    mHeaderResource = pHeaderResource;
  }

  public String getHeaderResource () {
    return mHeaderResource;
  }

  /**
   * Set the menu to be displayed for the header utilities menu by the BCC
   * applications.
   **/
  protected Map<String, String> mHeaderUtilitiesMenu = null;

  public void setHeaderUtilitiesMenu (Map<String, String> pHeaderUtilitiesMenu) {
    mHeaderUtilitiesMenu = pHeaderUtilitiesMenu;
  }

  public Map<String, String> getHeaderUtilitiesMenu () {
    return mHeaderUtilitiesMenu;
  }


  /**
   * Set the name of the BCC icon web application.
   **/
  protected String mIconWebAppName;

  public void setIconWebAppName (String pIconWebAppName) {
    mIconWebAppName = pIconWebAppName;
  }

  public String getIconWebAppName () {
    return mIconWebAppName;
  }


  /**
   * Set the context root to be used when creating URLs to the BCC application's image directory.
   **/
  protected String mImageRoot;

  public void setImageRoot (String pImageRoot) {
    mImageRoot = pImageRoot;
  }

  public String getImageRoot () {
    return mImageRoot;
  }


  /**
   * Set the name of the resource bundle used by the asset management applications.
   **/
  protected String mResourceBundle;

  public void setResourceBundle (String pResourceBundle) {
    mResourceBundle = pResourceBundle;
  }

  public String getResourceBundle () {
    return mResourceBundle;
  }


  /**
   * Set the style sheet used by the asset management applications.
   **/
  protected String mStyleSheet;

  public void setStyleSheet (String pStyleSheet) {
    mStyleSheet = pStyleSheet;
  }

  public String getStyleSheet () {
    return mStyleSheet;
  }


  /**
   * Set the browser specific style sheets used by the asset management applications.
   **/
  protected Properties mBrowserSpecificStyleSheets;

  public void setBrowserSpecificStyleSheets (Properties pBrowserSpecificStyleSheets) {
    mBrowserSpecificStyleSheets = pBrowserSpecificStyleSheets;
  }

  public Properties getBrowserSpecificStyleSheets () {
    return mBrowserSpecificStyleSheets;
  }


  /**
   * Set the VersioningLayerTools component to be used by this class.
   **/
  protected VersioningLayerTools mVersioningLayerTools;

  public void setVersioningLayerTools (VersioningLayerTools pVersioningLayerTools) {
    mVersioningLayerTools = pVersioningLayerTools;
  }

  public VersioningLayerTools getVersioningLayerTools () {
    return mVersioningLayerTools;
  }


  /**
   * Set the name of the WebUI web application.
   **/
  protected String mWebuiWebAppName;

  public void setWebuiWebAppName (String pWebuiWebAppName) {
    mWebuiWebAppName = pWebuiWebAppName;
  }

  public String getWebuiWebAppName () {
    return mWebuiWebAppName;
  }


  /**
   * Same pattern as getContextRoot, here for the WebUI web app.
   */
  public String getWebuiRoot () {
    return "/" + WebAppUtil.getWebAppContext (getWebuiWebAppName ());
  }

  /**
   * Set the tree registry used by BCC for creating trees.
   **/
  TreeRegistry mTreeRegistry;

  public void setTreeRegistry (TreeRegistry pTreeRegistry) { mTreeRegistry = pTreeRegistry;}
  public TreeRegistry getTreeRegistry () { return mTreeRegistry; }


  /**
   * Set the nucleus path to the session info component used to manage the current activity, project or task.
   **/
  String mSessionInfoPath;

  public void setSessionInfoPath (String pSessionInfoPath) {
    mSessionInfoPath = pSessionInfoPath;
  }

  public String getSessionInfoPath () {
    return mSessionInfoPath;
  }

  /**
   * Set the nucleus path to the tree state component used to manage the states of trees that are expanded within the asset browser.
   **/
  String mAssetPickerTreePath;

  public void setAssetPickerTreePath (String pAssetPickerTreePath) {
    mAssetPickerTreePath = pAssetPickerTreePath;
  }

  public String getAssetPickerTreePath () {
    return mAssetPickerTreePath;
  }


  /**
   * Set the list of asset types for which the AssetManager "Create New" option is not shown
   **/
  ArrayList mNonCreateableTypes;

  /**
   * Stored by reference as a raw list, with no check on the element type.
   */
  public void setNonCreateableTypes (ArrayList pNonCreateableTypes) {
    mNonCreateableTypes = pNonCreateableTypes;
  }

  public ArrayList getNonCreateableTypes () {
    return mNonCreateableTypes;
  }

  /**
   * Defaults to false until configured.
   */
  boolean mAddAssetsToBottom;

  public void setAddAssetsToBottom (boolean pAddAssetsToBottom) {
    mAddAssetsToBottom = pAddAssetsToBottom;
  }

  public boolean getAddAssetsToBottom () {
    return mAddAssetsToBottom;
  }


  /**
   * returns the session info component used to manage the current activity, project or task.
   *
   * @return the SessionInfo component for the current session.
   **/
  public SessionInfo getSessionInfo () {
    // Returns null both when the name resolves to nothing and when it resolves to something other
    // than a SessionInfo. Callers cannot tell these cases apart.
    Object si = resolveName (getSessionInfoPath ());
    if (si instanceof SessionInfo) {
      return (SessionInfo) si;
    } else {
      return null;
    }
  }

  /**
   * returns the tree state component used to manage the states of trees that are expanded within the asset browser.
   *
   * @return the TreeState component for the AssetPickerTree.
   **/
  public TreeState getAssetPickerTree () {
    // Follows the same rules as getSessionInfo: any result that is not a TreeState comes back as
    // null.
    Object ts = resolveName (getAssetPickerTreePath ());
    if (ts instanceof TreeState) {
      return (TreeState) ts;
    } else {
      return null;
    }
  }
}
