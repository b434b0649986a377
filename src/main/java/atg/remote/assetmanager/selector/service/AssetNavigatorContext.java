package atg.remote.assetmanager.selector.service;

import atg.remote.assetmanager.toolbar.service.ToolbarContingentContext;

/**
 * An AssetNavigatorContext defines the context in which the user is interacting with AssetNavigator.
 */
public abstract class AssetNavigatorContext extends ToolbarContingentContext {
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/selector/service/AssetNavigatorContext.java#2 $$Change: 768697 $";

  private String mAssetNavigatorContextId;

  /**
   * The manager is stored as the toolbar contingent, so getAssetNavigatorManager can cast it back.
   * The id is kept exactly as given, with no check.
   */
  public AssetNavigatorContext(String pAssetNavigatorContextId, AssetNavigatorManager pManager) {
    mAssetNavigatorContextId = pAssetNavigatorContextId;
    setToolbarContingent(pManager);
  }

  public String getAssetNavigatorContextId() {
    return mAssetNavigatorContextId;
  }

  /**
   * Same as calling AssetNavigatorContext.getToolbarContingent() and casting to AssetNavigatorManager
   */
  public AssetNavigatorManager getAssetNavigatorManager() {
    // This cast holds because the constructor always sets the contingent to an
    // AssetNavigatorManager.
    return (AssetNavigatorManager) getToolbarContingent();
  }

}
