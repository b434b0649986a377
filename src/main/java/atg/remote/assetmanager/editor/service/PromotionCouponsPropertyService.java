/*
 * Adds one promotion to a coupon. It reloads the coupon for update from the coupon's own
 * repository, copies its current promotions into a new set and writes the coupon back only when
 * the set grew. Repository failures are logged and otherwise swallowed, so a caller cannot tell
 * whether the link was made.
 */
package atg.remote.assetmanager.editor.service;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The property service of a promotion's coupons: a coupon names the promotions it grants in its
 * property promotionsPropertyName.
 */
public class PromotionCouponsPropertyService extends RepositoryAssetPropertyServiceImpl {

  private String mPromotionsPropertyName = "promotions";

  /** The property of a coupon that holds the promotions it grants */
  public String getPromotionsPropertyName() { return mPromotionsPropertyName; }
  /**
   * The name is used as given when reading and writing the coupon; it must name a
   * collection-valued property.
   */
  public void setPromotionsPropertyName(String pPromotionsPropertyName) { mPromotionsPropertyName = pPromotionsPropertyName; }

  /**
   * Adds the promotion to the promotions the coupon grants (nothing when either is missing or the
   * coupon grants it already).
   */
  public void addPromotionToCoupon(RepositoryItem pPromotion, RepositoryItem pCoupon) {
    if (pPromotion == null || pCoupon == null)
      return;
    try {
      // The coupon's repository must be a MutableRepository; otherwise this cast throws
      // ClassCastException, which the catch below does not handle.
      MutableRepository repository = (MutableRepository) pCoupon.getRepository();
      // Fetching for update yields a mutable item whatever kind of item was passed in.
      MutableRepositoryItem coupon = repository.getItemForUpdate(pCoupon.getRepositoryId(),
                                                                 pCoupon.getItemDescriptor().getItemDescriptorName());
      // The value must be a Collection or null; any other type makes this cast fail.
      Collection promotions = (Collection) coupon.getPropertyValue(mPromotionsPropertyName);
      // A null value starts an empty set. Copying means the stored collection is never changed in
      // place, and duplicates already present collapse to one.
      Set granted = (promotions == null) ? new HashSet() : new HashSet(promotions);
      // add returns false when an equal promotion is already granted; in that case nothing is
      // written.
      if (granted.add(pPromotion)) {
        coupon.setPropertyValue(mPromotionsPropertyName, granted);
        repository.updateItem(coupon);
      }
    }
    catch (RepositoryException e) {
      // The exception is only logged, and only when error logging is on.
      if (isLoggingError())
        logError(e);
    }
  }
}
