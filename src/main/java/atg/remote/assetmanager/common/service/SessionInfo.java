package atg.remote.assetmanager.common.service;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.preview.service.PreviewInfo;
import atg.remote.assetmanager.workbench.service.Workbench;
import atg.remote.controlcenter.service.ApplicationContext;
import atg.repository.Repository;
import atg.repository.RepositoryItemDescriptor;
import atg.web.viewmapping.MappedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <P>
 * SessionInfo contains information about the session. Whenever we need to encode state for e.g., asset editors they are added to SessionInfo in order to have the data available in the session.
 * <P>
 *
 */
public class SessionInfo extends GenericService {
  
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/SessionInfo.java#3 $$Change: 788278 $";
  
  /**
   * This is the same path that SecurityUtils.getSessionInfo resolves.
   */
  public static final String SESSION_INFO_PATH = "/atg/remote/assetmanager/common/service/SessionInfo";
  
  //------------------------------------
  // property: CurrentWindowId
  protected String mCurrentWindowId;
  
  public void setCurrentWindowId(String pCurrentWindowId) {
	  mCurrentWindowId = pCurrentWindowId;
  }

  public String getCurrentWindowId() {
	  return mCurrentWindowId;
  }
  
  //------------------------------------
  // property: InfoPerApplication
  protected Map<String, ApplicationInfo> mInfoPerApplication = new HashMap<String, ApplicationInfo>();

  /**
   * Replaces the whole map. The getter returns this same map object, so changes made through it
   * affect the stored state directly.
   */
  public void setInfoPerApplication(Map<String, ApplicationInfo> pInfoPerApplication) {
	  mInfoPerApplication = pInfoPerApplication;
  }

  public Map<String, ApplicationInfo> getInfoPerApplication() {
	  return mInfoPerApplication;
  }

  /**
   * Returns the ApplicationInfo for the current application. If there is no current one, a new one is created and added to the cache.
   * @return the ApplicationInfo for the current application. 
   */
  public ApplicationInfo getCurrentApplicationInfo() {
	  // Lazily creates and stores an entry, so repeated calls within one application return the
	  // same instance. If the current application id is null, HashMap accepts it as a key, and all
	  // such calls share one entry.
	  ApplicationInfo appInfo =  getInfoPerApplication().get(getApplicationKey());
	  if (appInfo == null) {
		  appInfo = new ApplicationInfo();
		  addCurrentApplicationInfo(appInfo);
	  }
	  return appInfo;
  }
  
  /**
   * Adds the ApplicationInfo to the current application cache. 
   */
  public void addCurrentApplicationInfo(ApplicationInfo pApplicationInfo) {
	  // Overwrites any existing ApplicationInfo stored under the current application key.
	  getInfoPerApplication().put(getApplicationKey(), pApplicationInfo);
  }  
  
  //------------------------------------
  // property: MappedItemCache
  protected Map<String, MappedItem> mMappedItemCache = new HashMap<String, MappedItem>();

  public void setMappedItemCache(Map<String, MappedItem> pMappedItemCache) {
	  mMappedItemCache = pMappedItemCache;
  }

  public Map<String, MappedItem> getMappedItemCache() {
	  return mMappedItemCache;
  }

  
  //------------------------------------
  // property: MappedItemCacheExcludedRepositories
  protected List<String> mMappedItemCacheExcludedRepositories = new ArrayList<String>();

  public void setMappedItemCacheExcludedRepositories(List<String> pMappedItemCacheExcludedRepositories) {
	  mMappedItemCacheExcludedRepositories = pMappedItemCacheExcludedRepositories;
  }

  public List<String> getMappedItemCacheExcludedRepositories() {
	  return mMappedItemCacheExcludedRepositories;
  }

  //------------------------------------
  // property: LightTableColumnCount
  protected int mLightTableColumnCount = -1;

  public void setLightTableColumnCount(int pColumnCount) {
	  mLightTableColumnCount = pColumnCount;
  }

  public int getLightTableColumnCount() {
	  return mLightTableColumnCount;
  }

  /**
   * The cache key to use to by the cache as a key for ApplicationInfo. This key uniquely identifies an application.
   * @return the cache key to use to by the cache as a key for ApplicationInfo. 
   */
  public String getApplicationKey() {
 	  // All per-application state is partitioned by this key, so overriding it changes which
 	  // ApplicationInfo every caller sees.
 	  return ApplicationContext.getCurrentApplicationId();
  }

  /**
   * Checks if we have set a project in the edit context.
   * @return true if we have set a project in the edit context false if we don't have a project in the context. 
   */
  public boolean isProjectInContext() {
	  // Always true in this class. Subclasses can override it to reflect a real project context.
	  return true;
  }
  
  /**
   * Checks if the project in context is editable.
   * @return true if the project is editable, otherwise false.
   */
  public boolean isProjectEditable() {
	  return true;
  }

  /**
   * Checks if the data in this repository is edittable or not.
   * @param pRepository the repository.
   * @return true if it is edittable, otherwise false.
   */
  public boolean isDataEditable(Repository pRepository) {
	  // Always true here, whatever the repository. The same holds for the other isDataEditable
	  // overloads.
	  return true;
  }

  /**
   * Checks if the data in the repository item descriptor is editable or not.
   * @param pItemDescriptor the descriptor,
   * @return true if it is editable, otherwise false.
   */
  public boolean isDataEditable(RepositoryItemDescriptor pItemDescriptor) {
	  return true;
  }
  
  /**
   * Checks if data of the types is editable.
   * @param pRepository the repository.
   * @param pItemTypes the names of the types.
   * @return true if it is editable, otherwise false.
   */
  public boolean isDataEditable(Repository pRepository, List<String> pItemTypes) {
	  return true;
  }  
 
  //------------------------------------
  /**
   * Prints a view of the session info cache.
   */
  public void printCache() {
	// Output goes straight to standard output, not to the component's logging.
	System.out.println("Cache for SessionInfo " + getAbsoluteName());
	Set<Map.Entry<String, ApplicationInfo>> infoPerApps = mInfoPerApplication.entrySet();
	for (Map.Entry<String, ApplicationInfo> appInfoEntry : infoPerApps) {
	  System.out.println("  ApplicationInfo for application with key: '" + appInfoEntry.getKey() + "'");
	  ApplicationInfo appInfo = appInfoEntry.getValue();
	  Map<String, AssetEditorInfo> infoPerAssetEditor = appInfo.getInfoPerAssetEditor();
	  Set<Map.Entry<String, AssetEditorInfo>> assetEditorInfos = infoPerAssetEditor.entrySet();
	  for (Map.Entry<String, AssetEditorInfo> assetEditorInfoEntry : assetEditorInfos) {
		  System.out.println("     AssetEditorInfo for asset editor with key: " + assetEditorInfoEntry.getKey());
		  System.out.println("                                         value: " + assetEditorInfoEntry.getValue());
	  }
	}
  }
	///////////////////////////////////////////////////////////////////////////////
	// Workbench Management
	///////////////////////////////////////////////////////////////////////////////

	//------------------------------------
	// property: infoPerWorkbench
  protected Map<String, Workbench> mInfoPerWorkbench = new HashMap<String, Workbench>();
  public void setInfoPerWorkbench(Map<String, Workbench> pInfoPerWorkbench) {
    mInfoPerWorkbench = pInfoPerWorkbench;
  }

  public Map<String, Workbench> getInfoPerWorkbench() {
    return mInfoPerWorkbench;
  }

  /**
   * Add a new context
   * @param pWorkbenchContextId
   * @param pWorkbench
   */
  public void addWorkbench(String pWorkbenchContextId, Workbench pWorkbench) {
    // A second add with the same id replaces the earlier workbench.
    mInfoPerWorkbench.put(pWorkbenchContextId, pWorkbench);
  }

  /**
   * Remove the context
   * @param pWorkbenchContextId
   */
  public void removeWorkbenchContext(String pWorkbenchContextId) {
    // Removing an id that is not present does nothing.
    mInfoPerWorkbench.remove(pWorkbenchContextId);
  }

  /**
   * Get the workbench state. If there is no state in the session, return null.
   * @param pWorkbenchContextId
   * @return workbench state.
   */
  public Workbench getWorkbenchState(String pWorkbenchContextId) {
    // Returns null for an unknown or removed context id.
    return mInfoPerWorkbench.get(pWorkbenchContextId);
  }

	///////////////////////////////////////////////////////////////////////////////
	// Preview Management
	///////////////////////////////////////////////////////////////////////////////

  // property: PreviewInfoPerContext
  protected Map<String, PreviewInfo> mPreviewInfoPerContext = new HashMap<String, PreviewInfo>();
  public Map<String, PreviewInfo> getPreviewInfoPerContext() { return mPreviewInfoPerContext; }
  public void setPreviewInfoPerContext(Map<String, PreviewInfo> pPreviewInfoPerContext) {mPreviewInfoPerContext = pPreviewInfoPerContext;}

  /**
   * Adds the preview info for the specified preview context.
   * @param pPreviewContextId
   * @param pPreviewInfo
   */
  public void addPreviewInfo(String pPreviewContextId, PreviewInfo pPreviewInfo) {
    // A second add with the same id replaces the earlier preview info.
    mPreviewInfoPerContext.put(pPreviewContextId, pPreviewInfo);
  }

  /**
   * Get the preview info for the specified preview context.
   * @param pPreviewContextId
   * @return the {@link atg.remote.assetmanager.preview.service.PreviewInfo}
   */
  public PreviewInfo getPreviewInfo(String pPreviewContextId) {
    // Returns null when no preview info was added for this id.
    return mPreviewInfoPerContext.get(pPreviewContextId);
  }

	
}
