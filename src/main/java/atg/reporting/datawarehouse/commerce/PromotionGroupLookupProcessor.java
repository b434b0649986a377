package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.Order;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.PricingAdjustment;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.loader.GroupLoader;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Retrieves from or creates the group for a given line item entry based on the
 * pricing models applied at the order, commerce item, and shipping group levels.
 */
public class PromotionGroupLookupProcessor extends BasePipelineProcessor {

  //---------------------------------------------
  // constants
  //---------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/PromotionGroupLookupProcessor.java#2 $$Change: 768796 $";

  //---------------------------------------------
  // members
  //---------------------------------------------

  private String mOrderPropertyName;
  GroupLoader mPromotionGroupLoader;
  private String mLineItemsPropertyName;
  private String mShippingGroupsPropertyName;
  private String mLineItemNaturalIdPropertyName;
  private String mResultPropertyName;

  public PromotionGroupLookupProcessor() {
  }

  /**
   * Name of the pipeline parameter's property that references the order being processed.
   * The order is used to retrieve the commerce items of the line items and the
   * order-level promotions.
   * <p>
   * @beaninfo
   *   description: Name of the parameter property that contains the order being processed.
   *   required: true
   */
  public String getOrderPropertyName() {
    return mOrderPropertyName;
  }

  public void setOrderPropertyName(String pOrderPropertyName) {
    mOrderPropertyName = pOrderPropertyName;
  }

  public GroupLoader getPromotionGroupLoader() {
    return mPromotionGroupLoader;
  }

  public void setPromotionGroupLoader(GroupLoader pPromotionGroupLoader) {
    mPromotionGroupLoader = pPromotionGroupLoader;
  }

  /**
   * Name of the pipeline parameter property that references the line items to be processed.
   * <p>
   * @beaninfo
   *   description: Name of the object property that contains the line items.
   *   required: true
   */
  public String getLineItemsPropertyName() {
    return mLineItemsPropertyName;
  }

  public void setLineItemsPropertyName(String pLineItemsPropertyName) {
    mLineItemsPropertyName = pLineItemsPropertyName;
  }

  /**
   * Name of the pipeline parameter property that references the shipping groups of the
   * line items.
   * <p>
   * @beaninfo
   *   description: Name of the object property that contains the shipping groups.
   *   required: true
   */
  public String getShippingGroupsPropertyName() {
    return mShippingGroupsPropertyName;
  }

  public void setShippingGroupsPropertyName(String pShippingGroupsPropertyName) {
    mShippingGroupsPropertyName = pShippingGroupsPropertyName;
  }

  /**
   * The name of property to get a line item's natural ID.
   * <p>
   * @beaninfo
   *   description: Property name for getting a line item's natural ID.
   *   required: true
   */
  public String getLineItemNaturalIdPropertyName() {
    return mLineItemNaturalIdPropertyName;
  }

  public void setLineItemNaturalIdPropertyName(String pLineItemNaturalIdPropertyName) {
    mLineItemNaturalIdPropertyName = pLineItemNaturalIdPropertyName;
  }

  /**
   * Name of the pipeline parameter property used to store the promotion
   * group for each line item.
   * <p>
   * @beaninfo
   *   description: Name of the parameter property used to store the promotion group.
   *   required: true
   */
  public String getResultPropertyName() {
    return mResultPropertyName;
  }

  public void setResultPropertyName(String pResultPropertyName) {
    mResultPropertyName = pResultPropertyName;
  }

  /**
   * Gets the pricing model Ids of order adjustments that are applied to the
   * given order.
   *
   * @param pOrder The order to get the pricing model adjustments for.
   */
  private Set getOrderPromotions(Order pOrder) {
    Set orderPromotions = new HashSet();
    Iterator it = pOrder.getPriceInfo().getAdjustments().iterator();

    while (it.hasNext()) {
      PricingAdjustment orderAdj = (PricingAdjustment) it.next();
      RepositoryItem item = orderAdj.getPricingModel();

      if (item != null) {
        orderPromotions.add(item.getRepositoryId());
      }
    }

    return orderPromotions;
  }

  /**
   * Gets the pricing model Ids of commerce item adjustments that are applied to the commerce item.
   * @param pCommerceItem the commerce item.
   */
  private Set getCommerceItemPromotions(CommerceItem pCommerceItem) {
    Set commerceItemPromotions = new HashSet();
    Iterator it = pCommerceItem.getPriceInfo().getAdjustments().iterator();

    while (it.hasNext()) {
      PricingAdjustment itemAdj = (PricingAdjustment) it.next();
      RepositoryItem item = itemAdj.getPricingModel();

      if (item != null) {
        commerceItemPromotions.add(item.getRepositoryId());
      }
    }

    return commerceItemPromotions;
  }

  /**
   * Gets the pricing model Ids of shipping adjustments that are applied to the given shipping group.
   * @param pShippingGroup the shipping group.
   */
  private Set getShippingGroupPromotions(ShippingGroup pShippingGroup) {
    Set shippingGroupPromotions = new HashSet();
    List adjustments = pShippingGroup.getPriceInfo().getAdjustments();
    Iterator adjIt = adjustments.iterator();
    while (adjIt.hasNext()) {
      PricingAdjustment shippingAdj = (PricingAdjustment) adjIt.next();
      RepositoryItem item = shippingAdj.getPricingModel();

      if (item != null) {
        shippingGroupPromotions.add(item.getRepositoryId());
      }
    }

    return shippingGroupPromotions;
  }

  /**
   * Executes process to lookup/create promotion group for line items.
   * @param pParam the pipeline parameter.
   * @param pResult the pipeline result.
   */
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception {
    if (isLoggingDebug()) {
      logDebug("Pipeline parameter (" + (pParam == null ? "unknown" : pParam.getClass().getName()) + "): " + pParam);
    }

    Object[] lineItems =
      (Object[]) DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());
    ShippingGroup[] shippingGroups =
      (ShippingGroup[]) DynamicBeans.getPropertyValue(pParam,
                                                      getShippingGroupsPropertyName());

    if (lineItems == null || lineItems.length == 0) {
      throw new Exception("lineItems are unspecified");
    }

    if (shippingGroups == null || shippingGroups.length == 0) {
      throw new Exception("shippingGroups are unspecified");
    }

    // The order is not checked for null; a null order fails inside getOrderPromotions.
    Order order = (Order) DynamicBeans.getPropertyValue(pParam, getOrderPropertyName());
    // Order-level IDs are collected once and shared by every line item.
    Set orderPromotions = getOrderPromotions(order);
    
    for (int i = 0; i < lineItems.length; i++) {
      Object item = lineItems[i];
      ShippingGroup shippingGroup = shippingGroups[i];

      // The natural ID of the line item is used as the commerce item ID in the order.
      String naturalLineItemId =
        (String) DynamicBeans.getPropertyValue(item, mLineItemNaturalIdPropertyName);
      CommerceItem commerceItem = order.getCommerceItem(naturalLineItemId);

      Set commerceItemPromotions = getCommerceItemPromotions(commerceItem);
      Set shippingGroupPromotions = getShippingGroupPromotions(shippingGroup);
      // The group key is the union of all three levels. A pricing model applied at several levels
      // appears once; for example, order {P1}, item {P1, P2} and shipping {} give {P1, P2}.
      Set itemPromotions = new HashSet();
      itemPromotions.addAll(orderPromotions);
      itemPromotions.addAll(commerceItemPromotions);
      itemPromotions.addAll(shippingGroupPromotions);
      // The resolved group is stored on the line item itself, not on pParam.
      Object promotionGroup = mPromotionGroupLoader.loadGroupItem(itemPromotions);

      DynamicBeans.setPropertyValue(item, mResultPropertyName,
                                    promotionGroup);
    }

    return 1;
  }

  /**
   * Lists all unset properties in one message, logs it, then throws.
   */
  public void checkProperties() throws ServiceException {
    ArrayList unsetProperties = new ArrayList();

    if (mOrderPropertyName == null) {
      unsetProperties.add("orderPropertyName");
    }

    if (mPromotionGroupLoader == null) {
      unsetProperties.add("promotionGroupLoader");
    }

    if (mLineItemsPropertyName == null) {
      unsetProperties.add("lineItemsPropertyName");
    }

    if (mShippingGroupsPropertyName == null) {
      unsetProperties.add("shippingGroupsPropertyName");
    }

    if (mLineItemNaturalIdPropertyName == null) {
      unsetProperties.add("lineItemNaturalIdPropertyName");
    }

    if (mResultPropertyName == null) {
      unsetProperties.add("resultPropertyName");
    }

    if (unsetProperties.size() != 0) {
      String message = "Properties are not set: ";
      Iterator it = unsetProperties.iterator();
      if (it.hasNext()) {
        message += it.next();
      }
      while (it.hasNext()) {
        message += ", " + it.next();
      }
      if (isLoggingError()) {
        logError(message);
      }
      throw new ServiceException(message);
    }

  }
}
