package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.ShippingGroup;
import atg.commerce.pricing.ShippingPriceInfo;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Allocates the shipping price of an order to the line items in groups determined based on
 * shipping groups.
 * 
 * The shipping allocator processor takes in ShippingGroups (via the source object property)
 * and the associated list of line items parallel to the array of groups.
 * It divides the groups by those belonging to the same shipping group and allocates based
 * on each shipping group's shipping amount.
 */
public class ShippingAllocatorProcessor extends AmountAllocatorProcessor {

  //---------------------------------------------
  // constants
  //---------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/ShippingAllocatorProcessor.java#2 $$Change: 768796 $";

  public ShippingAllocatorProcessor() {
  }

  /**
   * Executes the shipping allocation process, using properties to perform the calculation.
   *
   * @param pParam the pipeline parameter object.
   * @param pResult the pipeline result.
   * @return 1.
   * @exception Exception if something wrong happens.
   */
  @Override
  public int runProcess(Object pParam, PipelineResult pResult)
    throws Exception {
    if (isLoggingDebug()) {
      logDebug("Pipeline parameter (" + (pParam == null ? "unknown" : pParam.getClass().getName()) + "): " + pParam);
    }

    Object[] shippingGroups = null;

    // With no source key name configured, shippingGroups stays null and the check below throws.
    if (getSourceObjectKeyName() != null) {
      shippingGroups =
          (Object[]) DynamicBeans.getSubPropertyValue(pParam, getSourceObjectKeyName());
    }

    if (shippingGroups == null) {
      throw new Exception("the source object is null");
    }

    Object[] lineItems = null;

    if (getLineItemsPropertyName() != null) {
      lineItems =
          (Object[]) DynamicBeans.getPropertyValue(pParam, getLineItemsPropertyName());
    }

    if (lineItems == null || lineItems.length == 0) {
      throw new Exception("lineItems are unspecified");
    }

    // shippingGroups[j] is the group of lineItems[j], so lineItems must be at least as long as
    // shippingGroups.
    if (shippingGroups.length != 0) {
      List allocatedGroupIds = new ArrayList(shippingGroups.length);

      for (int i = 0; i < shippingGroups.length; i++) {
        // Allocate line items related to the current shipping group.
        // Groups that were already allocated are skipped.
        ShippingGroup allocatingGroup = (ShippingGroup) shippingGroups[i];
        String allocatingGroupId = allocatingGroup.getId();

        // Each distinct group ID is allocated once, at its first occurrence. Earlier indexes were
        // handled then, so the inner scan starts at i. For example, groups [A, B, A] split A's
        // amount over lineItems 0 and 2, and B's amount over lineItem 1.
        if (!allocatedGroupIds.contains(allocatingGroupId)) {
          double allocationAmount =
              getAllocationAmount(allocatingGroup, pParam);
          // The relationship count is only a capacity hint.
          List groupLineItems =
              new ArrayList(allocatingGroup.getCommerceItemRelationshipCount());

          for (int j = i; j < shippingGroups.length; j++) {
            if (allocatingGroupId.equals(((ShippingGroup) shippingGroups[j]).getId())) {
              groupLineItems.add(lineItems[j]);
            }
          }

          allocate(groupLineItems.toArray(), allocationAmount);
          allocatedGroupIds.add(allocatingGroupId);
        }
      }
    } else {
      // Send 0 to AmountAllocatorProcessor.allocate() to initialize allocated amounts.
      allocate(lineItems, 0.0);
    }

    return 1;
  }

  /**
   * Gets allocation amount from a shipping group.
   *
   * @param pSrcObject the shipping group.
   * @param pParam the pipeline parameter.
   * @return the raw shipping price of the request shipping group.
   */
  @Override
  public double getAllocationAmount(Object pSrcObject, Object pParam)
    throws PropertyNotFoundException {
    // pParam is not used; the amount is the shipping group's raw shipping from its price info.
    ShippingGroup group = (ShippingGroup) pSrcObject;
    ShippingPriceInfo priceInfo = group.getPriceInfo();

    return priceInfo.getRawShipping();
  }
}
