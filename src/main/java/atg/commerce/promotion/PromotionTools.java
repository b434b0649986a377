/*
 * Promotion helpers built around one profile property, the one named by
 * activePromotionsPropertyName. addPromotion appends a promotion to that property and saves the
 * profile, and initializePricingModels reads the same property to fill a PricingModelHolder's
 * item, order and shipping lists. A newly granted promotion therefore reaches pricing only after
 * the holder is initialized again. The other methods stand alone: one tests an item's descriptor
 * chain, one picks a qualifier by the promotion's type, and one tallies the pricing models behind
 * an order's adjustments.
 */
package atg.commerce.promotion;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.AmountInfo;
import atg.commerce.pricing.PricingAdjustment;
import atg.commerce.pricing.PricingModelHolder;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * Promotions of profiles and orders: grants a promotion to a profile (its active promotions),
 * loads a shopper's promotions into the session's pricing models, and reads which promotions an
 * order used.
 */
public class PromotionTools extends GenericService
{
  private String mBasePromotionItemType = "promotion";
  public String getBasePromotionItemType() { return mBasePromotionItemType; }
  public void setBasePromotionItemType(String pType) { mBasePromotionItemType = pType; }

  /** Whether the item is a promotion: of the base promotion item type or one of its sub-types. */
  public boolean isPromotionItem(Object pItem) throws RepositoryException {
    if (!(pItem instanceof RepositoryItem))
      return false;
    atg.repository.RepositoryItemDescriptor desc = ((RepositoryItem) pItem).getItemDescriptor();
    // Climbs from the item's own descriptor through its super-types. Only GSA descriptors expose a
    // super-type, so for any other descriptor only the item's own type name is compared.
    while (desc != null) {
      if (getBasePromotionItemType().equals(desc.getItemDescriptorName()))
        return true;
      desc = desc instanceof atg.adapter.gsa.GSAItemDescriptor
        ? ((atg.adapter.gsa.GSAItemDescriptor) desc).getSuperTypeDescriptor() : null;
    }
    return false;
  }

  private atg.commerce.pricing.PricingModelProperties mPricingModelProperties;
  /** The names of the properties of the promotion items */
  public atg.commerce.pricing.PricingModelProperties getPricingModelProperties() { return mPricingModelProperties; }
  public void setPricingModelProperties(atg.commerce.pricing.PricingModelProperties pProperties) { mPricingModelProperties = pProperties; }

  private String mActivePromotionsPropertyName = "activePromotions";
  public String getActivePromotionsPropertyName() { return mActivePromotionsPropertyName; }
  public void setActivePromotionsPropertyName(String pName) { mActivePromotionsPropertyName = pName; }

  private String mUserPricingModelsPath = "/atg/commerce/pricing/UserPricingModels";
  public String getUserPricingModelsPath() { return mUserPricingModelsPath; }
  public void setUserPricingModelsPath(String pPath) { mUserPricingModelsPath = pPath; }

  private String mProfilePath = "/atg/userprofiling/Profile";
  public String getProfilePath() { return mProfilePath; }
  public void setProfilePath(String pPath) { mProfilePath = pPath; }

  private Map mQualifierServices = new HashMap();
  /** Qualifier components by promotion type (the promotion's "type" property). */
  public Map getQualifierServices() { return mQualifierServices; }
  public void setQualifierServices(Map pServices) { mQualifierServices = pServices; }

  /** The qualifier for a promotion: the one configured for its type, else the default. */
  public atg.commerce.pricing.Qualifier getQualifierService(RepositoryItem pPricingModel, Map pExtraParameters,
                                                            atg.commerce.pricing.Qualifier pDefault) {
    Object type = pPricingModel == null ? null : pPricingModel.getPropertyValue("type");
    // The type is matched by its string form. A missing type, an unmapped type, or a mapped value
    // that is not a Qualifier all fall back to pDefault.
    Object q = type == null ? null : getQualifierServices().get(type.toString());
    return q instanceof atg.commerce.pricing.Qualifier ? (atg.commerce.pricing.Qualifier) q : pDefault;
  }

  /** Grants the promotion to the profile (once) and saves the profile. */
  public void addPromotion(MutableRepositoryItem pProfile, RepositoryItem pPromotion) throws RepositoryException {
    addPromotion(pProfile, pPromotion, null, null);
  }

  /** The same, for a site and from a coupon (neither restricts the grant here). */
  public void addPromotion(MutableRepositoryItem pProfile, RepositoryItem pPromotion, RepositoryItem pCoupon, String pSiteId)
    throws RepositoryException {
    Collection current = (Collection) pProfile.getPropertyValue(getActivePromotionsPropertyName());
    // The current value is copied into a new list so the profile's own collection is not changed
    // in place. A null property starts an empty list.
    List promotions = current == null ? new ArrayList() : new ArrayList(current);
    // Duplicates are found by repository id, not by object identity. A second grant of the same
    // promotion returns before anything is written or saved.
    for (Object o : promotions) {
      if (((RepositoryItem) o).getRepositoryId().equals(pPromotion.getRepositoryId()))
        return;
    }
    promotions.add(pPromotion);
    // A Set-valued property gets a LinkedHashSet back, which keeps insertion order with the new
    // promotion last. Any other collection is replaced by the list.
    pProfile.setPropertyValue(getActivePromotionsPropertyName(),
                              current instanceof java.util.Set ? new java.util.LinkedHashSet(promotions) : promotions);
    // Transient profiles, and profiles whose repository is not mutable, keep the change only in
    // memory; only the others are written with updateItem.
    if (!pProfile.isTransient() && pProfile.getRepository() instanceof MutableRepository)
      ((MutableRepository) pProfile.getRepository()).updateItem(pProfile);
  }

  /** Loads the session profile's active promotions into the session's pricing models. */
  public void initializePricingModels(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    Object holder = pRequest.resolveName(getUserPricingModelsPath());
    Object profile = pRequest.resolveName(getProfilePath());
    // Both components are resolved in the request's scope. If either is missing or of the wrong
    // type, the call does nothing and the holder keeps its current models.
    if (!(holder instanceof PricingModelHolder) || !(profile instanceof RepositoryItem))
      return;
    initializePricingModels((RepositoryItem) profile, (PricingModelHolder) holder);
  }

  /**
   * Sets the holder's models to the profile's active promotions by their type: "shipping" ones
   * are shipping models, "order" ones order models, the others item models.
   */
  public void initializePricingModels(RepositoryItem pProfile, PricingModelHolder pHolder) {
    List items = new ArrayList(), orders = new ArrayList(), shipping = new ArrayList();
    Collection active = (Collection) pProfile.getPropertyValue(getActivePromotionsPropertyName());
    if (active != null) {
      for (Object o : active) {
        // Each active promotion goes to exactly one list. "shipping" goes to shipping, "order"
        // goes to orders, and any other value, including a null type, goes to items.
        Object type = ((RepositoryItem) o).getPropertyValue("type");
        ("shipping".equals(type) ? shipping : "order".equals(type) ? orders : items).add(o);
      }
    }
    // All three lists are replaced even when empty, so models that are no longer active are
    // dropped from the holder.
    pHolder.setItemPricingModels(items);
    pHolder.setOrderPricingModels(orders);
    pHolder.setShippingPricingModels(shipping);
  }

  /** How many times each promotion adjusted a price of the order, by promotion id. */
  public Map createPromotionCountMap(Order pOrder) {
    // Adjustments from the order, from each commerce item and from each shipping group all add to
    // the same map. A promotion applied to two items and to the order total therefore counts 3.
    Map counts = new HashMap();
    if (pOrder.getPriceInfo() != null)
      count(pOrder.getPriceInfo(), counts);
    for (Object o : pOrder.getCommerceItems()) {
      CommerceItem item = (CommerceItem) o;
      if (item.getPriceInfo() != null)
        count(item.getPriceInfo(), counts);
    }
    for (Object o : pOrder.getShippingGroups()) {
      ShippingGroup sg = (ShippingGroup) o;
      if (sg.getPriceInfo() != null)
        count(sg.getPriceInfo(), counts);
    }
    return counts;
  }

  /**
   * Keys are the pricing model's repository id and values are Integer counts. Adjustments with no
   * pricing model are skipped, and a null adjustment list adds nothing.
   */
  private static void count(AmountInfo pInfo, Map pCounts) {
    if (pInfo.getAdjustments() == null)
      return;
    for (Object o : pInfo.getAdjustments()) {
      RepositoryItem model = ((PricingAdjustment) o).getPricingModel();
      if (model == null)
        continue;
      Integer n = (Integer) pCounts.get(model.getRepositoryId());
      // The first sighting stores 1; each later one replaces the value with the previous count
      // plus one.
      pCounts.put(model.getRepositoryId(), Integer.valueOf(n == null ? 1 : n.intValue() + 1));
    }
  }
}
