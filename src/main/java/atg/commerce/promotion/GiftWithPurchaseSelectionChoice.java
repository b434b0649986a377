/*
 * A serializable pairing of a product item with a collection of its SKUs, whose size is read
 * through getSkuCount.
 */
package atg.commerce.promotion;

import atg.repository.RepositoryItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/** A product the shopper may pick as a gift, with its SKUs when asked for. */
public class GiftWithPurchaseSelectionChoice implements Serializable
{
  private RepositoryItem mProduct;
  public RepositoryItem getProduct() { return mProduct; }
  public void setProduct(RepositoryItem pProduct) { mProduct = pProduct; }

  /**
   * Starts as an empty list, but setSkus may store null, which getSkuCount counts as zero SKUs.
   */
  private Collection mSkus = new ArrayList();
  public Collection getSkus() { return mSkus; }
  public void setSkus(Collection pSkus) { mSkus = pSkus; }

  /** How many SKUs the shopper may pick from. */
  public int getSkuCount() { return mSkus == null ? 0 : mSkus.size(); }
}
