/*
 * Lazily starts a single shared Nucleus from the given configuration path. It first sets the
 * license and protocol-handler system properties and registers naming factories, then turns off
 * all of its logging levels. Later calls return that same instance and ignore their configPath.
 */
package atg.eclipse.nucleus;

import atg.nucleus.Nucleus;
import atg.nucleus.servlet.NucleusServlet;

public class NucleusStarter
{
  
  static Nucleus mNucleus = null;
  
  public static Nucleus startNucleus(String configPath)
  {
    if(mNucleus==null)
    {
      System.setProperty("atg.dynamo.license.read", "true");
      System.setProperty("atg.license.read", "true");
      System.setProperty("java.protocol.handler.pkgs", "atg.net.www.protocol");
      // Add the JNDI configuration
      NucleusServlet.addNamingFactoriesAndProtocolHandlers();
      mNucleus = Nucleus.startNucleus(new String[] {configPath});
      mNucleus.setLoggingDebug(false);
      mNucleus.setLoggingInfo(false);
      mNucleus.setLoggingError(false);
      mNucleus.setLoggingWarning(false);
    }
    return mNucleus;
  }
}
