/*
 * Compares host names by resolving them with InetAddress, retrying failed lookups through resolve.
 * isLocalHost accepts any resolved address that is loopback, the wildcard address, or bound to one
 * of this machine's network interfaces. areHostsTheSame first compares the names, then the
 * resolved addresses, and finally treats two local names as the same host.
 */
package atg.core.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * Tells whether a host name names this machine, and whether two host names
 * name the same machine.
 */
public class LocalHostTest
{
  //-------------------------------------
  /**
   * Returns true if the host resolves to an address of this machine (a
   * loopback address or one of its network interfaces).
   */
  public boolean isLocalHost(String pHost) throws UnknownHostException
  {
    return isLocalHost(pHost, 1);
  }

  //-------------------------------------
  /**
   * Like isLocalHost(String), trying the name lookup up to pTries times.
   */
  public boolean isLocalHost(String pHost, int pTries) throws UnknownHostException
  {
    InetAddress[] addresses = resolve(pHost, pTries);
    for (int i = 0; i < addresses.length; i++) {
      InetAddress address = addresses[i];
      if (address.isLoopbackAddress() || address.isAnyLocalAddress())
        return true;
      try {
        // getByInetAddress finds the interface bound to the address, and returns null when no
        // interface has it.
        if (NetworkInterface.getByInetAddress(address) != null)
          return true;
      }
      catch (SocketException exc) {
        // can't tell: go on
      }
    }
    return false;
  }

  //-------------------------------------
  /**
   * Returns true if the two host names share an address (both local counts
   * as the same).
   */
  public boolean areHostsTheSame(String pHost1, String pHost2) throws UnknownHostException
  {
    return areHostsTheSame(pHost1, pHost2, 1);
  }

  //-------------------------------------
  /**
   * Like areHostsTheSame(String, String), trying each name lookup up to
   * pTries times.
   */
  public boolean areHostsTheSame(String pHost1, String pHost2, int pTries)
    throws UnknownHostException
  {
    if (pHost1 == null || pHost2 == null)
      return pHost1 == pHost2;
    // The case-insensitive name check avoids lookups when the names are the same.
    if (pHost1.equalsIgnoreCase(pHost2))
      return true;
    InetAddress[] a1 = resolve(pHost1, pTries);
    InetAddress[] a2 = resolve(pHost2, pTries);
    for (int i = 0; i < a1.length; i++) {
      for (int j = 0; j < a2.length; j++) {
        if (a1[i].equals(a2[j]))
          return true;
      }
    }
    // Covers names that resolve to different addresses of this machine, such as localhost compared
    // with the machine's own interface name.
    return isLocalHost(pHost1, pTries) && isLocalHost(pHost2, pTries);
  }

  //-------------------------------------
  static InetAddress[] resolve(String pHost, int pTries) throws UnknownHostException
  {
    UnknownHostException last = null;
    // Tries at least once even when pTries is zero or negative; if every try fails, the last
    // UnknownHostException is thrown.
    for (int i = 0; i < Math.max(1, pTries); i++) {
      try {
        return InetAddress.getAllByName(pHost);
      }
      catch (UnknownHostException exc) {
        last = exc;
      }
    }
    throw last;
  }
}
