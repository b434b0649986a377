/*
 * Keeps per-session lookup tables for the asset manager UI, all keyed by string ids: editor id to
 * AssetEditorInfo, navigator context id to the current navigator name, and navigator context id to
 * AssetNavigatorContext, plus a collection of types that cannot be multi-edited. Each add method
 * is a plain map put and each get a plain map lookup, so all of them work on whatever map instance
 * is currently held.
 */
package atg.remote.assetmanager.common.service;

import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.selector.service.AssetNavigatorContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * A helper class that stores informaton about currently opened
 * AssetEditors and AssetNavigators for given ApplicationState. Manages
 * maps between ApplicationState and correlating informaton.
 *
 */
public class ApplicationInfo {

  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/ApplicationInfo.java#3 $$Change: 788278 $";

  /**
   * Map of infos per each AssetEditor.
   */
  protected Map<String, AssetEditorInfo> mInfoPerAssetEditor = new HashMap<String, AssetEditorInfo>();

  /**
   * Replaces the whole map instance, so later adds and lookups go into the supplied map; it must
   * be non-null for addAssetEditorInfo and getAssetEditorInfo to work.
   */
  public void setInfoPerAssetEditor(Map<String, AssetEditorInfo> pInfoPerAssetEditor) {
    mInfoPerAssetEditor = pInfoPerAssetEditor;
  }

  /**
   * Returns the live map rather than a copy, so changes made through it are seen by
   * getAssetEditorInfo.
   */
  public Map<String, AssetEditorInfo> getInfoPerAssetEditor() {
    return mInfoPerAssetEditor;
  }

  /**
   * A second call with the same editor id overwrites the earlier info.
   */
  public void addAssetEditorInfo(String pAssetEditorId, AssetEditorInfo pAssetEditorInfo) {
    mInfoPerAssetEditor.put(pAssetEditorId, pAssetEditorInfo);
  }

  /**
   * Returns null when nothing was registered for the id.
   */
  public AssetEditorInfo getAssetEditorInfo(String pAssetEditorId) {
    return mInfoPerAssetEditor.get(pAssetEditorId);
  }

  /**
   * Map of current navigator name  per each navigator context.
   */
  protected Map<String, String> mInfoPerCurrentNavigatorName = new HashMap<String, String>();

  public Map<String, String> getInfoPerCurrentNavigatorName() {
    return mInfoPerCurrentNavigatorName;
  }

  /**
   * Only one name is kept per context id; a later call for the same id replaces it.
   */
  public void addCurrentNavigatorName(String pContextId, String pCurrentNavigatorName) {
    mInfoPerCurrentNavigatorName.put(pContextId, pCurrentNavigatorName);
  }

  /**
   * Map of infos per each AssetNavigator context.
   */
  protected Map<String, AssetNavigatorContext> mInfoPerAssetNavigatorContext =
      new HashMap<String, AssetNavigatorContext>();

  public void setInfoPerAssetNavigatorContext(Map<String, AssetNavigatorContext> pInfoPerAssetNavigatorContext) {
    mInfoPerAssetNavigatorContext = pInfoPerAssetNavigatorContext;
  }

  public Map<String, AssetNavigatorContext> getInfoPerAssetNavigatorContext() {
    return mInfoPerAssetNavigatorContext;
  }

  public void addAssetNavigatorContext(String pAssetNavigatorContextId,
      AssetNavigatorContext pAssetNavigatorContext) {
    mInfoPerAssetNavigatorContext.put(pAssetNavigatorContextId, pAssetNavigatorContext);
  }
  
  /**
   * Does nothing if the id is not present.
   */
  public void removeAssetNavigatorContext(String pAssetNavigatorContextId) {
    mInfoPerAssetNavigatorContext.remove(pAssetNavigatorContextId);
  }
  
  public AssetNavigatorContext getAssetNavigatorContext(String pAssetNavigatorContextId) {
    return mInfoPerAssetNavigatorContext.get(pAssetNavigatorContextId);
  }

  /**
   * Has no initializer, so it stays null until setNonMultieditableTypes is called.
   */
  Collection<String> mNonMultieditableTypes; 
  
  public void setNonMultieditableTypes(Collection<String> pNonMultieditableTypes) {
    mNonMultieditableTypes = pNonMultieditableTypes;
  }
  
  public Collection<String> getNonMultieditableTypes() {
    return mNonMultieditableTypes;
  }
}
