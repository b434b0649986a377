/*
 * Looks up localized strings for the expression editor. User messages come from a fixed bundle in
 * the current request's user locale, or in the JVM default locale when no request is current.
 * Formatted variants fill in arguments with MessageFormat. Expression resources come from a
 * layered bundle, either for a given locale or for the one ServletUtil reports.
 */
package atg.ui.expreditor;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Some utility methods for the expression editor package
 */
public class ExpressionUtils {

  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ExpressionUtils.java#2 $$Change: 768647 $";

  static final String USER_RESOURCES_NAME = "atg.ui.expreditor.UserMessages";
  /**
   * Get a property out of the user resources bundle
   */
  public static String getUserResource (String pResourceKey)
  {
    // A null key returns null without any bundle lookup.
    if (pResourceKey == null)
      return null;

    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    Locale locale = null;
    if (request == null) {
      locale = Locale.getDefault();
    }
    else {
      locale = ServletUtil.getUserLocale(request);
    }
    // The bundle is fetched on every call, for the locale chosen above.
    java.util.ResourceBundle bundle = ResourceUtils.getBundle(USER_RESOURCES_NAME, locale);
    return ResourceUtils.getMsgResource (pResourceKey, USER_RESOURCES_NAME, bundle);
  }

  /**
   * Get a property out of the user resources bundle,
   * formatting with the given parameters
   */
  public static String getUserResource (String pResourceKey, String[] pArgs)
  {
    // The looked-up message is the pattern. For example, a message "Value {0}" with pArgs {"5"}
    // formats to "Value 5".
    return MessageFormat.format (getUserResource(pResourceKey), (Object[])pArgs);
  }

  public static ResourceBundle getExpressionResourceBundle () {
    // Unlike getUserResource, this takes the locale straight from ServletUtil.getUserLocale() and
    // does not test for a current request first.
    return getExpressionResourceBundle (ServletUtil.getUserLocale());
  }

  public static ResourceBundle getExpressionResourceBundle (Locale pLocale) {
    return LayeredResourceBundle.getBundle (
      "atg.ui.expreditor.ExpressionResources",
      pLocale);
  }
}
