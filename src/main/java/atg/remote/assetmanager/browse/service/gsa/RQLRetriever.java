/*
 * Fetches a list's items by running an RQL statement against the repository view of the list's
 * child type, with the parent node's item as the only parameter. retrieveItems runs the full
 * query, sorts the results in memory by the list's sort property, then cuts out the requested
 * window. countItems runs the same statement as a count query. PropertyValueRetriever reuses the
 * sort and preload settings.
 */
package atg.remote.assetmanager.browse.service.gsa;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.browse.service.BrowseContext;
import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.browse.service.gsa.beans.ListDefinition;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.QueryOptions;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.repository.rql.RqlStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the items of a list with an RQL query on the list's child type: the
 * retriever parameter "query" (ALL when there is none), with the parent
 * node's item as parameter ?0.
 */
public class RQLRetriever extends GenericService {

  public static final String QUERY_PARAMETER = "query";

  Object[] queryParameters(BrowseContext pContext) throws BrowseException {
    // At the root the single parameter is null, so ?0 is null there.
    return new Object[] { (pContext == null) ? null : pContext.getParentItem() };
  }

  RepositoryItemDescriptor descriptor(ListDefinition pListDefinition) throws BrowseException {
    try {
      return ServiceUtils.getItemDescriptor(pListDefinition.getChildType(), true);
    }
    catch (RepositoryException e) {
      throw new BrowseException(e);
    }
  }

  RqlStatement statement(ListDefinition pListDefinition) throws RepositoryException {
    Object query = pListDefinition.getParameter(QUERY_PARAMETER);
    // With no query parameter, every item of the child type is listed.
    return RqlStatement.parseRqlStatement(query == null ? "ALL" : query.toString());
  }

  /** Returns the items from pStartIndex on, at most pCount of them (all when negative). */
  public List<RepositoryItem> retrieveItems(ListDefinition pListDefinition, BrowseContext pContext, int pStartIndex,
                                            int pCount) throws BrowseException {
    try {
      // The whole result is fetched before paging, so each call reads every matching item.
      RepositoryItem[] items = statement(pListDefinition).executeQuery(descriptor(pListDefinition).getRepositoryView(),
                                                                        queryParameters(pContext));
      List<RepositoryItem> all = new ArrayList<RepositoryItem>();
      if (items != null)
        for (RepositoryItem item : items)
          all.add(item);
      SortDirectives sort = getSortDirectives(pListDefinition, pContext);
      // Sorting happens after the query, so the window is taken from the sorted list.
      if (sort != null)
        all = ServiceUtils.sortItems(all, sort);
      // Example: 10 items with start 8 and count 5 give from 8 and to min(10, 13) = 10, so two
      // items; start 15 gives 10 to 10, which is empty; a negative start is clamped to 0.
      int from = Math.max(0, Math.min(pStartIndex, all.size()));
      int to = (pCount < 0) ? all.size() : Math.min(all.size(), from + pCount);
      // Copied out of subList so the result is not a view on the temporary list.
      return new ArrayList<RepositoryItem>(all.subList(from, to));
    }
    catch (RepositoryException e) {
      throw new BrowseException(e);
    }
  }

  /** Counts the items of the list. */
  public int countItems(ListDefinition pListDefinition, BrowseContext pContext) throws BrowseException {
    try {
      return statement(pListDefinition).executeCountQuery(descriptor(pListDefinition).getRepositoryView(),
                                                         queryParameters(pContext));
    }
    catch (RepositoryException e) {
      throw new BrowseException(e);
    }
  }

  /** The order of the list's items: by its sort property, or none. */
  public SortDirectives getSortDirectives(ListDefinition pListDefinition, BrowseContext pContext) {
    // With no sort property, the query's own order is kept.
    if (pListDefinition.getSortProperty() == null)
      return null;
    SortDirectives sort = new SortDirectives();
    sort.addDirective(new SortDirective(pListDefinition.getSortProperty(),
      pListDefinition.getSortDescending() ? SortDirective.DIR_DESCENDING : SortDirective.DIR_ASCENDING));
    return sort;
  }

  /** The properties to read ahead for the list's items. */
  public String[] getPreloadPropertyNames(ListDefinition pListDefinition) {
    // Passed on as given; PropertyValueRetriever hands it to the property read.
    return pListDefinition.getPreloadPropertyNames();
  }
}
