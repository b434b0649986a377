/*
 * Spreads one total amount across an array of line items held on the pipeline parameter.
 * runProcess finds the source object and the line items, and fails if either is missing. It then
 * reads the amount through getAllocationAmount and passes it to allocate. allocate asks the
 * configured LineItemAllocator for each item's share in array order, rounds the share with
 * PricingTools when one is set, and writes it onto that item. checkProperties reports which
 * required properties are unset.
 */
package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.pricing.PricingTools;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>
 * This pipeline process is used in conjunction with a LineItemAllocator to distribute a total value 
 * across a series of line items.
 */
public class AmountAllocatorProcessor extends BasePipelineProcessor {

  public static String CLASS_VERSION = 
          "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/AmountAllocatorProcessor.java#2 $$Change: 768796 $"; //$NON-NLS-1$

  //-------------------------------------------------------------------------
  // Properties
  //-------------------------------------------------------------------------

  public String getSourceObjectKeyName () {
    return mSourceObjectKeyName;
  }
  
  public void setSourceObjectKeyName (String pSourceObjectKeyName) {
    mSourceObjectKeyName = pSourceObjectKeyName;
  }  

  public String getAmountSourcePropertyName () {
    return mAmountSourcePropertyName;
  }
  
  public void setAmountSourcePropertyName (String pAmountSourcePropertyName) {
    mAmountSourcePropertyName = pAmountSourcePropertyName;
  }

  public String getLineItemsPropertyName () {
    return mLineItemsPropertyName;
  }
  
  public void setLineItemsPropertyName (String pLineItemsPropertyName) {
    mLineItemsPropertyName = pLineItemsPropertyName;
  }

  public LineItemAllocator getLineItemAllocator () {
    return mLineItemAllocator;
  }

  public void setLineItemAllocator (LineItemAllocator pLineItemAllocator) {
    mLineItemAllocator = pLineItemAllocator;
  }

  public String getAmountAllocationPropertyName () {
    return mAmountAllocationPropertyName;
  }
  
  public void setAmountAllocationPropertyName (String pAmountAllocationPropertyName) {
    mAmountAllocationPropertyName = pAmountAllocationPropertyName;
  } 

  public PricingTools getPricingTools () {
    return mPricingTools;
  }
  
  public void setPricingTools (PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  } 
  
  String mSourceObjectKeyName;
  String mLineItemsPropertyName;
  LineItemAllocator mLineItemAllocator;
  String mAmountAllocationPropertyName;
  String mAmountSourcePropertyName;
  /**
   * Optional; when null, each allocation is stored unrounded.
   */
  PricingTools mPricingTools;
  
  //-------------------------------------------------------------------------
  // methods
  //-------------------------------------------------------------------------

  /**
   * Performs process execution.
   * <p>
   * @param pParam parameter to operate on
   * @param pResult pipeline result
   * @exception Exception if an error occurred while processing
   * @return 1 on success
   */
  @SuppressWarnings("unchecked")
  @Override
  public int runProcess (Object pParam, PipelineResult pResult) throws Exception {
    // debug
    if (isLoggingDebug ()) {
      logDebug ("Pipeline parameter (" + //$NON-NLS-1$ 
          ((pParam == null) ? "unknown" : pParam.getClass().getName()) + "): " + pParam); //$NON-NLS-1$ //$NON-NLS-2$
    }

    Object srcObject = null;
    
    // With no key name configured, the parameter itself serves as the source object holding the
    // amount.
    if (getSourceObjectKeyName () != null) {
      srcObject = DynamicBeans.getSubPropertyValue (pParam, getSourceObjectKeyName ());
    } else {
      srcObject = pParam;
    }
    
    // Line items always come from the parameter, not from the source object, and must be an
    // Object[] or the cast fails.
    Object[] lineItems = (Object[]) DynamicBeans.getPropertyValue (pParam, getLineItemsPropertyName ());

    // This check runs before the source-object check, so a parameter missing both reports the
    // line-items error.
    if ((lineItems == null) || (lineItems.length == 0)) {
      throw new Exception ("lineItems are unspecified"); //$NON-NLS-1$
    }

    if (srcObject == null) {
      throw new Exception ("the source object is null"); //$NON-NLS-1$
    }    

    double allocationAmount = getAllocationAmount (srcObject, pParam);
    
    allocate (lineItems, allocationAmount);

    return 1;
  }

 
  /**
   * Gets the allocation amount
   * 
   * @param pSrcObject the object holding the amount
   * @param pParam the pipeline parameter
   * @return The allocation amount, or 0 if none is set
   * @exception PropertyNotFoundException if property does not exist
   */
  public double getAllocationAmount (Object pSrcObject, Object pParam) throws PropertyNotFoundException {
    Double allocationAmount = null;
        
    // amountSourcePropertyName is optional; if it is unset, or the property is null, the total is
    // 0.0. The value must be a Double or the cast fails.
    if (getAmountSourcePropertyName () != null) {
      allocationAmount = (Double) DynamicBeans.getSubPropertyValue (pSrcObject, getAmountSourcePropertyName ());
    } 

    if (allocationAmount == null) {
      return 0.0;
    }
    
    return allocationAmount.doubleValue();    
  }
    

  public void allocate (Object[] pLineItems, double pTotal) throws PropertyNotFoundException {
    
    // The remainder starts at the full total and shrinks by each stored allocation. The allocator
    // therefore sees both the original total and what earlier items have not yet taken.
    double remaining = pTotal;
       
    for (int i = 0; i < pLineItems.length; i++) {
      // The allocator also receives the whole array and the current index, so it can weigh this
      // item against the others.
      double allocation = getLineItemAllocator().allocateValue (pTotal, remaining, pLineItems, i);

      if (mPricingTools != null) {
        allocation = mPricingTools.round (allocation);
      }      
      DynamicBeans.setPropertyValue (pLineItems[i], getAmountAllocationPropertyName(), new Double(allocation));
      // The rounded value is subtracted, so rounding drift lands on later items. For example, with
      // a total of 10.00, if the first two items store 3.33 each, the third call sees a remainder
      // of 3.34.
      remaining -= allocation;
    }          
  }

  //-------------------------------------------------------------------------
  public void checkProperties () throws ServiceException {
    // Only these three properties are required. The source key and the amount property name may
    // stay unset, which falls back to using the parameter itself and an amount of 0.
    ArrayList unsetProperties = new ArrayList ();

    if (mLineItemsPropertyName == null) {
      unsetProperties.add ("returnLineItemsPropertyName"); //$NON-NLS-1$
    }

    if (mLineItemAllocator == null) {
      unsetProperties.add ("lineItemAllocator"); //$NON-NLS-1$
    }

    if (mAmountAllocationPropertyName == null) {
      unsetProperties.add ("amountAllocationPropertyName"); //$NON-NLS-1$
    }

    if (unsetProperties.size () != 0) {
      // Names are joined with commas, e.g. "Properties are not set: lineItemAllocator,
      // amountAllocationPropertyName".
      String message = "Properties are not set: "; //$NON-NLS-1$
      Iterator it = unsetProperties.iterator ();
      if (it.hasNext ()) {
        message += it.next ();
      }

      while (it.hasNext ()) {
        message += (", " + it.next ()); //$NON-NLS-1$
      }

      if (isLoggingError ()) {
        logError (message);
      }

      // Throwing here stops the service with the same message that was logged.
      throw new ServiceException (message);
    }

  }

}
