package atg.reporting.datawarehouse.commerce;

/**
 * Shares an order-level amount (a discount, a shipping charge...) among the line items of the
 * order, one line item at a time.
 */
public interface LineItemAllocator {

  /**
   * @param pRelativeAllocationAmount the amount to share among all line items
   * @param pCurrentAllocation the part of the amount not yet given to a line item
   * @param pAllocateLineItems the line items sharing the amount
   * @param pCurrentItem the index of the line item whose share is asked for
   * @return the share of the line item at pCurrentItem
   */
  public double allocateValue(double pRelativeAllocationAmount,
                              double pCurrentAllocation,
                              Object[] pAllocateLineItems,
                              int pCurrentItem);
}
