package atg.commerce.order;

import atg.commerce.CommerceException;

import java.util.ArrayList;
import java.util.List;

/**
 * This shipping group holds information regarding the details of the customer taking delivery of
 * a number of items in store, and the id of the pickup store.
 */
public class InStorePickupShippingGroup
  extends ShippingGroupImpl
  implements ShippingGroupPropertyContainer
{

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/InStorePickupShippingGroup.java#2 $$Change: 791340 $";
  
  /**
   * Null until getPropertyContainerPropertyNames first asks for it, then built by
   * initializePropertyContainerPropertyNames.
   */
  private List<String> mPropertyContainerPropertyNames;
  //-------------------------------------
  // property locationId
  //-------------------------------------
  
  /**
   * Gets the pickup store id.
   * @return String the store id
   */
  public String getLocationId() {
    // Values live in the inherited property map under these constant keys, since this class has no
    // fields for them.
    return (String)getPropertyValue(PropertyNameConstants.LOCATION_ID);
  }
	
  /**
   * Sets the pickup store id.
   * @param pLocationId the store id
   */
  public void setLocationId(String pLocationId) {
    setPropertyValue(PropertyNameConstants.LOCATION_ID, pLocationId);
  }


	
  //-------------------------------------
  // property firstName
  //-------------------------------------

  /** 
   * Gets the recipient's first name.
   * @return String the recipient's first name
   */
  public String getFirstName() {
    return (String)getPropertyValue(PropertyNameConstants.FIRSTNAME);
  }
	
  /** 
   * Sets the recipient's first name.
   * @param pFirstName the recipient's first name
   */
  public void setFirstName(String pFirstName) {
    setPropertyValue(PropertyNameConstants.FIRSTNAME, pFirstName);
  }

  //-------------------------------------
  // property middleName
  //-------------------------------------

  /**
   * Gets recipient's middle name.
   *
   * @return String middle name
   */
  public String getMiddleName() {
    return (String)getPropertyValue(PropertyNameConstants.MIDDLENAME);
  }

  /**
   * Sets recipient's middle name.
   *
   * @param pMiddleName middle name
   */
  public void setMiddleName(String pMiddleName) {
    setPropertyValue(PropertyNameConstants.MIDDLENAME, pMiddleName);
  }

  //-------------------------------------
  // property lastName
  //-------------------------------------
  
  /** 
   * Gets recipient's last name.
   *
   * @return String last name
   */ 
  public String getLastName() {
    return (String) getPropertyValue(PropertyNameConstants.LASTNAME);
  }

  /** 
   * Sets recipient's last name.
   * @param pLastName the last name
   */
  public void setLastName(String pLastName) {
    setPropertyValue(PropertyNameConstants.LASTNAME, pLastName);
  }

  //-------------------------------------
  /**
   * {@inheritDoc}
   */
  public List<String> getPropertyContainerPropertyNames() {
    // The list is built on first use, and later calls return that same list. A change a caller
    // makes to it affects every later match, copy and empty check.
    if(mPropertyContainerPropertyNames == null) {
      initializePropertyContainerPropertyNames();
    }
    return mPropertyContainerPropertyNames;
  }
  
  /**
   * {@inheritDoc}
   */
  public List<String> initializePropertyContainerPropertyNames() {
    // Each call replaces the cached list with a fresh one. The four names mirror the getters
    // above, and a name added here joins matching, copying and the empty check.
    mPropertyContainerPropertyNames = new ArrayList<String>();
    mPropertyContainerPropertyNames.add("firstName");
    mPropertyContainerPropertyNames.add("middleName");
    mPropertyContainerPropertyNames.add("lastName");
    mPropertyContainerPropertyNames.add("locationId");
    return mPropertyContainerPropertyNames;
  }

  /**
   * {@inheritDoc}
   */
  public boolean doPropertiesMatch(ShippingGroupPropertyContainer pShippingGroupPropertyContainer)
    throws CommerceException
  { 
    // A container of any other class never matches, even when its values are equal. Only the names
    // from getPropertyContainerPropertyNames are compared.
    if (pShippingGroupPropertyContainer instanceof InStorePickupShippingGroup)
      return doPropertiesMatch((ShippingGroup) pShippingGroupPropertyContainer, getPropertyContainerPropertyNames());
		
    return false;
  }
	
  /**
   * {@inheritDoc}
   */
  public void copyProperties(ShippingGroupPropertyContainer pSrcShippingGroupPropertyContainer) 
    throws CommerceException
  {
    // A source of any other class is ignored: nothing is copied and no exception is thrown.
    if (pSrcShippingGroupPropertyContainer instanceof InStorePickupShippingGroup)
      copyProperties((ShippingGroup) pSrcShippingGroupPropertyContainer, getPropertyContainerPropertyNames());
  }
	
  /**
   * {@inheritDoc}
   */
  public boolean arePropertiesEmpty() 
    throws CommerceException
  {
    // Checks the same four names that are used for matching and copying.
    return arePropertiesEmpty(getPropertyContainerPropertyNames());
  }


}  // end of InStorePickupShippingGroup
