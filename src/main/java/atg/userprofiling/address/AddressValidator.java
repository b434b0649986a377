/*
 * Declares one check in two forms against the book's meta info: one for an Address object and one
 * for a mutable repository item that holds an address.
 */
package atg.userprofiling.address;

import atg.core.util.Address;
import atg.repository.MutableRepositoryItem;

/** Checks an address of an address book, reporting what is wrong to the book. */
public interface AddressValidator
{
  public boolean validate(AddressMetaInfo pMetaInfo, Address pAddress) throws AddressBookException;

  public boolean validate(AddressMetaInfo pMetaInfo, MutableRepositoryItem pAddress)
    throws AddressBookException;
}
