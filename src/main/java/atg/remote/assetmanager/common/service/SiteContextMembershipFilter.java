package atg.remote.assetmanager.common.service;

import atg.nucleus.GenericService;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A AssetFilterQuery implementation that returns a query filter that determines which
 * assets should be included in a query search results based on user site entitlements.  
 */
public class SiteContextMembershipFilter
  extends GenericService
  implements AssetFilterQuery 
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/SiteContextMembershipFilter.java#2 $$Change: 791340 $";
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
    return createContextFilterQuery( pItemDescriptor, false );
  }
  
  
  //---------------------------------------------------------------------------
  public Map<String, Query> getReplacementQueryMap( RepositoryItemDescriptor pItemDescriptor ) {
    Map<String,Query> filterMap = new HashMap<String,Query>();
    // The key is always present, but its value may be null, and null means no filtering is needed.
    filterMap.put( FULL_ACCESS_ONLY_KEY, createContextFilterQuery( pItemDescriptor, true ) );    
    return filterMap;
  }

  //---------------------------------------------------------------------------
  public Query createContextFilterQuery( RepositoryItemDescriptor pItemDescriptor, boolean pFullAccessOnly ) {

    // If this descriptor is not site enabled return.
    if( ! isMultisiteEnabled( pItemDescriptor ) ) return null;

    // Get the site access information for this user and see if there is one to filter on.
    AssetManagerSiteAccessInfo siteAccessInfo = getAssetManagerSiteAccessInfo();
    // A null return means "do not filter"; callers must treat it as unrestricted.
    if( siteAccessInfo == null ) return null;      

    
    // Grab the set either ALL visible sites or ALL full access sites
    Set filterSites = null;
    if( pFullAccessOnly ) {
      // When every site is full access there is nothing to exclude, so no query is built.
      if( siteAccessInfo.areAllSitesFullAccess() ) return null;
      else filterSites = siteAccessInfo.getFullAccessSites();
    }
    else {
      // When every site is visible there is nothing to exclude, so no query is built.
      if( siteAccessInfo.areAllSitesVisible() ) return null;
      else filterSites = siteAccessInfo.getVisibleSites();    
    }

    // Now let's build the actual filter query based on the set of filterSites and return it.
    Query filter = null;
    // On a RepositoryException the error is logged and rethrown, since a null return would be read
    // as "no filter".
    try {
      RepositoryView view = pItemDescriptor.getRepositoryView();
      QueryBuilder builder = view.getQueryBuilder();
      
      RepositoryPropertyDescriptor propDesc = pItemDescriptor.getContextMembershipProperty();
      String contextPropertyName = propDesc.getName();
      QueryExpression propexp = builder.createPropertyQueryExpression( contextPropertyName );
      // The whole set of allowed site ids becomes one constant operand for includes-any.
      QueryExpression idexp = builder.createConstantQueryExpression( filterSites );      

      // Show the item if is part of which ever one of these site contexts, or if there are no contexts which is okay.
      Query[] filters = new Query[] { builder.createIncludesAnyQuery( propexp, idexp ), builder.createIsNullQuery( propexp ) } ;
      // An item matches if any of its memberships is an allowed site, or if it has no memberships.
      // For example, with allowed {s1, s2}, {s2, s9} matches, {s9} does not, and a null membership
      // matches.
      filter = builder.createOrQuery( filters );      
    } 
    catch( RepositoryException re ) {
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
   * Return true if the deployment's site configuration checks out to a multisite and
   * if the repositoryItem descriptor has contextMembership enabled.
   * @return true if multisite is enabled * 
   */
  protected boolean isMultisiteEnabled( RepositoryItemDescriptor pItemDescriptor ) {
    
    // If there is no tool configured and multisite is not enabled just return.
    if( ServiceUtils.isMultisiteEnabled() && pItemDescriptor.isContextMembershipEnabled() ) return true;
    return false;
  }
  
}  // end of class
