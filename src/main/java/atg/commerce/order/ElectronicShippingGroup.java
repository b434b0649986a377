package atg.commerce.order;

import atg.commerce.CommerceException;

import java.util.ArrayList;
import java.util.List;

// ---------------------------------------------------------------------------
/**
 * An electronic shipping group is similar to the hardgood shipping group.
 * Gift certificates and other non-physical <code>CommerceItem</code>s are 
 * assigned to this type of <code>ShippingGroup</code>.  Each
 * <code>ElectronicShippingGroup</code> is represented by a single email
 * address.
 */
public class ElectronicShippingGroup extends ShippingGroupImpl
  implements EmailAddressContainer, ShippingGroupPropertyContainer
{
  //-------------------------------------
  // Constants
  //-------------------------------------
  
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/ElectronicShippingGroup.java#2 $$Change: 768796 $";

  // ---------------------------------------------------
  //  Property:  EmailAddress
  // ---------------------------------------------------
  
  /** Returns the Email Address of the <code>ElectronicShippingGroup</code>.<BR> */
  public String getEmailAddress() {
    return (String) getPropertyValue( PropertyNameConstants.EMAILADDRESS );
  }
  
  /** 
   * Sets the EmailAddress property of the <code>ElectronicShippingGroup</code>.<BR>
   **/
  public void setEmailAddress( String pEmailAddress ) {
    setPropertyValue( PropertyNameConstants.EMAILADDRESS, pEmailAddress );
  }
  
  // ---------------------------------------------------
  //  Property:  PropertyContainerPropertyNames
  // ---------------------------------------------------

  private List<String> mPropertyContainerPropertyNames;

  /**
   * @return the propertyContainerPropertyNames
   */
  public List<String> getPropertyContainerPropertyNames() {
    // The list is built on first use and then reused by copy, match and emptiness checks.
    if(mPropertyContainerPropertyNames == null) {
      initializePropertyContainerPropertyNames();
    }
    return  mPropertyContainerPropertyNames;
  }
  
  public List<String> initializePropertyContainerPropertyNames() {
    // Each call builds a new list, so names added to the previous list are discarded.
    mPropertyContainerPropertyNames = new ArrayList<String>();
    // This is the only property that is copied, compared or checked for emptiness in this group
    // type.
    mPropertyContainerPropertyNames.add("emailAddress");
    return mPropertyContainerPropertyNames;
  }
  
  /**
   * Copies all the properties that match the src ShippingGroup properties.
   * @param pSrcShippingGroupPropertyContainer
   * @throws CommerceException
   */
  public void copyProperties(ShippingGroupPropertyContainer pSrcShippingGroupPropertyContainer)
    throws CommerceException {
    
    // A source of any other type is ignored, with no copy and no exception.
    if (pSrcShippingGroupPropertyContainer instanceof ElectronicShippingGroup) {
      copyProperties((ShippingGroup)pSrcShippingGroupPropertyContainer, getPropertyContainerPropertyNames());
    }
  }
  
  /**
   * Determines if the properties on the object are empty or not.  
   * @return true if none of the properties have contents, otherwise false
   * @throws CommerceException
   */
  public boolean arePropertiesEmpty()
    throws CommerceException {
    return (arePropertiesEmpty(getPropertyContainerPropertyNames()));
  }
  
  /**
   * Determines if the properties on the source object invoking this object match the
   * properties of the passed in object
   * @param pShippingGroupPropertyContainer
   * @return true if all of the properties match, otherwise false
   * @throws CommerceException
   */
  public boolean doPropertiesMatch(ShippingGroupPropertyContainer pShippingGroupPropertyContainer) 
    throws CommerceException {
    
    // A group of another type never matches, even when both email addresses are empty.
    if (pShippingGroupPropertyContainer instanceof ElectronicShippingGroup) {
      return (doPropertiesMatch((ShippingGroup)pShippingGroupPropertyContainer, getPropertyContainerPropertyNames()));
    }
    return false;
  }
}
