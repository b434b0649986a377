package atg.search.routing.dispatch;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * An answer server address together with the user data associated to it.
 */
public class AnswerServer
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/dispatch/AnswerServer.java#2 $$Change: 768669 $";

  public AnswerServer(InetSocketAddress pAddress) {
    mAddress = pAddress;
  }

  /**
   * Host name and port go straight to InetSocketAddress, so a port outside 0..65535 raises
   * IllegalArgumentException.
   */
  public AnswerServer(String pHost, int pPort) throws IOException {
    this(new InetSocketAddress(pHost, pPort));
  }

  public void setUserData(String pUserData) {
    mUserData = pUserData;
  }

  public Object getUserData() {
    return mUserData;
  }

  public String toString() {
    return "AnswerServer: " + mAddress.toString() + ", userData: "
        + getUserData();
  }

  /**
   * Ctor using pHost in "host:port" form.
   * 
   * @param pHost
   *          the "host:port" string
   * @param pUserData
   *          the user data associated to the new object
   * @exception IllegalArgumentException
   *              if the string is not in "host:port" form.
   * @exception NumberFormatException
   *              if the port is not a number.
   */
  public AnswerServer(String pHost, Object pUserData) throws IOException,
      IllegalArgumentException, NumberFormatException {

    // Expects exactly one colon. "host:9000" gives two parts, "a:1:2" gives three and "host:"
    // gives one (split drops the trailing empty part); both of those are rejected.
    String[] values = pHost.split(":");
    if (values.length != 2) {
      throw new IllegalArgumentException("Bad Host value: "+pHost);
    }

    // Any port text that is not a number throws NumberFormatException here.
    mAddress = new InetSocketAddress(values[0], Integer.parseInt(values[1]));
    mUserData = pUserData;
  }

  /**
   * Return the InetSocketAddress.
   * 
   * @return the address.
   */
  public InetSocketAddress getAddress() {
    return mAddress;
  }

  private InetSocketAddress mAddress;

  private Object mUserData;
}
