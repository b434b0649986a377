package atg.userprofiling.address;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.Address;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.repository.MutableRepositoryItem;
import atg.servlet.ServletUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * An address is blank when every displayed property is blank. It is valid when it is not blank and
 * every required property is non-blank.
 */
public class SimpleAddressValidator extends EmptyAddressReferenceManager
       implements AddressValidator
{
  // class version string
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/address/SimpleAddressValidator.java#2 $$Change: 768647 $";
  private static final String RESOURCE_BUNDLE = "atg.userprofiling.address.Resources";
  
  private String[] mDisplayedAddressPropertyNames;
  private String[] mRequiredAddressPropertyNames;
  /**
   * False by default, so an unknown property name raises PropertyNotFoundException.
   */
  private boolean mIgnoreUnknownProperties = false;
  
  
  //----------------------------------
  // method used for configuration
  //----------------------------------
  
  /**
   * The address requires all of these property values be populated (not null and not blank).
   * 
   * @param pPropertyNames Name of the properties to check.
   */
  
  public void setRequiredAddressPropertyNames(String[] pPropertyNames) {
    mRequiredAddressPropertyNames = pPropertyNames;
  }
  
  /**
   * Returns the required address property names.
   * 
   * @return The list of required properties
   */
  
  public String[] getRequiredAddressPropertyNames() {
    return mRequiredAddressPropertyNames;
  }
  
  /**
   * Sets the list of properties checked to decide whether the address is blank.  If all of these
   * properties are blank the address is considered blank.
   * 
   * @param pPropertyNames display properties to test
   */
  
  public void setDisplayedAddressPropertyNames(String[] pPropertyNames) {
    mDisplayedAddressPropertyNames = pPropertyNames;
  }
  
  /**
   * Returns the list of properties checked to decide whether the address is blank.
   * 
   * @return The list of display properties
   */
  
  public String[] getDisplayedAddressPropertyNames() {
    return mDisplayedAddressPropertyNames;
  }
  
  /**
   * If true, properties that are not found are skipped (with a warning logged) instead of causing
   * an error.
   * 
   * @param pIgnore If true ignore unknown properties
   */
  
  public void setIgnoreUnknownProperties(boolean pIgnore) {
    mIgnoreUnknownProperties = pIgnore;
  }
  
  /**
   * @return True if unknown properties are ignored
   */
  
  public boolean isIgnoreUnknownProperties() {
    return mIgnoreUnknownProperties;
  }

  //----------------------------------
  // life cycle methods
  //----------------------------------

  @Override
  public void postPopulateAddressBook(AddressBook pAddressBook) throws AddressBookException
  {
    for (AddressMetaInfo ami : pAddressBook.getAddressMetaInfos().values()) {
      try {
        // Blankness is set first because validity depends on it: a blank address is always
        // invalid. With no displayed names configured, every address counts as blank.
        ami.setBlank(isBlank(ami));
        ami.setValid( !ami.isBlank() && 
            getInvalidPropertyValues(ami, ami.getAddress(), 
                                     getRequiredAddressPropertyNames(), isIgnoreUnknownProperties()).size() == 0);
      }
      catch (PropertyNotFoundException pnfe) {
        // Reached only when unknown properties are not ignored. The loop stops here, and addresses
        // already visited keep their new flags.
        throw new AddressBookException("Address Property Not Found", pnfe);
      }
    }
  }

  //----------------------------------
  // validation
  //----------------------------------
  
  /**
   * Validates the address.  It checks all required properties and whenever it finds a value that
   * is either null or blank it reports a validation error with the error key set to the property
   * name.
   * 
   * @param pMetaInfo
   * @param pAddress
   * @return True if the address was valid
   * @throws AddressBookException
   */
  
  public boolean validate(AddressMetaInfo pMetaInfo, Address pAddress)
      throws AddressBookException
  {
    return validateObject(pMetaInfo, pAddress);
  }
  
  public boolean validate(AddressMetaInfo pMetaInfo, MutableRepositoryItem pAddress)
      throws AddressBookException
  {
    return validateObject(pMetaInfo, pAddress);
  }
  
  
  //----------------------------------
  // helper methods
  //----------------------------------

  /**
   * @return The ResourceBundle to use for localization
   */
  
  protected ResourceBundle getResourceBundle() {
    return ResourceUtils.getBundle(RESOURCE_BUNDLE, ServletUtil.getUserLocale());
  }
  
  /**
   * Generic validation code, regardless of whether the address is a Java Object or a RepositoryItem
   * 
   * @param pMetaInfo AddressMetaInfo that is being validated
   * @param pAddress Actual Address (as a JavaBean or RepositoryItem) to validate
   * @return True if the address is valid
   * @throws AddressBookException
   */
  
  protected boolean validateObject(AddressMetaInfo pMetaInfo, Object pAddress)
      throws AddressBookException
  {
    boolean ok = true;
    // With no required names configured, every address passes.
    if (getRequiredAddressPropertyNames() != null) {
      try {
        Map<String, Object> pvals = getInvalidPropertyValues(pMetaInfo, pAddress, 
                                                             getRequiredAddressPropertyNames(), isIgnoreUnknownProperties());
        for (Map.Entry<String, Object> ee : pvals.entrySet()) {
          // One validation error is raised per invalid property, keyed by the property name, with
          // the name as the message argument. All invalid properties are reported; the loop does
          // not stop at the first.
          pMetaInfo.getAddressBook().validationError(pMetaInfo, ee.getKey(), 
              ResourceUtils.getMsgResource("validation.requiredValue", "", getResourceBundle(),
                                           ee.getKey(), ee.getKey()), null);
          ok = false;
        }
      }
      catch (PropertyNotFoundException pnfe) {
        if (!isIgnoreUnknownProperties()) {
          throw new AddressBookException("Address property not found", pnfe);
        }
        else {
          if (isLoggingWarning()) {
            logWarning("Address property not found", pnfe);
          }
        }
      }
    }
    return ok; 
  }
  
  //----------------------------------
  // helper methods
  //----------------------------------
  
  /**
   * Checks to see if the specified addresses is blank or not.
   *  
   * @param pMetaInfo
   * @return true if the address is blank
   * @throws PropertyNotFoundException If any of the displayed properties were missing or not accesible
   */
  
  public boolean isBlank(AddressMetaInfo pMetaInfo) throws PropertyNotFoundException {
    // Null displayed names give an empty map, so the loop is skipped and the address counts as
    // blank.
    Map<String, Object> pvals = getPropertyValues(pMetaInfo, pMetaInfo.getAddress(),
                                                  getDisplayedAddressPropertyNames(), isIgnoreUnknownProperties());
    for (Map.Entry<String, Object> me : pvals.entrySet()) {
      // A single non-blank displayed value is enough to make the address non-blank.
      if (!isBlank(pMetaInfo, pMetaInfo.getAddress(), me.getKey(), me.getValue())) {
        return false;
      }
    }
    return true;
  }
  
  protected boolean isBlank(AddressMetaInfo pMetaInfo, Object pAddress, String pPropertyName, Object pPropertyValue) {
    // Non-string values are judged by their toString form. For example, Integer 0 becomes "0" and
    // is not blank.
    return (pPropertyValue == null || StringUtils.isBlank(pPropertyValue.toString()));
  }
  
  /**
   * getInvalidPropertyValues calls this once per property, so an override can add rules beyond
   * non-blank.
   */
  protected boolean isValidProperty(AddressMetaInfo pMetaInfo, Object pAddress, String pPropertyName, Object pPropertyValue) {
    return !isBlank(pMetaInfo, pAddress, pPropertyName, pPropertyValue);
  }
  
  /**
   * Retrieves all of the property values for which isValidProperty() returns false.
   * 
   * @param pMetaInfo AddressMetaInfo passed on to the property checks
   * @param pAddress Class or RepositoryItem
   * @param pPropertyNames
   * @param pIgnoreUnknownProperties
   * @return an empty map if all properties are valid.
   * @throws PropertyNotFoundException
   */

  protected Map<String, Object> getInvalidPropertyValues(AddressMetaInfo pMetaInfo, Object pAddress, 
                                                         String[] pPropertyNames, boolean pIgnoreUnknownProperties) 
       throws PropertyNotFoundException 
  {
    Map<String, Object> pvals = getPropertyValues(pMetaInfo, pAddress, pPropertyNames, pIgnoreUnknownProperties);
    Set<Map.Entry<String, Object>> entries = pvals.entrySet();
    // Entries are removed through the iterator so the map can change during the walk. Only invalid
    // entries remain; for example, {street="", city="x"} becomes {street=""}.
    for (Iterator<Map.Entry<String, Object>> ii = entries.iterator(); ii.hasNext(); )
    {
      Map.Entry<String, Object> me = ii.next();
      if (isValidProperty(pMetaInfo, pAddress, me.getKey(), me.getValue())) {
        //Valid property - remove it
        ii.remove();
      }
      else {
        if (isLoggingDebug()) {
          logDebug(" Property: " + me.getKey() + " == " + me.getValue() + " is invalid");
        }
      }
    }
    return pvals;
  }

  protected Map<String, Object> getPropertyValues(AddressMetaInfo pMetaInfo, Object pAddress, 
                                                  String[] pPropertyNames, boolean pIgnoreUnknownProperties) 
       throws PropertyNotFoundException 
  {
    HashMap<String, Object> result = new HashMap<String, Object> ();
    if (pPropertyNames != null) {
      for (String propertyName : pPropertyNames) {
        try {
          // A null value is still stored under its name, so it gets checked. Names that are
          // skipped as unknown are simply absent from the result.
          result.put(propertyName, DynamicBeans.getPropertyValue(pAddress, propertyName));
        }
        catch (PropertyNotFoundException pnfe) {
          // When unknown properties are not ignored, the first unknown name aborts the whole
          // lookup.
          if (!pIgnoreUnknownProperties) {
            throw pnfe;
          }
          else {
            if (isLoggingWarning()) {
              logWarning("Configuration error: no such address property: " + propertyName, pnfe);
            }
          }
        }
      }
    }
    return result;
  }
  
}
