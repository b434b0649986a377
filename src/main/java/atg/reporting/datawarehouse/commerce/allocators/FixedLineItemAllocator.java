package atg.reporting.datawarehouse.commerce.allocators;

import atg.reporting.datawarehouse.commerce.LineItemAllocator;

/**
 * An allocator used to allocate an amount (ex. shipping charges, discounts, taxes) among line items.
 * Each line item gets the same fixed value, as configured by the defaultValue property.
 */
public class FixedLineItemAllocator
  implements LineItemAllocator
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/allocators/FixedLineItemAllocator.java#2 $$Change: 768796 $";
  
  /**
   * With no configuration every line item is allocated 0.
   */
  private double mDefaultValue = 0;

  /**
   * @return Returns the defaultValue.
   */
  public double getDefaultValue() {
    return mDefaultValue;
  }
  
  /**
   * @param defaultValue The defaultValue to set.
   */
  public void setDefaultValue(double defaultValue) {
    this.mDefaultValue = defaultValue;
  }

  @Override
  public double allocateValue(double pRelativeAllocationAmount,
                              double pCurrentAllocation,
                              Object[] pAllocateLineItems,
                              int pCurrentItem)
  {
    // Every item, the last included, gets the same configured value and the amounts passed in are
    // ignored. The allocations therefore need not add up to the amount being split.
    return getDefaultValue();
  }

}
