/*
 * Hook interface for an address book. Implementations load addresses into the book, decide whether
 * new ones are accepted and where they go, and take part in adding, changing, copying and deleting
 * them. Add, update and copy each return a meta info, which may be a different object from the one
 * passed in. Every step can refuse by throwing AddressBookException.
 */
package atg.userprofiling.address;

import java.util.Set;

/**
 * Takes part in the life of an address book: fills it in, accepts, adds, changes, copies and
 * deletes its addresses.
 */
public interface AddressReferenceManager
{
  public void populateAddressBook(AddressBook pAddressBook) throws AddressBookException;

  public void postPopulateAddressBook(AddressBook pAddressBook) throws AddressBookException;

  public void initializeMetaInfoForAdd(AddressMetaInfo pMetaInfo) throws AddressBookException;

  public boolean canAcceptNewAddress(AddressBook pAddressBook) throws AddressBookException;

  public AddressMetaInfo addAddress(AddressMetaInfo pMetaInfo) throws AddressBookException;

  public AddressMetaInfo updateAddress(AddressMetaInfo pMetaInfo) throws AddressBookException;

  public void deleteAddress(AddressMetaInfo pMetaInfo) throws AddressBookException;

  public boolean getNewAddressDestinations(AddressBook pAddressBook, Set<String> pDestinations)
    throws AddressBookException;

  public AddressMetaInfo makeCopy(AddressMetaInfo pMetaInfo) throws AddressBookException;
}
