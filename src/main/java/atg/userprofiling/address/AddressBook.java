package atg.userprofiling.address;

import java.util.Map;
import java.util.Set;

/**
 * The addresses of a profile by nickname, as the address reference managers and validators see
 * them.
 */
public interface AddressBook
{
  /** The addresses of the book, each with what is known about it, by nickname. */
  public Map<String, AddressMetaInfo> getAddressMetaInfos();

  /** A copy of the address, held by this book under no nickname yet. */
  public AddressMetaInfo makeCopy(AddressMetaInfo pMetaInfo) throws AddressBookException;

  /** A nickname for the address: one of the given ones not yet used, or a new one. */
  public String getOrGenerateAddressNickname(AddressMetaInfo pMetaInfo, Set<String> pNicknames)
    throws AddressBookException;

  /** Records that a property of the address is not valid, with the message to show. */
  public void validationError(AddressMetaInfo pMetaInfo, String pPropertyName, String pMessage,
                              Throwable pCause);
}
