/*
 * Configurable names of the site configuration properties that hold a site's default list and sale
 * price lists. Setting another name makes lookups that use this manager read a different property
 * without code changes.
 */
package atg.commerce.multisite;

import atg.nucleus.GenericService;

/** The names of the commerce properties of a site configuration item. */
public class CommerceSitePropertiesManager extends GenericService
{
  private String mDefaultListPriceListPropertyName = "defaultListPriceList";
  /** The site property that holds the site's list price list */
  public String getDefaultListPriceListPropertyName() { return mDefaultListPriceListPropertyName; }
  public void setDefaultListPriceListPropertyName(String pName) { mDefaultListPriceListPropertyName = pName; }

  private String mDefaultSalePriceListPropertyName = "defaultSalePriceList";
  /** The site property that holds the site's sale price list */
  public String getDefaultSalePriceListPropertyName() { return mDefaultSalePriceListPropertyName; }
  public void setDefaultSalePriceListPropertyName(String pName) { mDefaultSalePriceListPropertyName = pName; }
}
