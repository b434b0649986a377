/*
 * Static helpers that turn resource keys, with optional parameters and a request, into messages
 * through one shared formatter component. The formatter is found by Nucleus path on first use and
 * then kept in a static field.
 */
package atg.remote.assetmanager;

import atg.core.i18n.MultiBundleFormatter;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;

/**
 * Formats the user messages of the remote asset manager services with the
 * formatter component /atg/core/i18n/MultiBundleFormatter.
 */
public class AssetManagerResources {

  public static final String FORMATTER_PATH = "/atg/core/i18n/MultiBundleFormatter";

  /**
   * Stays null until the first format call; if the path resolves to nothing it stays null, and the
   * next call looks it up again.
   */
  static MultiBundleFormatter mFormatter = null;

  public static MultiBundleFormatter getFormatter() {
    if (mFormatter == null) {
      mFormatter = (MultiBundleFormatter) Nucleus.getGlobalNucleus().resolveName(FORMATTER_PATH);
    }
    return mFormatter;
  }

  public static String format(String pResource) {
    return getFormatter().format(pResource);
  }

  /**
   * The request-taking forms hand the request to the formatter together with the key and
   * parameters.
   */
  public static String format(String pResource, DynamoHttpServletRequest pRequest) {
    return getFormatter().format(pResource, pRequest);
  }

  public static String format(String pResource, Object pParam) {
    return getFormatter().format(pResource, pParam);
  }

  public static String format(String pResource, Object pParam, DynamoHttpServletRequest pRequest) {
    return getFormatter().format(pResource, pParam, pRequest);
  }

  /**
   * The two parameters are packed into an array in the order given, just as the array form would
   * receive them.
   */
  public static String format(String pResource, Object pParam1, Object pParam2, DynamoHttpServletRequest pRequest) {
    return getFormatter().format(pResource, new Object[] { pParam1, pParam2 }, pRequest);
  }

  public static String format(String pResource, Object[] pParams) {
    return getFormatter().format(pResource, pParams);
  }

  public static String format(String pResource, Object[] pParams, DynamoHttpServletRequest pRequest) {
    return getFormatter().format(pResource, pParams, pRequest);
  }
}
