/*
 * Walks the first-parent folder chain from a search configuration up to a folder with no parent.
 * At each step it pairs a folder's dimension value with the dimension service of that folder's
 * parent. The pairs are turned into display names and returned in order from the top folder down.
 */
package atg.search.query.config;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.repository.search.config.SearchDimension;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.search.web.assetmanager.SearchRepositoryUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Names a search configuration by the dimension values of the folders it lies under.
 */
public class SearchConfigNameService extends GenericService {

  private SearchDimensionManagerService mSearchDimensionManager;
  /**
   * A default manager is created here, so the property names are available without configuration;
   * the setter replaces it.
   */
  private SearchConfigurationPropertyManager mSearchConfigurationPropertyManager = new SearchConfigurationPropertyManager();

  public SearchDimensionManagerService getSearchDimensionManager() {
    return mSearchDimensionManager;
  }

  public void setSearchDimensionManager(SearchDimensionManagerService pSearchDimensionManager) {
    mSearchDimensionManager = pSearchDimensionManager;
  }

  public SearchConfigurationPropertyManager getSearchConfigurationPropertyManager() {
    return mSearchConfigurationPropertyManager;
  }

  public void setSearchConfigurationPropertyManager(SearchConfigurationPropertyManager pManager) {
    mSearchConfigurationPropertyManager = pManager;
  }

  /**
   * The dimension values a search configuration is filed under, from the top folder down: the
   * display name of each dimension mapped to the display name of the value. Each folder holds a
   * value of its parent's dimension. The "all others" values are left out unless
   * pIncludeAllOthers is set.
   */
  public Map<String, String> getSearchConfigurationDimensionValues(RepositoryItem pSearchConfig, boolean pIncludeAllOthers) {
    SearchConfigurationPropertyManager manager = getSearchConfigurationPropertyManager();
    String parentsName = manager.getDimensionFolderParentDimensionFoldersPropertyName();
    LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
    RepositoryItem node = pSearchConfig;
    // Stops the walk if the parent chain loops back to an item already visited.
    Set<RepositoryItem> seen = new HashSet<RepositoryItem>();
    java.util.List<String[]> reversed = new java.util.ArrayList<String[]>();
    while (node != null && seen.add(node)) {
      RepositoryItem parent = first(node.getPropertyValue(parentsName));
      if (parent == null)
        break;
      // The configuration itself holds no value, so its step only moves up to its parent; each
      // folder's value belongs to its parent's dimension.
      String value = (node == pSearchConfig) ? null
        : (String) node.getPropertyValue(manager.getDimensionFolderDimensionValuePropertyName());
      String service = (String) parent.getPropertyValue(manager.getDimensionFolderDimensionServicePropertyName());
      // Pairs with no value or no service are skipped, and so are the all-others values unless
      // asked for.
      if (value != null && service != null && (pIncludeAllOthers || !SearchRepositoryUtils.ALL_OTHERS.equals(value))) {
        SearchDimension dimension = (mSearchDimensionManager == null) ? null : mSearchDimensionManager.getSearchDimensionByName(service);
        // The dimension's display name is used when the dimension is known; otherwise the raw
        // service name is shown.
        String name = (dimension != null && dimension.getDisplayName() != null) ? dimension.getDisplayName() : service;
        // All-others values and values of unknown dimensions stay raw.
        String shown = (dimension != null && !SearchRepositoryUtils.ALL_OTHERS.equals(value)) ? dimension.getDimensionValueDisplayName(value) : value;
        // Inserted at the front so the list ends top-down. For a configuration under folder B
        // (value x), under A (value y), under root R, the result is R's dimension mapped to y,
        // then A's dimension mapped to x.
        reversed.add(0, new String[] { name, shown });
      }
      node = parent;
    }
    // If two folders name the same dimension, the lower folder's value wins, at the position of
    // the higher one.
    for (String[] entry : reversed)
      values.put(entry[0], entry[1]);
    return values;
  }

  /**
   * A collection gives its first element, or null when empty; any other value, null included, is
   * cast directly, so which parent counts as first depends on the collection's iteration order.
   */
  static RepositoryItem first(Object pValue) {
    if (pValue instanceof Collection)
      return ((Collection) pValue).isEmpty() ? null : (RepositoryItem) ((Collection) pValue).iterator().next();
    return (RepositoryItem) pValue;
  }
}
