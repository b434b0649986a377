/*
 * Entry point for the rich client's tree. Each call finds or creates the BrowseContext for the
 * client's context id and overwrites its parent node id and asset URI with the node being opened.
 * It then hands the context to the GSABrowseManager, which reads the parent back from it. Contexts
 * live in the contextManager, so the same id reuses the same object across calls.
 */
package atg.remote.assetmanager.browse.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.browse.model.NodeState;
import atg.remote.assetmanager.browse.service.gsa.GSABrowseManager;
import atg.remote.assetmanager.selector.service.AssetNavigatorContext;
import atg.remote.assetmanager.selector.service.AssetNavigatorContextManager;
import atg.remote.assetmanager.selector.service.AssetNavigatorException;

import java.util.List;

/**
 * The rich client's browse tree: the client names its tree by a context id
 * and opens one node at a time (the root when it names no parent); the
 * answer is the node's children as its browseManager lays them out. The
 * context of each tree is kept for the session through the contextManager.
 */
public class BrowseService extends GenericService {

  private GSABrowseManager mBrowseManager;
  private AssetNavigatorContextManager mContextManager;

  public GSABrowseManager getBrowseManager() { return mBrowseManager; }
  public void setBrowseManager(GSABrowseManager pBrowseManager) { mBrowseManager = pBrowseManager; }

  public AssetNavigatorContextManager getContextManager() { return mContextManager; }
  public void setContextManager(AssetNavigatorContextManager pContextManager) { mContextManager = pContextManager; }

  /**
   * Opens a node of the tree pContextId: the node pParentNodeId of the asset
   * pParentAssetURI, or the root when both are null. Answers at most pCount
   * children (all when negative) from pStartIndex on.
   */
  public List<NodeState> getChildren(String pContextId, String pParentNodeId, String pParentAssetURI,
                                     int pStartIndex, int pCount) throws BrowseException {
    BrowseContext context = getBrowseContext(pContextId);
    // Both parent values are overwritten on every call, including with null, so a root request
    // clears any parent left by an earlier call.
    context.setParentNodeId(pParentNodeId);
    context.setParentAssetURI(pParentAssetURI);
    if (isLoggingDebug())
      logDebug("getChildren " + pContextId + " " + pParentNodeId + " " + pParentAssetURI);
    // Paging is passed through unchanged; the manager counts items across all of its lists for the
    // start index.
    return mBrowseManager.getChildren(context, pStartIndex, pCount);
  }

  /** The context of the tree pContextId, made and kept on first use. */
  protected BrowseContext getBrowseContext(String pContextId) throws BrowseException {
    // A null, empty or blank id is refused before the context manager is consulted.
    if (StringUtils.isBlank(pContextId))
      throw new BrowseException("No browse context id given");
    AssetNavigatorContext context = mContextManager.getContext(pContextId);
    // A context of another kind under the same id is not reused; a new BrowseContext is added
    // under that id instead.
    if (context instanceof BrowseContext)
      return (BrowseContext) context;
    // The browse manager becomes the context's navigator manager, so BrowseUtils finds it as the
    // provider for this context.
    BrowseContext browseContext = new BrowseContext(pContextId, mBrowseManager);
    try {
      mContextManager.addContext(pContextId, browseContext);
    }
    catch (AssetNavigatorException e) {
      throw new BrowseException(e);
    }
    return browseContext;
  }
}
