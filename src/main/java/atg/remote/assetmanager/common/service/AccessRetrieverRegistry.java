package atg.remote.assetmanager.common.service;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;
import atg.remote.assetmanager.configuration.AssetManagerConfiguration;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;

/**
 * <p>
 * AccessRetrieverRegistry is used for storing implementors of 
 * {@link AccessRetriever} interface for different types of assets.
 *
 *
 **/
public class AccessRetrieverRegistry extends GenericService {

  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/AccessRetrieverRegistry.java#2 $$Change: 791340 $";

  /**
   * A Service Map which correlates asset types with instances of AccessRetriever
   */
  private ServiceMap mAccessRetrieverMap;
  public void setAccessRetrieverMap(ServiceMap pAccessRetrieverMap) {
    mAccessRetrieverMap = pAccessRetrieverMap;
  }
  public ServiceMap getAccessRetrieverMap() {
    return mAccessRetrieverMap;
  }

  /**
   * Default instance of AccessRetriever
   */
  private AccessRetriever mDefaultAccessRetriever;
  public void setDefaultAccessRetriever(AccessRetriever pDefaultAccessRetriever) {
    mDefaultAccessRetriever = pDefaultAccessRetriever;
  }
  public AccessRetriever getDefaultAccessRetriever() {
    return mDefaultAccessRetriever;
  }

  /**
   * Return typespecific instance of AccessRetriever.
   * @param pType Asset type
   * @return typespecific instance of AccessRetriever
   */
  public AccessRetriever getAccessRetriever(String pType) {
    // Looks the type up in the service map. The default retriever is passed as the fallback for
    // types that have no entry.
    return ServiceUtils.retrieveTypeSpecificObject(getAccessRetrieverMap(), pType,
      getDefaultAccessRetriever());
  }

  /**
   * Returns typespecific instance of AccessRetriever for specified asset.
   * @param pAsset asset
   * @return typespecific instance of AccessRetriever for specified asset
   */
  public static AccessRetriever getAccessRetriever(AssetWrapper pAsset) {
    try {
      if (pAsset == null) {
        return null;
      }
      // The type is read from the underlying repository item, so an asset resolves to the same
      // retriever as its item. A RepositoryException from unwrapping or typing is logged to
      // session info, and null is returned instead of the exception propagating.
      RepositoryItem item = ServiceUtils.getAssetRepositoryItem(pAsset);
      return getAccessRetrieverFromRegistry(ServiceUtils.getNormalizedType(item));
    } catch (RepositoryException re) {
      ServiceUtils.logErrorInSessionInfo(null, re);
    }
    return null;
  }

  /**
   * Returns typespecific instance of AccessRetriever for specified repository item.
   * @param pItem repository item
   * @return typespecific instance of AccessRetriever for specified repository item
   */
  public static AccessRetriever getAccessRetriever(RepositoryItem pItem) {
    try {
      if (pItem == null) {
        return null;
      }
      // Same null and exception handling as the asset overload, without the unwrapping step.
      return getAccessRetrieverFromRegistry(ServiceUtils.getNormalizedType(pItem));
    } catch (RepositoryException re) {
      ServiceUtils.logErrorInSessionInfo(null, re);
    }
    return null;
  }
  
  /**
   * Returns typespecific instance of AccessRetriever for specified item descriptor.
   * @param pItemDescriptor item descriptor
   * @return typespecific instance of AccessRetriever for specified item descriptor
   */
  public static AccessRetriever getAccessRetriever(RepositoryItemDescriptor pItemDescriptor) {
    // No catch is needed here because the descriptor form of getNormalizedType throws no checked
    // RepositoryException.
    if (pItemDescriptor == null) {
      return null;
    }
    return getAccessRetrieverFromRegistry(ServiceUtils.getNormalizedType(pItemDescriptor));
  }
  
  /**
   * Returns typespecific instance of AccessRetriever.
   * @param pNormalizedType normalized asset type
   * @return typespecific instance of AccessRetriever
   */
  public static AccessRetriever getAccessRetrieverFromRegistry(String pNormalizedType) {
    // Every missing link returns null rather than throwing: type, configuration, registry path, or
    // resolved component.
    if (pNormalizedType == null) {
      return null;
    }
    AssetManagerConfiguration am = ServiceUtils.getAssetManagerConfiguration();
    if (am == null) {
      return null;
    }

    String accessRetrieverRegistryPath = am.getAccessRetrieverRegistryPath();
    if (accessRetrieverRegistryPath == null) {
      return null;
    }

    AccessRetrieverRegistry accessRetrieverRegistry = null;
    // Resolution goes through the current request on every call, so this must run on a thread with
    // a current request. The configured path must name an AccessRetrieverRegistry, or the cast
    // fails.
    accessRetrieverRegistry =
        (AccessRetrieverRegistry) ServletUtil.getCurrentRequest().resolveName(accessRetrieverRegistryPath);
    if (accessRetrieverRegistry != null) {
      return accessRetrieverRegistry.getAccessRetriever(pNormalizedType);
    } else {
      return null;
    }
  }
}
