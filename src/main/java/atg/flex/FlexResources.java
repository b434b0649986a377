package atg.flex;

import atg.core.i18n.MultiBundleFormatter;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;

/**
 * FlexResources provides direct access to flex resource strings from Java, without
 * requiring requests to be processed.
 *
 */
public class FlexResources
{
  //-------------------------------------
  // Class version string
  public static final String CLASS_VERSION =
    "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/FlexResources.java#2 $$Change: 768811 $";

  //-------------------------------------
  /** The path to the message formatter */
  public static final String FORMATTER_PATH =
    "/atg/flex/ResourceFormatter";

  //-------------------------------------
  /** The formatter */
  private static MultiBundleFormatter mFormatter;

  //-------------------------------------
  // Properties:
  //-------------------------------------
  // getFormatter()
  //-------------------------------------
  /**
   * Returns the MultiBundleFormatter used for processing MessageFormat-style
   * strings.
   */
  public static MultiBundleFormatter getFormatter() {
    // Resolved from the global Nucleus on first use and cached in a static field. There is no
    // synchronization, so concurrent first calls may each resolve it. A failed resolution leaves
    // the field null, and the next call tries again.
    if (mFormatter == null) {
      // The cast throws ClassCastException if the component at FORMATTER_PATH is not a
      // MultiBundleFormatter.
      mFormatter = (MultiBundleFormatter) Nucleus.getGlobalNucleus()
                      .resolveName(FORMATTER_PATH);
    }
    return mFormatter;
  }

  //-------------------------------------
  /**
   * Returns the flex resource with the given resource key
   */
  public static String format(String pResourceKey) {
    // Every overload delegates to getFormatter(), so each one throws NullPointerException while
    // the formatter path does not resolve.
    return getFormatter().format(pResourceKey);
  }

  //-------------------------------------
  /**
   * Returns the flex resource with the given resource key
   */
  public static String format(String pResourceKey,
                              DynamoHttpServletRequest pContextRequest) {
    // The request-taking overloads pass the request to the formatter as context; the others pass
    // no request.
    return getFormatter().format(pResourceKey, pContextRequest);
  }

  //-------------------------------------
  /**
   * Returns the flex resource with the given resource key and one additional
   * argument to the resource's format string.
   */
  public static String format(String pResourceKey,
                              Object pArg) {
    // Java picks the Object[] overload for an array argument, so an array never reaches this
    // method as a single argument.
    return getFormatter().format(pResourceKey, pArg);
  }

  //-------------------------------------
  /**
   * Returns the flex resource with the given resource key and one additional
   * argument to the resource's format string.
   */
  public static String format(String pResourceKey,
                              Object pArg,
                              DynamoHttpServletRequest pContextRequest) {
    return getFormatter().format(pResourceKey, pArg, pContextRequest);
  }

  //-------------------------------------
  /**
   * Returns the flex resource with the given resource key and additional
   * arguments to the resource's format string.
   */
  public static String format(String pResourceKey,
                              Object[] pArgs) {
    return getFormatter().format(pResourceKey, pArgs);
  }

  //-------------------------------------
  /**
   * Returns the flex resource with the given resource key and additional
   * arguments to the resource's format string.
   */
  public static String format(String pResourceKey,
                              Object[] pArgs,
                              DynamoHttpServletRequest pContextRequest) {
    return getFormatter().format(pResourceKey, pArgs, pContextRequest);
  }

}
