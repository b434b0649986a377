package atg.payment.avs;

import atg.core.util.Address;

/**
 * <p>
 * This class is responsible for handling the key used when storing
 * address verification information in the cache.
 **/

public class AddressVerificationCacheKey
{
  /**
   * Class version string
   **/

  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/payment/avs/AddressVerificationCacheKey.java#2 $$Change: 768796 $";

  private String mAddress;
  private String mCity;
  private String mState;
  private String mPostalCode;
  private String mCountry;

  //----------------------------------------
  // property: Address

  public String getAddress () {
    return mAddress;
  }

  //----------------------------------------
  // property: city

  public String getCity () {
    return mCity;
  }

  //----------------------------------------
  // property: state

  public String getState () {
    return mState;
  }

  //----------------------------------------
  // property: PostalCode

  public String getPostalCode () {
    return mPostalCode;
  }

  //----------------------------------------
  // property: Country

  public String getCountry () {
    return mCountry;
  }

  //----------------------------------------
  /**
   * public constructor, using the <code>Address</code> object in the
   * individual fields.
   * Constructs a <code>AddressVerificationCacheKey</code> using an <code>Address</code> object.
   **/

  public AddressVerificationCacheKey (Address pAddress) {
    this.mAddress = pAddress.getAddress1 ();
    this.mPostalCode = pAddress.getPostalCode ();
    this.mCity = pAddress.getCity ();
    this.mState = pAddress.getState ();
    this.mCountry = pAddress.getCountry ();
  }

  //----------------------------------------
  /**
   * public constructor, using the Address in the individual fields.
   * Constructs a <code>AddressVerificationCacheKey</code> using the individual fields of an address.
   **/

  public AddressVerificationCacheKey (String pAddress,
                            String pPostalCode,
                            String pCity,
                            String pState,
                            String pCountry) {
    // Argument order is address, postal code, city, state, country, which differs from the
    // toString order.
    this.mAddress = pAddress;
    this.mPostalCode = pPostalCode;
    this.mCity = pCity;
    this.mState = pState;
    this.mCountry = pCountry;
  }
  
  //----------------------------------------
  /*
   * Returns a hash code for this <code>AddressVerificationCacheKey</code>. 
   */

  public int hashCode () {
    // Weighted sum of the field hash codes; a null field adds 0 and int overflow wraps. Example:
    // address "A" (hash 65) and postal code "B" (hash 66) with other fields null give 65 + 10*66 =
    // 725. equals compares the same five fields, so equal keys always get equal codes.
    int code = 0;
    if (getAddress () != null) {
          code += getAddress ().hashCode ();
    }
    if (getPostalCode () != null) {
          code += 10 * getPostalCode ().hashCode ();
    }
    if (getCity () != null) {
          code += 100 * getCity ().hashCode ();
    }
    if (getState () != null) {
          code += 1000 * getState ().hashCode ();
    }
    if (getCountry () != null) {
          code += 10000 * getCountry ().hashCode ();
    }
    return code;
  }

  //----------------------------------------
  /**
   * Returns true if the obj is the same as this <code>AddressVerificationCacheKey</code>. 
   *
   **/
  public boolean equals (Object pObject) {
    if (pObject == this) {
      return true;
    }
    if (pObject instanceof AddressVerificationCacheKey) {
      AddressVerificationCacheKey key = (AddressVerificationCacheKey)pObject;
      // Each field must be both null or equal by String.equals; comparison is case-sensitive with
      // no trimming.
      if (getAddress () != null) {
        if (!getAddress ().equals (key.getAddress ())) {
          return false;
        }
      } else if (key.getAddress () != null) {
        return false;
      }
      if (getPostalCode () != null) {
        if (!getPostalCode ().equals (key.getPostalCode ())) {
          return false;
        }
      } else if (key.getPostalCode () != null) {
        return false;
      }
      if (getCity () != null) {
        if (!getCity ().equals (key.getCity ())) {
          return false;
        }
      } else if (key.getCity () != null) {
        return false;
      }
      if (getCountry () != null) {
        if (!getCountry ().equals (key.getCountry ())) {
          return false;
        }
      } else if (key.getCountry () != null) {
        return false;
      }
      if (getState () != null) {
        if (!getState ().equals (key.getState ())) {
          return false;
        }
      } else if (key.getState () != null) {
        return false;
      }
      return true;
    }
    return false;
  }

  //----------------------------------------
  /**
   * Returns a String representation of this <code>AddressVerificationCacheKey</code>. 
   *
   **/

  public String toString () 
  {
    // Printed in the order address, postal code, city, country, state; null fields print as
    // "null".
    return "[ " + getAddress () + ", " +
      getPostalCode () + ", " +
      getCity () + ", " +
      getCountry () + ", " +
      getState () + " ]";
  }    
}
