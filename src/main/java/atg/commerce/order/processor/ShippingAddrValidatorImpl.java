package atg.commerce.order.processor;

import atg.commerce.util.AddressValidatorImpl;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.Address;
import atg.service.dynamo.LangLicense;
import atg.service.pipeline.PipelineResult;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class provides keys and error messages for shipping address
 * validation.
 */
public class ShippingAddrValidatorImpl 
  extends AddressValidatorImpl
  implements ShippingAddrValidator

{

  /** CLASS VERSION string */
  static public String CLASS_VERSION = 
	"$Id: //product/DCS/version/10.2/Java/atg/commerce/order/processor/ShippingAddrValidatorImpl.java#2 $$Change: 768796 $";

  /**
   * The resource bundle name
   */
  static final String USER_MSGS_RES_NAME =
    "atg.commerce.order.UserMessages";

  /**
   * The resource bundle to use if a locale is not provided.
   */
  private static ResourceBundle sUserResourceBundle = 
    LayeredResourceBundle.getBundle(USER_MSGS_RES_NAME,
                                    LangLicense.getLicensedDefault());

  //--------------------------------------------------------------------------------

  /**
   * Validate an address by checking null parts, etc.
   * @param pAddr the shipping address object
   * @param pResult the pipeline result used to add errors
   * @param pLocale the locale used for i18n resource messages
   */
  public void validateShippingAddress(Address pAddr, String pKeyPrefix,
                                      PipelineResult pResult, Locale pLocale)
  {
    // Without a locale, the bundle loaded once at class initialization for the licensed default
    // language is reused. Otherwise a bundle for the given locale is looked up on each call.
    ResourceBundle res;
    if (pLocale == null)
      res = sUserResourceBundle;
    else
      res = LayeredResourceBundle.getBundle(USER_MSGS_RES_NAME, pLocale);
    
    // Both overloads end in the bundle-based method, so the error keys and messages are the same
    // whichever entry point the caller uses.
    validateShippingAddress(pAddr, pKeyPrefix, pResult, res);
  }
  
  //--------------------------------------------------------------------------------

  /**
   * Validate an address by checking null parts, etc.  Similar to {@link
   * #validateShippingAddress(Address, String, PipelineResult, Locale)} but takes a resource bundle
   * instead of a locale.
   * @param pAddr the shipping address object
   * @param pResult the pipeline result used to add errors
   * @param pResources a resource bundle for error strings
   */
  public void validateShippingAddress(Address pAddr, String pKeyPrefix,
                                      PipelineResult pResult, ResourceBundle pResources)
  {
    // pAddr is dereferenced here only when debug logging is on, so a null address does not fail at
    // this line with logging off.
    if (isLoggingDebug()) 
      logDebug("Validating shipping address of type " + pAddr.getClass().getName());

    // New maps are built on every call. A subclass can override compileResourceAndErrorMaps to
    // supply its own keys.
    validateAddress(pAddr, pKeyPrefix, pResult, pResources, compileResourceAndErrorMaps());
  }
  
  //--------------------------------------------------------------------------------
  
  /**
   * Compiles Maps containing all ShippingAddress specific resources and error keys for
   * this ShippingAddressValidator.
   */
  protected Map compileResourceAndErrorMaps() {
    
    // Both inner maps share the same generic keys. For example, "CityMissing" maps to the resource
    // key "ShipCityMissing" and to the error key "MissingShippingCity". A key added to one map
    // should also be added to the other.
    Map resourceMap = new HashMap();
    Map errorMap = new HashMap();
    Map resourceAndErrorMaps = new HashMap();
    
    resourceMap.put("FirstNameMissing", "ShipFirstNameMissing");
    resourceMap.put("LastNameMissing", "ShipLastNameMissing");
    resourceMap.put("Address1Missing", "ShipAddressMissing");
    resourceMap.put("CityMissing", "ShipCityMissing");
    resourceMap.put("CountyMissing", "ShipCountyMissing");
    resourceMap.put("StateMissing", "ShipStateMissing");
    resourceMap.put("PostalCodeMissing", "ShipPostalCodeMissing");
    resourceMap.put("CountryMissing", "ShipCountryMissing");
    resourceMap.put("PhoneNumberMissing", "ShipPhoneNumberMissing");
    resourceMap.put("PhoneNumberInvalid", "ShipPhoneNumberInvalid");
    resourceMap.put("EmailMissing", "ShipEmailMissing");
    resourceMap.put("EmailInvalid", "ShipEmailInvalid");
    resourceMap.put("FaxNumberMissing", "ShipFaxNumberMissing");
    resourceMap.put("FaxNumberInvalid", "ShipFaxNumberInvalid");
    
    errorMap.put("FirstNameMissing", "MissingShippingFirstName");
    errorMap.put("LastNameMissing", "MissingShippingLastName");
    errorMap.put("Address1Missing", "MissingShippingAddress");
    errorMap.put("CityMissing", "MissingShippingCity");
    errorMap.put("CountyMissing", "MissingShippingCounty");
    errorMap.put("StateMissing", "MissingShippingState");
    errorMap.put("PostalCodeMissing", "MissingShippingPostalCode");
    errorMap.put("CountryMissing", "MissingShippingCountry");
    errorMap.put("PhoneNumberMissing", "MissingShippingPhoneNumber");
    errorMap.put("PhoneNumberInvalid", "InvalidShippingPhoneNumber");
    errorMap.put("EmailMissing", "MissingShippingEmail");
    errorMap.put("EmailInvalid", "InvalidShippingEmail");
    errorMap.put("FaxNumberMissing", "MissingShippingFaxNumber");
    errorMap.put("FaxNumberInvalid", "InvalidShippingFaxNumber");
    
    // The returned map holds exactly these two entries, under the keys "resourceMapKey" and
    // "errorMapKey". Code reading them must use these exact strings.
    resourceAndErrorMaps.put("resourceMapKey", resourceMap);
    resourceAndErrorMaps.put("errorMapKey", errorMap);
    
    return resourceAndErrorMaps;
  }
}
