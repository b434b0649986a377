/*
 * Holds what one browse tree needs between calls. BrowseService writes the parent node id and
 * asset URI into it before each getChildren, and the manager and retrievers read them back.
 * getParentItem turns the stored URI into a repository item on demand.
 */
package atg.remote.assetmanager.browse.service;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.selector.model.AssetSelectorState;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.remote.assetmanager.selector.service.AssetNavigatorContext;
import atg.remote.assetmanager.selector.service.AssetNavigatorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The context of a browse tree: the node being opened, its ancestors, the
 * family of assets the tree shows, the asset selector it serves (if any) and
 * the text the user filters the items with.
 */
public class BrowseContext extends AssetNavigatorContext {

  private String mParentNodeId;
  /**
   * Starts as an empty list, so the getter returns a list until a caller sets null.
   */
  private List<String> mAncestorIds = new ArrayList<String>();
  private String mAssetFamilyId;
  private AssetSelectorState mAssetSelectorState;
  private String mFilterAsYouTypeText;
  private String mParentAssetURI;

  /**
   * The manager passed here is what BrowseUtils.getBrowseServiceProvider returns first, when that
   * manager is a BrowseServiceProvider.
   */
  public BrowseContext(String pAssetNavigatorContextId, AssetNavigatorManager pManager) {
    super(pAssetNavigatorContextId, pManager);
  }

  public String getParentNodeId() { return mParentNodeId; }
  public void setParentNodeId(String pParentNodeId) { mParentNodeId = pParentNodeId; }

  /** The ids of the ancestors of the node being opened, nearest first. */
  public List<String> getAncestorIds() { return mAncestorIds; }
  public void setAncestorIds(List<String> pAncestorIds) { mAncestorIds = pAncestorIds; }

  public String getAssetFamilyId() { return mAssetFamilyId; }
  public void setAssetFamilyId(String pAssetFamilyId) { mAssetFamilyId = pAssetFamilyId; }

  public AssetSelectorState getAssetSelectorState() { return mAssetSelectorState; }
  public void setAssetSelectorState(AssetSelectorState pState) { mAssetSelectorState = pState; }

  /** The asset URI of the node being opened, or null at the root. */
  public String getParentAssetURI() { return mParentAssetURI; }
  public void setParentAssetURI(String pParentAssetURI) { mParentAssetURI = pParentAssetURI; }

  /** The repository item of the node being opened, or null at the root. */
  public RepositoryItem getParentItem() throws BrowseException {
    // Returns null without resolving when no parent URI is set; retrievers treat this as the root.
    if (mParentAssetURI == null)
      return null;
    try {
      // Resolves the URI anew on every call with no caching, so within one getChildren the manager
      // and each retriever look the item up again.
      return ServiceUtils.getAssetRepositoryItem(ServiceUtils.getAsset(mParentAssetURI));
    }
    catch (AssetResolverException e) {
      // A URI that does not resolve surfaces as a BrowseException wrapping the resolver's error.
      throw new BrowseException(e);
    }
  }

  public String getFilterAsYouTypeText() { return mFilterAsYouTypeText; }
  public void setFilterAsYouTypeText(String pText) { mFilterAsYouTypeText = pText; }
}
