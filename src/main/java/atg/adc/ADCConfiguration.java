/*
 * Holds the on/off switch and the two component paths that ADCDataServlet.generateADCData reads on
 * every request; it resolves both paths in the request to find the data objects.
 */
package atg.adc;

import atg.nucleus.GenericService;

/** Settings of the data collection: whether it runs, and the paths of its session and request data. */
public class ADCConfiguration extends GenericService
{
  /**
   * Collection runs unless this is set to false.
   */
  private boolean mEnabled = true;
  public boolean isEnabled() { return mEnabled; }
  public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }

  private String mSessionDataPath;
  public String getSessionDataPath() { return mSessionDataPath; }
  public void setSessionDataPath(String pPath) { mSessionDataPath = pPath; }

  private String mRequestDataPath;
  public String getRequestDataPath() { return mRequestDataPath; }
  public void setRequestDataPath(String pPath) { mRequestDataPath = pPath; }
}
