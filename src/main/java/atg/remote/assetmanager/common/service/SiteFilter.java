package atg.remote.assetmanager.common.service;

import atg.nucleus.GenericService;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A AssetFilterQuery implementation that returns a query filter restricting site items
 * to the sites the current user is entitled to see.
 */
public class SiteFilter
  extends GenericService
  implements AssetFilterQuery 
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/SiteFilter.java#2 $$Change: 791340 $";
  /**
   * Key under which getReplacementQueryMap stores the query limited to full-access sites.
   */
  public static String FULL_ACCESS_ONLY_KEY = "fullAccessOnly";

  //---------------------------------------------------------------------------
  /*
   * Return the query to be used in restraining the item query to items owned
   * only by sites able to be read.
   */
  public Query getQuery( RepositoryItemDescriptor pItemDescriptor ) {
    // Restricts results to the visible sites, meaning both read-only and full access.
    return createFilterQuery( pItemDescriptor, false );

  }
  
  //---------------------------------------------------------------------------
  public Map<String, Query> getReplacementQueryMap( RepositoryItemDescriptor pItemDescriptor ) {
    Map<String,Query> filterMap = new HashMap<String,Query>();
    // The key is always present, and a null value means no filtering.
    filterMap.put( FULL_ACCESS_ONLY_KEY, createFilterQuery( pItemDescriptor, true ) );    
    return filterMap;
  }
  
  //---------------------------------------------------------------------------
  /*
   * Builds the query used to filter a per user list of assets or condense the task list of assets to
   * ensure a user can only see the assets they should be allowed to see.
   * @param pFullAccessOnly whether to include only sites that have full access. otherwise, includes all visible sites.
   * @return the query used to restrain a query search for sites to be readable only.
   */
  public Query createFilterQuery( RepositoryItemDescriptor pItemDescriptor, boolean pFullAccessOnly ) {
    // Only the global multisite switch is checked here, not the descriptor's context membership,
    // because the filtered items are matched by their own ids.
    if( ! isMultisiteEnabled() ) return null;
    
    AssetManagerSiteAccessInfo siteAccessInfo = getAssetManagerSiteAccessInfo();
    // A null access info leads to a null return, meaning no filtering.
    if( siteAccessInfo != null ) {
      // Grab the set either ALL visible sites or ALL full access sites
      Set filterSites = null;
      if( pFullAccessOnly ) {
        // Full access to every site means no restriction, so null is returned.
        if( siteAccessInfo.areAllSitesFullAccess() ) return null;
        else filterSites = siteAccessInfo.getFullAccessSites();
      }
      else {
        if( siteAccessInfo.areAllSitesVisible() ) return null;
        else filterSites = siteAccessInfo.getVisibleSites();    
      }

          
      // Now let's build the actual filter query based on the set of filterSites and return it.
      Query filter = null;
      try {
        RepositoryView view = pItemDescriptor.getRepositoryView();
        QueryBuilder builder = view.getQueryBuilder();
  
        // Special case if the set is empty, then query for a null id which won't return any query matches.
        if( filterSites.size() == 0 ) {          
          // An empty allowed set must still filter. A null return would mean "show everything", so
          // an id-is-null query is built instead, which matches no item.
          String idPropName = ServiceUtils.getUnwrappedGSAItemDescriptor( pItemDescriptor ).getIdProperty().getName();            
          QueryExpression propexp = builder.createPropertyQueryExpression( idPropName );
          filter = builder.createIsNullQuery( propexp );                    
        }
        else { 
          // The elements are assumed to be String ids. Copying into String[] fails with
          // ArrayStoreException otherwise.
          String[] filterSitesArray = (String []) filterSites.toArray( new String[filterSites.size()] );
          // Items are kept only when their own id is an allowed site id, so this descriptor's ids
          // must be site ids.
          filter = builder.createIdMatchingQuery( filterSitesArray );
        }
      } 
      catch( RepositoryException re ) {
        // The error is logged and rethrown, since a null return would be read as unrestricted.
        if( isLoggingError() ) logError( re );
        throw new IllegalStateException( re );
      }
  
      return filter;
    }
    else return null;
  }

  
  //---------------------------------------------------------------------------
  /**
   * Return the AssetManagerSiteAccessInfo from the ServiceUtils utility.  
   * An AccessRetriever responsible for retrieving information to determine if an asset is 
   * visible and if its full or restricted access to an asset.
   * @return the AssetManagerSiteAccessInfo from the ServiceUtils utility.  
   */
  protected AssetManagerSiteAccessInfo getAssetManagerSiteAccessInfo() {
    return ServiceUtils.getAssetManagerSiteAccessInfo();
  }
  
  //---------------------------------------------------------------------------
  /**
   * Return true if the deployment's site configuration checks out to a multisite.
   * @return true if multisite is enabled * 
   */
  protected boolean isMultisiteEnabled() {
    
    // If there is no tool configured and multisite is not enabled just return.
    if( ServiceUtils.isMultisiteEnabled() ) return true;
    return false;
  }
  
}  // end of class
