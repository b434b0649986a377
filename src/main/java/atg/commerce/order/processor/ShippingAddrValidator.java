package atg.commerce.order.processor;

import atg.core.util.Address;
import atg.service.pipeline.PipelineResult;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Interface for shipping address validation.
 */
public interface ShippingAddrValidator 
{

  /** CLASS VERSION string */
  static public final String CLASS_VERSION = 
	"$Id: //product/DCS/version/10.2/Java/atg/commerce/order/processor/ShippingAddrValidator.java#2 $$Change: 768796 $";
//--------------------------------------------------------------------------------

  /**
   * Validates address fields for shipping addresses.  Errors will be
   * added to the pipeline result if they occur.
   * @param pAddr the address that needs to be validated
   * @param pResult the pipeline result for errors and warnings
   * @param pLocale the locale for the i18n error message
   */
  void validateShippingAddress(Address pAddr, String pKeyPrefix,
                               PipelineResult pResult, Locale pLocale);
  

  /**
   * Validates address fields for shipping addresses.  Errors will be
   * added to the pipeline result if they occur.
   * @param pAddr the address that needs to be validated
   * @param pResult the pipeline result for errors and warnings
   * @param pResources the resource bundle for the i18n error message
   */
  void validateShippingAddress(Address pAddr, String pKeyPrefix,
                               PipelineResult pResult, ResourceBundle pResources);
}
