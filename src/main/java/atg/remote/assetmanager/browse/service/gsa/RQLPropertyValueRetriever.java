/*
 * Lists the members of one multi-valued property, gathered from every item that the inherited RQL
 * query returns. getRqlResults runs that query, first swapping the list definition's child type
 * for the "typeToQuery" parameter when it is set. retrieveItems joins the members of the property
 * named by "propertyName" across all parents and then pages the joined list. countItems adds up
 * the member counts per parent in the same way, so its total matches what retrieveItems pages
 * through.
 */
package atg.remote.assetmanager.browse.service.gsa;

import atg.core.util.StringUtils;
import atg.remote.assetmanager.browse.service.BrowseContext;
import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.browse.service.ContentGroupFilterRQLRetriever;
import atg.remote.assetmanager.browse.service.gsa.beans.ListDefinition;
import atg.remote.assetmanager.browse.service.gsa.beans.RetrieverParameter;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.SortDirectives;
import atg.service.asset.AssetResolverException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RQLPropertyValueRetriever extends RQLRetriever
{
  public static final String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/AccessControl/src/classes/atg/remote/assetmanager/browse/service/gsa/RQLPropertyValueRetriever.java#2 $$Change: 791340 $";
  /**
   * Passed as the count so that every parent and every member is fetched, leaving paging to the
   * single pageOf call at the end.
   */
  public static final int ALL_ITEMS_COUNT = -1;

  @Override
  public List<RepositoryItem> retrieveItems(ListDefinition pListDefinition, BrowseContext pContext, int pStartIndex, int pCount) throws BrowseException
  {
    // Every parent is fetched, and pStartIndex and pCount are applied across the combined
    // members of all parents, matching the total reported by countItems.
    List<RepositoryItem> rqlResults = getRqlResults(pListDefinition, pContext, 0, ALL_ITEMS_COUNT);
    List<RepositoryItem> results = new ArrayList<RepositoryItem>();
    String propertyName = getPropertyName(pListDefinition);
    // Sorting applies within each parent's members only, so the joined list runs parent by parent:
    // with ascending order, parent A with members 3,1 followed by parent B with member 2 gives
    // 1,3,2.
    SortDirectives sortDirectives = getSortDirectives(pListDefinition, pContext);

    try {
      for (RepositoryItem repItem: rqlResults) {
        List<RepositoryItem> items = ServiceUtils.getMultiValuedPropertyMembers(repItem, propertyName, null, sortDirectives, 0, ALL_ITEMS_COUNT, getPreloadPropertyNames(pListDefinition), true);

        // Parents that return null or no members add nothing.
        if (items != null && items.size() > 0) {
          results.addAll(items);
        }
      }
    } catch (RepositoryException e) {
      // Both checked lookup failures are wrapped, so callers only need to handle BrowseException.
      throw new BrowseException(e);
    } catch (AssetResolverException e) {
      throw new BrowseException(e);
    }

    return ContentGroupFilterRQLRetriever.pageOf(results, pStartIndex, pCount);
  }

  @Override
  public int countItems(ListDefinition pListDefinition, BrowseContext pContext) throws BrowseException
  {
    List<RepositoryItem> rqlResults = getRqlResults(pListDefinition, pContext, 0, ALL_ITEMS_COUNT);
    String propertyName = getPropertyName(pListDefinition);
    int itemsQuantity = 0;

    try {
      for (RepositoryItem repItem: rqlResults) {
        // Uses the same property name and flags as retrieval, so this total matches the size of
        // the joined list.
        itemsQuantity += ServiceUtils.countMultiValuedPropertyMembers(repItem, propertyName, null, true);
      }
    } catch (RepositoryException e) {
      throw new BrowseException(e);
    } catch (AssetResolverException e) {
      throw new BrowseException(e);
    }

    return itemsQuantity;
  }

  public List<String> getParentRefreshPropertyNames(ListDefinition pListDefinition, BrowseContext pContext)
  {
    // The parent needs a refresh only when the single property that supplies the listed members
    // changes.
    return Collections.singletonList(getPropertyName(pListDefinition));
  }

  public static String getPropertyName(ListDefinition pListDefinition)
  {
    return (String) getParamValue(pListDefinition, "propertyName");
  }

  public static String getTypeToQuery(ListDefinition pListDefinition)
  {
    return (String) getParamValue(pListDefinition, "typeToQuery");
  }

  /**
   * The first parameter with a matching name wins, and null is returned when none matches.
   */
  private static Object getParamValue(ListDefinition pListDefinition, String pParamName)
  {
    for (RetrieverParameter retpar : pListDefinition.getRetrieverParameters()) {
      if (pParamName.equals(retpar.getName())) {
        return retpar.getValue();
      }
    }

    return null;
  }

  public List<RepositoryItem> getRqlResults(ListDefinition pListDefinition, BrowseContext pContext, int pStartIndex, int pCount) throws BrowseException
  {
    String typeToQuery = getTypeToQuery(pListDefinition);
    String childType = pListDefinition.getChildType();
    boolean switchChildTypes = false;

    // query the configured type instead of the child type, then restore it
    if (!StringUtils.isBlank(typeToQuery)) {
      // This changes the caller's ListDefinition, so the finally block puts the original child
      // type back even when the query throws; otherwise later calls would query the wrong type.
      pListDefinition.setChildType(typeToQuery);
      switchChildTypes = true;
    }

    List<RepositoryItem> results;
    try {
      results = super.retrieveItems(pListDefinition, pContext, pStartIndex, pCount);
    } finally {
      if (switchChildTypes) {
        pListDefinition.setChildType(childType);
      }
    }

    return results;
  }
}
