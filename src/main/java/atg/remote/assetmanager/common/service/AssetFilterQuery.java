package atg.remote.assetmanager.common.service;

import atg.repository.Query;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;

import java.util.Map;

/**
 * Interface for query generators used for generating search queries 
 * in Asset Selector and Asset Navigator UI components.
 *
 */
public interface AssetFilterQuery {

  /**
   * AssetFilterRegistry calls getReplacementQueryMap only for a non-null context key. A null map,
   * an absent key or a null mapped query all make it fall back to getQuery for the same
   * descriptor.
   */
  public final static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/AssetFilterQuery.java#2 $$Change: 791340 $";

  /**
   * This method is responsible for generating search query.  
   * @param pItemDescriptor item descriptor
   * @return the generated query.
   * @exception RepositoryException error executing query building code.
   */
  public Query getQuery(RepositoryItemDescriptor pItemDescriptor) throws
                                                                 RepositoryException;

  
  
  /**
   * Returns a Map of Name-to-Query mappings which provides optional replacement queries for
   * those select asset contexts which use a Name string as the context identifier rather
   * than an asset ID.
   * @param pItemDescriptor item descriptor
   * @return map of replacements
   */
  public Map<String, Query> getReplacementQueryMap(RepositoryItemDescriptor pItemDescriptor);


}
