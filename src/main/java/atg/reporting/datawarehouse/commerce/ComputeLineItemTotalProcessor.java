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
 * This pipeline process is used to compute a total value for a line item based
 * on a list of properties.
 */
public class ComputeLineItemTotalProcessor extends BasePipelineProcessor {

  public static String CLASS_VERSION = 
          "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/ComputeLineItemTotalProcessor.java#2 $$Change: 768796 $"; //$NON-NLS-1$

  //-------------------------------------------------------------------------
  // Properties
  //-------------------------------------------------------------------------

  public String getDestinationPropertyName () {
    return mDestinationPropertyName;
  }
  
  public void setDestinationPropertyName (String pDestinationPropertyName) {
    mDestinationPropertyName = pDestinationPropertyName;
  }
  
  public String[] getCreditPropertiesNames () {
    return mCreditPropertiesNames;
  }
  
  public void setCreditPropertiesNames (String[] pCreditPropertiesNames) {
    mCreditPropertiesNames = pCreditPropertiesNames;
  }

  public String[] getDebitPropertiesNames () {
    return mDebitPropertiesNames;
  }
  
  public void setDebitPropertiesNames (String[] pDebitPropertiesNames) {
    mDebitPropertiesNames = pDebitPropertiesNames;
  }

  public String getLineItemsPropertyName () {
    return mLineItemsPropertyName;
  }
  
  public void setLineItemsPropertyName (String pLineItemsPropertyName) {
    mLineItemsPropertyName = pLineItemsPropertyName;
  }

  public PricingTools getPricingTools () {
    return mPricingTools;
  }
  
  public void setPricingTools (PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  } 
  
  String mLineItemsPropertyName;
  String mDestinationPropertyName;
  PricingTools mPricingTools;

  String[] mCreditPropertiesNames;
  String[] mDebitPropertiesNames;
  
  //-------------------------------------------------------------------------
  // methods
  //-------------------------------------------------------------------------

  /**
   * Performs process execution.
   * <p>
   * @param pParam parameter to operate on.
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

    // Must be an Object[]; an empty or missing array aborts the run before anything is written.
    Object[] lineItems = (Object[]) DynamicBeans.getPropertyValue (pParam, getLineItemsPropertyName ());

    if ((lineItems == null) || (lineItems.length == 0)) {
      throw new Exception ("unable to determine line items"); //$NON-NLS-1$
    }

    // A null element aborts the run, but items before it have already had their destination
    // property set.
    for (int i = 0; i < lineItems.length; i++) {
      Object lineItem = lineItems[i];
      
      if (lineItem == null) {
        throw new Exception ("unable to determine line item"); //$NON-NLS-1$
      }
  
      // Set the value
      double total = calculateTotal (lineItem, pParam);
  
      // Checked before rounding, so a tiny negative total is warned about even if rounding could
      // bring it to zero. Negative totals are still written.
      if ((total < 0) && (isLoggingWarning ())) {
        logWarning ("line item total is less than zero: " + lineItem); //$NON-NLS-1$
      }
  
      if (mPricingTools != null) {
        total = mPricingTools.round (total);
      }
          
      DynamicBeans.setPropertyValue (lineItem, getDestinationPropertyName(), new Double(total));
    }

    return 1;
  }

 
  
  /**
   * Calculates a subtotal
   * 
   * @param pLineItem the line item holding the amounts
   * @param pPropertyNames the names of the amount properties to sum
   * @param pParam the pipeline parameter
   * @return the calculated total
   * @throws PropertyNotFoundException if property does not exist
   */
  @SuppressWarnings("unchecked")
  public double calculateSubtotal (Object pLineItem, String[] pPropertyNames, Object pParam) throws PropertyNotFoundException {
    double total = 0;
    
    // A null or empty name list yields zero, so credits or debits may be left unconfigured.
    if (pPropertyNames == null) {
      return total;
    }
        
    if ((pPropertyNames != null) && (pPropertyNames.length == 0)) {
      return total;
    }
     
    for (int i = 0; i < pPropertyNames.length; i++) {
      String propertyName = pPropertyNames[i];
      // Any Number type is accepted and summed as a double; a missing value counts as zero, while
      // a non-Number value fails the cast.
      Number amount = (Number) DynamicBeans.getPropertyValue (pLineItem, propertyName);
      if (amount != null) {
        total += amount.doubleValue();
      }      
      if (isLoggingDebug()) {
        logDebug ("The current total is :: " + total);
      }            
    }
    
    return total;
  }
    
  /**
   * Calculates the total for a line item
   * <p>
   * @param pLineItem the line item from which the total is generated.
   * @param pParam the source object
   * @return the total for the specified line item.
   * @exception PropertyNotFoundException if property does not exist
   */
  public double calculateTotal (Object pLineItem, Object pParam) throws PropertyNotFoundException {

    double credits = calculateSubtotal (pLineItem, getCreditPropertiesNames (), pParam);
        
    if (isLoggingDebug()) {
      logDebug ("The credit total is :: " + credits);
    }        
    
    double debits = calculateSubtotal (pLineItem, getDebitPropertiesNames (), pParam);

    // Debits are subtracted from credits, e.g. credits 20.00 and 5.00 with a debit of 3.50 give
    // 21.50.
    double total = credits - debits;
    if (isLoggingDebug()) {
      logDebug ("The debit total is :: " + debits);
      logDebug ("The total is :: " + total);
    }
    
    return total;
  }

  //-------------------------------------------------------------------------
  public void checkProperties () throws ServiceException {
    // Credit and debit property lists are optional and are not checked here.
    ArrayList unsetProperties = new ArrayList ();

    if (mLineItemsPropertyName == null) {
      unsetProperties.add ("lineItemsPropertyName"); //$NON-NLS-1$
    }

    if (mDestinationPropertyName == null) {
      unsetProperties.add ("destinationPropertyName"); //$NON-NLS-1$
    }

    if (unsetProperties.size () != 0) {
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

      throw new ServiceException (message);
    }

  }

}
