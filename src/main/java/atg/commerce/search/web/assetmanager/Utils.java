/*
 * Static helpers for the refinement forms of the asset manager: finding the tree that shows an
 * asset, creating a refineConfig for a catalog or category, and gathering local and inherited
 * refine elements. An item's refineConfig property links these helpers. createChildRefineConfig
 * sets it, getLocalRefineElements reads its refine elements, and isAllowed reads its inheritance
 * flags. getInheritedElementsSources combines the last two while it walks up parent categories and
 * then to each catalog.
 */
package atg.commerce.search.web.assetmanager;

import atg.commerce.search.refinement.InheritedRefineElement;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers of the facet and refinement configuration form handlers.
 */
public class Utils {

  /** The registry of the trees the asset manager shows assets in. */
  public static final String TREE_REGISTRY_PATH = "/atg/web/tree/TreeRegistry";

  /** The repository of the refinement configurations and their facets. */
  public static final String REFINEMENT_REPOSITORY_PATH = "/atg/search/repository/RefinementRepository";

  /**
   * Used both as the item type created in the refinement repository and as the property name on
   * catalogs and categories.
   */
  static final String REFINE_CONFIG_ITEM = "refineConfig";
  /** The property of a category that holds the catalogs it is in. */
  static final String CATALOGS_PROPERTY = "catalogs";
  static final String PARENT_CATEGORY_PROPERTY = "parentCategory";

  /**
   * The definition of the tree of the current session that shows the asset, or null when no tree
   * is registered for it.
   */
  public static TreeDefinition getTreeDefinition(String pAssetURI) {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    // Resolves in the request's scope when a request is current and otherwise through the global
    // Nucleus. With neither, there is no registry and the result is null.
    Object registry = (request != null) ? request.resolveName(TREE_REGISTRY_PATH)
      : (nucleus == null) ? null : nucleus.resolveName(TREE_REGISTRY_PATH);
    if (!(registry instanceof TreeRegistry))
      return null;
    try {
      String name = ((TreeRegistry) registry).getSessionTreeComponentName(pAssetURI);
      // The session tree component is resolved only through a request, so outside a request the
      // result is null even when a registry was found.
      Object tree = (name == null || request == null) ? null : request.resolveName(name);
      // A TreeState yields its definition, and a component that is itself a TreeDefinition is
      // returned as is. Anything else yields null.
      if (tree instanceof TreeState)
        return ((TreeState) tree).getTreeDefinition();
      return (tree instanceof TreeDefinition) ? (TreeDefinition) tree : null;
    }
    catch (atg.service.asset.AssetResolverException e) {
      // A failure resolving the asset is treated as having no tree.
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
    // The global Nucleus must be running and must resolve a mutable repository at this path;
    // otherwise this line throws.
    MutableRepository refinements = (MutableRepository) nucleus.resolveName(REFINEMENT_REPOSITORY_PATH);
    MutableRepositoryItem config = refinements.createItem(REFINE_CONFIG_ITEM);
    // The configuration is added with no properties set. The item returned by addItem, not the
    // created one, is what gets linked.
    RepositoryItem added = refinements.addItem(config);
    // pRepository must be mutable, because the item is saved through it.
    MutableRepository owner = (MutableRepository) pRepository;
    // the caller's own item is set when it is mutable, so that it reads the new configuration
    MutableRepositoryItem item = (pItem instanceof MutableRepositoryItem) ? (MutableRepositoryItem) pItem
      : owner.getItemForUpdate(pItem.getRepositoryId(), pItem.getItemDescriptor().getItemDescriptorName());
    // Any earlier refineConfig reference on the item is replaced. This method does not remove the
    // old configuration item.
    item.setPropertyValue(REFINE_CONFIG_ITEM, added);
    owner.updateItem(item);
    return added;
  }

  /** The refine elements of the item's own refinement configuration; empty when it has none. */
  public static List<RepositoryItem> getLocalRefineElements(RepositoryItem pItem) {
    RepositoryItem config = (RepositoryItem) pItem.getPropertyValue(REFINE_CONFIG_ITEM);
    Object elements = (config == null) ? null : config.getPropertyValue(CatalogFacetAssetFormHandler.REFINE_ELEMENTS_ITEM);
    // A new list is returned, so callers may change it without touching the configuration.
    return (elements == null) ? new ArrayList<RepositoryItem>() : new ArrayList<RepositoryItem>((Collection) elements);
  }

  /**
   * The refine elements a category inherits, by the id of each catalog it is in (a catalog
   * inherits none). In a catalog the category inherits the elements of its parent category, and
   * up the parents while each category may inherit from its parent (canInheritFromCategory) and
   * the parent lets its children inherit (canChildrenInherit); then those of the catalog when the
   * category may inherit from its catalog (canInheritFromCatalog) and the catalog lets its
   * children inherit. Without a refinement configuration all of these are allowed.
   * @param pItem the catalog or category
   * @param pItemType its item type
   */
  public static Map<String, List<InheritedRefineElement>> getInheritedElementsSources(RepositoryItem pItem, String pItemType) {
    Map<String, List<InheritedRefineElement>> sources = new LinkedHashMap<String, List<InheritedRefineElement>>();
    // Only categories inherit. For any other item type, or for a category whose catalogs property
    // is null, the map is empty.
    Object catalogs = "category".equals(pItemType) ? pItem.getPropertyValue(CATALOGS_PROPERTY) : null;
    if (catalogs == null)
      return sources;
    for (Object catalog : (Collection) catalogs) {
      List<InheritedRefineElement> elements = new ArrayList<InheritedRefineElement>();
      // Remembers visited parents, so a cycle in parentCategory links ends the walk instead of
      // looping forever.
      Set<RepositoryItem> seen = new HashSet<RepositoryItem>();
      RepositoryItem category = pItem;
      // The current category's own canInheritFromCategory is checked before each step up, so one
      // blocking category stops the climb even if its ancestors allow it. The walk does not depend
      // on the catalog, so every catalog gets the same category elements.
      while (isAllowed(category, CatalogFacetAssetFormHandler.PROP_CAN_INHERIT_FROM_CATEGORY)) {
        RepositoryItem parent = (RepositoryItem) category.getPropertyValue(PARENT_CATEGORY_PROPERTY);
        // Ancestors are added nearest first. For a category under B under A, with every flag
        // allowing, the list holds B's elements, then A's, then the catalog's.
        if (parent == null || !seen.add(parent) || !isAllowed(parent, CatalogFacetAssetFormHandler.PROP_CAN_CHILDREN_INHERIT))
          break;
        addInherited(elements, parent);
        category = parent;
      }
      // The catalog step uses the original item's flag, not that of the last category reached, and
      // it applies even when the parent walk stopped early.
      if (isAllowed(pItem, CatalogFacetAssetFormHandler.PROP_CAN_INHERIT_FROM_CATALOG)
          && isAllowed((RepositoryItem) catalog, CatalogFacetAssetFormHandler.PROP_CAN_CHILDREN_INHERIT))
        addInherited(elements, (RepositoryItem) catalog);
      // Keys are catalog repository ids, in the order of the catalogs collection.
      sources.put(((RepositoryItem) catalog).getRepositoryId(), elements);
    }
    return sources;
  }

  /** The inheritance flag of the item's refinement configuration; true when it has none. */
  static boolean isAllowed(RepositoryItem pItem, String pFlag) {
    RepositoryItem config = (RepositoryItem) pItem.getPropertyValue(REFINE_CONFIG_ITEM);
    // Only an explicit Boolean.FALSE forbids. A null flag, or a value of another type, counts as
    // allowed.
    return config == null || !Boolean.FALSE.equals(config.getPropertyValue(pFlag));
  }

  static void addInherited(List<InheritedRefineElement> pElements, RepositoryItem pSource) {
    // Each element is tagged with its source's display name, which InheritedRefineElement keeps as
    // the element's origin.
    for (RepositoryItem element : getLocalRefineElements(pSource))
      pElements.add(new InheritedRefineElement(element, pSource.getItemDisplayName()));
  }
}
