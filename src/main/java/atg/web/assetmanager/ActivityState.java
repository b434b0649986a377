package atg.web.assetmanager;

import java.util.HashMap;
import java.util.Map;

/******************************************************************************
 * The <strong>ActivityState</strong> class keeps track of the current activity,
 * project and task.
 *
 */

public class ActivityState {

  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetmanager/ActivityState.java#2 $$Change: 768817 $";

  private Map mApplicationData;
  private String mAssetManagerTab;
  private String mAssetEditorViewID;

  /**
   * Has no default, so it is null until set. The map is stored and returned by reference, not
   * copied.
   */
  public void setApplicationData (Map pApplicationData) {mApplicationData = pApplicationData; }
  public Map getApplicationData () {return mApplicationData; }

  public void setAssetManagerTab (String pAssetManagerTab) { mAssetManagerTab = pAssetManagerTab; }
  public String getAssetManagerTab () { return mAssetManagerTab; }

  /**
   * Specifies the current view id for the tab on the asset editor
   **/
  public void setAssetEditorViewID (String pAssetEditorViewID) { mAssetEditorViewID = pAssetEditorViewID; }
  /**
   * Current view id for the tab on the asset editor
   **/
  public String getAssetEditorViewID () { return mAssetEditorViewID; }


  /**
   * Specifies the current tab on the asset editor (if multiple assets are being edited, the current tab is shared between all assets)
   **/
  Map mPropertyTabs = new HashMap ();
  /**
   * Replaces the whole map. Unlike the filter and tree maps, a null passed here stays null, and
   * getPropertyTabs returns it.
   */
  public void setPropertyTabs (Map pPropertyTabs) { mPropertyTabs = pPropertyTabs; }
  /**
   * Current tab on the asset editor (if multiple assets are being edited, the current tab is shared between all assets)
   **/
  public Map getPropertyTabs () { return mPropertyTabs; }


  /**
   * Specifies the list of asset ids being edited
   **/
  private Map mAssetEditors = new HashMap ();
  /**
   * Starts as an empty map, but is not re-created if later set to null. The same holds for the
   * browsers map.
   */
  public void setAssetEditors (Map pAssetEditors) {mAssetEditors = pAssetEditors; }
  /**
   * List of asset ids being edited
   **/
  public Map getAssetEditors () {return mAssetEditors; }


  /**
   * Specifies the list of asset ids being browsed
   **/
  private Map mAssetBrowsers = new HashMap ();
  public void setAssetBrowsers (Map pAssetBrowsers) {mAssetBrowsers = pAssetBrowsers; }
  /**
   * List of asset ids being browsed
   **/
  public Map getAssetBrowsers () {return mAssetBrowsers; }


  /**
   * Specifies the current Activity id
   **/
  private String mCurrentActivityId;
  public void setCurrentActivityId (String pCurrentActivityId) {mCurrentActivityId = pCurrentActivityId; }
  /**
   * Current Activity Id
   **/
  public String getCurrentActivityId () {return mCurrentActivityId; }


  /**
   * Specifies the current Project id
   **/
  private String mCurrentProjectId;
  public void setCurrentProjectId (String pCurrentProjectId) {mCurrentProjectId = pCurrentProjectId;}
  /**
   * Current Project Id
   **/
  public String getCurrentProjectId () {return mCurrentProjectId; }


  /**
   * Specifies the current Task id
   **/
  private String mCurrentTaskId;
  public void setCurrentTaskId (String pCurrentTaskId) {mCurrentTaskId = pCurrentTaskId;}
  /**
   * Current Task Id
   **/
  public String getCurrentTaskId () {return mCurrentTaskId; }


  /**
   * Current search view
   **/
  private String mSearchView;
  public void setSearchView (String pSearchView) {mSearchView = pSearchView;}
  public String getSearchView () {return mSearchView; }


  /**
   * Current browse view
   **/
  private String mBrowseView;
  public void setBrowseView (String pBrowseView) {mBrowseView = pBrowseView;}
  public String getBrowseView () {return mBrowseView; }


  /**
   * Specifies the current filter types for all tabs
   **/
  HashMap mCurrentFilterTypeMap;
  /**
   * Passing null is allowed. The getter then supplies a fresh empty map, discarding the earlier
   * filter types.
   */
  public void setCurrentFilterTypeMap (HashMap pCurrentFilterTypeMap) {mCurrentFilterTypeMap = pCurrentFilterTypeMap;}
  /**
   * Current filter types for all tabs
   **/
  public HashMap getCurrentFilterTypeMap () {
    // Created lazily so callers can put entries without a null check. Every later call returns
    // that same instance.
    if (mCurrentFilterTypeMap == null) {
      mCurrentFilterTypeMap = new HashMap ();
    }
    return mCurrentFilterTypeMap; 
  }


  /**
   * Specifies the current filter values for all tabs
   **/
  HashMap mCurrentFilterStringMap;    
  public void setCurrentFilterStringMap (HashMap pCurrentFilterStringMap) {mCurrentFilterStringMap = pCurrentFilterStringMap;}
  /**
   * Current filter value for all tabs
   **/
  public HashMap getCurrentFilterStringMap () {
    // Same lazy rule as the filter type map: never null when read through this getter.
    if (mCurrentFilterStringMap == null) {
      mCurrentFilterStringMap = new HashMap ();
    }
    return mCurrentFilterStringMap; 
  }


  /**
   * Specifies the cached tree states
   **/
  HashMap mTreeStates;    
  public void setTreeStates (HashMap pTreeStates) {mTreeStates = pTreeStates;}
  public HashMap getTreeStates () { 
    // Lazily created like the filter maps, so callers always get a map they can cache tree states
    // into.
    if (mTreeStates == null) {
      mTreeStates = new HashMap ();
    }
    return mTreeStates; 
  }
}
