/*
 * Lets a subclass supply named groups of servers; each MultiServerConfig pairs a display name with
 * host or host:port strings that are kept unparsed.
 */
package atg.management.service;

/**
 * The context in which sets of servers are defined. A subclass returns the
 * configured sets; each set has a display name and the host[:port] strings
 * of its servers.
 */
public abstract class MultiServerSetsContext {

  //-------------------------------------
  /**
   * Returns the MultiServerConfigs of this context
   */
  protected abstract MultiServerConfig[] getMultiServerConfigurations();

  //-------------------------------------
  /**
   * A named set of servers, each given as host or host:port.
   */
  public static class MultiServerConfig {
    String mDisplayName;
    String[] mHostPorts;

    /**
     * Keeps the array as given, and getHostPorts returns that same array, so a change made through
     * either is seen by both.
     */
    public MultiServerConfig(String pDisplayName, String[] pHostPorts) {
      mDisplayName = pDisplayName;
      mHostPorts = pHostPorts;
    }

    public String getDisplayName() {
      return mDisplayName;
    }

    public String[] getHostPorts() {
      return mHostPorts;
    }

    @Override
    public String toString() {
      return "MultiServerConfig[displayName=" + mDisplayName +
        ", hostPorts=" + java.util.Arrays.asList(mHostPorts) + "]";
    }
  }
}
