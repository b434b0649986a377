package atg.remote.assetmanager.common.service;

import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.asset.AssetWrapper;

import java.util.Collection;

/**
 * The Access Retriever implementation for compatibility with SiteContextMembership RepositoryTypes.  This implementation checks
 * to see if user has full read write access 
 */
public class SiteContextMembershipAccessRetriever
  extends GenericService
  implements AccessRetriever
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/SiteContextMembershipAccessRetriever.java#2 $$Change: 791340 $";


  //---------------------------------------------------------------------------
  /**
   * Returns true if the user has visible access to this asset, but does not have full access 
   * to all the site contexts this asset belongs to.
   */
  public boolean isReadonlyAsset( AssetWrapper pWrapper ) {
    // Resolves the asset to its repository item; the read-only rules are all in isReadonlyItem.
    return isReadonlyItem( ServiceUtils.getAssetRepositoryItem( pWrapper ) );
  }
  

  //---------------------------------------------------------------------------
  /**
   * Returns true if the user has visible access to this asset, but does not have full access 
   * to all the site contexts this asset belongs to.
   */
  public boolean isReadonlyItem( RepositoryItem pRepositoryItem ) {
    // Defaults to editable. The flag becomes true only when the loop finds a read-only site and no
    // full-access site.
    boolean readOnly = false;
    try {
      RepositoryItemDescriptor itemDesc = pRepositoryItem.getItemDescriptor();
      // Item types without context membership, and deployments without multisite, are never
      // read-only.
      if( ! isMultisiteEnabled( itemDesc ) ) return false;            

      // Get the per user site access information.  Use the returned info to get the sets of sites that fit different 
      // readonly and visible access categories.  If there is no site access info, then there is no site filtering 
      // restrictions.  The user has full access to everything.
      AssetManagerSiteAccessInfo siteAccessInfo = getAssetManagerSiteAccessInfo();     
      // A null access info means no site filtering applies, so the item stays editable.
      if( siteAccessInfo != null ) {
      
        // Check to see if at least one site is in the full access sites and if any are in the read only sites.
        Collection<String> siteMemberships = pRepositoryItem.getContextMemberships();
        // One full-access site is enough to make the item editable, wherever it appears. For
        // example, memberships {A read-only, B full} give false. An item with no memberships also
        // gives false.
        for( String siteId : siteMemberships ) {
          if( siteAccessInfo.isFullAccessSite( siteId ) ) return false;
          // The loop does not stop here, because a later membership may still be a full-access
          // site.
          if( siteAccessInfo.isReadOnlySite( siteId ) ) readOnly = true;
        }
      }      
    }  
    catch( RepositoryException re ) {
      // The error is logged and not rethrown. The method then returns whatever the flag holds,
      // which is false unless the loop had already set it.
      if( isLoggingError() ) logError( re );
    }
    return( readOnly );    
  }


  //---------------------------------------------------------------------------
  /**
   * Returns true if the user cannot see this asset, since it does not belong to any of the sites that the current user
   * has visible access.
   */
  public boolean isInvisibleAsset( AssetWrapper pWrapper ) {
    // Resolves the asset to its repository item; the visibility rules are all in isInvisibleItem.
    return isInvisibleItem( ServiceUtils.getAssetRepositoryItem( pWrapper ) );
  }
  
  //---------------------------------------------------------------------------
  /**
   * Returns true if the user cannot see this asset, since it does not belong to any of the sites that the current user
   * has visible access.
   */
  public boolean isInvisibleItem( RepositoryItem pRepositoryItem ) {
    // Defaults to visible. The item becomes invisible only when its memberships include an
    // invisible site and none that is full-access or read-only.
    boolean invisible = false;
    try {
      RepositoryItemDescriptor itemDesc = pRepositoryItem.getItemDescriptor();
      if( ! isMultisiteEnabled( itemDesc ) ) return false;            

      // Get the per user site access information.  Use the returned info to get the sets of sites that fit different 
      // readonly and visible access categories.  If there is no site access info, then there is no site filtering 
      // restrictions.  The user has full access to everything.
      AssetManagerSiteAccessInfo siteAccessInfo = getAssetManagerSiteAccessInfo();     
      if( siteAccessInfo != null ) {
      
        // initialize that the asset is visible (not invisible), then look for reasons why it might not be the case.
        Collection<String> siteMemberships = pRepositoryItem.getContextMemberships();
        // The first full-access or read-only site makes the item visible at once. Invisible sites
        // only set the flag and scanning continues. For example, {A invisible, B read-only} gives
        // false, {A invisible} gives true, and no memberships gives false.
        for( String siteId : siteMemberships ) {
          if( siteAccessInfo.isInvisibleSite( siteId ) ) invisible = true;
          else if( siteAccessInfo.isFullAccessSite( siteId ) ) return false;
          else if( siteAccessInfo.isReadOnlySite( siteId ) ) return false;
        }
      }      
    }  
    catch( RepositoryException re ) {
      // The error is logged and not rethrown, and the item is then reported as visible unless the
      // loop had already set the flag.
      if( isLoggingError() ) logError( re );
    }
    return( invisible );    
  }

  //---------------------------------------------------------------------------
  /**
   * Returns whether the current user should be allowed to delete this asset or not.
   */
  public boolean isDeletableAsset( AssetWrapper pAssetWrapper ) {
    // This retriever never restricts deletion.
    return( true );
  }

  //---------------------------------------------------------------------------
  /**
   * Returns whether the current user should be able to duplicate this asset or not.
   */
  public boolean isDuplicatableAsset( AssetWrapper pAssetWrapper ) {
    // This retriever never restricts duplication.
    return( true );
  }

  
  //---------------------------------------------------------------------------
  /**
   * Return true if the specified property is not visible for this asset due to site entitlement.
   * @param pAssetWrapper the asset to test.
   * @param pPropName the property to test.
   * @return true if the test property should be hidden on the UI.
   */
  public boolean isInvisibleProperty( AssetWrapper pAssetWrapper, String pPropName ) {
    // Property-level visibility is not restricted by this retriever.
    return false;
  }

  //---------------------------------------------------------------------------
  /**
   * Return true if the specified property of an asset should not be editable due to multisite entitlement. 
   * @param pAssetWrapper the asset wrapper
   * @param pPropName the property to test
   * @return true if the property is not editable due to multisite entitlements.
   */
  public boolean isReadonlyProperty( AssetWrapper pAssetWrapper, String pPropName ) {
    return false;
  }

  //---------------------------------------------------------------------------
  /**
   * Return true if the specified property of an asset should not be editable due to multisite entitlements. 
   * @param pDescriptor the repository item descriptor.
   * @param pPropName the property to test
   * @return true if the property is not editable due to multisite entitlements.
   */
  public boolean isReadonlyProperty( RepositoryItemDescriptor pDescriptor, String pPropName ) {
    return false;
  }
  
  
  //---------------------------------------------------------------------------
  /**
   * Return the AssetManagerSiteAccessInfo from the ServiceUtils utility.  
   * An AccessRetriever responsible for retrieving information to determine if an asset is 
   * visible and if its full or restricted access to an asset.
   * @return the AssetManagerSiteAccessInfo from the ServiceUtils utility.  
   */
  protected AssetManagerSiteAccessInfo getAssetManagerSiteAccessInfo() {
    // Protected so a subclass can supply the per-user access info from another source.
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
    // Multisite must be on globally and the descriptor must have context membership enabled;
    // either alone is not enough.
    return false;
  }

}  // end of class
