package atg.remote.multisite.service;

import atg.multisite.ProfileRealmManager;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.servlet.ServletUtil;

import java.util.Collection;
import java.util.ResourceBundle;

/**
 * A wrapper for the default SiteAdmin realm.
 */
public class DefaultProfileRealm implements RepositoryItem {
  //-------------------------------------
  // class version string            
  public static String CLASS_VERSION =
    "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/remote/multisite/service/DefaultProfileRealm.java#2 $$Change: 791340 $";
  
  // Resource bundle name
  static final String RESOURCE_BUNDLE_NAME = "atg.multisite.Resources";
  // Keys for resource strings in the locale-specific bundle
  static final String DEFAULT_PROFILE_REALM_DEFAULT_ID =
    "ProfileRealmManagerAdminServlet.defaultRealmId";
  /** Key in message string resource bundle. */
  static final String DEFAULT_PROFILE_REALM_DEFAULT_NAME =
    "ProfileRealmManagerAdminServlet.defaultRealmName";
  /** Key in message string resource bundle. */
  static final String DEFAULT_PROFILE_REALM_DESCRIPTION =
    "ProfileRealmManagerAdminServlet.defaultRealmDescription";
  
  private Repository mRepository;
  //-------------------------------------

  public DefaultProfileRealm() {
  }
  
  /**
   * Only this constructor sets the repository. After the no-arg constructor, getRepository and
   * getItemDescriptor return null, and getUri needs a repository to run.
   */
  public DefaultProfileRealm(ProfileRealmManager pProfileRealmManager){
    mRepository = pProfileRealmManager.getProfileRepository();
  }

  //-------------------------------------
  // target item properties
  //-------------------------------------

  /**
   * getItemDisplayName returns the localized name of the default realm.
   * 
   * @return the localized default realm name
   */
  public String getItemDisplayName() {
    // The bundle is looked up on every call with the current user's locale, so the name follows
    // each request's locale. A missing key makes getString throw MissingResourceException.
    ResourceBundle rBundle = 
      ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME, ServletUtil.getUserLocale());
    return rBundle.getString(DEFAULT_PROFILE_REALM_DEFAULT_NAME);
  }
  
  /**
   * Returns the localized id of the default realm.
   */
  public String getRepositoryId(){
    ResourceBundle rBundle = 
      ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME, ServletUtil.getUserLocale());
    // The id also comes from the locale-specific bundle rather than from stored data.
    return rBundle.getString(DEFAULT_PROFILE_REALM_DEFAULT_ID);
  }
  
  /**
   * getPropertyValue - if the property name is "description", return the localized
   * default realm description
   * 
   * @param pPropertyName a property name
   * @return the localized description if the property is "description", otherwise null
   */
  public Object getPropertyValue(String pPropertyName){
    // Only "description" answers. Every other name returns null, and a null name does too, because
    // equals is called on the literal.
    if("description".equals(pPropertyName)){
      ResourceBundle rBundle = 
        ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME, ServletUtil.getUserLocale());
      return rBundle.getString(DEFAULT_PROFILE_REALM_DESCRIPTION);
    }
    return null;
  }

  public Repository getRepository(){
      return mRepository;
  }

  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException {
    return ((getRepository() != null) ? getRepository().getItemDescriptor("profileRealm") : null);
  }

  public boolean isTransient(){
      // The default realm is always reported as transient, meaning not a stored repository item.
      return true;
  }

  public Collection<String> getContextMemberships() throws RepositoryException {
      return null;    
  }
  
  /**
   * getUri - return the asset URI for the default realm
   */
  public String getUri() throws AssetResolverException{
    // The URI is built from the repository name, the "profileRealm" descriptor and the localized
    // id.
    return AssetUtils.createAssetURI(null, null, null, mRepository.getRepositoryName(), "profileRealm", getRepositoryId(), null);
  }

}
