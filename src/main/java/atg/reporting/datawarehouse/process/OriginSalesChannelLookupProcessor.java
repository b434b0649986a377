/*
 * Resolves an origin value to an enumerated option code through the parent lookup. When that code
 * matches the "scheduledOrder" option, it resolves a different value instead: a property read from
 * the source object held in the lookup parameter.
 */
package atg.reporting.datawarehouse.process;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.repository.RepositoryException;

public class OriginSalesChannelLookupProcessor
  extends EnumeratedPropertyLookupProcessor
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/process/OriginSalesChannelLookupProcessor.java#2 $$Change: 768796 $";
  /**
   * Name of the source-object property used in the scheduled-order branch; it is read only in that
   * branch.
   */
  private String mAdditionalSourcePropertyName;

  public String getAdditionalSourcePropertyName()
  {
    return this.mAdditionalSourcePropertyName;
  }

  public void setAdditionalSourcePropertyName(String pAdditionalSourcePropertyName) {
    this.mAdditionalSourcePropertyName = pAdditionalSourcePropertyName;
  }

  // Scheduled orders take their channel from an additional property of the source object.
  @Override
  public Integer getEnumPropertyValue(Object pEnumPropertyValue, Object pParam)
    throws PropertyNotFoundException, RepositoryException
  {
    // The incoming value is first resolved by the parent lookup and then checked against the
    // "scheduledOrder" option code.
    if (getOptionCode(getProductionRepository(), 
      getItemDescriptorName(), getPropertyName(), 
      "scheduledOrder") == 
      super.getEnumPropertyValue(pEnumPropertyValue, pParam)) {
      // The source object is fetched out of pParam under the configured source-object key.
      Object srcObject = 
        DynamicBeans.getSubPropertyValue(pParam, 
        getSourceObjectKeyName());
      // The additional property's value goes through the same parent lookup, with the same pParam.
      return super.getEnumPropertyValue(
        DynamicBeans.getSubPropertyValue(srcObject, 
        getAdditionalSourcePropertyName()), 
        pParam);
    }

    // Any non-scheduled value keeps its normal mapping.
    return super.getEnumPropertyValue(pEnumPropertyValue, pParam);
  }
}
