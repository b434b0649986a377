package atg.commerce.search.web.assetmanager;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.tree.TreeDefinition;
import atg.web.tree.TreeRegistry;
import atg.web.tree.TreeState;

/**
 * Helpers of the facet and refinement configuration form handlers.
 */
public class Utils {

  /** The registry of the trees the asset manager shows assets in. */
  public static final String TREE_REGISTRY_PATH = "/atg/web/tree/TreeRegistry";

  /** The repository of the refinement configurations and their facets. */
  public static final String REFINEMENT_REPOSITORY_PATH = "/atg/search/repository/RefinementRepository";

  static final String REFINE_CONFIG_ITEM = "refineConfig";

  /**
   * The definition of the tree of the current session that shows the asset, or null when no tree
   * is registered for it.
   */
  public static TreeDefinition getTreeDefinition(String pAssetURI) {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    Object registry = (request != null) ? request.resolveName(TREE_REGISTRY_PATH)
      : (nucleus == null) ? null : nucleus.resolveName(TREE_REGISTRY_PATH);
    if (!(registry instanceof TreeRegistry))
      return null;
    try {
      String name = ((TreeRegistry) registry).getSessionTreeComponentName(pAssetURI);
      Object tree = (name == null || request == null) ? null : request.resolveName(name);
      if (tree instanceof TreeState)
        return ((TreeState) tree).getTreeDefinition();
      return (tree instanceof TreeDefinition) ? (TreeDefinition) tree : null;
    }
    catch (atg.service.asset.AssetResolverException e) {
      return null;
    }
  }

  /**
   * Gives a catalog or category its own refinement configuration: a new refineConfig item of the
   * refinement repository, set as the item's refineConfig.
   * @param pRepository the repository of the catalog or category
   * @param pItem the catalog or category
   * @return the new refinement configuration
   */
  public static RepositoryItem createChildRefineConfig(Repository pRepository, RepositoryItem pItem)
    throws RepositoryException
  {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    MutableRepository refinements = (MutableRepository) nucleus.resolveName(REFINEMENT_REPOSITORY_PATH);
    MutableRepositoryItem config = refinements.createItem(REFINE_CONFIG_ITEM);
    RepositoryItem added = refinements.addItem(config);
    MutableRepository owner = (MutableRepository) pRepository;
    // the caller's own item is set when it is mutable, so that it reads the new configuration
    MutableRepositoryItem item = (pItem instanceof MutableRepositoryItem) ? (MutableRepositoryItem) pItem
      : owner.getItemForUpdate(pItem.getRepositoryId(), pItem.getItemDescriptor().getItemDescriptorName());
    item.setPropertyValue(REFINE_CONFIG_ITEM, added);
    owner.updateItem(item);
    return added;
  }
}
