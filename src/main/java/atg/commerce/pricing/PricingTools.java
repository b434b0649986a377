/*
 * Builds an order's price in layers. priceItems gives each item a fresh price from its catalog
 * SKU, and item promotions lower those amounts. priceOrderSubtotal sums them and applies order
 * promotions, then priceOrderTotal prices shipping groups from the rate table and taxes the
 * discounted amount. For a total, performPricingOperation then runs shipping promotions over the
 * fresh group prices. Each promotion kind walks the holder's models in order, asks the qualifier
 * whether the order qualifies, and records every non-zero rounded change. Amounts are rounded
 * half-up at each step.
 */
package atg.commerce.pricing;

import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.OrderTools;
import atg.commerce.order.ShippingGroup;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Prices orders: each item at the list price (or sale price) of its SKU in the catalog, each
 * shipping group at the configured rate of its shipping method, the tax at the configured rate,
 * and the order total from those.
 */
public class PricingTools extends GenericService
{
  /**
   * Operation names accepted by performPricingOperation; any other text makes it throw.
   */
  public static final String ORDER_TOTAL = "ORDER_TOTAL";
  public static final String ORDER_SUBTOTAL = "ORDER_SUBTOTAL";
  public static final String ITEMS = "ITEMS";

  private OrderTools mOrderTools;
  public OrderTools getOrderTools() { return mOrderTools; }
  public void setOrderTools(OrderTools pOrderTools) { mOrderTools = pOrderTools; }

  private PricingContextFactory mPricingContextFactory;
  public PricingContextFactory getPricingContextFactory() { return mPricingContextFactory; }
  public void setPricingContextFactory(PricingContextFactory pFactory) { mPricingContextFactory = pFactory; }

  private boolean mUsingPriceLists = false;
  public boolean isUsingPriceLists() { return mUsingPriceLists; }
  public void setUsingPriceLists(boolean pUsingPriceLists) { mUsingPriceLists = pUsingPriceLists; }

  private String mSkuItemDescriptor = "sku";
  public String getSkuItemDescriptor() { return mSkuItemDescriptor; }
  public void setSkuItemDescriptor(String pName) { mSkuItemDescriptor = pName; }

  /**
   * Keys are shipping methods. Values may be numbers or numeric text, because they are parsed from
   * toString.
   */
  private Map mShippingRates = new java.util.HashMap();
  /** Flat price of a shipping group by shipping method. */
  public Map getShippingRates() { return mShippingRates; }
  public void setShippingRates(Map pShippingRates) { mShippingRates = pShippingRates; }

  /**
   * A fraction, so 0.0825 taxes 100.00 at 8.25. It applies to the order amount only, not to
   * shipping.
   */
  private double mTaxRate = 0.0;
  public double getTaxRate() { return mTaxRate; }
  public void setTaxRate(double pTaxRate) { mTaxRate = pTaxRate; }

  private int mRoundingDecimalPlaces = 2;
  public int getRoundingDecimalPlaces() { return mRoundingDecimalPlaces; }
  public void setRoundingDecimalPlaces(int pPlaces) { mRoundingDecimalPlaces = pPlaces; }

  /**
   * Captured from the JVM default when the component is created, and used whenever a call gives no
   * locale.
   */
  private Locale mDefaultLocale = Locale.getDefault();
  public Locale getDefaultLocale() { return mDefaultLocale; }
  public void setDefaultLocale(Locale pLocale) { mDefaultLocale = pLocale; }

  /** Rounds an amount half-up to the configured number of decimal places. */
  public double round(double pNumber) {
    // BigDecimal.valueOf goes through the double's shortest decimal text, so 2.675 becomes 2.68
    // rather than the 2.67 its binary value would round to.
    return BigDecimal.valueOf(pNumber).setScale(getRoundingDecimalPlaces(), RoundingMode.HALF_UP).doubleValue();
  }

  /** Rounds an amount half-up to the given number of decimal places. */
  public double round(double pNumber, int pDecimalPlaces) {
    return BigDecimal.valueOf(pNumber).setScale(pDecimalPlaces, RoundingMode.HALF_UP).doubleValue();
  }

  /** The ISO 4217 code of the currency of a locale given as text (for example "en_US" gives "USD"). */
  public static String getInternationalCurrencySymbol(String pLocale) {
    // Splits on underscore or hyphen, so "en-GB" works like "en_GB". A language alone, such as
    // "en", yields a locale without a country, for which Currency.getInstance throws
    // IllegalArgumentException.
    String[] parts = pLocale.split("[_-]");
    Locale locale = new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    return java.util.Currency.getInstance(locale).getCurrencyCode();
  }

  /** The given locale, or the default one when none is given. */
  public Locale getLocale(Locale pLocale) {
    return pLocale != null ? pLocale : getDefaultLocale();
  }

  /** The profile of the given id from the profile repository of the order tools. */
  public RepositoryItem getProfile(String pProfileId) throws RepositoryException {
    // Returns null rather than throwing when there are no order tools, no profile repository, or
    // no id.
    Repository profiles = getOrderTools() == null ? null : getOrderTools().getProfileRepository();
    if (profiles == null || pProfileId == null)
      return null;
    return profiles.getItem(pProfileId, "user");
  }

  /** Runs a pricing operation (ORDER_TOTAL, ORDER_SUBTOTAL or ITEMS) on the order. */
  public void performPricingOperation(String pPricingOperation, Order pOrder, PricingModelHolder pPricingModels,
                                      Locale pLocale, RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException {
    // ITEMS stops after item promotions, so the order subtotal, shipping and tax are left as they
    // were.
    if (ITEMS.equals(pPricingOperation)) {
      priceItems(pOrder);
      applyItemPromotions(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
    }
    else if (ORDER_SUBTOTAL.equals(pPricingOperation))
      priceOrderSubtotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
    else if (ORDER_TOTAL.equals(pPricingOperation)) {
      priceOrderTotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
      // This must follow priceOrderTotal, because that call replaces every shipping group's price
      // info with the undiscounted rate that the shipping calculator then works on.
      applyShippingPromotions(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
    }
    else
      throw new PricingException("Unknown pricing operation " + pPricingOperation);
  }

  private ShippingDiscountCalculator mShippingDiscountCalculator;
  /** Applies the shipping promotions (the shipping pricing models) to each shipping group. */
  public ShippingDiscountCalculator getShippingDiscountCalculator() { return mShippingDiscountCalculator; }
  public void setShippingDiscountCalculator(ShippingDiscountCalculator pCalculator) { mShippingDiscountCalculator = pCalculator; }

  /**
   * Applies the shipping pricing models of the holder, in order, to every shipping group of the
   * order, and sets the order's shipping to the sum of the discounted groups.
   */
  protected void applyShippingPromotions(Order pOrder, PricingModelHolder pPricingModels, Locale pLocale,
                                         RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException {
    // With no holder, no shipping models or no calculator, the order keeps the undiscounted
    // shipping set by priceOrderTotal.
    if (pPricingModels == null || pPricingModels.getShippingPricingModels() == null
        || pPricingModels.getShippingPricingModels().isEmpty() || getShippingDiscountCalculator() == null)
      return;
    double shipping = 0;
    for (Object o : pOrder.getShippingGroups()) {
      ShippingGroup sg = (ShippingGroup) o;
      // The index restarts for each group, so it always names the model's position in the holder
      // rather than a running count.
      int index = 0;
      for (Object model : pPricingModels.getShippingPricingModels()) {
        // Each call gets its own copy, so whatever the calculator writes into the map never
        // reaches the caller's map or the next model.
        Map extra = pExtraParameters == null ? new java.util.HashMap() : new java.util.HashMap(pExtraParameters);
        extra.put("pricingModelIndex", Integer.valueOf(index++));
        getShippingDiscountCalculator().priceShippingGroup(pOrder, sg.getPriceInfo(), sg, (RepositoryItem) model,
                                                           getLocale(pLocale), pProfile, extra);
      }
      // The group's amount after all models is summed unrounded; only the order total is rounded.
      shipping += sg.getPriceInfo().getAmount();
    }
    pOrder.getPriceInfo().setShipping(round(shipping));
  }

  private ItemDiscountCalculator mItemDiscountCalculator;
  /** Applies the item promotions (the item pricing models) to the items of the order. */
  public ItemDiscountCalculator getItemDiscountCalculator() { return mItemDiscountCalculator; }
  public void setItemDiscountCalculator(ItemDiscountCalculator pCalculator) { mItemDiscountCalculator = pCalculator; }

  private DiscountCalculatorService mOrderDiscountCalculator;
  /** Applies the order promotions (the order pricing models) to the order's subtotal. */
  public DiscountCalculatorService getOrderDiscountCalculator() { return mOrderDiscountCalculator; }
  public void setOrderDiscountCalculator(DiscountCalculatorService pCalculator) { mOrderDiscountCalculator = pCalculator; }

  /** The pricing context of the order's items for a promotion. */
  PricingContext createPricingContext(Qualifier pQualifier, Order pOrder, RepositoryItem pPricingModel,
                                      Locale pLocale, RepositoryItem pProfile)
    throws PricingException {
    // The price quotes list is built in item order, so quote i belongs to item i when the
    // qualifier pairs them.
    List items = pOrder.getCommerceItems();
    List quotes = new java.util.ArrayList();
    for (Object o : items)
      quotes.add(((CommerceItem) o).getPriceInfo());
    // Every promotion sees all of the order's items; the last argument to the factory is always
    // null here.
    return getPricingContextFactory().createPricingContext(pQualifier.wrapCommerceItems(items, quotes),
                                                           pPricingModel, pProfile, getLocale(pLocale), pOrder, null);
  }

  /**
   * Applies the item pricing models of the holder, in order: when a promotion's condition holds
   * for the order, each item's unit price is discounted by the item discount calculator and the
   * adjustment recorded on the item's price.
   */
  protected void applyItemPromotions(Order pOrder, PricingModelHolder pPricingModels, Locale pLocale,
                                     RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException {
    if (pPricingModels == null || pPricingModels.getItemPricingModels() == null || getItemDiscountCalculator() == null)
      return;
    // This counts every model, including those skipped below, so the recorded index is the model's
    // place in the holder.
    int index = 0;
    for (Object o : pPricingModels.getItemPricingModels()) {
      RepositoryItem model = (RepositoryItem) o;
      Map extra = pExtraParameters == null ? new java.util.HashMap() : new java.util.HashMap(pExtraParameters);
      Integer modelIndex = Integer.valueOf(index++);
      Qualifier qualifier = getItemDiscountCalculator().getQualifierService(model, extra);
      if (qualifier == null)
        throw new PricingException(Constants.getQualifierServiceNotSet());
      // A null result means the order does not meet this model's condition, and the model is
      // skipped without error.
      if (qualifier.findQualifyingOrder(createPricingContext(qualifier, pOrder, model, pLocale, pProfile), extra) == null)
        continue;
      List priceQuotes = new java.util.ArrayList();
      for (Object i : pOrder.getCommerceItems())
        priceQuotes.add(((CommerceItem) i).getPriceInfo());
      for (Object i : pOrder.getCommerceItems()) {
        CommerceItem item = (CommerceItem) i;
        ItemPriceInfo info = item.getPriceInfo();
        // Items without a price or with no positive quantity are skipped, which also keeps the
        // division below from dividing by zero.
        if (info == null || item.getQuantity() <= 0)
          continue;
        DetailedItemPriceInfo detail = new DetailedItemPriceInfo();
        detail.setQuantity(item.getQuantity());
        // The unit price comes from the current amount, not the list price, so a later model
        // discounts what earlier models left. For example, 30.00 for 3 units becomes 10.00 each.
        detail.setDetailedUnitPrice(info.getAmount() / item.getQuantity());
        double unit = getItemDiscountCalculator().findAdjustedPrice(detail, priceQuotes, pOrder.getCommerceItems(),
                                                                    model, pProfile, getLocale(pLocale), pOrder, extra);
        // Continuing the example, an adjusted unit price of 8.00 gives 24.00 and an adjustment of
        // -6.00 for quantity 3.
        double amount = round(unit * item.getQuantity());
        double adjustment = round(amount - info.getAmount());
        // A promotion that changes nothing leaves no adjustment and does not mark the item
        // discounted.
        if (adjustment == 0)
          continue;
        // The model's displayName becomes the description; when that property is null, the
        // description is the text "null".
        info.getAdjustments().add(new PricingAdjustment(String.valueOf(model.getPropertyValue("displayName")), model,
                                                        adjustment, item.getQuantity(), modelIndex));
        info.setAmount(amount);
        info.setDiscounted(true);
      }
    }
  }

  /**
   * Applies the order pricing models of the holder, in order, to the order's amount when their
   * condition holds, recording each adjustment on the order's price.
   */
  protected void applyOrderPromotions(Order pOrder, PricingModelHolder pPricingModels, Locale pLocale,
                                      RepositoryItem pProfile, Map pExtraParameters)
    throws PricingException {
    if (pPricingModels == null || pPricingModels.getOrderPricingModels() == null || getOrderDiscountCalculator() == null)
      return;
    // The price info must already exist, which priceOrderSubtotal guarantees by setting it before
    // calling this.
    OrderPriceInfo info = pOrder.getPriceInfo();
    int index = 0;
    for (Object o : pPricingModels.getOrderPricingModels()) {
      RepositoryItem model = (RepositoryItem) o;
      Map extra = pExtraParameters == null ? new java.util.HashMap() : new java.util.HashMap(pExtraParameters);
      Integer modelIndex = Integer.valueOf(index++);
      DiscountCalculatorService calculator = getOrderDiscountCalculator();
      Qualifier qualifier = calculator.getQualifierService(model, extra);
      if (qualifier == null)
        throw new PricingException(Constants.getQualifierServiceNotSet());
      if (qualifier.findQualifyingOrder(createPricingContext(qualifier, pOrder, model, pLocale, pProfile), extra) == null)
        continue;
      // Each model discounts the amount left by the previous one, with the order id passed for
      // messages. For example, 100.00 and then 90.00 under two ten-percent models, if the
      // calculator treats the adjuster that way.
      double amount = round(calculator.adjust(info.getAmount(), calculator.getAdjuster(model, extra),
                                              calculator.getDiscountType(model, extra), pOrder.getId()));
      double adjustment = round(amount - info.getAmount());
      if (adjustment == 0)
        continue;
      // An order-level adjustment always records quantity 1.
      info.getAdjustments().add(new PricingAdjustment(String.valueOf(model.getPropertyValue("displayName")), model,
                                                      adjustment, 1, modelIndex));
      info.setAmount(amount);
      info.setDiscounted(true);
    }
  }

  /** Prices every item of the order at its SKU's sale or list price times its quantity. */
  public void priceItems(Order pOrder) throws PricingException {
    for (Object o : pOrder.getCommerceItems()) {
      CommerceItem item = (CommerceItem) o;
      RepositoryItem sku;
      try {
        // Each SKU is read fresh from the catalog under the configured item descriptor; a
        // repository failure is rethrown as a PricingException.
        sku = getOrderTools().getCatalogRepository().getItem(item.getCatalogRefId(), getSkuItemDescriptor());
      }
      catch (RepositoryException e) {
        throw new PricingException(e);
      }
      if (sku == null)
        throw new PricingException("No SKU " + item.getCatalogRefId() + " in the catalog");
      Number list = (Number) sku.getPropertyValue("listPrice");
      Number sale = (Number) sku.getPropertyValue("salePrice");
      if (list == null)
        throw new PricingException("SKU " + item.getCatalogRefId() + " has no list price");
      // A new price info per run drops the previous run's adjustments, so pricing the same order
      // twice does not stack promotions.
      ItemPriceInfo info = new ItemPriceInfo();
      // The currency is null while the order has no price info yet, as on its first pricing.
      info.setCurrencyCode(pOrder.getPriceInfo() == null ? null : pOrder.getPriceInfo().getCurrencyCode());
      info.setListPrice(list.doubleValue());
      // The raw total always uses the list price, so it measures the full price before the sale
      // and promotions.
      info.setRawTotalPrice(round(list.doubleValue() * item.getQuantity()));
      double unit = list.doubleValue();
      // A sale price counts only when strictly below the list price. For example, list 20 and sale
      // 15 for 2 units give an amount of 30, while a sale of 20 or more is ignored.
      if (sale != null && sale.doubleValue() < unit) {
        info.setOnSale(true);
        info.setSalePrice(sale.doubleValue());
        unit = sale.doubleValue();
      }
      info.setAmount(round(unit * item.getQuantity()));
      item.setPriceInfo(info);
    }
  }

  /** Prices the items and sets the order subtotal. */
  public void priceOrderSubtotal(Order pOrder) throws PricingException {
    priceOrderSubtotal(pOrder, null, null, null, null);
  }

  /** Prices the items with the item promotions and sets the order subtotal, less the order promotions. */
  public void priceOrderSubtotal(Order pOrder, PricingModelHolder pPricingModels, Locale pLocale,
                                 RepositoryItem pProfile, Map pExtraParameters) throws PricingException {
    // Items are always repriced from the catalog first, so item promotions start from catalog
    // prices every time.
    priceItems(pOrder);
    applyItemPromotions(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
    double subtotal = 0;
    for (Object o : pOrder.getCommerceItems())
      subtotal += ((CommerceItem) o).getPriceInfo().getAmount();
    // An existing order price info is reused, so shipping and tax from an earlier run stay until
    // priceOrderTotal sets them again.
    OrderPriceInfo info = pOrder.getPriceInfo() == null ? new OrderPriceInfo() : pOrder.getPriceInfo();
    // rawSubtotal keeps the total before order promotions, while the amount set below is the one
    // they lower.
    info.setRawSubtotal(round(subtotal));
    info.setAmount(round(subtotal));
    // Clearing here is needed because the order price info is reused; without it, order
    // adjustments would pile up across runs.
    info.getAdjustments().clear();
    info.setDiscounted(false);
    pOrder.setPriceInfo(info);
    applyOrderPromotions(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
  }

  /** Prices the items, shipping and tax and sets the order's price. */
  public void priceOrderTotal(Order pOrder) throws PricingException {
    priceOrderTotal(pOrder, null, null, null, null);
  }

  /** Prices the items and the order with their promotions, the shipping and the tax. */
  public void priceOrderTotal(Order pOrder, PricingModelHolder pPricingModels, Locale pLocale,
                              RepositoryItem pProfile, Map pExtraParameters) throws PricingException {
    priceOrderSubtotal(pOrder, pPricingModels, pLocale, pProfile, pExtraParameters);
    double shipping = 0;
    for (Object o : pOrder.getShippingGroups()) {
      ShippingGroup sg = (ShippingGroup) o;
      ShippingPriceInfo info = new ShippingPriceInfo();
      // A group with no shipping method, or a method missing from the table, ships for 0.0.
      Object rate = sg.getShippingMethod() == null ? null : getShippingRates().get(sg.getShippingMethod());
      // Parsing toString accepts both numbers and numeric text. Any other text throws
      // NumberFormatException.
      double amount = rate == null ? 0.0 : Double.parseDouble(rate.toString());
      info.setRawShipping(amount);
      info.setAmount(amount);
      sg.setPriceInfo(info);
      shipping += amount;
    }
    OrderPriceInfo info = pOrder.getPriceInfo();
    info.setShipping(round(shipping));
    // Tax is based on the amount after order promotions and excludes shipping; shipping promotions
    // applied afterwards do not change it.
    info.setTax(round(info.getAmount() * getTaxRate()));
    pOrder.setPriceInfo(info);
  }
}
