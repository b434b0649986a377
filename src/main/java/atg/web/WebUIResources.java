/*
 * Formats web UI messages by resource key, passing every call to one formatter that is looked up
 * by name in the global Nucleus on first use and then kept in a static field. The overloads differ
 * only in what they pass along: nothing, the request, one parameter or an array of parameters.
 */
package atg.web;

import atg.core.i18n.MultiBundleFormatter;
import atg.nucleus.Nucleus;

import javax.servlet.ServletRequest;

/**
 * The messages of the web UI classes (trees and their operations), formatted
 * by the shared /atg/core/i18n/MultiBundleFormatter, whose bundles include
 * atg.web.WebUIResources.
 */
public class WebUIResources {

  static MultiBundleFormatter mFormatter = null;

  public static MultiBundleFormatter getFormatter() {
    // The lookup runs whenever the field is null, so a lookup that returned null is tried again on
    // the next call.
    if (mFormatter == null) {
      mFormatter = (MultiBundleFormatter) Nucleus.getGlobalNucleus().resolveName("/atg/core/i18n/MultiBundleFormatter");
    }
    return mFormatter;
  }

  public static String format(String pResource) {
    return getFormatter().format(pResource);
  }

  public static String format(String pResource, ServletRequest pRequest) {
    return getFormatter().format(pResource, pRequest);
  }

  public static String format(String pResource, Object pParam) {
    return getFormatter().format(pResource, pParam);
  }

  public static String format(String pResource, Object[] pParams) {
    return getFormatter().format(pResource, pParams);
  }
}
