/*
 * Holds this host's name, which is looked up from the local machine on first read unless it was
 * set.
 */
package atg.service.dynamo;

/** Server settings that the application framework adds: this host's name. */
public class DAFConfiguration extends DynamoProperties
{
  String mThisHostname;

  /** The name of this host; the local host name unless configured */
  public String getThisHostname()
  {
    // Resolved once and kept; when the local name cannot be resolved, "localhost" is used.
    if (mThisHostname == null) {
      try {
        mThisHostname = java.net.InetAddress.getLocalHost().getHostName();
      }
      catch (java.net.UnknownHostException e) {
        mThisHostname = "localhost";
      }
    }
    return mThisHostname;
  }

  public void setThisHostname(String pThisHostname) { mThisHostname = pThisHostname; }
}
