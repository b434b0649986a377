/*
 * Finds the registry through the global Nucleus and falls back to the given name when Nucleus, the
 * component or the entry is missing, or when the component is not a WebAppRegistry. All leading
 * slashes are then stripped: "/shop" and "//shop" both give "shop", and a null name gives null.
 */
package atg.service.webappregistry;

import atg.nucleus.Nucleus;

/**
 * Looks up web applications in the server's registry
 * (/atg/dynamo/service/WebAppRegistry).
 */
public class WebAppUtil
{
  /** The Nucleus path of the server's web application registry. */
  public static final String WEB_APP_REGISTRY_PATH = "/atg/dynamo/service/WebAppRegistry";

  /**
   * The context root of the named web application, without its leading
   * slash; a web application the registry does not know is taken to be
   * served under its own name.
   */
  public static String getWebAppContext(String pWebAppName) {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    Object registry = (nucleus == null) ? null : nucleus.resolveName(WEB_APP_REGISTRY_PATH);
    WebApp webApp = (registry instanceof WebAppRegistry) ? ((WebAppRegistry) registry).getWebAppByName(pWebAppName) : null;
    String root = (webApp == null) ? pWebAppName : webApp.getContextRoot();
    while (root != null && root.startsWith("/"))
      root = root.substring(1);
    return root;
  }
}
