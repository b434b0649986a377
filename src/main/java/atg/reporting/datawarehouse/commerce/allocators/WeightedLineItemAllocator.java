package atg.reporting.datawarehouse.commerce.allocators;

import atg.reporting.datawarehouse.commerce.LineItemAllocator;

/**
 * An allocator used to allocate an amount (ex. shipping charges, discounts, taxes) among line items.
 * Each line item gets the amount of the allocation value weighted by the factor
 * returned from computeWeightFactor, which by default is a uniform weight.
 *
 */
public class WeightedLineItemAllocator
  implements LineItemAllocator
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/allocators/WeightedLineItemAllocator.java#2 $$Change: 768796 $";
  
  /**
   * Default implementation does a uniform weight for each line item in the set.
   * Line items with a higher weight will get more allocated to them than items with
   * lower weight. It is recommended that the weights sum to 1, although this is not
   * necessarily required.
   */
  protected double computeWeightFactor(Object[] lineItems, int index) {
    // With 4 line items each weight is 0.25. A subclass's weights are used as given and are not
    // normalised.
    return 1.0/lineItems.length;
  }
  
  /**
   * Allocates the dollar amount (discount, shipping charge, etc.) across
   * the passed in line items, weighting the allocation by the line item's
   * weight factor.
   */
  @Override
  public double allocateValue(double pRelativeAllocationAmount,
                              double pCurrentAllocation,
                              Object[] pAllocateLineItems,
                              int pCurrentItem)
  {
    // The last item never reaches computeWeightFactor, so its own weight is ignored. It takes
    // pCurrentAllocation, which absorbs rounding and any shortfall from weights that do not sum to
    // 1.
    if (pCurrentItem == (pAllocateLineItems.length-1)) {
      // Last item, set value to total remaining amount, account for rounding
      return pCurrentAllocation;
    }
    

    // Get the line items component weight factor
    double weightFactor = computeWeightFactor(pAllocateLineItems, pCurrentItem);
        
    // Return the line item's weighted amount
    return pRelativeAllocationAmount * weightFactor;
  }
}
