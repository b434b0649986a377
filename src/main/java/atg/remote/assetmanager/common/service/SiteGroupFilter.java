package atg.remote.assetmanager.common.service;

import atg.multisite.access.UserSiteAccessInformation;
import atg.nucleus.GenericService;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A AssetFilterQuery implementation that returns a query filter restricting site group items
 * to the site groups the current user is entitled to see.
 */
public class SiteGroupFilter
  extends GenericService
  implements AssetFilterQuery 
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/SiteGroupFilter.java#2 $$Change: 791340 $";
  /**
   * Key under which getReplacementQueryMap stores the query limited to full-access site groups.
   */
  public static String FULL_ACCESS_ONLY_KEY = "fullAccessOnly";

  //---------------------------------------------------------------------------
  /*
   * Return the query to be used in restraining the item query to items owned
   * only by sites able to be read.
   */
  public Query getQuery( RepositoryItemDescriptor pItemDescriptor ) {
    // Restricts results to the visible site groups, meaning both read-only and full access.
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
   * @param pFullAccessOnly whether to include only site groups that have full access. otherwise, includes all visible site groups.
   * @return the query used to restrain a query search for site groups to be read.
   */
  public Query createFilterQuery( RepositoryItemDescriptor pItemDescriptor, boolean pFullAccessOnly ) {


    // If there is no tool configured and multisite is not enabled just return.
    if( ! isMultisiteEnabled() ) return null;

    // Get the site access information for this user's site groups and see if there is info to filter on.
    AssetManagerSiteAccessInfo siteAccessInfo = getAssetManagerSiteAccessInfo();
    // This null check must come before the two helpers below, because they use the access info
    // without checking it.
    if( siteAccessInfo == null ) return null;      

    // Grab the set either ALL visible site groups or ALL full access site groups.
    // if the user has full access throughout the entire system return null because user can access all.
    Set filterSiteGroups = null;
    if( pFullAccessOnly ) {
      // Unlike the site filters, the "all" flag alone is not trusted. The user's count must also
      // equal the number of groups in the repository, which runs a full query on every call.
      if( fullAccessToEverySiteGroup( pItemDescriptor ) ) return null;
      else filterSiteGroups = siteAccessInfo.getFullAccessSiteGroups();
    }
    else {
      // Same as above, using the read-only plus full-access counts against the repository total.
      if( canReadEverySiteGroup( pItemDescriptor ) ) return null;
      else filterSiteGroups = siteAccessInfo.getVisibleSiteGroups();    
    }


    Query filter = null;
    try {
      RepositoryView view = pItemDescriptor.getRepositoryView();
      QueryBuilder builder = view.getQueryBuilder();

      // Special case if the set is empty, then query for a null id which won't return any query matches.
      if( filterSiteGroups.size() == 0 ) {          
        // An empty allowed set must still filter. A null return would mean "show everything", so
        // an id-is-null query is built instead, which matches no item.
        String idPropName = ServiceUtils.getUnwrappedGSAItemDescriptor( pItemDescriptor ).getIdProperty().getName();            
        QueryExpression propexp = builder.createPropertyQueryExpression( idPropName );
        filter = builder.createIsNullQuery( propexp );                    
      }
      else { 
        // The elements are assumed to be String group ids. Copying into String[] fails with
        // ArrayStoreException otherwise.
        String[] filterSiteGroupsArray = (String []) filterSiteGroups.toArray( new String[filterSiteGroups.size()] );
        // Items are kept only when their own id is an allowed site-group id.
        filter = builder.createIdMatchingQuery( filterSiteGroupsArray );
      }
    } 
    catch( RepositoryException re ) {
      // The error is logged and rethrown, because a null return would be read as unrestricted.
      if( isLoggingError() ) logError( re );
      throw new IllegalStateException( re );
    }

    return filter;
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
   * Return the set of every site group that exists.
   * @return the set of every site group that exists.
   */
  @SuppressWarnings("unchecked")
  protected Set<RepositoryItem> getAllSystemSiteGroups( RepositoryItemDescriptor pSiteGroupDescriptor ) { 

    // On a RepositoryException this stays empty, so the count comparisons then use zero.
    Set<RepositoryItem> setOfSites = new HashSet<RepositoryItem>();
    try {
      
      // Grab the site group view and descriptor so we can find all the site groups in the repository.
      RepositoryView sitesView = pSiteGroupDescriptor.getRepositoryView(); 
      // The unconstrained query loads every site group, so its cost grows with the repository.
      Query allQuery = sitesView.getQueryBuilder().createUnconstrainedQuery();      
      RepositoryItem[] siteItems = sitesView.executeQuery( allQuery );
      
      for( RepositoryItem siteItem : siteItems ) {        
        setOfSites.add( siteItem );
      }
    }
    catch( RepositoryException re ) {
      if( isLoggingError() ) logError( re );      
    }
    return( setOfSites );    
  }


  //---------------------------------------------------------------------------
  /*
   * Returns true if the inputted user info contains the same number of site groups represented by the 
   * allFullAccessSiteGroups info as the number of site groups that exist.
   */
  protected boolean fullAccessToEverySiteGroup( RepositoryItemDescriptor pSiteGroupDescriptor ) {
    // There is no null check here; the caller must already have checked that the access info is
    // not null.
    UserSiteAccessInformation info = getAssetManagerSiteAccessInfo().getUserSiteAccessInformation();
    // Both the flag and the count must agree. For example, with full access to 3 groups and 4
    // groups in the repository, the result is false and the query filters to those 3.
    if( info.areAllSiteGroupsFullAccess() && info.getAllFullAccessSiteGroups().size() == getAllSystemSiteGroups( pSiteGroupDescriptor ).size() ) {
      return true;
    }
    else return false;    
  }
  

  //---------------------------------------------------------------------------
  /*
   * Returns true if the inputted user info contains the same number of site groups represented by the 
   * allFullAccessSiteGroups + allReadOnlySiteGroups info as the number of site groups that exist.
   */
  protected boolean canReadEverySiteGroup( RepositoryItemDescriptor pSiteGroupDescriptor ) {
    // There is no null check here; the caller must already have checked that the access info is
    // not null.
    UserSiteAccessInformation info = getAssetManagerSiteAccessInfo().getUserSiteAccessInformation();
    // The read-only and full-access counts are added. For example, 2 read-only plus 3 full against
    // 5 groups gives true.
    if( info.areAllSiteGroupsVisible() && 
        info.getAllReadOnlySiteGroups().size()+info.getAllFullAccessSiteGroups().size() == getAllSystemSiteGroups( pSiteGroupDescriptor ).size() ) {
      return true;
    }
    else return false;    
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
