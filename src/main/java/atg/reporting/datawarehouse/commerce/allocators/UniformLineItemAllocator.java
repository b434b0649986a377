package atg.reporting.datawarehouse.commerce.allocators;

import atg.reporting.datawarehouse.commerce.LineItemAllocator;

/**
 * An allocator used to allocate an amount (ex. shipping charges, discounts, taxes) among line items.
 * Each line item gets an equal share of the allocation amount; the last line item gets
 * the remaining allocation.
 */
public class UniformLineItemAllocator
  implements LineItemAllocator
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/allocators/UniformLineItemAllocator.java#2 $$Change: 768796 $";
  
  /**
   * Allocates the dollar amount (discount, shipping charge, etc.) based on the number of line items.
   */
  @Override
  public double allocateValue(double pRelativeAllocationAmount,
                              double pCurrentAllocation,
                              Object[] pAllocateLineItems,
                              int pCurrentItem)
  {
    // The last item takes pCurrentAllocation rather than an equal share, so rounding drift lands
    // on it. Splitting 10 over 3 items gives 10 / 3 to each of the first two.
    if (pCurrentItem == (pAllocateLineItems.length-1)) {
      //Last item, set value to total remaining amount, account for rounding
      return pCurrentAllocation;
    }
    // uniform allocation, each line item gets identical share
    return pRelativeAllocationAmount / pAllocateLineItems.length;
  }

}
