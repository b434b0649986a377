/*
 * Holds the state of an asset editor session: the asset, its descriptor, the current view index
 * and view, the list of view display names, refresh info and a direct-editing flag. The fields are
 * set independently. Nothing here keeps the index in step with the list of names or with the
 * current view.
 */
package atg.remote.assetmanager.editor.model;

import atg.remote.assetmanager.common.model.RefreshInfo;

import java.util.ArrayList;
import java.util.List;

public class AssetEditorState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/AssetEditorState.java#3 $$Change: 788278 $";
  private AssetState mAsset;
  private AssetDescriptorState mAssetDescriptor;
  /**
   * Defaults to 0 and is never checked against the size of the view display names.
   */
  private int mCurrentViewIndex;
  private AssetViewState mCurrentAssetView;

  public void setAsset(AssetState pAsset)
  {
    this.mAsset = pAsset; }

  public AssetState getAsset() {
    return this.mAsset;
  }

  public void setAssetDescriptor(AssetDescriptorState pAssetDescriptor) {
    this.mAssetDescriptor = pAssetDescriptor; }

  public AssetDescriptorState getAssetDescriptor() {
    return this.mAssetDescriptor;
  }

  public void setCurrentViewIndex(int pCurrentViewIndex) {
    this.mCurrentViewIndex = pCurrentViewIndex; }

  public int getCurrentViewIndex() {
    return this.mCurrentViewIndex;
  }

  public void setCurrentAssetView(AssetViewState pCurrentAssetView) {
    this.mCurrentAssetView = pCurrentAssetView; }

  public AssetViewState getCurrentAssetView() {
    return this.mCurrentAssetView;
  }

  /**
   * Starts as an empty list, but the setter can replace it with any list, including null.
   */
  private List<String> mViewDisplayNames = new ArrayList();
  private RefreshInfo mRefreshInfo;
  /**
   * Defaults to false until it is set.
   */
  private boolean mEditingIsDirect;

  public void setViewDisplayNames(List<String> pViewDisplayNames) {
    this.mViewDisplayNames = pViewDisplayNames;
  }

  public List<String> getViewDisplayNames() {
    return this.mViewDisplayNames;
  }

  public void setRefreshInfo(RefreshInfo pRefreshInfo) {
    this.mRefreshInfo = pRefreshInfo;
  }

  public RefreshInfo getRefreshInfo() {
    return this.mRefreshInfo;
  }

  public boolean getEditingIsDirect() {
    return this.mEditingIsDirect;
  }

  public void setEditingIsDirect(boolean pEditingIsDirect) {
    this.mEditingIsDirect = pEditingIsDirect;
  }
}
