package atg.epub.deployment.migration;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.i18n.LocaleTools;
import atg.core.util.ResourceUtils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class to propagate the internationalization messages.
 */
public class Messages {

  //-----------------------------------
  // constants
  //-----------------------------------

  /** Bundle name. */
  private static final String BUNDLE_NAME = "atg.epub.deployment.migration.MigrationResources" ;


  //-----------------------------------
  // constructors
  //-----------------------------------

  /**
   * Default constructor.
   */
  private Messages() {
  }


  //-----------------------------------
  // methods
  //-----------------------------------

  /**
   * Gets the string.
   *
   * @param pKey The key.
   *
   * @return The string.
   */
  public static String getString(String pKey) {
    // Uses the current user's locale and does no argument substitution.
    return getString(pKey, null, null) ;
  }

  /**
   * Gets the string.
   *
   * @param pKey    The key.
   * @param pArgs   The args.
   *
   * @return The string.
   */
  public static String getString(String pKey, Object[] pArgs) {
    // The locale is left null so the current user's locale is used.
    return getString(pKey, pArgs, null) ;
  }

  /**
   * Gets the string.
   *
   * @param pKey    The key.
   * @param pArgs   The args.
   * @param pLocale The locale.
   *
   * @return The string.
   */
  public static String getString(String     pKey,
                                 Object[]   pArgs,
                                 Locale     pLocale) {
    // With no locale given, the user locale from LocaleTools is used.
    if ( pLocale == null ) {
      LocaleTools localeTools =
        LocaleTools.getInstance();
      pLocale = localeTools.getUserLocaleHelper().getLocale();
    } // if
    ResourceBundle bundle =
      LayeredResourceBundle.getBundle(BUNDLE_NAME,
                                      pLocale) ;

    try {
      // A null argument array selects the overload that takes no arguments.
      if ( pArgs == null ) {
        return ResourceUtils.getMsgResource(pKey,
                                            BUNDLE_NAME,
                                            bundle) ;
      } // if

      return ResourceUtils.getMsgResource(pKey,
                                          BUNDLE_NAME,
                                          bundle,
                                          pArgs) ;
    }
    catch ( MissingResourceException mre ) {
       // A missing key does not throw; it comes back wrapped in exclamation marks, so key "a.b"
       // yields "!a.b!" and shows up plainly in the output.
       return '!' + pKey + '!' ;
    } // try
  }

}
