/*
 * Reports exactly one variant per item, and never writes to the context or the unique parameter
 * map.
 */
package atg.repository.search.indexing.producer;

import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.VariantProducer;

import java.util.Map;

/**
 * VariantProducer implementation that will produce one variant.
 * 
 *
 */
public class VariantProducerImpl implements VariantProducer {

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/producer/VariantProducerImpl.java#2 $$Change: 768669 $";


  @Override
  public boolean prepareNextVariant(Context pContext, String pPropertyName,
                                    RepositoryItem pItem, int pIndex, Map pUniqueParams) {
    // Index 0 yields true and any other index, such as 1, yields false, so only the first variant
    // exists.
    return pIndex == 0;
  }

}
