package atg.endeca.assembler.navigation;

import atg.core.i18n.LocaleTools;
import atg.nucleus.ContextualSuffixGenericReference;
import atg.servlet.DynamoHttpServletRequest;

import java.util.Locale;

/**
 * Resolves the component path suffix by the language tag of the
 * formatting locale used by the current request.
 */
public class PerLanguageGenericReference extends ContextualSuffixGenericReference {

  /** Class version */
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/navigation/PerLanguageGenericReference.java#2 $$Change: 768669 $";

  /**
   * Returns the suffix to the component path as the formatting language for the current
   * request.
   *
   * @param pRequest The DynamoHttpServletRequest object.
   *
   * @return "_&lt;language&gt;" where &lt;language&gt; is the language tag of the user's
   *         formatting locale for the current request or null if a suffix
   *         can not be determined. (e.g. "_en" or "_fr")
   */
  public String getComponentPathSuffix(DynamoHttpServletRequest pRequest) {
    LocaleTools localeTools = LocaleTools.getInstance();

    // Without LocaleTools no suffix can be built, so the error is logged and null returned.
    if (localeTools == null) {
      vlogError("Unable to get instance of LocaleTools", new Object[0]);

      return null;
    }

    Locale thisLocale = localeTools.getUserFormattingLocaleHelper().getLocale();

    if (thisLocale != null) {
      // Only the language is used, so fr_FR and fr_CA both give "_fr".
      return "_" + thisLocale.getLanguage();
    }

    return null;
  }
}
