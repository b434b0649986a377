/*
 * An address book exception that also carries a nickname, set once at construction and returned
 * unchanged by getNickname.
 */
package atg.userprofiling.address;

public class NicknameConflictException extends AddressBookException {
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/address/NicknameConflictException.java#2 $$Change: 768647 $";
  
  private String mNickname;
  
  public NicknameConflictException(String pMessage, String pNickname) {
    // Only the message reaches the superclass; the nickname is kept here alone.
    super(pMessage);
    mNickname = pNickname;
  }

  public String getNickname() {
    return mNickname;
  }

}
