/*
 * Looks up the display text of an access level in the resource bundle for the default locale,
 * falling back to the key itself.
 */
package atg.multisite.access;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Display texts of the site access levels, from atg.multisite.access.SiteAccessResources. */
public class SiteAccessResourceManager
{
  public static final String RESOURCE_BUNDLE = "atg.multisite.access.SiteAccessResources";

  /** @return the display text of a key (an access level), or the key when the bundle lacks it */
  public static String getResource(String pKey)
  {
    if (pKey == null)
      return null;
    try {
      // MissingResourceException comes both from getBundle when the bundle is absent and from
      // getString when the key is absent, and either way the key is returned unchanged.
      return ResourceBundle.getBundle(RESOURCE_BUNDLE).getString(pKey);
    }
    catch (MissingResourceException e) {
      return pKey;
    }
  }
}
