/*
 * Mutable holder that pairs one address object with its book and with the flags and nicknames that
 * managers and validators set. The book and address are fixed at construction. Nickname,
 * nicknames, valid and blank start as null or false and are filled in later.
 */
package atg.userprofiling.address;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * An address of an address book with what is known about it: its nickname (and the other
 * nicknames it may go by), whether it is blank or valid, and the parameters the managers keep.
 */
public class AddressMetaInfo
{
  AddressBook mAddressBook;
  Object mAddress;
  String mNickname;
  Set<String> mNicknames;
  /**
   * Handed out directly by getParams, so callers add their entries to this same map.
   */
  Map mParams = new HashMap();
  boolean mValid;
  boolean mBlank;

  public AddressMetaInfo(AddressBook pAddressBook, Object pAddress) {
    mAddressBook = pAddressBook;
    mAddress = pAddress;
  }

  public AddressBook getAddressBook() { return mAddressBook; }

  /** The address: a repository item or an address bean. */
  public Object getAddress() { return mAddress; }

  public String getNickname() { return mNickname; }
  public void setNickname(String pNickname) { mNickname = pNickname; }

  public Set<String> getNicknames() { return mNicknames; }
  public void setNicknames(Set<String> pNicknames) { mNicknames = pNicknames; }

  public Map getParams() { return mParams; }

  public boolean isValid() { return mValid; }
  public void setValid(boolean pValid) { mValid = pValid; }

  public boolean isBlank() { return mBlank; }
  public void setBlank(boolean pBlank) { mBlank = pBlank; }
}
