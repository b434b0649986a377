/*
 * Looks up the localized strings of the repository screens through one shared DevResourceBundle,
 * loaded when the class is initialized.
 */
package atg.ui.repository;

import atg.ui.common.DevResourceBundle;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of the repository browsing and editing screens, from the
 * bundle atg.ui.repository.RepositoryResources.
 */
public class RepositoryResources
{
  public static DevResourceBundle BUNDLE = DevResourceBundle.getBundle(
    "atg.ui.repository.RepositoryResources");

  /**
   * The string for the key; a missing key yields null.
   */
  public static final String getString(String pResourceKey)
  {
    try {
      // A key that is missing from the bundle returns null instead of throwing, so callers must
      // handle a null string.
      return BUNDLE.getString(pResourceKey);
    } catch (MissingResourceException mre) {
      return null;
    }
  }

  public static final ResourceBundle getBundle() {
    return BUNDLE.getBundle();
  }
}
