package atg.remote.assetmanager.browse.service;

import atg.remote.assetmanager.browse.service.gsa.PropertyValueRetriever;
import atg.remote.assetmanager.browse.service.gsa.beans.ListDefinition;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.io.IOException;
import java.util.List;

/**
 * This is the content group filter retriever implmentation for PropertyValueRetriever - uses ContentGroupUtils to filter.
 * @see PropertyValueRetriever
 */
public class ContentGroupFilterPropertyValueRetriever
  extends PropertyValueRetriever
  implements ContentGroupFilterRetriever 
{
	 /**
	   * Version of this class.
	   */
	  public static String CLASS_VERSION =
	    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/browse/service/ContentGroupFilterPropertyValueRetriever.java#3 $$Change: 788278 $";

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
		  // The list is kept by reference, so later changes to the caller's list change the
		  // filter. A null value turns filtering off.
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
	   * @param pListDefinition ListDefinition to use
	   * @param pContext BrowseContext
	   * @param pStartIndex starting index to use
	   * @param pCount number of items to return
	   * @throws BrowseException if there is an error
	   * @return List of RepositoryItem representing the requested values
	   */
	  public List<RepositoryItem> retrieveItems(ListDefinition pListDefinition,
			    BrowseContext pContext,
			    int pStartIndex,
			    int pCount) throws BrowseException
			  {
		  // Filtering happens before paging, so paging uses positions in the filtered list.
		  List<RepositoryItem> originalList = super.retrieveItems(pListDefinition, pContext, 0, -1);

			  try {
				// When the filter list is null, the page is returned unchanged.
				List<RepositoryItem> returnList = ContentGroupUtils.filterContentGroupList(originalList, getFilterTypeNames());
			
				return ContentGroupFilterRQLRetriever.pageOf(returnList, pStartIndex, pCount);
			} catch (RepositoryException re) {
				// If a content group's properties cannot be read, the error is logged and the
				// unfiltered page is returned instead of failing the browse.
				logError(re);
				return ContentGroupFilterRQLRetriever.pageOf(originalList, pStartIndex, pCount);
			} catch (IOException ioe) {
				logError(ioe);
				return ContentGroupFilterRQLRetriever.pageOf(originalList, pStartIndex, pCount);
			}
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
		  // This is the unfiltered total. It serves only as the size of one page that covers every
		  // item.
		  int maxItems = super.countItems(pListDefinition, pContext);
		  // This calls this class's retrieveItems, so the count reflects the filter. Every item is
		  // loaded and filtered just to be counted.
		  List<RepositoryItem> originalList = retrieveItems(pListDefinition, pContext, 0, maxItems);
		  
		  return originalList.size();
	  }
}
