package atg.commerce.pricing;

import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.Collection;

/** The pricing models (promotions) that apply to the shopper of a session. */
public class PricingModelHolder extends GenericService
{
  private Collection mItemPricingModels = new ArrayList();
  public Collection getItemPricingModels() { return mItemPricingModels; }
  public void setItemPricingModels(Collection pModels) { mItemPricingModels = pModels; }

  private Collection mShippingPricingModels = new ArrayList();
  public Collection getShippingPricingModels() { return mShippingPricingModels; }
  public void setShippingPricingModels(Collection pModels) { mShippingPricingModels = pModels; }

  private Collection mOrderPricingModels = new ArrayList();
  public Collection getOrderPricingModels() { return mOrderPricingModels; }
  public void setOrderPricingModels(Collection pModels) { mOrderPricingModels = pModels; }
}
