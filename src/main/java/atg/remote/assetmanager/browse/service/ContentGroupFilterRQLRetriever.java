package atg.remote.assetmanager.browse.service;

import atg.remote.assetmanager.browse.service.gsa.RQLRetriever;
import atg.remote.assetmanager.browse.service.gsa.beans.ListDefinition;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.io.IOException;
import java.util.List;

/**
 * ContentGroupRQLRetriever - Retriever for RQL query used for content group
 * 
 */
public class ContentGroupFilterRQLRetriever extends RQLRetriever
  implements ContentGroupFilterRetriever 
{
  /**
   * Version of this class.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/browse/service/ContentGroupFilterRQLRetriever.java#3 $$Change: 788278 $";
  
  /**
   * Filter type name to retrieve, null means all.
   * 
   */
  protected List<String> mFilterTypeNames;
  
  /**
   * Set the list of type names to use to filter, null for all.
   * @param pFilterTypeNames List of item names
   */
  public void setFilterTypeNames(List<String> pFilterTypeNames) {
	  // The list is kept by reference. A null value turns filtering off.
	  mFilterTypeNames = pFilterTypeNames;
  }
  
  /**
   * Get the list of type names being used to filter. null means no filter (no error)
   * @return List of item names
   */
  public List<String> getFilterTypeNames() {
	  return mFilterTypeNames;
  }
  
  /**
   * Retrieve items for a list from the superclass and filter them by content group type
   * @param listDefinition ListDefinition to use
   * @param context BrowseContext
   * @param startIndex starting index to use
   * @param count number of items to return
   * @throws BrowseException if there is an error
   * @return List of items
   */
  public List<RepositoryItem> retrieveItems(ListDefinition listDefinition, BrowseContext context,
	      int startIndex, int count) throws BrowseException
	  {
	    // Get all RepositoryItems, filter them by content group type, then take the requested range
		List<RepositoryItem> originalList = super.retrieveItems(listDefinition, context, 0, -1);		
	    
		// Filtering happens before paging, so paging uses positions in the filtered list.
		try {
			// When the filter list is null, the page is returned unchanged.
			List<RepositoryItem> returnList = ContentGroupUtils.filterContentGroupList(originalList, getFilterTypeNames());
		
			return pageOf(returnList, startIndex, count);
		} catch (RepositoryException re) {
			// On a repository or read error, the error is logged and the unfiltered page is
			// returned, so the browse still succeeds.
			logError(re);
			return pageOf(originalList, startIndex, count);
		} catch (IOException ioe) {
			logError(ioe);
			return pageOf(originalList, startIndex, count);
		}
	  }

  /** The items from pStartIndex on, at most pCount of them (all when negative); also used by the other content group retrievers and RQLPropertyValueRetriever */
  public static <T> List<T> pageOf(List<T> pItems, int pStartIndex, int pCount) {
	  int from = Math.max(0, Math.min(pStartIndex, pItems.size()));
	  int to = (pCount < 0) ? pItems.size() : (int) Math.min((long) from + pCount, pItems.size());
	  return pItems.subList(from, to);
  }
  
  /**
   * Get number of items available after filtering
   * @param pListDefinition ListDefinition to use
   * @param pContext BrowseContext
   * @throws BrowseException if there is an error
   * @return count of number of items
   */
  public int countItems(ListDefinition pListDefinition,
		    BrowseContext pContext) throws BrowseException
  {
	  // This is the unfiltered total. It is used only as the page size needed to fetch every item
	  // from index 0.
	  int maxItems = super.countItems(pListDefinition, pContext);
	  // This goes through the filtering retrieveItems, so the count matches what browsing shows.
	  // Each item is loaded to be counted.
	  List<RepositoryItem> originalList = retrieveItems(pListDefinition, pContext, 0, maxItems);
	  
	  return originalList.size();
  }
}
