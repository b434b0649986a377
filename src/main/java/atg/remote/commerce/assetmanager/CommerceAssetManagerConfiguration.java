package atg.remote.commerce.assetmanager;

import atg.remote.assetmanager.configuration.AssetManagerConfiguration;
import atg.repository.Repository;

/**
 * CommerceAssetManagerConfiguration extends AssetManagerConfiguration
 * to provide Commerce specific configurations: the ProductCatalog path and
 * the UsingPriceLists flag.
 **/
public class CommerceAssetManagerConfiguration
    extends AssetManagerConfiguration
{
  //-------------------------------------
  // member variables
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/commerce/assetmanager/CommerceAssetManagerConfiguration.java#2 $$Change: 768825 $";

  /**
   * This stays null until it is set or until the getter finds a catalog.
   */
  protected String mProductCatalogPath;

  /**
   * These defaults are only consulted while ProductCatalogPath is unset.
   */
  protected String mSecureProductCatalogPath = "/atg/commerce/catalog/SecureProductCatalog";
  protected String mUnsecureProductCatalogPath = "/atg/commerce/catalog/ProductCatalog";

  //-------------------------------------
  // property: ProductCatalogPath
  //-------------------------------------
  /**
   * Set the value of the ProductCatalogPath property.
   * 
   * @beaninfo description: The path of the product catalog. When unset, it is resolved
   * from the SecureProductCatalogPath or, failing that, the UnsecureProductCatalogPath.
   **/
  
  public void setProductCatalogPath(final String pProductCatalogPath)
  {
    mProductCatalogPath = pProductCatalogPath;
  }

  public String getProductCatalogPath()
  {
    // The secure path is tried first, then the unsecure one. The first path that resolves to a
    // Repository is cached, so later calls skip the lookup. If neither resolves, an error is
    // logged and null is returned, and the lookup is retried on the next call.
    if (mProductCatalogPath == null) {
      String path = getSecureProductCatalogPath();
      Object component = resolveName(path);
      // A component that exists but is not a Repository is treated as not found.
      if (component instanceof Repository) {
        setProductCatalogPath(path);
      } else {
        path = getUnsecureProductCatalogPath();
        component = resolveName(path);
        if (component instanceof Repository) setProductCatalogPath(path);
        else if (isLoggingError()) logError("Can't find product catalog using either "
                         + getSecureProductCatalogPath() + " or "
                         + getUnsecureProductCatalogPath());
      }
    }
    
    return mProductCatalogPath;
  }

  /**
   * Set the value of the SecureProductCatalogPath property.
   * 
   * @beaninfo description: The full name of the secure product catalog used to find products
   * and other product catalog data.
   **/
  public void setSecureProductCatalogPath(String pSecureProductCatalogPath)
  {
    mSecureProductCatalogPath = pSecureProductCatalogPath;
  }

  public String getSecureProductCatalogPath()
  {
    return mSecureProductCatalogPath;
  }

  /**
   * Set the value of the UnsecureProductCatalogPath property.
   * 
   * @beaninfo description: The full name of the unsecure product catalog used to find products
   * and other product catalog data.
   **/
  public void setUnsecureProductCatalogPath(String pUnsecureProductCatalogPath)
  {
    mUnsecureProductCatalogPath = pUnsecureProductCatalogPath;
  }

  public String getUnsecureProductCatalogPath()
  {
    return mUnsecureProductCatalogPath;
  }

  /**
   * The UsingPriceLists property determines whether the current Commerce use price lists to display
   * various pricing info to the user.
   **/
  protected boolean mUsingPriceLists;
  
  /**
   * Set the value of the UsingPriceLists property.
   * 
   * @beaninfo description: The UsingPriceLists property determines whether the current Commerce use price lists to display
   * various pricing info to the user.
   **/
  public void setUsingPriceLists(boolean pUsingPriceLists)
  {
    mUsingPriceLists = pUsingPriceLists;
  }

  /**
   * Get the value of the UsingPriceLists property.
   * 
   * @beaninfo description: The UsingPriceLists property determines whether the current Commerce use price lists to display
   * various pricing info to the user.
   **/
  public boolean getUsingPriceLists()
  {
    // Defaults to false until configured.
    return mUsingPriceLists;
  }
}
