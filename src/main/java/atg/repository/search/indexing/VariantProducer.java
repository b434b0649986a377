package atg.repository.search.indexing;

import atg.repository.RepositoryItem;

import java.util.Map;

/**
 * Makes several documents (variants) of one top item, for example one per
 * site the item belongs to. The loader asks for variant 0, 1, ... until a
 * producer has no more; each variant's unique parameters go into the
 * document's url.
 */
public interface VariantProducer
{
  /**
   * Prepares variant pIndex of pItem: puts its unique parameters into
   * pUniqueParams (and what it needs into pContext).
   * @return false if pItem has no variant pIndex
   */
  public boolean prepareNextVariant(Context pContext, String pPropertyName,
                                    RepositoryItem pItem, int pIndex, Map pUniqueParams);
}
