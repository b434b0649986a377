/*
 * Looks up a message by key in a resource bundle and fills in its arguments with MessageFormat.
 * When no bundle is passed, it loads one by name through LayeredResourceBundle. getMsgResource and
 * getUserMsgResource both go through format and differ only in that the first adds the key as a
 * prefix while the shared sUseBundlePrefix flag is on. The flag is static, so setting it changes
 * the output for every caller.
 */
package atg.core.util;

import atg.core.i18n.LayeredResourceBundle;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up messages in resource bundles and formats them with their
 * arguments.
 */
public class ResourceUtils
{
  //-------------------------------------
  /** Whether developer messages are prefixed with their resource key */
  static volatile boolean sUseBundlePrefix = true;

  //-------------------------------------
  /**
   * Sets whether the messages of getMsgResource are prefixed with their
   * resource key, which tells where a logged message comes from.
   */
  public static void setUseBundlePrefix(boolean pUseBundlePrefix)
  {
    sUseBundlePrefix = pUseBundlePrefix;
  }

  //-------------------------------------
  public static boolean isUseBundlePrefix()
  {
    return sUseBundlePrefix;
  }

  //-------------------------------------
  /**
   * Returns the bundle for the default locale.
   * @exception MissingResourceException if the bundle does not exist
   */
  public static ResourceBundle getBundle(String pBundleName)
  {
    return LayeredResourceBundle.getBundle(pBundleName);
  }

  //-------------------------------------
  /**
   * Returns the bundle for the locale.
   * @exception MissingResourceException if the bundle does not exist
   */
  public static ResourceBundle getBundle(String pBundleName, Locale pLocale)
  {
    return LayeredResourceBundle.getBundle(pBundleName, pLocale);
  }

  //-------------------------------------
  /**
   * Returns the message for the key, formatted with the arguments if there
   * are any. The bundle is loaded by name if pBundle is null. When the
   * bundle prefix is on, the message is prefixed with its key.
   * @exception MissingResourceException if the bundle or the key is missing
   */
  public static String getMsgResource(String pKey, String pBundleName,
                                      ResourceBundle pBundle, Object... pArgs)
  {
    String msg = format(pKey, pBundleName, pBundle, pArgs);
    if (sUseBundlePrefix)
      return pKey + ": " + msg;
    return msg;
  }

  //-------------------------------------
  /**
   * Returns the message for the key, meant for an end user, formatted with
   * the arguments if there are any; it never carries a prefix.
   * @exception MissingResourceException if the bundle or the key is missing
   */
  public static String getUserMsgResource(String pKey, String pBundleName,
                                          ResourceBundle pBundle, Object... pArgs)
  {
    return format(pKey, pBundleName, pBundle, pArgs);
  }

  //-------------------------------------
  static String format(String pKey, String pBundleName, ResourceBundle pBundle,
                       Object[] pArgs)
  {
    ResourceBundle bundle = pBundle;
    if (bundle == null)
      bundle = getBundle(pBundleName);
    String pattern = bundle.getString(pKey);
    // With no arguments, including a varargs call that passes none, the pattern is returned
    // unparsed, so quotes and braces in it come out as written. With arguments, MessageFormat's
    // quoting and placeholder rules apply.
    if (pArgs == null || pArgs.length == 0)
      return pattern;
    // A bundle whose locale has an empty language, such as a root bundle, formats with the default
    // locale instead.
    MessageFormat format = new MessageFormat(pattern, bundle.getLocale() != null &&
                                             bundle.getLocale().getLanguage().length() > 0 ?
                                             bundle.getLocale() : Locale.getDefault());
    return format.format(pArgs);
  }
}
