/*
 * Holds a preview server's host name and port as component properties. The port defaults to 80,
 * and the host name stays null until it is set.
 */
package atg.service.preview;

import atg.nucleus.GenericService;

/**
 * A server that preview pages are shown from: its host name and port. A preview URL without
 * a host is shown from the server the user works on.
 */
public class PreviewHost extends GenericService
{
  String mHostName;
  int mPort = 80;

  /** The host name (or address) of the preview server */
  public String getHostName() { return mHostName; }
  public void setHostName(String pHostName) { mHostName = pHostName; }

  /** The port of the preview server */
  public int getPort() { return mPort; }
  public void setPort(int pPort) { mPort = pPort; }
}
