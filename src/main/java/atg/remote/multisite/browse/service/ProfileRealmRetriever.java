package atg.remote.multisite.browse.service;

import atg.remote.assetmanager.browse.service.BrowseContext;
import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.browse.service.gsa.RQLRetriever;
import atg.remote.assetmanager.browse.service.gsa.beans.ListDefinition;
import atg.remote.multisite.service.SiteAdminUtils;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of RQL retriever used for browsing profile realm assets that is 
 * aware of a default site realm. 
 * 
 */

public class ProfileRealmRetriever extends RQLRetriever
{
  
  /**
   * Class version
   */
  public static String CLASS_VERSION =
    "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/browse/service/ProfileRealmRetriever.java#2 $$Change: 791340 $";

    /**
   * @param pListDefinition an object that contains query definition.
   * @param pContext the browse context.
   * @param pStartIndex the first element to retrieve.
   * @param pCount the number of elements to retrieve.
   *
   * @return a list of items.
   *
   * @exception BrowseException if an exception occurs during the data
   * retrieval.
   */
  @Override
  public List<RepositoryItem> retrieveItems(ListDefinition pListDefinition, BrowseContext pContext, int pStartIndex,
      int pCount) throws BrowseException
  {
    // The default realm is added here as well as the query results, and countItems must count it
    // under the same rule so paging totals agree.
    List resultItemsList = new ArrayList();
    AssetWrapper defaultItem = SiteAdminUtils.getDefaultRealmAsWrappedAsset();
    // The default realm takes the first position of the whole list whenever it passes the type-ahead
    // filter, so it is added on the first page and later pages are shifted by one.
    int startIndex = pStartIndex;
    int count = pCount;
    if (isDefaultProfileRealmInTheList(pContext, defaultItem))
    {
      if (pStartIndex == 0)
      {
        resultItemsList.add(defaultItem);
        count = pCount > 0 ? pCount - 1 : pCount;
      }
      else
      {
        startIndex = pStartIndex - 1;
      }
    }

    resultItemsList.addAll(super.retrieveItems(pListDefinition, pContext, startIndex, count));
    
    return resultItemsList;
  }

  /**
   * @param pListDefinition an object that contains query definition.
   * @param pContext the browse context
   *
   * @return the item count
   */
  @Override
  public int countItems(ListDefinition pListDefinition, BrowseContext pContext) throws BrowseException
  {
    AssetWrapper defaultItem = SiteAdminUtils.getDefaultRealmAsWrappedAsset();
    
    // Adds one for the default realm under the same filter test retrieveItems uses, so the count
    // matches the list.
    return super.countItems(pListDefinition, pContext) 
          + (isDefaultProfileRealmInTheList(pContext, defaultItem) ? 1 : 0);
  }
  
  /**
   * verifies if the default realm will match the browsing context filter 
   * 
   * @param pContext
   * @param pDefaultItem
   * @return true if the default realm will be on the list 
   */
  private boolean isDefaultProfileRealmInTheList(BrowseContext pContext, AssetWrapper pDefaultItem)
  {
    String filterText = pContext.getFilterAsYouTypeText();
    // A null filter means no filtering, so the default realm is always included. Matching is a
    // case-insensitive substring test, so the filter "REALM" matches a display name "Main Realm".
    return filterText != null ? pDefaultItem.getDisplayName().toLowerCase().contains(filterText.toLowerCase()) : true;  
  }
}
