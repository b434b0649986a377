/*
 * Loads the picker bundle once, when the class is initialized, and wraps lookups so that a missing
 * key yields null rather than an exception. getBundle hands out the plain ResourceBundle that the
 * DevResourceBundle wraps.
 */
package atg.ui.userdirectory.picker;

import atg.ui.common.DevResourceBundle;
import atg.ui.common.LocaleString;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of the user directory pickers, from the bundle atg.ui.userdirectory.picker.UserDirectoryResources.
 */
public
class UserDirectoryResources {

  /**
   * Public, static and not final, so every lookup goes through whatever bundle the field holds at
   * that moment.
   */
  public static DevResourceBundle BUNDLE = DevResourceBundle.getBundle(
    "atg.ui.userdirectory.picker.UserDirectoryResources");

  /**
   * A missing key yields null instead of MissingResourceException; callers must check for null.
   */
  public static final String getString (String pResourceKey)
  {
    try {
      return BUNDLE.getString(pResourceKey);
    } catch (MissingResourceException mre) {
      return null;
    }
  }

  /**
   * Same null-on-missing rule as getString, applied to LocaleString construction.
   */
  public static final LocaleString getLocaleString (String pResourceKey)
  {
    try {
      return new LocaleString(BUNDLE, pResourceKey);
    } catch (MissingResourceException mre) {
      return null;
    }
  }

  public static final ResourceBundle getBundle() {
    // Delegates to the DevResourceBundle held in BUNDLE at the time of the call.
    return BUNDLE.getBundle();
  }
}
