package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.order.InStorePickupShippingGroup;
import atg.commerce.order.ShippingGroup;
import atg.reporting.datawarehouse.process.RepositoryItemLookupProcessor;

/**
 * Looks up the store item for an in-store pickup shipping group; any other
 * shipping group yields the unspecified item.
 */
public class StoreLookupProcessor extends RepositoryItemLookupProcessor {
  
  //--------------------------------------------- 
  //  Constants  
  //--------------------------------------------- 

  public static final String CLASS_VERSION =
  "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/StoreLookupProcessor.java#2 $$Change: 791340 $";

  //--------------------------------------------- 
  //  Members
  //--------------------------------------------- 
  private String mShippingGroupPropertyName;

  //-------------------------------------------------------------------------- 
  //
  // Property: shippingGroupPropertyName
  // Name of the pipeline parameter's property that references the 
  // shipping group to be examined if it's an <code>InStorePickupShippingGroup
  // </code>.
  // @beaninfo 
  //  description: Name of the pipeline parameter's property that references 
  //  the shipping group to be examined. 
  //  required: true 
  //  <BR> 
  // 
  //--------------------------------------------------------------------------
  public String getShippingGroupPropertyName() {
    return mShippingGroupPropertyName;
  }
  public void setShippingGroupPropertyName(String pShippingGroupPropertyName) {
    mShippingGroupPropertyName = pShippingGroupPropertyName;
  }

  //---------------------------------------------
  // methods
  //---------------------------------------------
  /**
   * {@inheritDoc}
   */
  @Override
  public Object lookupItem(Object pParam) throws Exception {
    ShippingGroup shippingGroup = (ShippingGroup) DynamicBeans.getSubPropertyValue
      (pParam, getShippingGroupPropertyName());
    
    if(shippingGroup instanceof InStorePickupShippingGroup) {
      return super.lookupItem(pParam);
    }
    else {
      return super.getUnspecifiedItem();
    }
  }

}
