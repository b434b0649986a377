/*
 * Reads a list's items from a multi-valued property of the parent node's item, named by the list's
 * propertyName parameter. Sort directives and preload names come from the inherited RQLRetriever
 * methods, while the inherited query is not used. At the root, where the context has no parent
 * item, the list is empty.
 */
package atg.remote.assetmanager.browse.service.gsa;

import atg.remote.assetmanager.browse.service.BrowseContext;
import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.browse.service.gsa.beans.ListDefinition;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the items of a list in a property of the parent node's item: the
 * retriever parameter "propertyName".
 */
public class PropertyValueRetriever extends RQLRetriever {

  /**
   * Also read by GSABrowseManager to find parents and to set the link property of creatable types.
   */
  public static final String PROPERTY_NAME_PARAMETER = "propertyName";

  public List<RepositoryItem> retrieveItems(ListDefinition pListDefinition, BrowseContext pContext, int pStartIndex,
                                            int pCount) throws BrowseException {
    RepositoryItem parent = (pContext == null) ? null : pContext.getParentItem();
    if (parent == null)
      return new ArrayList<RepositoryItem>();
    try {
      // Paging is passed to the property read itself rather than done in memory as RQLRetriever
      // does.
      return ServiceUtils.getMultiValuedPropertyMembers(parent, propertyName(pListDefinition), null,
        getSortDirectives(pListDefinition, pContext), pStartIndex, pCount, getPreloadPropertyNames(pListDefinition), true);
    }
    catch (RepositoryException e) {
      throw new BrowseException(e);
    }
    catch (AssetResolverException e) {
      throw new BrowseException(e);
    }
  }

  public int countItems(ListDefinition pListDefinition, BrowseContext pContext) throws BrowseException {
    RepositoryItem parent = (pContext == null) ? null : pContext.getParentItem();
    // Matches retrieveItems: with no parent item the count is zero.
    if (parent == null)
      return 0;
    try {
      return ServiceUtils.countMultiValuedPropertyMembers(parent, propertyName(pListDefinition), null, true);
    }
    catch (RepositoryException e) {
      throw new BrowseException(e);
    }
    catch (AssetResolverException e) {
      throw new BrowseException(e);
    }
  }

  static String propertyName(ListDefinition pListDefinition) throws BrowseException {
    Object name = pListDefinition.getParameter(PROPERTY_NAME_PARAMETER);
    // A list missing the parameter fails when it is read, not when it is configured.
    if (name == null)
      throw new BrowseException("List " + pListDefinition.getId() + " names no propertyName");
    return name.toString();
  }
}
