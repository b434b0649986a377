package atg.remote.assetmanager.browse.service;

import atg.remote.assetmanager.browse.service.gsa.beans.ListDefinition;
import atg.remote.assetmanager.browse.service.vfs.VirtualFileRetriever;
import atg.vfs.VirtualFile;

import java.io.IOException;
import java.util.List;

/**
 * Retriever for browsing content group files.
 * 
 */
public class ContentGroupFilterVirtualFileRetriever extends VirtualFileRetriever implements ContentGroupFilterRetriever {
    /**
     * Version of this class.
     */
    public static String CLASS_VERSION =
      "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/browse/service/ContentGroupFilterVirtualFileRetriever.java#2 $$Change: 791340 $";
    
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
	 * Retrieve items for a list, uses a filter to restrict to just some content group files
	 * 
	 * @param listDefinition  ListDefinition to use
	 * @param context         BrowseContext
	 * @param startIndex      starting index to use
	 * @param count           number of items to return
	 * 
	 * @return                List of items
	 * 
	 * @throws BrowseException  if there is an error
	 */
    public List<VirtualFile> retrieveItems(ListDefinition listDefinition,
                                           BrowseContext context,
                                           int startIndex,
                                           int count)
      throws BrowseException
    {
    	// Filtering happens before paging, so paging uses positions in the filtered list.
    	List<VirtualFile> originalList = super.retrieveItems(listDefinition, context, 0, -1);
    	
    	try {
			// Directories always pass. Files pass only on a case-insensitive view name match; no
			// subtype match applies here.
			List<VirtualFile> returnList = ContentGroupUtils.filterContentGroupVirtualFileList(originalList, getFilterTypeNames());
		
			return ContentGroupFilterRQLRetriever.pageOf(returnList, startIndex, count);
		} catch (IOException ioe) {
			// If a file cannot be read, the error is logged and the unfiltered page is returned
			// rather than failing the browse.
			logError(ioe);
			return ContentGroupFilterRQLRetriever.pageOf(originalList, startIndex, count);
		}
    }
  
	/**
	 * Get number of items available after filtering
	 * 
	 * @param pListDefinition  ListDefinition to use
	 * @param pContext         BrowseContext
	 * 
	 * @return                 count of number of items
	 * 
	 * @throws BrowseException if there is an error
	 */
	public int countItems(ListDefinition pListDefinition,
			    BrowseContext pContext) throws BrowseException
	{
		  // This is the unfiltered total. It is used only as the page size that reaches every file
		  // from index 0.
		  int maxItems = super.countItems(pListDefinition, pContext);
		  // This uses the filtering retrieveItems, so the count matches what browsing shows. Every
		  // file is opened to be counted.
		  List<VirtualFile> originalList = retrieveItems(pListDefinition, pContext, 0, maxItems);
		  
		  return originalList.size();
	}
}
