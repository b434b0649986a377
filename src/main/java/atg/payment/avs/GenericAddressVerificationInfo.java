package atg.payment.avs;

import atg.core.util.Address;

/**
 * Information needed to perform an address verification
 * on a particular address.
 * <P>
 * In general, this class stores the addresses to be verified
 * in <code>Address</code> objects and an array of
 * address verification items.
 *
 **/
public class GenericAddressVerificationInfo implements AddressVerificationInfo
{

  /**
   * Class version string
   **/

  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/avs/GenericAddressVerificationInfo.java#2 $$Change: 768796 $";


  //-------------------------------------

  private String mPaymentId = null;

  /**
   * Returns an ID unique to the payment.
   **/

  public String getPaymentId ()
  {
    return mPaymentId;
  }

  /**
   * Sets an ID unique to the payment.
   **/

  public void setPaymentId (String pPaymentId)
  {
    mPaymentId = pPaymentId;
  }

  //-------------------------------------

  private Address mAddress1 = null;

  /**
   * Returns the address object representing the address.
   **/

  public Address getAddress1 ()
  {
    return mAddress1;
  }

  /**
   * Sets the address object representing the address.
   **/

  public void setAddress1 (Address pAddress)
  {
    mAddress1 = pAddress;
  }

  //-------------------------------------

  private Address mAddress2 = null;

  /**
   * Returns the address object representing the address.
   **/

  public Address getAddress2 ()
  {
    return mAddress2;
  }

  /**
   * Sets the address object representing the address.
   **/

  public void setAddress2 (Address pAddress)
  {
    mAddress2 = pAddress;
  }

  //-------------------------------------

  private AddressVerificationItem[] mAddressVerificationItems = null;

  /**
   * Returns the array of address verification items.
   **/

  public AddressVerificationItem[] getAddressVerificationItems ()
  {
    return mAddressVerificationItems;
  }

  /**
   * Sets the array of addressVerificationItems.
   **/

  public void setAddressVerificationItems
    (AddressVerificationItem[] pAddressVerificationItems)
  {
    // The array is held by reference, so later changes to its elements show through both getters.
    mAddressVerificationItems = pAddressVerificationItems;
  }
  
  /**
   * Gets the address verification item at a particular position.
   **/
  public AddressVerificationItem getAddressVerificationItem (int pIndex) {
    // A null array throws NullPointerException and an index outside 0 to length-1 throws
    // ArrayIndexOutOfBoundsException; no bounds check is made here.
    return mAddressVerificationItems[pIndex];
  }
  
}
