/*
 * Looks context roots up in a Properties map; setting null installs an empty map, so lookups never
 * dereference null. A null or unregistered name gives null, and each hit builds a new WebApp;
 * getProperty also consults any defaults of the Properties passed in.
 */
package atg.service.webappregistry;

import atg.nucleus.GenericService;

import java.util.Properties;

/**
 * The web applications of the server, by name, with the context roots they are served under
 * (property webApps: name=contextRoot).
 */
public class WebAppRegistry extends GenericService
{
  private Properties mWebApps = new Properties();
  public Properties getWebApps() { return mWebApps; }
  public void setWebApps(Properties pWebApps) { mWebApps = pWebApps == null ? new Properties() : pWebApps; }

  /** The web application with the name, or null when none is registered under it. */
  public WebApp getWebAppByName(String pName) {
    String contextRoot = pName == null ? null : mWebApps.getProperty(pName);
    return contextRoot == null ? null : new WebApp(pName, contextRoot);
  }
}
