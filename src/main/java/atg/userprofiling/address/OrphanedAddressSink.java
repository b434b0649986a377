package atg.userprofiling.address;

import atg.repository.RepositoryItem;

import java.util.Set;

/**
 * This interface is used when orphaned contact info needs to be persisted somewhere.
 */

public interface OrphanedAddressSink {
  // class version string
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/address/OrphanedAddressSink.java#2 $$Change: 768647 $";

  /**
   * Tells whether this sink is accepting orphaned addresses.
   * 
   * @param pAddressBook
   *          the address book the addresses come from
   * @param pNewAddressDestinations
   *          the destinations for the addresses 
   * @return true if this sink accepts addresses.
   * @throws AddressBookException
   */
  
  boolean accepting(AddressBook pAddressBook, Set<String> pNewAddressDestinations)
      throws AddressBookException;
  
  /**
   * If {@link #accepting(AddressBook, Set)} is true this method will get
   * called for each new address that needs to be stored somewhere.
   * 
   * @param pAddressBook
   *          the address book the address comes from
   * @param pAddress
   *          the orphaned address
   * @param pNewAddressDestinations
   *          the destinations for the addresses 
   * @return true if this address was accepted.
   * @throws AddressBookException
   */
  
  boolean acceptAddress(AddressBook pAddressBook, RepositoryItem pAddress, Set<String> pNewAddressDestinations)
      throws AddressBookException;
  
}
