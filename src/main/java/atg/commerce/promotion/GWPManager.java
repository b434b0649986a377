/*
 * Works out an order's gift-with-purchase state from the pricing adjustments already on it; any
 * adjustment whose pricing model has a giftType marks a gift promotion. getSelections gathers
 * these promotions from the order's and its items' price infos. It then counts the order's items
 * of each gift's SKU or product to report how many are already chosen. getGiftSelectionChoices
 * reads the catalog repository to list the products, and optionally their SKUs, that a gift can be
 * picked from.
 */
package atg.commerce.promotion;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.pricing.AmountInfo;
import atg.commerce.pricing.PricingAdjustment;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gift with purchase: the gifts an order earned are the gift-with-purchase promotions that
 * adjusted its prices (promotion properties giftType, giftDetail, giftQuantity); the gifts
 * already chosen are the order's items of the gift's SKU or product.
 */
public class GWPManager extends GenericService
{
  private Repository mCatalogRepository;
  public Repository getCatalogRepository() { return mCatalogRepository; }
  public void setCatalogRepository(Repository pRepository) { mCatalogRepository = pRepository; }

  /** The number at the end of a promotion id (its order among the promotions), or -1. */
  public static int extractPromotionIndex(String pPromotionId) {
    if (pPromotionId == null)
      return -1;
    // Scans back over the trailing digits: "promo12" gives 12, "p007" gives 7, and an id ending in
    // a non-digit gives -1.
    int i = pPromotionId.length();
    while (i > 0 && Character.isDigit(pPromotionId.charAt(i - 1)))
      i--;
    if (i == pPromotionId.length())
      return -1;
    String digits = pPromotionId.substring(i);
    // Ten or more digits may exceed the int range, so they give Integer.MAX_VALUE instead of
    // letting parseInt throw; nine digits always fit.
    return digits.length() > 9 ? Integer.MAX_VALUE : Integer.parseInt(digits);
  }

  /**
   * Keeps every adjusting pricing model that has a giftType; adjustments without a model or
   * without a giftType are ignored.
   */
  private void collect(AmountInfo pInfo, Map pPromotions) {
    if (pInfo == null || pInfo.getAdjustments() == null)
      return;
    for (Object o : pInfo.getAdjustments()) {
      RepositoryItem model = ((PricingAdjustment) o).getPricingModel();
      if (model != null && model.getPropertyValue("giftType") != null)
        pPromotions.put(model.getRepositoryId(), model);
    }
  }

  /**
   * Only the sku and product gift types can match an item, so a category gift always reports 0
   * selected.
   */
  private boolean isGiftItem(CommerceItem pItem, String pGiftType, String pGiftDetail) {
    if ("sku".equals(pGiftType))
      return pGiftDetail.equals(pItem.getCatalogRefId());
    if ("product".equals(pGiftType))
      return pGiftDetail.equals(pItem.getAuxiliaryData().getProductId());
    return false;
  }

  /** The gifts the order earned, with how many are chosen already. */
  public Collection<GiftWithPurchaseSelection> getSelections(Order pOrder) throws CommerceException {
    // Promotions are keyed by id, so a promotion that adjusted several prices is listed once. The
    // LinkedHashMap keeps first-seen order, with order-level adjustments before item-level ones.
    Map promotions = new LinkedHashMap();
    collect(pOrder.getPriceInfo(), promotions);
    for (Object o : pOrder.getCommerceItems())
      collect(((CommerceItem) o).getPriceInfo(), promotions);
    List<GiftWithPurchaseSelection> selections = new ArrayList<GiftWithPurchaseSelection>();
    for (Object o : promotions.values()) {
      RepositoryItem promotion = (RepositoryItem) o;
      GiftWithPurchaseSelection s = new GiftWithPurchaseSelection();
      s.setPromotionId(promotion.getRepositoryId());
      s.setGiftType((String) promotion.getPropertyValue("giftType"));
      s.setGiftDetail((String) promotion.getPropertyValue("giftDetail"));
      Number quantity = (Number) promotion.getPropertyValue("giftQuantity");
      // A promotion without a giftQuantity counts as a single gift.
      s.setQuantity(quantity == null ? 1 : quantity.longValue());
      long selected = 0;
      // Every item of the gift's SKU or product counts, and the total is capped at the gift
      // quantity. A gift quantity of 2 with matching items of 1 and 3 units reports 2 selected.
      for (Object i : pOrder.getCommerceItems()) {
        CommerceItem item = (CommerceItem) i;
        if (isGiftItem(item, s.getGiftType(), s.getGiftDetail()))
          selected += item.getQuantity();
      }
      s.setSelectedQuantity(Math.min(selected, s.getQuantity()));
      selections.add(s);
    }
    return selections;
  }

  /** The gifts of the order that the item is (or could be) the gift of. */
  public Collection<GiftWithPurchaseSelection> getSelections(Order pOrder, CommerceItem pItem) throws CommerceException {
    List<GiftWithPurchaseSelection> result = new ArrayList<GiftWithPurchaseSelection>();
    // Recomputes every selection of the order, then keeps those whose SKU or product the item
    // matches.
    for (GiftWithPurchaseSelection s : getSelections(pOrder)) {
      if (isGiftItem(pItem, s.getGiftType(), s.getGiftDetail()))
        result.add(s);
    }
    return result;
  }

  /** The products a gift can be chosen from: a SKU's products, a product, or a category's products. */
  public GiftWithPurchaseSelectionChoice[] getGiftSelectionChoices(String pGiftType, String pGiftDetail,
                                                                   boolean pReturnSkus, String pSiteId)
    throws CommerceException {
    try {
      List products = new ArrayList();
      // A missing product, category or SKU, or one with no related products, gives an empty array
      // rather than an error. An unknown gift type throws.
      if ("product".equals(pGiftType)) {
        RepositoryItem product = getCatalogRepository().getItem(pGiftDetail, "product");
        if (product != null)
          products.add(product);
      }
      else if ("category".equals(pGiftType)) {
        RepositoryItem category = getCatalogRepository().getItem(pGiftDetail, "category");
        Collection children = category == null ? null : (Collection) category.getPropertyValue("childProducts");
        if (children != null)
          products.addAll(children);
      }
      else if ("sku".equals(pGiftType)) {
        RepositoryItem sku = getCatalogRepository().getItem(pGiftDetail, "sku");
        Collection parents = sku == null ? null : (Collection) sku.getPropertyValue("parentProducts");
        if (parents != null)
          products.addAll(parents);
      }
      else
        throw new CommerceException("Unknown gift type " + pGiftType);
      GiftWithPurchaseSelectionChoice[] choices = new GiftWithPurchaseSelectionChoice[products.size()];
      for (int i = 0; i < choices.length; i++) {
        RepositoryItem product = (RepositoryItem) products.get(i);
        choices[i] = new GiftWithPurchaseSelectionChoice();
        choices[i].setProduct(product);
        // SKUs are copied into a new list only when they are asked for and present; otherwise the
        // choice gets no SKU list.
        if (pReturnSkus) {
          Collection skus = (Collection) product.getPropertyValue("childSKUs");
          if (skus != null)
            choices[i].setSkus(new ArrayList(skus));
        }
      }
      return choices;
    }
    catch (RepositoryException e) {
      // Repository failures are rethrown as CommerceException with the original as the cause.
      throw new CommerceException(e);
    }
  }
}
