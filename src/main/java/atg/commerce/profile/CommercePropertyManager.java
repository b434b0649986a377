/*
 * Holds the configurable names of the commerce profile properties and of the contact-info item
 * descriptor, each with a stock default.
 */
package atg.commerce.profile;

import atg.nucleus.GenericService;

/** Names of the commerce properties of the profile item. */
public class CommercePropertyManager extends GenericService
{
  private String mCreditCardPropertyName = "creditCards";
  public String getCreditCardPropertyName() { return mCreditCardPropertyName; }
  public void setCreditCardPropertyName(String pName) { mCreditCardPropertyName = pName; }

  private String mContactInfoItemDescriptorName = "contactInfo";
  public String getContactInfoItemDescriptorName() { return mContactInfoItemDescriptorName; }
  public void setContactInfoItemDescriptorName(String pName) { mContactInfoItemDescriptorName = pName; }

  private String mPriceListPropertyName = "priceList";
  public String getPriceListPropertyName() { return mPriceListPropertyName; }
  public void setPriceListPropertyName(String pName) { mPriceListPropertyName = pName; }

  /**
   * PriceListManager compares a requested property name with this one. A match makes it fall back
   * to the site's and the configured default sale price lists instead of the list-price ones.
   */
  private String mSalePriceListPropertyName = "salePriceList";
  public String getSalePriceListPropertyName() { return mSalePriceListPropertyName; }
  public void setSalePriceListPropertyName(String pName) { mSalePriceListPropertyName = pName; }
}
