package atg.remote.multisite.service;

import atg.multisite.ProfileRealmManager;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;
import atg.service.asset.RepositoryAssetWrapper;

/**
 * 
 * Utility class to provide some common functionality for
 * SiteAdmin. This class should contain any method that is nothing but a repetition of
 * Site Admin code and some time that needs to be used at multiple places.
 * 
 */

public class SiteAdminUtils extends GenericService {

  public static String CLASS_VERSION =
    "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/service/SiteAdminUtils.java#2 $$Change: 791340 $";
  
  public final static String COMPONENT_PATH = "/atg/remote/multisite/service/SiteAdminUtils";
  
  /**
   * Instance of this component.
   */
  private static SiteAdminUtils sInstance;
  private static DefaultProfileRealm mDefaultProfileRealm;
  
  /**
   * Runs once at class load. If no global Nucleus exists then, sInstance and mDefaultProfileRealm
   * stay null and every static accessor below throws NullPointerException.
   */
  static
  {
    if( sInstance == null )
    {
      if( Nucleus.getGlobalNucleus() != null )
      {
        //This is how we will obtain an instance of SiteAdminUtils
        sInstance = (SiteAdminUtils) Nucleus.getGlobalNucleus().resolveName( COMPONENT_PATH );
        // Needs the resolved component first, because the default realm is built from that
        // component's configured ProfileRealmManager.
        mDefaultProfileRealm = sInstance.getInstanceDefaultRealm();
      }
    }
  }
  
  private ProfileRealmManager mProfileRealmManager;

  public ProfileRealmManager getProfileRealmManager() {
    return mProfileRealmManager;
  }

  public void setProfileRealmManager(ProfileRealmManager pProfileRealmManager) {
    this.mProfileRealmManager = pProfileRealmManager;
  }

  /**
   * Returns a realm's display name for a given profile realm id
   * 
   * @param pRealmId
   *          Id of the profile realm
   * 
   * @return display name of the realm with the given pRealmId
   */
  public static String getProfileRealmDisplayName(String pRealmId) {
    RepositoryItem realm = sInstance.getProfileRealmManager().getRealm(pRealmId);
    return getProfileRealmDisplayName(realm);
  }

  /**
   * Returns a realms display name for a given profile realm RepositoryItem
   * 
   * @param pRealm
   *          the realm repository item
   * 
   * @return the display name of the given realm
   */
  public static String getProfileRealmDisplayName(RepositoryItem pRealm) {
    // A null realm, such as an unknown id from the lookup above, falls back to the default realm's
    // display name.
    return pRealm == null ? getDefalutRealmDisplayName() : pRealm.getItemDisplayName();
  }
  
  public static String getDefalutRealmDisplayName(){
    return mDefaultProfileRealm.getItemDisplayName();
  }
  
  public static String getDefalutRealmId(){
    return mDefaultProfileRealm.getRepositoryId();
  }
  
  public static RepositoryItem getDefaultRealm(){
    return mDefaultProfileRealm;
  }
  
  public static AssetWrapper getDefaultRealmAsWrappedAsset(){
    try{
      return new RepositoryAssetWrapper(mDefaultProfileRealm, mDefaultProfileRealm.getUri());
    }catch (AssetResolverException assetE){
      // Failures are logged and turned into null, so callers must handle a null wrapper.
      sInstance.vlogError("Error getting realm as wrapped asset.", new Object[] {assetE});
      return null;
    }
  }
  
  /**
   * Only the last path segment of pValue.toString() is compared with the default realm id. pValue
   * must not be null.
   */
  public static boolean isDefaulProfileRealm(Object pValue){
    return getDefalutRealmId().equals(getIdFromUri(pValue.toString()));
  }
  
  /**
   * Returns the last "/"-separated segment, e.g. "x/y/realm1" gives "realm1". split drops trailing
   * empty strings, so "x/y/" gives "y", and a string made only of slashes gives null.
   */
  public static String getIdFromUri(String uri) {
    String[] values = uri.toString().split("/");
    if (values.length > 0)
      return values[values.length - 1];
    else
      return null;
  }
  
  /**
   * Lazily creates the realm once, and later calls reuse it.
   */
  DefaultProfileRealm getInstanceDefaultRealm(){
    if(mDefaultProfileRealm == null){
      mDefaultProfileRealm = new DefaultProfileRealm(getProfileRealmManager());
    }
    return mDefaultProfileRealm;
  }
  
}
