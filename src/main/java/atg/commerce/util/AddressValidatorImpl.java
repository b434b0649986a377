/*
 * validateAddress walks the required field names and reads each one through value(). For every
 * blank field it looks up an error key and a message through two maps taken from the caller's map.
 * It then files the error on the pipeline result, so one call can add several errors and nothing
 * is returned.
 */
package atg.commerce.util;

import atg.core.util.Address;
import atg.nucleus.GenericService;
import atg.service.pipeline.PipelineResult;

import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Checks that an address has the fields an order needs. A missing field is added to the
 * pipeline result as an error: its key is the key prefix and the error name that the error
 * map gives the check, its message the bundle text that the resource map names.
 */
public class AddressValidatorImpl extends GenericService
{
  /**
   * Each name must be one that value() recognizes. An unknown name reads as null and is then
   * always reported missing.
   */
  private String[] mRequiredFields = { "FirstName", "LastName", "Address1", "City", "PostalCode", "Country" };
  public String[] getRequiredFields() { return mRequiredFields; }
  public void setRequiredFields(String[] pFields) { mRequiredFields = pFields; }

  protected void validateAddress(Address pAddress, String pKeyPrefix, PipelineResult pResult,
                                 ResourceBundle pResources, Map pResourceAndErrorMaps) {
    // Both maps are expected under these keys. If one is absent, the first blank field fails with
    // a NullPointerException.
    Map resourceMap = (Map) pResourceAndErrorMaps.get("resourceMapKey");
    Map errorMap = (Map) pResourceAndErrorMaps.get("errorMapKey");
    for (String field : getRequiredFields()) {
      String value = value(pAddress, field);
      if (value != null && value.trim().length() > 0)
        continue;
      // For a blank City the check is CityMissing. When a map has no entry for it, CityMissing
      // itself serves as the key.
      String check = field + "Missing";
      String errorKey = errorMap.containsKey(check) ? (String) errorMap.get(check) : check;
      String resourceKey = resourceMap.containsKey(check) ? (String) resourceMap.get(check) : check;
      String message;
      try {
        message = pResources.getString(resourceKey);
      }
      catch (MissingResourceException e) {
        // A key the bundle lacks becomes the message text itself.
        message = resourceKey;
      }
      pResult.addError((pKeyPrefix == null ? "" : pKeyPrefix) + errorKey, message);
    }
  }

  private static String value(Address pAddress, String pField) {
    // A null address makes every required field read as missing.
    if (pAddress == null)
      return null;
    if ("FirstName".equals(pField)) return pAddress.getFirstName();
    if ("LastName".equals(pField)) return pAddress.getLastName();
    if ("Address1".equals(pField)) return pAddress.getAddress1();
    if ("City".equals(pField)) return pAddress.getCity();
    if ("PostalCode".equals(pField)) return pAddress.getPostalCode();
    if ("Country".equals(pField)) return pAddress.getCountry();
    if ("State".equals(pField)) return pAddress.getState();
    if ("County".equals(pField)) return pAddress.getCounty();
    return null;
  }
}
