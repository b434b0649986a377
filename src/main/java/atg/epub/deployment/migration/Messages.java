/*
 * Looks up the migration's messages in the bundle named by
 * AbandonedReferenceMigration.RESOURCE_NAME, in the locale of the current user.
 */
package atg.epub.deployment.migration;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.i18n.LocaleTools;
import atg.core.util.ResourceUtils;

import java.util.MissingResourceException;

/**
 * The migration's messages, in the current user's locale.
 */
public class Messages {

  private Messages() {
  }

  /**
   * The message of pKey in the user's locale; a missing key comes back as !pKey!.
   */
  public static String getString(String pKey) {
    try {
      return ResourceUtils.getMsgResource(pKey, AbandonedReferenceMigration.RESOURCE_NAME,
        LayeredResourceBundle.getBundle(AbandonedReferenceMigration.RESOURCE_NAME,
                                        LocaleTools.getInstance().getUserLocaleHelper().getLocale()));
    }
    catch (MissingResourceException mre) {
      // A MissingResourceException from either lookup gives the key between exclamation marks,
      // such as !title!, so the gap shows on screen.
      return '!' + pKey + '!';
    }
  }
}
