/*
 * Answers which list definitions apply at the root, under a parent type or for a child type, by
 * scanning the configured array and comparing types after normalize turns them into repository
 * name:item type form. getRootBrowseItemForType builds on the child lookup.
 * getParentChildPropertyNameMappings derives a parent-to-child index of linking properties from
 * the lists served by PropertyValueRetriever. Nothing is cached: every call rescans the
 * definitions and normalizes their types again.
 */
package atg.remote.assetmanager.browse.service.gsa.configuration;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.browse.service.gsa.PropertyValueRetriever;
import atg.remote.assetmanager.browse.service.gsa.beans.ListDefinition;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lists of a browse tree: which items are shown at the root and under
 * the items of each type. Types are compared in normalized form
 * (repository name:item type).
 */
public class BrowseConfiguration extends GenericService {

  private ListDefinition[] mListDefinitions = new ListDefinition[0];

  public ListDefinition[] getListDefinitions() { return mListDefinitions; }
  public void setListDefinitions(ListDefinition[] pListDefinitions) {
    // A null array is stored as an empty one, so the loops below never need a null check.
    mListDefinitions = (pListDefinitions == null) ? new ListDefinition[0] : pListDefinitions;
  }

  /**
   * A type whose repository cannot be resolved is returned as written rather than failing, so such
   * a definition still matches a caller that passes the same string.
   */
  static String normalize(String pType) {
    if (pType == null)
      return null;
    try {
      return ServiceUtils.normalizeTypeName(pType);
    }
    catch (RepositoryException e) {
      return pType;
    }
  }

  /** The lists shown under items of a type (at the root when pParentType is null). */
  public List<ListDefinition> getListDefinitionsForParent(String pParentType) {
    String parent = normalize(pParentType);
    List<ListDefinition> result = new ArrayList<ListDefinition>();
    for (ListDefinition def : mListDefinitions) {
      String p = normalize(def.getParentType());
      // Comparing null with null selects the root lists: passing null returns the definitions
      // whose parent type also normalizes to null.
      if (parent == null ? p == null : parent.equals(p))
        result.add(def);
    }
    return result;
  }

  /** The lists that show items of a type. */
  public List<ListDefinition> getListDefinitionsForChild(String pChildType) {
    String child = normalize(pChildType);
    List<ListDefinition> result = new ArrayList<ListDefinition>();
    // A null child type matches nothing and gives an empty list.
    for (ListDefinition def : mListDefinitions)
      if (child != null && child.equals(normalize(def.getChildType())))
        result.add(def);
    return result;
  }

  /** The root list that shows items of a type, or null when they are not shown at the root. */
  public ListDefinition getRootBrowseItemForType(String pType) {
    // Tests the raw parent type, so a definition counts as a root list only when its parent type
    // is unset.
    for (ListDefinition def : getListDefinitionsForChild(pType))
      if (def.getParentType() == null)
        return def;
    return null;
  }

  /** How items of a child type hang under items of a parent type. */
  public static class ParentChildPropertyRelationship {
    private final String mPropertyName;
    private final boolean mReverseLink;

    public ParentChildPropertyRelationship(String pPropertyName, boolean pReverseLink) {
      mPropertyName = pPropertyName;
      mReverseLink = pReverseLink;
    }

    /** The property that links the two items. */
    public String getPropertyName() { return mPropertyName; }

    /** True when the child holds the parent in the property, false when the parent holds the child. */
    public boolean isReverseLink() { return mReverseLink; }
  }

  /**
   * Parent type to child type to link, for the lists that show the items a parent holds in a
   * property (PropertyValueRetriever lists); types in normalized form.
   */
  public Map<String, Map<String, ParentChildPropertyRelationship>> getParentChildPropertyNameMappings() {
    Map<String, Map<String, ParentChildPropertyRelationship>> result =
      new HashMap<String, Map<String, ParentChildPropertyRelationship>>();
    for (ListDefinition def : mListDefinitions) {
      Object property = def.getParameter(PropertyValueRetriever.PROPERTY_NAME_PARAMETER);
      // Skips definitions served by other retrievers, root lists (which have no parent to link)
      // and definitions without a property-name parameter.
      if (!(def.getRetriever() instanceof PropertyValueRetriever) || def.getParentType() == null
          || property == null)
        continue;
      String parent = normalize(def.getParentType());
      Map<String, ParentChildPropertyRelationship> children = result.get(parent);
      if (children == null) {
        children = new HashMap<String, ParentChildPropertyRelationship>();
        result.put(parent, children);
      }
      // The link is always recorded as parent-holds-child; when two definitions share a parent and
      // a child type, the one later in the array replaces the earlier.
      children.put(normalize(def.getChildType()), new ParentChildPropertyRelationship(property.toString(), false));
    }
    return result;
  }
}
