/*
 * Pipeline processor that turns an order's pricing adjustments into promotion maps and splits each
 * line item's net revenue among the promotions that touch it. It reads the order, the line-item
 * array and an index-aligned shipping-group array from the pipeline parameter, such as the arrays
 * CreateOrderLineItemsProcessor writes. It builds one promotion map per adjustment with a pricing
 * model, at order, commerce-item and shipping-group level. Each line item then shares its net
 * revenue among the order promotions plus those of its item and its shipping group through the
 * configured allocator, and the result adds up in each map's net-revenue entry. The complete list
 * goes back onto the parameter, and checkProperties reports any configuration left unset.
 */
package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.claimable.CouponBatchTools;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemRelationship;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.PricingAdjustment;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CreatePromotionsProcessor
  extends BasePipelineProcessor
{
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/CreatePromotionsProcessor.java#2 $$Change: 768796 $";
  

  /**
   * Name of the parameter property that holds the Order.
   */
  String mOrderPropertyName;
  /**
   * Name of the parameter property that receives the list of all promotion maps.
   */
  String mPromotionsPropertyName;
  /**
   * The next six fields are the keys used inside each promotion map.
   */
  String mPromotionIdPropertyName;
  String mPromotionDiscountAmountPropertyName;
  String mPromotionQuantityPropertyName;
  String mPromotionCommerceItemPropertyName;
  String mPromotionNetRevenuePropertyName;
  String mPromotionWeightPropertyName;
  
  public String getOrderPropertyName()
  {
    return mOrderPropertyName;
  }
  

  public void setOrderPropertyName(String pOrderPropertyName)
  {
    mOrderPropertyName = pOrderPropertyName;
  }
  

  public String getPromotionsPropertyName()
  {
    return mPromotionsPropertyName;
  }
  

  public void setPromotionsPropertyName(String pPromotionsPropertyName)
  {
    mPromotionsPropertyName = pPromotionsPropertyName;
  }
  

  public String getPromotionIdPropertyName()
  {
    return mPromotionIdPropertyName;
  }
  

  public void setPromotionIdPropertyName(String pPromotionIdPropertyName)
  {
    mPromotionIdPropertyName = pPromotionIdPropertyName;
  }
  

  public String getPromotionDiscountAmountPropertyName()
  {
    return mPromotionDiscountAmountPropertyName;
  }
  

  public void setPromotionDiscountAmountPropertyName(String pPromotionDiscountAmountPropertyName)
  {
    mPromotionDiscountAmountPropertyName = pPromotionDiscountAmountPropertyName;
  }
  

  public String getPromotionQuantityPropertyName()
  {
    return mPromotionQuantityPropertyName;
  }
  

  public void setPromotionQuantityPropertyName(String pPromotionQuantityPropertyName)
  {
    mPromotionQuantityPropertyName = pPromotionQuantityPropertyName;
  }
  

  public String getPromotionCommerceItemPropertyName()
  {
    return mPromotionCommerceItemPropertyName;
  }
  

  public void setPromotionCommerceItemPropertyName(String pPromotionCommerceItemPropertyName)
  {
    mPromotionCommerceItemPropertyName = pPromotionCommerceItemPropertyName;
  }
  

  public String getPromotionNetRevenuePropertyName()
  {
    return mPromotionNetRevenuePropertyName;
  }
  

  public void setPromotionNetRevenuePropertyName(String pPromotionNetRevenuePropertyName)
  {
    mPromotionNetRevenuePropertyName = pPromotionNetRevenuePropertyName;
  }
  

  public String getPromotionWeightPropertyName()
  {
    return mPromotionWeightPropertyName;
  }
  

  public void setPromotionWeightPropertyName(String pPromotionWeightPropertyName)
  {
    mPromotionWeightPropertyName = pPromotionWeightPropertyName;
  }
  
  /**
   * Weight stored on order-level promotion maps. It defaults to 1.0 and is not checked by
   * checkProperties.
   */
  double mOrderPromotionWeight = 1.0D;
  
  public double getOrderPromotionWeight() {
    return mOrderPromotionWeight;
  }
  
  public void setOrderPromotionWeight(double pOrderPromotionWeight) {
    mOrderPromotionWeight = pOrderPromotionWeight;
  }
  
  /**
   * Weight stored on shipping-group promotion maps, defaulting to 1.0.
   */
  double mShippingPromotionWeight = 1.0D;
  
  public double getShippingPromotionWeight() {
    return mShippingPromotionWeight;
  }
  
  public void setShippingPromotionWeight(double pShippingPromotionWeight) {
    mShippingPromotionWeight = pShippingPromotionWeight;
  }
  
  /**
   * Weight stored on commerce-item promotion maps, defaulting to 1.0.
   */
  double mItemPromotionWeight = 1.0D;
  String mLineItemsPropertyName;
  String mShippingGroupsPropertyName;
  /**
   * Property on a line item holding the commerce item id used to look the item up in the order.
   */
  String mLineItemNaturalIdPropertyName;
  /**
   * Decides each promotion's share of a line item's net revenue in allocate.
   */
  LineItemAllocator mNetRevenueAllocator;
  /**
   * Optional. When set, allocate rounds every allocation and running total with it.
   */
  PricingTools mPricingTools;
  /**
   * Supplies the item-descriptor and property names used to recognise batch coupons. It is
   * required by checkProperties.
   */
  CouponBatchTools mCouponBatchTools;
  
  public double getItemPromotionWeight() {
    return mItemPromotionWeight;
  }
  
  public void setItemPromotionWeight(double pItemPromotionWeight) {
    mItemPromotionWeight = pItemPromotionWeight;
  }
  
  public String getLineItemsPropertyName()
  {
    return mLineItemsPropertyName;
  }
  
  public void setLineItemsPropertyName(String pLineItemsPropertyName)
  {
    mLineItemsPropertyName = pLineItemsPropertyName;
  }
  

  public String getShippingGroupsPropertyName()
  {
    return mShippingGroupsPropertyName;
  }
  

  public void setShippingGroupsPropertyName(String pShippingGroupsPropertyName)
  {
    mShippingGroupsPropertyName = pShippingGroupsPropertyName;
  }
  

  public String getLineItemNaturalIdPropertyName()
  {
    return mLineItemNaturalIdPropertyName;
  }
  

  public void setLineItemNaturalIdPropertyName(String pLineItemNaturalIdPropertyName)
  {
    mLineItemNaturalIdPropertyName = pLineItemNaturalIdPropertyName;
  }
  

  public LineItemAllocator getNetRevenueAllocator()
  {
    return mNetRevenueAllocator;
  }
  

  public void setNetRevenueAllocator(LineItemAllocator pNetRevenueAllocator)
  {
    mNetRevenueAllocator = pNetRevenueAllocator;
  }
  

  public PricingTools getPricingTools()
  {
    return mPricingTools;
  }
  

  public void setPricingTools(PricingTools pPricingTools)
  {
    mPricingTools = pPricingTools;
  }
  

  public CouponBatchTools getCouponBatchTools()
  {
    return mCouponBatchTools;
  }
  

  public void setCouponBatchTools(CouponBatchTools pCouponBatchTools)
  {
    mCouponBatchTools = pCouponBatchTools;
  }
  

  /**
   * Sub-property path on a line item giving the net revenue to share among its promotions.
   */
  String mLineItemNetRevenuePropertyName;
  String mCouponIdPropertyName;
  String mCouponCodePropertyName;
  
  public String getLineItemNetRevenuePropertyName()
  {
    return mLineItemNetRevenuePropertyName;
  }
  

  public void setLineItemNetRevenuePropertyName(String pLineItemNetRevenuePropertyName)
  {
    mLineItemNetRevenuePropertyName = pLineItemNetRevenuePropertyName;
  }
  

  public String getCouponIdPropertyName()
  {
    return mCouponIdPropertyName;
  }
  
  public void setCouponIdPropertyName(String pCouponIdPropertyName)
  {
    mCouponIdPropertyName = pCouponIdPropertyName;
  }
  
  public String getCouponCodePropertyName()
  {
    return mCouponCodePropertyName;
  }
  
  public void setCouponCodePropertyName(String pCouponCodePropertyName)
  {
    mCouponCodePropertyName = pCouponCodePropertyName;
  }
  

  /**
   * Builds one promotion map. The discount is stored negated, so an adjustment total of -5.0 is
   * recorded as 5.0. The coupon keys are always put, even when null. A batch coupon reports its
   * batch's id as couponId and its own id as couponCode. If the batch is missing, both stay null.
   * Any other coupon uses its own id for both. A RepositoryException leaves both values null.
   */
  private Map createPromotionPropertiesMap(String pId, double pDiscount, int pQuantity, double pWeight, CommerceItem pCommerceItem, RepositoryItem pCoupon)
  {
    Map promotion = new HashMap();
    promotion.put(getPromotionIdPropertyName(), pId);
    promotion.put(getPromotionDiscountAmountPropertyName(), new Double(-pDiscount));
    promotion.put(getPromotionQuantityPropertyName(), new Integer(pQuantity));
    promotion.put(getPromotionWeightPropertyName(), new Double(pWeight));
    promotion.put(getPromotionCommerceItemPropertyName(), pCommerceItem);
    String couponId = null;
    String couponCode = null;
    if (pCoupon != null) {
      try
      {
        String itemDescriptorName = pCoupon.getItemDescriptor().getItemDescriptorName();
        
        // a batch coupon is reported under its batch id, with its own id as the code
        if (itemDescriptorName.equals(getCouponBatchTools().getBatchPromotionClaimableItemDescriptorName())) {
          RepositoryItem couponBatch = (RepositoryItem)pCoupon.getPropertyValue(getCouponBatchTools().getCouponBatchPropertyName());
          
          if (couponBatch != null)
          {
            couponId = couponBatch.getRepositoryId();
            couponCode = pCoupon.getRepositoryId();
          }
        }
        else
        {
          couponId = pCoupon.getRepositoryId();
          couponCode = pCoupon.getRepositoryId();
        }
      }
      catch (RepositoryException re) {}
    }
    

    promotion.put(getCouponIdPropertyName(), couponId);
    promotion.put(getCouponCodePropertyName(), couponCode);
    return promotion;
  }
  

  /**
   * Order promotions carry the order's total item quantity. For example, items of quantity 2 and 3
   * give 5. Only adjustments with a pricing model produce a map.
   */
  private List<Map> createOrderPromotionsPropertiesMap(Order pOrder)
  {
    int quantity = 0;
    List commerceItems = pOrder.getCommerceItems();
    for (Object item : commerceItems) {
      CommerceItem commerceItem = (CommerceItem)item;
      quantity = (int)(quantity + commerceItem.getQuantity());
    }
    List<Map> orderPromotions = new ArrayList();
    for (Object o : pOrder.getPriceInfo().getAdjustments()) {
      PricingAdjustment orderAdj = (PricingAdjustment)o;
      RepositoryItem item = orderAdj.getPricingModel();
      if (item != null) {
        RepositoryItem coupon = orderAdj.getCoupon();
        Map promotion = createPromotionPropertiesMap(item.getRepositoryId(), orderAdj.getTotalAdjustment(), quantity, getOrderPromotionWeight(), null, coupon);
        
        orderPromotions.add(promotion);
      }
    }
    return orderPromotions;
  }
  

  /**
   * The quantity is the number of units shipped in this group. An explicit relationship adds its
   * own quantity. A type-101 relationship adds the item's quantity minus every other relationship
   * of that item. For example, an item of 5 with 2 shipped elsewhere adds 3.
   */
  private List<Map> createShippingGroupPromotionsPropertiesMap(ShippingGroup pShippingGroup)
  {
    int quantity = 0;
    List commerceItemRelationships = pShippingGroup.getCommerceItemRelationships();
    for (Object item : commerceItemRelationships) {
      CommerceItemRelationship relationship = (CommerceItemRelationship)item;
      if (relationship.getRelationshipType() != 101) {
        quantity = (int)(quantity + relationship.getQuantity());
      } else {
        // remaining-quantity relationship: item quantity minus what the other relationships ship
        quantity = (int)(quantity + relationship.getCommerceItem().getQuantity());
        List sharingRelationships = relationship.getCommerceItem().getShippingGroupRelationships();
        for (Object sharingRelObject : sharingRelationships) {
          // The identity test excludes the type-101 relationship itself from the subtraction.
          if (sharingRelObject != relationship) {
            quantity = (int)(quantity - ((CommerceItemRelationship)sharingRelObject).getQuantity());
          }
        }
      }
    }
    List<Map> shippingGroupPromotions = new ArrayList();
    for (Object adjustment : pShippingGroup.getPriceInfo().getAdjustments()) {
      PricingAdjustment shippingAdj = (PricingAdjustment)adjustment;
      RepositoryItem item = shippingAdj.getPricingModel();
      if (item != null) {
        RepositoryItem coupon = shippingAdj.getCoupon();
        Map promotion = createPromotionPropertiesMap(item.getRepositoryId(), shippingAdj.getTotalAdjustment(), quantity, getShippingPromotionWeight(), null, coupon);
        
        shippingGroupPromotions.add(promotion);
      }
    }
    return shippingGroupPromotions;
  }
  

  /**
   * Item promotions use the adjustment's adjusted quantity rather than the item's quantity. They
   * also store the commerce item itself in the map.
   */
  private List<Map> createCommerceItemPromotionsPropertiesMap(CommerceItem pCommerceItem)
  {
    List<Map> commerceItemPromotions = new ArrayList();
    for (Object o : pCommerceItem.getPriceInfo().getAdjustments()) {
      PricingAdjustment itemAdj = (PricingAdjustment)o;
      RepositoryItem item = itemAdj.getPricingModel();
      if (item != null) {
        RepositoryItem coupon = itemAdj.getCoupon();
        Map promotion = createPromotionPropertiesMap(item.getRepositoryId(), itemAdj.getTotalAdjustment(), (int)itemAdj.getQuantityAdjusted(), getItemPromotionWeight(), pCommerceItem, coupon);
        
        commerceItemPromotions.add(promotion);
      }
    }
    return commerceItemPromotions;
  }
  
  /**
   * Returns 1 after writing the promotions. An exception is thrown if the order, the line items or
   * the shipping groups are missing from the parameter.
   */
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception
  {
    if (isLoggingDebug()) {
      logDebug("Pipeline parameter (" + (pParam == null ? "unknown" : pParam.getClass().getName()) + "): " + pParam);
    }
    

    Order order = (Order)DynamicBeans.getPropertyValue(pParam, getOrderPropertyName());
    if (order == null) {
      throw new Exception("The " + getOrderPropertyName() + " object is null.");
    }
    Object[] lineItems = (Object[])DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());
    if (lineItems == null) {
      throw new Exception("The " + getLineItemsPropertyName() + " object is null.");
    }
    ShippingGroup[] shippingGroups = (ShippingGroup[])DynamicBeans.getPropertyValue(pParam, getShippingGroupsPropertyName());
    if (shippingGroups == null) {
      throw new Exception("The " + getShippingGroupsPropertyName() + " object is null.");
    }
    

    List<Map> orderPromotions = createOrderPromotionsPropertiesMap(order);
    // allPromotions gets each order promotion once. Item and shipping-group promotions are added
    // only when their list is first built.
    List<Map> allPromotions = new ArrayList(orderPromotions);
    Map<String, List<Map>> commerceItemPromotionsMap = new HashMap();
    Map<String, List<Map>> shippingGroupPromotionsMap = new HashMap();
    for (int i = 0; i < lineItems.length; i++) {
      // Each line item starts from the shared order-promotion maps, so every order promotion
      // collects an allocation from every line item.
      List<Map> promotionsToProcess = new ArrayList(orderPromotions);
      

      String lineItemNaturalId = (String)DynamicBeans.getPropertyValue(lineItems[i], getLineItemNaturalIdPropertyName());
      // The line item's natural id picks its commerce item out of the order.
      CommerceItem commerceItem = order.getCommerceItem(lineItemNaturalId);
      // The cached list is shared by reference. Allocations from later line items of the same
      // commerce item add into the same maps.
      List<Map> commerceItemPromotions = (List)commerceItemPromotionsMap.get(commerceItem.getId());
      if (commerceItemPromotions == null) {
        commerceItemPromotions = createCommerceItemPromotionsPropertiesMap(commerceItem);
        commerceItemPromotionsMap.put(lineItemNaturalId, commerceItemPromotions);
        allPromotions.addAll(commerceItemPromotions);
      }
      promotionsToProcess.addAll(commerceItemPromotions);
      

      // Shipping-group promotions are cached by group id. Line items in the same group therefore
      // share one set of maps, and that set appears once in allPromotions.
      List<Map> shippingGroupPromotions = (List)shippingGroupPromotionsMap.get(shippingGroups[i].getId());
      if (shippingGroupPromotions == null) {
        shippingGroupPromotions = createShippingGroupPromotionsPropertiesMap(shippingGroups[i]);
        shippingGroupPromotionsMap.put(shippingGroups[i].getId(), shippingGroupPromotions);
        allPromotions.addAll(shippingGroupPromotions);
      }
      promotionsToProcess.addAll(shippingGroupPromotions);
      

      // Net revenue is required only when at least one promotion applies. A line item with no
      // promotions is skipped.
      if (!promotionsToProcess.isEmpty()) {
        Double netRevenue = (Double)DynamicBeans.getSubPropertyValue(lineItems[i], getLineItemNetRevenuePropertyName());
        if (netRevenue == null) {
          throw new Exception("The " + getLineItemNetRevenuePropertyName() + " property is null.");
        }
        // The allocator receives the promotion maps in order: first the order promotions, then the
        // item promotions, then the shipping-group promotions.
        allocate(getNetRevenueAllocator(), promotionsToProcess.toArray(), netRevenue.doubleValue());
      }
    }
    DynamicBeans.setPropertyValue(pParam, getPromotionsPropertyName(), allPromotions);
    return 1;
  }
  
  /**
   * Walks the members in order and asks the allocator for each member's share, given the full
   * amount, the amount not yet handed out and the member's index. The allocation is subtracted
   * from remaining before it is added to any value already on the member. For example, sharing
   * 10.0 where the first share is 6.0 passes 4.0 as remaining for the second. A member already
   * holding 2.5 then ends with 8.5.
   */
  protected void allocate(LineItemAllocator pAllocator, Object[] pSharingMembers, double pSharedAmount)
    throws PropertyNotFoundException
  {
    double remaining = pSharedAmount;
    for (int i = 0; i < pSharingMembers.length; i++) {
      double allocation = pAllocator.allocateValue(pSharedAmount, remaining, pSharingMembers, i);
      if (mPricingTools != null)
        allocation = mPricingTools.round(allocation);
      // Remaining is reduced by this line item's share only, not by the member's accumulated
      // total.
      remaining -= allocation;
      Double current = (Double)DynamicBeans.getPropertyValue(pSharingMembers[i], getPromotionNetRevenuePropertyName());
      if (current != null) {
        allocation += current.doubleValue();
        if (mPricingTools != null)
          allocation = mPricingTools.round(allocation);
      }
      DynamicBeans.setPropertyValue(pSharingMembers[i], getPromotionNetRevenuePropertyName(), new Double(allocation));
    }
  }
  
  /**
   * Collects every required property that is null, so one message names them all. It then logs the
   * message if error logging is on and throws a ServiceException. The weights and pricingTools are
   * not checked.
   */
  public void checkProperties()
    throws ServiceException
  {
    ArrayList<String> unsetProperties = new ArrayList();
    if (getOrderPropertyName() == null)
      unsetProperties.add("orderPropertyName");
    if (getLineItemsPropertyName() == null)
      unsetProperties.add("lineItemsPropertyName");
    if (getLineItemNaturalIdPropertyName() == null)
      unsetProperties.add("lineItemNaturalIdPropertyName");
    if (getShippingGroupsPropertyName() == null)
      unsetProperties.add("shippingGroupsPropertyName");
    if (getLineItemNetRevenuePropertyName() == null)
      unsetProperties.add("lineItemNetRevenuePropertyName");
    if (getNetRevenueAllocator() == null)
      unsetProperties.add("netRevenueAllocator");
    if (getPromotionsPropertyName() == null)
      unsetProperties.add("promotionsPropertyName");
    if (getPromotionIdPropertyName() == null)
      unsetProperties.add("promotionIdPropertyName");
    if (getPromotionNetRevenuePropertyName() == null)
      unsetProperties.add("promotionNetRevenuePropertyName");
    if (getPromotionDiscountAmountPropertyName() == null)
      unsetProperties.add("promotionDiscountAmountPropertyName");
    if (getPromotionQuantityPropertyName() == null)
      unsetProperties.add("promotionQuantityPropertyName");
    if (getPromotionCommerceItemPropertyName() == null)
      unsetProperties.add("promotionCommerceItemPropertyName");
    if (getCouponIdPropertyName() == null)
      unsetProperties.add("couponIdPropertyName");
    if (getCouponCodePropertyName() == null)
      unsetProperties.add("couponCodePropertyName");
    if (getCouponBatchTools() == null) {
      unsetProperties.add("couponBatchTools");
    }
    if (unsetProperties.size() != 0) {
      // For example, with two properties unset the message reads "Properties are not set:
      // orderPropertyName, promotionsPropertyName".
      String message = "Properties are not set: ";
      Iterator it = unsetProperties.iterator();
      if (it.hasNext())
        message = message + it.next();
      while (it.hasNext()) {
        message = message + ", " + it.next();
      }
      if (isLoggingError())
        logError(message);
      throw new ServiceException(message);
    }
  }
}
