package atg.remote.assetmanager.browse.service.gsa.configuration;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.browse.service.gsa.beans.ListDefinition;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists of a browse tree: which items are shown at the root and under
 * the items of each type. Types are compared in normalized form
 * (repository name:item type).
 */
public class BrowseConfiguration extends GenericService {

  private ListDefinition[] mListDefinitions = new ListDefinition[0];

  public ListDefinition[] getListDefinitions() { return mListDefinitions; }
  public void setListDefinitions(ListDefinition[] pListDefinitions) {
    mListDefinitions = (pListDefinitions == null) ? new ListDefinition[0] : pListDefinitions;
  }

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
      if (parent == null ? p == null : parent.equals(p))
        result.add(def);
    }
    return result;
  }

  /** The lists that show items of a type. */
  public List<ListDefinition> getListDefinitionsForChild(String pChildType) {
    String child = normalize(pChildType);
    List<ListDefinition> result = new ArrayList<ListDefinition>();
    for (ListDefinition def : mListDefinitions)
      if (child != null && child.equals(normalize(def.getChildType())))
        result.add(def);
    return result;
  }

  /** The root list that shows items of a type, or null when they are not shown at the root. */
  public ListDefinition getRootBrowseItemForType(String pType) {
    for (ListDefinition def : getListDefinitionsForChild(pType))
      if (def.getParentType() == null)
        return def;
    return null;
  }
}
