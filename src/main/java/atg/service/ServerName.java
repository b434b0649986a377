/*
 * Returns the configured server name. Otherwise, on the first request, it returns the local host's
 * name ("localhost" if that cannot be resolved) and caches it, so later calls agree.
 */
package atg.service;

import atg.nucleus.GenericService;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** The name of this server, set as a property or else the local host name. */
public class ServerName extends GenericService
{
  String mServerName;

  public void setServerName(String pServerName) {
    mServerName = pServerName;
  }

  /**
   * Synchronized so that concurrent first calls look the host up only once.
   */
  public synchronized String getServerName() {
    if (mServerName == null) {
      try {
        mServerName = InetAddress.getLocalHost().getHostName();
      }
      catch (UnknownHostException e) {
        mServerName = "localhost";
      }
    }
    return mServerName;
  }
}
