/*
 * Finds price lists and their prices in a mutable repository, and builds volume (complex) prices
 * there. Every item type and property it touches is a configurable name, so queries are assembled
 * as RQL text from these names at call time. A profile's price list is resolved through a chain:
 * the profile's property, then the current site's default, then a configured default id. Price
 * lookups look only at the prices stored on the given list, matched by product and SKU. Repository
 * failures in the query and write methods are rethrown as PriceListException.
 */
package atg.commerce.pricing.priceLists;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirectives;
import atg.repository.rql.RqlStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reaches the price lists and their prices: the repository and the names of the price items
 * and of their properties (including volume prices: a complex price with its levels).
 */
public class PriceListManager extends GenericService
{
  private MutableRepository mPriceListRepository;
  public MutableRepository getPriceListRepository() { return mPriceListRepository; }
  public void setPriceListRepository(MutableRepository pRepository) { mPriceListRepository = pRepository; }

  /**
   * The item type passed to getItem when a price list is read by id; it is separate from the view
   * name used for queries, though both default to the same word.
   */
  private String mPriceListItemType = "priceList";
  public String getPriceListItemType() { return mPriceListItemType; }
  public void setPriceListItemType(String pType) { mPriceListItemType = pType; }

  /**
   * The item type of a price, also used as the view name for the price queries in getAllPrices and
   * findPrice.
   */
  private String mPriceItemType = "price";
  public String getPriceItemType() { return mPriceItemType; }
  public void setPriceItemType(String pType) { mPriceItemType = pType; }

  private String mPricingSchemePropertyName = "pricingScheme";
  public String getPricingSchemePropertyName() { return mPricingSchemePropertyName; }
  public void setPricingSchemePropertyName(String pName) { mPricingSchemePropertyName = pName; }

  /**
   * The item type that createComplexPrice creates; a complex price holds its levels under the
   * levels property.
   */
  private String mComplexPriceItemType = "complexPrice";
  public String getComplexPriceItemType() { return mComplexPriceItemType; }
  public void setComplexPriceItemType(String pType) { mComplexPriceItemType = pType; }

  private String mPriceLevelItemType = "priceLevel";
  /** The item type of a level of a complex price: a quantity and its price */
  public String getPriceLevelItemType() { return mPriceLevelItemType; }
  public void setPriceLevelItemType(String pType) { mPriceLevelItemType = pType; }

  private String mProductIdPropertyName = "productId";
  /** The property of a price that names its product (none for the price of a SKU alone) */
  public String getProductIdPropertyName() { return mProductIdPropertyName; }
  public void setProductIdPropertyName(String pName) { mProductIdPropertyName = pName; }

  private String mSkuIdPropertyName = "skuId";
  /** The property of a price that names its SKU (none for the price of a product) */
  public String getSkuIdPropertyName() { return mSkuIdPropertyName; }
  public void setSkuIdPropertyName(String pName) { mSkuIdPropertyName = pName; }

  private String mListPricePropertyName = "listPrice";
  public String getListPricePropertyName() { return mListPricePropertyName; }
  public void setListPricePropertyName(String pName) { mListPricePropertyName = pName; }

  private String mComplexPricePropertyName = "complexPrice";
  public String getComplexPricePropertyName() { return mComplexPricePropertyName; }
  public void setComplexPricePropertyName(String pName) { mComplexPricePropertyName = pName; }

  /**
   * The property of a complex price that holds its ordered list of level items; addPriceLevel
   * reads it and writes it back.
   */
  private String mComplexPriceLevelsPropertyName = "levels";
  public String getComplexPriceLevelsPropertyName() { return mComplexPriceLevelsPropertyName; }
  public void setComplexPriceLevelsPropertyName(String pName) { mComplexPriceLevelsPropertyName = pName; }

  /**
   * addPriceLevel sets these two properties on each new level item: the starting quantity and the
   * price that applies from that quantity on.
   */
  private String mQuantityPropertyName = "quantity";
  public String getQuantityPropertyName() { return mQuantityPropertyName; }
  public void setQuantityPropertyName(String pName) { mQuantityPropertyName = pName; }

  private String mLevelPricePropertyName = "price";
  public String getLevelPricePropertyName() { return mLevelPricePropertyName; }
  public void setLevelPricePropertyName(String pName) { mLevelPricePropertyName = pName; }
  private String mPriceListPropertyName = "priceList";
  /** The property of a price that names its price list */
  public String getPriceListPropertyName() { return mPriceListPropertyName; }
  public void setPriceListPropertyName(String pName) { mPriceListPropertyName = pName; }

  private String mBasePriceListPropertyName = "basePriceList";
  /** The property of a price list that names the list it inherits its prices from */
  public String getBasePriceListPropertyName() { return mBasePriceListPropertyName; }
  public void setBasePriceListPropertyName(String pName) { mBasePriceListPropertyName = pName; }

  private String mPriceListViewName = "priceList";
  /** The repository view of the price lists */
  public String getPriceListViewName() { return mPriceListViewName; }
  public void setPriceListViewName(String pName) { mPriceListViewName = pName; }

  /**
   * getPriceList(profile, ...) reads the sale price list property name from this. When it or its
   * property manager is null, every lookup is treated as a list-price lookup.
   */
  private atg.commerce.profile.CommerceProfileTools mProfileTools;
  /** The profile tools, whose property manager names the profile's price list properties */
  public atg.commerce.profile.CommerceProfileTools getProfileTools() { return mProfileTools; }
  public void setProfileTools(atg.commerce.profile.CommerceProfileTools pProfileTools) { mProfileTools = pProfileTools; }

  /**
   * When this is null, the site step of the fallback chain is skipped.
   */
  private atg.commerce.multisite.CommerceSitePropertiesManager mCommerceSitePropertiesManager;
  /** The names of the site properties that hold a site's default price lists */
  public atg.commerce.multisite.CommerceSitePropertiesManager getCommerceSitePropertiesManager() { return mCommerceSitePropertiesManager; }
  public void setCommerceSitePropertiesManager(atg.commerce.multisite.CommerceSitePropertiesManager pManager) { mCommerceSitePropertiesManager = pManager; }

  /**
   * Either default may be null, and then getPriceList(String) returns null at the end of the
   * chain.
   */
  private String mDefaultPriceListId;
  /** The id of the price list used when neither the profile nor the site names one */
  public String getDefaultPriceListId() { return mDefaultPriceListId; }
  public void setDefaultPriceListId(String pId) { mDefaultPriceListId = pId; }

  private String mDefaultSalePriceListId;
  /** The id of the sale price list used when neither the profile nor the site names one */
  public String getDefaultSalePriceListId() { return mDefaultSalePriceListId; }
  public void setDefaultSalePriceListId(String pId) { mDefaultSalePriceListId = pId; }

  /** The price list of the given id, or null. */
  public RepositoryItem getPriceList(String pPriceListId) throws RepositoryException {
    // A null id or an unset repository returns null without a lookup, which ends the profile
    // method's fallback chain with no list.
    if (pPriceListId == null || getPriceListRepository() == null)
      return null;
    return getPriceListRepository().getItem(pPriceListId, getPriceListItemType());
  }

  /**
   * The price list that the profile's property names; without one, the current site's list of
   * that kind, else the default (sale) price list.
   */
  public RepositoryItem getPriceList(RepositoryItem pProfile, String pPropertyName) throws RepositoryException {
    // A null profile or property name skips straight to the site and default steps.
    Object value = (pProfile == null || pPropertyName == null) ? null : pProfile.getPropertyValue(pPropertyName);
    // The property may hold the price list item itself or its id. Any other value type is treated
    // like no value.
    if (value instanceof RepositoryItem)
      return (RepositoryItem) value;
    // The lookup's result is returned even when the id names no list, so a stale id does not fall
    // back to the site or default lists.
    if (value instanceof String)
      return getPriceList((String) value);
    // Sale mode is chosen by the property name alone. With the default names, passing
    // "salePriceList" selects the site's default sale list property and the default sale list id;
    // any other name gets the list-price counterparts.
    boolean sale = getProfileTools() != null && getProfileTools().getPropertyManager() != null
      && pPropertyName != null && pPropertyName.equals(getProfileTools().getPropertyManager().getSalePriceListPropertyName());
    atg.multisite.Site site = atg.multisite.SiteContextManager.getCurrentSite();
    // With no current site or no site properties manager, the site step is skipped. A site whose
    // property gives no list also falls through to the configured default.
    if (site != null && getCommerceSitePropertiesManager() != null) {
      RepositoryItem list = getPriceListForSite(site, sale
        ? getCommerceSitePropertiesManager().getDefaultSalePriceListPropertyName()
        : getCommerceSitePropertiesManager().getDefaultListPriceListPropertyName());
      if (list != null)
        return list;
    }
    return getPriceList(sale ? getDefaultSalePriceListId() : getDefaultPriceListId());
  }

  /** The price list that the site's property names (an item or its id), or null. */
  public RepositoryItem getPriceListForSite(atg.multisite.Site pSite, String pPropertyName) throws RepositoryException {
    // Same rule as for the profile: the site property may be an item or an id, and any other type
    // gives null.
    Object value = (pSite == null || pPropertyName == null) ? null : pSite.getPropertyValue(pPropertyName);
    if (value instanceof RepositoryItem)
      return (RepositoryItem) value;
    return (value instanceof String) ? getPriceList((String) value) : null;
  }

  /** The items of the view whose reference property names the item of the given id. */
  RepositoryItem[] itemsReferencing(String pViewName, String pPropertyName, String pId) throws PriceListException {
    // Runs "<property>.id = ?0" on the named view with the id as parameter ?0, for example
    // "priceList.id = ?0". No sort is requested.
    try {
      RepositoryView view = getPriceListRepository().getView(pViewName);
      RepositoryItem[] items = RqlStatement.parseRqlStatement(pPropertyName + ".id = ?0")
        .executeQuery(view, new Object[] { pId });
      return items;
    }
    catch (RepositoryException e) {
      // The repository error becomes the cause of the PriceListException.
      throw new PriceListException(e);
    }
  }

  /** All the prices of the price list of the given id, or null if it has none. */
  public RepositoryItem[] getAllPrices(String pPriceListId) throws PriceListException {
    // The price item type doubles as the view name here.
    return itemsReferencing(getPriceItemType(), getPriceListPropertyName(), pPriceListId);
  }

  /** The price lists whose base price list is the given one (its children, not their children). */
  public List getFirstDescendantPriceLists(RepositoryItem pPriceList) throws PriceListException {
    // Only lists that reference this one directly as their base match, so grandchildren are not
    // returned.
    RepositoryItem[] lists = itemsReferencing(getPriceListViewName(), getBasePriceListPropertyName(),
                                              pPriceList.getRepositoryId());
    // A null query result becomes an empty, modifiable list.
    return lists == null ? new ArrayList() : new ArrayList(Arrays.asList(lists));
  }

  /** The price of the SKU alone (no product) in the price list, or null when the list has none of its own. */
  public RepositoryItem getSkuPrice(RepositoryItem pPriceList, String pSkuId) throws PriceListException {
    return findPrice(pPriceList, null, pSkuId);
  }

  /** The price of the SKU as part of the product in the price list, or null when the list has none of its own. */
  public RepositoryItem getSkuPrice(RepositoryItem pPriceList, String pProductId, String pSkuId) throws PriceListException {
    return findPrice(pPriceList, pProductId, pSkuId);
  }

  /** The price of the product (no SKU) in the price list, or null when the list has none of its own. */
  public RepositoryItem getProductPrice(RepositoryItem pPriceList, String pProductId) throws PriceListException {
    return findPrice(pPriceList, pProductId, null);
  }

  /** The price of the list whose product and SKU are the given ones (null: the price has none). */
  RepositoryItem findPrice(RepositoryItem pPriceList, String pProductId, String pSkuId) throws PriceListException {
    // The query is built on each call. With the default names, product "p1" and no SKU, it reads
    // "priceList.id = ?0 AND productId = ?1 AND skuId IS NULL". A null id becomes an IS NULL test,
    // so a SKU-only lookup never matches a price that names a product.
    String query = getPriceListPropertyName() + ".id = ?0 AND "
      + (pProductId == null ? getProductIdPropertyName() + " IS NULL" : getProductIdPropertyName() + " = ?1") + " AND "
      + (pSkuId == null ? getSkuIdPropertyName() + " IS NULL" : getSkuIdPropertyName() + " = ?2");
    try {
      // All three parameters are always passed by position; the query text does not refer to a
      // slot whose id is null.
      RepositoryItem[] prices = RqlStatement.parseRqlStatement(query)
        .executeQuery(getPriceListRepository().getView(getPriceItemType()),
                      new Object[] { pPriceList.getRepositoryId(), pProductId, pSkuId });
      // When several prices match, the first one returned is used; no match gives null.
      return (prices == null || prices.length == 0) ? null : prices[0];
    }
    catch (RepositoryException e) {
      throw new PriceListException(e);
    }
  }

  /**
   * The price lists from pStartIndex up to pEndIndex (exclusive; -1 for all) in the given order.
   */
  public List getPriceLists(int pStartIndex, int pEndIndex, SortDirectives pSortDirectives) throws PriceListException {
    try {
      RepositoryView view = getPriceListRepository().getView(getPriceListViewName());
      // An unconstrained query that is paged by index and sorted by the directives, so 0 and 10
      // give up to the first ten lists.
      RepositoryItem[] lists = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery(),
                                                 pStartIndex, pEndIndex, pSortDirectives);
      return lists == null ? new ArrayList() : new ArrayList(Arrays.asList(lists));
    }
    catch (RepositoryException e) {
      throw new PriceListException(e);
    }
  }

  /** How many price lists there are. */
  public int getPriceListsCount() throws PriceListException {
    try {
      RepositoryView view = getPriceListRepository().getView(getPriceListViewName());
      return view.executeCountQuery(view.getQueryBuilder().createUnconstrainedQuery());
    }
    catch (RepositoryException e) {
      throw new PriceListException(e);
    }
  }

  /** Adds a new complex price, without levels, to the repository and returns it. */
  public RepositoryItem createComplexPrice() throws PriceListException {
    try {
      // createItem builds the item and addItem stores it; the stored item that addItem returns is
      // what the caller gets, with no levels set.
      return getPriceListRepository().addItem(getPriceListRepository().createItem(getComplexPriceItemType()));
    }
    catch (RepositoryException e) {
      throw new PriceListException(e);
    }
  }

  /** Adds a level (from the quantity on, this price) to the end of the levels of the complex price. */
  public void addPriceLevel(MutableRepositoryItem pComplexPrice, Long pQuantity, Double pPrice) throws PriceListException {
    try {
      // The level is stored with addItem before it is appended, so the complex price refers to a
      // stored level item.
      MutableRepositoryItem level = getPriceListRepository().createItem(getPriceLevelItemType());
      level.setPropertyValue(getQuantityPropertyName(), pQuantity);
      level.setPropertyValue(getLevelPricePropertyName(), pPrice);
      // A fresh list is built from the old levels plus the new one and set back, instead of
      // changing the list the property returned. Levels stay in the order they are added; nothing
      // sorts them by quantity.
      List levels = new ArrayList();
      Object old = pComplexPrice.getPropertyValue(getComplexPriceLevelsPropertyName());
      if (old != null)
        levels.addAll((List) old);
      levels.add(getPriceListRepository().addItem(level));
      pComplexPrice.setPropertyValue(getComplexPriceLevelsPropertyName(), levels);
    }
    catch (RepositoryException e) {
      throw new PriceListException(e);
    }
  }
}
