/*
 * Carries the session's item, shipping and order promotions in three collections that start empty.
 * PricingTools walks each one in iteration order, so that order decides how discounts stack and
 * which index each adjustment records. Both the profile and the promotion tools must be set before
 * initializePricingModels, which hands this holder to the tools to fill; otherwise the call does
 * nothing.
 */
package atg.commerce.pricing;

import atg.commerce.promotion.PromotionTools;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;

/** The pricing models (promotions) that apply to the shopper of a session. */
public class PricingModelHolder extends GenericService
{
  /**
   * The setters replace the collection itself. A null collection makes PricingTools skip that kind
   * of promotion entirely.
   */
  private Collection mItemPricingModels = new ArrayList();
  public Collection getItemPricingModels() { return mItemPricingModels; }
  public void setItemPricingModels(Collection pModels) { mItemPricingModels = pModels; }

  private Collection mShippingPricingModels = new ArrayList();
  public Collection getShippingPricingModels() { return mShippingPricingModels; }
  public void setShippingPricingModels(Collection pModels) { mShippingPricingModels = pModels; }

  private Collection mOrderPricingModels = new ArrayList();
  public Collection getOrderPricingModels() { return mOrderPricingModels; }
  public void setOrderPricingModels(Collection pModels) { mOrderPricingModels = pModels; }

  private RepositoryItem mProfile;
  /** The shopper whose active promotions these are */
  public RepositoryItem getProfile() { return mProfile; }
  public void setProfile(RepositoryItem pProfile) { mProfile = pProfile; }

  private PromotionTools mPromotionTools;
  public PromotionTools getPromotionTools() { return mPromotionTools; }
  public void setPromotionTools(PromotionTools pTools) { mPromotionTools = pTools; }

  /** Loads the profile's active promotions into the item, order and shipping models, if both are set. */
  public void initializePricingModels() {
    // Passes this holder itself, so the tools write into the same collections that pricing later
    // reads.
    if (mPromotionTools != null && mProfile != null)
      mPromotionTools.initializePricingModels(mProfile, this);
  }
}
