package atg.reporting.datawarehouse.commerce.allocators;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;

/**
 * This class is used by contexts and levels that allow monetary amount line item allocation. 
 * An example of its usage would be for allocation of shipping charges, taxes or discounts when they
 * need to be apportioned among line items.
 * 
 */
public class AmountWeightedLineItemAllocator
  extends WeightedLineItemAllocator
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/allocators/AmountWeightedLineItemAllocator.java#2 $$Change: 768796 $";
    
    // The (property) name of the line item property which
    // contains the line item's monetary amount that 
    // will be used to determine weighting    
    String mLineItemAmountPropertyName;

    /*
     * @param pLineItemAmountPropertyName The pLineItemAmountPropertyName to set.
     */
    public void setLineItemAmountPropertyName(String pLineItemAmountPropertyName) {
      mLineItemAmountPropertyName = pLineItemAmountPropertyName;
    }

    /*
     * @return Returns the lineItemAmountPropertyName.
     */
    public String getLineItemAmountPropertyName() {
      return mLineItemAmountPropertyName;
    }
    
    // A flag indicating whether the allocator should calculate an
    // alternative weight when it determines that the line item amount
    // property should not be used. One example in which we should 
    // use an alternative weighting to amount is when all of the amounts
    // of the line items being allocated to are 0. 
    boolean mUseAlternateWeight = false;        

    /*
     * @param pUseAlternateWeight The pUseAlternateWeight to set.
     */
    public void setUseAlternateWeight(boolean pUseAlternateWeight) {
      mUseAlternateWeight = pUseAlternateWeight;
    }

    /*
     * @return Returns the useAlternateWeight.
     */
    public boolean isUseAlternateWeight() {
      return mUseAlternateWeight;
    }        

  /**
   * Allocates amounts by the line item property that was configured as this allocator's 
   * amount property (ex. commerce item amount).
   */  
  @Override
  protected double computeWeightFactor(Object[] pLineItems, int pIndex) {
        
    // The weight is this item's share of the summed amounts. Amounts 30, 10 and 60 give the first
    // item 30 / 100 = 0.3. Weights from this path sum to 1 across the set.
    double weightFactor = getWeightByLineItemProperty(pLineItems, pIndex, getLineItemAmountPropertyName());    
    // NaN comes from a null property name, from a null amount on any item, or from amounts that
    // are all zero (0 / 0). A nonzero amount over a zero total is infinite.
    if (Double.isInfinite(weightFactor) || Double.isNaN(weightFactor)) {
      // Unable to weight by amount, see if we can rely on an alternative scheme.
      weightFactor = getAlternateWeight(pLineItems, pIndex);
    }
            
    return weightFactor;
  }
  
  /**
   * This method determines and returns an alternative weight. Override this
   * method in your allocator if you know that in certain situations 
   * you won't be able to utilize the line item amount property to determine weighting
   * and that under certain situations an alternative scheme would be available.
   * If useAlternateWeight is set, a weight based off line item quantities is used,
   * falling back to the uniform weighting of the parent class when quantities can't be used.
   * Otherwise 0 (no weight) is returned.
   */ 
  protected double getAlternateWeight(Object[] lineItems, int index) {
    // Return 0 (no weight) by default unless we're set to use a quantity-based alternative
    double weightByQuantity = 0;
    // With the flag off the weight is 0. Every item except the last then receives nothing, and the
    // last one takes the whole remaining allocation.
    if (isUseAlternateWeight()) {
      // Use a quantity-based weight
      weightByQuantity = getWeightByLineItemProperty(lineItems, index, "quantity");
      // Quantity fails the same ways as amount: a null quantity on any item, or quantities that
      // sum to zero.
      if (Double.isInfinite(weightByQuantity) || Double.isNaN(weightByQuantity)) {
        // since we can't compute by quantity, use the uniform weighting
        // across all the line items
        weightByQuantity = super.computeWeightFactor(lineItems, index);
      }      
    }
    
    return weightByQuantity;
  }

  /**
   * Determines the line item's weighting based off its pLineItemPropertyName property's proportion
   * of the sum of all line items being allocated to. Returns NaN if the weighting can't be computed.
   */  
  protected double getWeightByLineItemProperty(Object[] pLineItems, int pIndex, String pLineItemPropertyName) {
        
    // Init the weight to indicate we couldn't use the allocation property to compute weighting      
    double weightFactor = Double.NaN;
    
    if (pLineItemPropertyName != null) {
      double totalSum = 0;        
      try {
        
        for (int i = 0; i < pLineItems.length; i++) {
          Number lineItemProperty = (Number) DynamicBeans.getSubPropertyValue(pLineItems[i], pLineItemPropertyName);
          // One null value makes the whole set unweightable, not just this item, so every item
          // falls back the same way.
          if (lineItemProperty == null) {
            // Found an amount property that isn't populated, return a special indication we couldn't compute desired property weighting
            return Double.NaN;
          }
          
          totalSum = totalSum + lineItemProperty.doubleValue();
        }
           
        // Not null here, because the loop already read the same property from every item, this one
        // included.
        Number lineItemProperty = (Number) DynamicBeans.getSubPropertyValue(pLineItems[pIndex], pLineItemPropertyName);
        weightFactor = lineItemProperty.doubleValue()/totalSum;
      } catch (PropertyNotFoundException e) {
        // The missing property is only printed. The method still returns NaN, which sends the
        // caller to the alternate weight.
        e.printStackTrace();
      }
    }
    return weightFactor;
  }
}
