/*
 * Checked exception for address book failures, with constructors for a message, a wrapped cause,
 * or both, so lower-level failures can be carried along.
 */
package atg.userprofiling.address;

/** Thrown when an address book cannot be read or changed. */
public class AddressBookException extends Exception
{
  public AddressBookException(String pMessage) {
    super(pMessage);
  }

  public AddressBookException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  public AddressBookException(Throwable pSourceException) {
    super(pSourceException);
  }
}
