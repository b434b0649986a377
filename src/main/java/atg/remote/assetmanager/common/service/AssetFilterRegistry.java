package atg.remote.assetmanager.common.service;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;
import atg.repository.Query;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.Map;

/**
 * <p>
 * AssetFilterRegistry is a class that maintains a mapping between asset types (as specified
 * by repository item descriptor names or full-path repository item types) and
 * {@link AssetFilterQuery AssetFilterQuery} instances
 * that will be used to generate RQL query in the Asset Selector UI component.
 * </p>
 *
 **/
public class AssetFilterRegistry extends GenericService {

  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/AssetFilterRegistry.java#2 $$Change: 791340 $";

  /**
   * A Service Map which correlates asset types with instances of AssetFilterQuery
   */
  private ServiceMap mAssetFilterMap;
  public void setAssetFilterMap(ServiceMap pAssetFilterMap) {
    mAssetFilterMap = pAssetFilterMap;
  }
  public ServiceMap getAssetFilterMap() {
    return mAssetFilterMap;
  }

  /**
   * Default instance of AssetFilterQuery
   */
  private AssetFilterQuery mDefaultAssetFilterQuery;
  public void setDefaultAssetFilterQuery(AssetFilterQuery pDefaultAssetFilterQuery) {
    mDefaultAssetFilterQuery = pDefaultAssetFilterQuery;
  }
  public AssetFilterQuery getDefaultAssetFilterQuery() {
    return mDefaultAssetFilterQuery;
  }

  /**
   * Return typespecific AssetFilterQuery.
   * @param pType Asset type
   * @return typespecific AssetFilterQuery
   */
  public AssetFilterQuery getAssetFilter(String pType) {
    // The default filter is used for any type missing from the map.
    return ServiceUtils.retrieveTypeSpecificObject(getAssetFilterMap(), pType,
      getDefaultAssetFilterQuery());
  }

  /**
   * Returns typespecific AssetFilterQuery for the specified repository item descriptor.
   * @param pItemDesc repository item descriptor
   * @return typespecific AssetFilterQuery for the specified repository item descriptor
   */
  public AssetFilterQuery getAssetFilter(RepositoryItemDescriptor pItemDesc) throws RepositoryException {
    // Unlike AccessRetrieverRegistry, a RepositoryException from normalizing the type propagates
    // to the caller.
    String type = ServiceUtils.getNormalizedType(pItemDesc);
    return getAssetFilter(type);
  }

  /**
   * Returns typespecific Query for the specified repository item descriptor.
   * @param pItemDesc repository item descriptor
   * @return typespecific Query for the specified repository item descriptor
   */
  public Query getAssetFilterQuery(RepositoryItemDescriptor pItemDesc) throws RepositoryException {
    AssetFilterQuery assetFilter = getAssetFilter(pItemDesc);
    // Returns null when no filter is found for the type.
    if (assetFilter != null) {
      return assetFilter.getQuery(pItemDesc);
    } else {
      return null;
    }
  }


  /**
   * Return the correct Query for the specified item.  If dealing with fixed context specific
   * asset, this method will make use of the replacement query map to obtain a queryObject
   * and consequently refine the list of Asset Items returned for the search query.
   * Else, it behaves the same as getAssetFilterQuery(RepositoryItemDescriptor pItemDesc).
   * @param pKey context name
   * @param pItemDesc repository item descriptor
   * 
   * @return typespecific Query for the specified contextName
   */
  public Query getAssetFilterQuery(String pKey, RepositoryItemDescriptor pItemDesc) throws RepositoryException {
    Query filterQuery = null;
    AssetFilterQuery assetFilter = getAssetFilter(pItemDesc);

    // The replacement map takes precedence, but only when a key is given. A null map, a missing
    // key or a null value falls through to the plain query.
    if (pKey != null && assetFilter != null) {
      Map<String,Query> queryMap = assetFilter.getReplacementQueryMap(pItemDesc);
      if (queryMap != null) {
          filterQuery = queryMap.get(pKey);
      } 
      if (filterQuery != null) {
        return filterQuery;
      }
    }

    // This resolves the filter again, so on the fallback path the type is normalized twice.
    return getAssetFilterQuery(pItemDesc);
  }
}
