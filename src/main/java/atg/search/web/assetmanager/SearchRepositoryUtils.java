/*
 * Reads and reorganises the tree of dimension folders and search configurations kept in an ATG
 * mutable repository. Property names come from the SearchConfigurationPropertyManager found in
 * Nucleus, and parent links are read through the parent-folders property, whether it holds one
 * item or a collection. The read helpers walk up those links with seen sets, so shared ancestors
 * or loops end the walk. sortFolderChildren and deleteDimensionNode take writable items with
 * getItemForUpdate, change their child lists and call updateItem; deletion removes the children
 * first, then the links in the parents, and the item last.
 */
package atg.search.web.assetmanager;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.MetaProperty;
import atg.repository.search.config.LanguageDimensionService;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Dictionary;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers for the search configuration tree: dimension folders, each dividing its children by
 * one search dimension (its dimension service) and holding one value of its parent's dimension,
 * with the search configurations under them.
 */
public class SearchRepositoryUtils {

  /** The dimension value of the folder that takes every value its siblings do not. */
  public static final String ALL_OTHERS = "allOthers";

  /** The name of the variable meta property that names a document field. */
  public static final String FIELD_PROPERTY_NAME_VALUE = "$field";

  public static final String PROPERTY_MANAGER_PATH = "/atg/search/repository/SearchConfigurationPropertyManager";
  public static final String META_PROPERTIES_HELPER_PATH = "/atg/search/repository/MetaPropertiesHelper";
  public static final String VARIABLE_META_PROPERTIES_HELPER_PATH = "/atg/search/repository/VariableMetaPropertiesHelper";

  /**
   * When the component cannot be resolved, or has another type, a new manager with its default
   * property names is used instead.
   */
  static SearchConfigurationPropertyManager getPropertyManager() {
    Object manager = resolve(PROPERTY_MANAGER_PATH);
    return (manager instanceof SearchConfigurationPropertyManager) ? (SearchConfigurationPropertyManager) manager
      : new SearchConfigurationPropertyManager();
  }

  static Object resolve(String pPath) {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    // Outside a running Nucleus there is no global instance, and every component lookup gives
    // null.
    return (nucleus == null) ? null : nucleus.resolveName(pPath);
  }

  /** The helper that knows the indexed meta properties. */
  public static MetaPropertiesHelper getMetaPropertiesHelper() {
    // A component of another type makes the cast throw ClassCastException; an unresolved one gives
    // null.
    return (MetaPropertiesHelper) resolve(META_PROPERTIES_HELPER_PATH);
  }

  /** The helper that knows the variable meta properties (such as the document field). */
  public static MetaPropertiesHelper getVariableMetaPropertiesHelper() {
    return (MetaPropertiesHelper) resolve(VARIABLE_META_PROPERTIES_HELPER_PATH);
  }

  /** The repository property an indexed property comes from, or null. */
  public static DynamicPropertyDescriptor getUnderlyingPropertyDescriptorForIndexedProperty(String pPropertyName) {
    MetaPropertiesHelper helper = getMetaPropertiesHelper();
    // A missing helper or an unknown property name gives null rather than an exception.
    MetaProperty property = (helper == null) ? null : helper.getPropertyByName(pPropertyName);
    return (property == null) ? null : property.getPropertyDescriptor();
  }

  /** True when the form holds no value, or an empty one, for the property. */
  public static boolean isFormValueEmpty(Dictionary pValue, String pPropertyName) {
    if (pValue == null || pPropertyName == null)
      return true;
    // The form dictionary is read with the property name upper-cased, e.g. description is looked
    // up as DESCRIPTION; a whitespace-only value counts as empty.
    Object value = pValue.get(StringUtils.toUpperCase(pPropertyName));
    return value == null || value.toString().trim().length() == 0;
  }

  /** True when the value a form gives a new folder under the parent is not empty. */
  public static boolean validateFormDimensionValue(String pDimensionValue, RepositoryItem pParentItem) {
    return pDimensionValue != null && pDimensionValue.trim().length() > 0;
  }

  /** The first parent folder of a folder or search configuration, or null. */
  public static RepositoryItem getParentItem(RepositoryItem pItem) throws RepositoryException {
    if (pItem == null)
      return null;
    Object parents = pItem.getPropertyValue(getPropertyManager().getDimensionFolderParentDimensionFoldersPropertyName());
    // With several parents only the first one the collection yields is returned; an empty
    // collection gives null.
    if (parents instanceof Collection) {
      Collection c = (Collection) parents;
      return c.isEmpty() ? null : (RepositoryItem) c.iterator().next();
    }
    // A single-valued property is cast directly, and a null value passes through.
    return (RepositoryItem) parents;
  }

  /**
   * The dimension services that the folders above a new or edited folder divide by: the parent's
   * (or, with no parent given, the item's parents') and those of all their ancestors.
   */
  public static Set getAncestorSearchDimensions(RepositoryItem pItem, RepositoryItem pParentItem) {
    SearchConfigurationPropertyManager manager = getPropertyManager();
    Set<String> dimensions = new HashSet<String>();
    List<RepositoryItem> pending = new ArrayList<RepositoryItem>();
    // An explicit parent wins over the item's stored parents, so a folder being created or moved
    // is judged by its new place.
    if (pParentItem != null)
      pending.add(pParentItem);
    else if (pItem != null)
      pending.addAll(parents(pItem, manager));
    Set<RepositoryItem> seen = new HashSet<RepositoryItem>();
    while (!pending.isEmpty()) {
      RepositoryItem folder = pending.remove(0);
      // The seen set skips a folder reached through more than one child, and stops the walk if the
      // parent links form a loop.
      if (!seen.add(folder))
        continue;
      // Example: a parent dividing by language under a root dividing by site gives both service
      // values as strings; the item's own service is not included.
      Object service = folder.getPropertyValue(manager.getDimensionFolderDimensionServicePropertyName());
      if (service != null)
        dimensions.add(service.toString());
      pending.addAll(parents(folder, manager));
    }
    return dimensions;
  }

  static Collection<RepositoryItem> parents(RepositoryItem pItem, SearchConfigurationPropertyManager pManager) {
    Object parents = pItem.getPropertyValue(pManager.getDimensionFolderParentDimensionFoldersPropertyName());
    // The collection is returned as the item holds it, not copied.
    if (parents instanceof Collection)
      return (Collection<RepositoryItem>) parents;
    return (parents == null) ? Collections.<RepositoryItem>emptyList() : Collections.singletonList((RepositoryItem) parents);
  }

  /** True when the folder divides its children by the language dimension. */
  public static boolean isLanguageDimensionFolder(RepositoryItem pFolder, LanguageDimensionService pLanguageDimension) {
    if (pFolder == null || pLanguageDimension == null || pLanguageDimension.getDimensionName() == null)
      return false;
    Object service = pFolder.getPropertyValue(getPropertyManager().getDimensionFolderDimensionServicePropertyName());
    // The stored service value must equal the dimension name as a String; a value of another type
    // never matches.
    return pLanguageDimension.getDimensionName().equals(service);
  }

  /**
   * The language a folder's content is in: the dimension value of the nearest folder, from this
   * one up, whose parent divides by language; null when no ancestor does.
   */
  public static String getLanguageInheritedFromAncestorFolder(RepositoryItem pFolder, LanguageDimensionService pLanguageDimension) {
    SearchConfigurationPropertyManager manager = getPropertyManager();
    RepositoryItem folder = pFolder;
    Set<RepositoryItem> seen = new HashSet<RepositoryItem>();
    // Each step follows only the first parent, and the seen set stops the walk on a loop.
    while (folder != null && seen.add(folder)) {
      Collection<RepositoryItem> parents = parents(folder, manager);
      RepositoryItem parent = parents.isEmpty() ? null : parents.iterator().next();
      // The test is on the parent, so the answer is the value of the folder just below the
      // language folder: for X under fr under a language folder, starting at X returns fr.
      if (isLanguageDimensionFolder(parent, pLanguageDimension))
        return (String) folder.getPropertyValue(manager.getDimensionFolderDimensionValuePropertyName());
      folder = parent;
    }
    return null;
  }

  /**
   * Sorts the child folders (by dimension value, the "all others" folder last) and the search
   * configurations (by dimension value, then id) of a folder, and stores the new order.
   */
  public static void sortFolderChildren(RepositoryItem pFolder, boolean pSortFolders, boolean pSortSearchConfigs)
    throws RepositoryException
  {
    if (pFolder == null)
      return;
    SearchConfigurationPropertyManager manager = getPropertyManager();
    MutableRepository repository = (MutableRepository) pFolder.getRepository();
    // Changes are made on the item getItemForUpdate returns and reach the repository only through
    // updateItem below.
    MutableRepositoryItem folder = repository.getItemForUpdate(pFolder.getRepositoryId(), pFolder.getItemDescriptor().getItemDescriptorName());
    boolean changed = false;
    if (pSortFolders)
      changed |= sortList(folder, manager.getDimensionFolderChildDimensionFoldersPropertyName(), manager);
    if (pSortSearchConfigs)
      changed |= sortList(folder, manager.getDimensionFolderSearchConfigsPropertyName(), manager);
    // The update is skipped when neither list moved, saving a repository write.
    if (changed)
      repository.updateItem(folder);
  }

  /** Sorts the children of each parent of the item, the parents named by pParentPropertyName. */
  public static void sortFolderChildren(RepositoryItem pItem, String pParentPropertyName, boolean pSortFolders,
                                        boolean pSortSearchConfigs)
    throws RepositoryException
  {
    if (pItem == null)
      return;
    Object parents = pItem.getPropertyValue(pParentPropertyName);
    if (parents instanceof Collection) {
      // Each parent is sorted through the other overload; the loop runs over a copy of the
      // parents.
      for (Object parent : new ArrayList((Collection) parents))
        sortFolderChildren((RepositoryItem) parent, pSortFolders, pSortSearchConfigs);
    }
    else if (parents instanceof RepositoryItem)
      sortFolderChildren((RepositoryItem) parents, pSortFolders, pSortSearchConfigs);
  }

  static boolean sortList(MutableRepositoryItem pFolder, String pPropertyName, SearchConfigurationPropertyManager pManager) {
    Object value = pFolder.getPropertyValue(pPropertyName);
    // Only a List has an order to store; a Set or null is left alone and reports no change.
    if (!(value instanceof List))
      return false;
    final String valueName = pManager.getDimensionFolderDimensionValuePropertyName();
    List<RepositoryItem> sorted = new ArrayList<RepositoryItem>((List<RepositoryItem>) value);
    Collections.sort(sorted, new Comparator<RepositoryItem>() {
      public int compare(RepositoryItem pA, RepositoryItem pB) {
        String a = dimensionValue(pA, valueName), b = dimensionValue(pB, valueName);
        // Example: values b, allOthers and A sort as A, b, allOthers; the all-others folder goes
        // last whatever its name compares to.
        if (ALL_OTHERS.equals(a) != ALL_OTHERS.equals(b))
          return ALL_OTHERS.equals(a) ? 1 : -1;
        int c = a.compareToIgnoreCase(b);
        // Values equal apart from case fall back to the repository id, so the order is total and
        // the same on every run.
        return (c != 0) ? c : pA.getRepositoryId().compareTo(pB.getRepositoryId());
      }
    });
    // Comparing with the stored list detects an order that was already right, so no write is
    // needed.
    if (sorted.equals(value))
      return false;
    pFolder.setPropertyValue(pPropertyName, sorted);
    return true;
  }

  static String dimensionValue(RepositoryItem pItem, String pValueName) {
    Object value = safeValue(pItem, pValueName);
    // Items without the property sort as the empty string, which comes before every other value.
    return (value == null) ? "" : value.toString();
  }

  static Object safeValue(RepositoryItem pItem, String pName) {
    try {
      // Checking the item descriptor first gives null for an item type that lacks the property,
      // instead of an exception from getPropertyValue.
      return (pItem.getItemDescriptor().getPropertyDescriptor(pName) == null) ? null : pItem.getPropertyValue(pName);
    }
    catch (RepositoryException e) {
      return null;
    }
  }

  /**
   * Removes a folder or search configuration from the repository, first taking it out of its
   * parents; with pRecursive its child folders and search configurations go too.
   */
  public static void deleteDimensionNode(RepositoryItem pItem, boolean pRecursive)
    throws RepositoryException, atg.security.SecurityException
  {
    if (pItem == null)
      return;
    SearchConfigurationPropertyManager manager = getPropertyManager();
    MutableRepository repository = (MutableRepository) pItem.getRepository();
    // The type is read before anything is removed, as removeItem needs it together with the id.
    String type = pItem.getItemDescriptor().getItemDescriptorName();
    if (pRecursive) {
      // Children are deleted depth-first before this item, each unlinking itself from its parents;
      // the loop runs over a copy so that those changes to the child lists do not disturb it.
      for (String children : new String[] { manager.getDimensionFolderChildDimensionFoldersPropertyName(),
                                            manager.getDimensionFolderSearchConfigsPropertyName() }) {
        Object value = safeValue(pItem, children);
        if (value instanceof Collection) {
          for (Object child : new ArrayList((Collection) value))
            deleteDimensionNode((RepositoryItem) child, true);
        }
      }
    }
    String parentsName = manager.getDimensionFolderParentDimensionFoldersPropertyName();
    Object parents = safeValue(pItem, parentsName);
    if (parents instanceof Collection) {
      for (Object parent : new ArrayList((Collection) parents)) {
        RepositoryItem p = (RepositoryItem) parent;
        MutableRepositoryItem folder = repository.getItemForUpdate(p.getRepositoryId(), p.getItemDescriptor().getItemDescriptorName());
        // Both child lists are checked because the item may be a folder or a search configuration,
        // and only the list that holds it is changed.
        for (String children : new String[] { manager.getDimensionFolderChildDimensionFoldersPropertyName(),
                                              manager.getDimensionFolderSearchConfigsPropertyName() }) {
          Object value = folder.getPropertyValue(children);
          if (value instanceof Collection && ((Collection) value).contains(pItem)) {
            List<Object> rest = new ArrayList<Object>((Collection) value);
            // remove drops only the first occurrence, matched with equals.
            rest.remove(pItem);
            folder.setPropertyValue(children, rest);
          }
        }
        // Each parent is written back, whether or not a list changed.
        repository.updateItem(folder);
      }
    }
    // The item is removed last, once no parent lists it any more.
    repository.removeItem(pItem.getRepositoryId(), type);
  }
}
