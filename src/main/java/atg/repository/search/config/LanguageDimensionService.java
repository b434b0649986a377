/*
 * Converts a locale name into a readable language name for the language search dimension. The name
 * is split into language, country and variant, and the result is shown in the current request's
 * locale, or in the default locale when there is no request.
 */
package atg.repository.search.config;

import atg.core.util.StringUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.Locale;

/**
 * The language search dimension: its values are locale names (en, fr_CA...), shown in the
 * language of the current request.
 */
public class LanguageDimensionService extends SearchDimension {

  /**
   * The display name of a locale given by name (language, country and variant joined by '_'),
   * in the current request's locale; null for a null or empty name.
   */
  public String getLocaleDisplayName(String pLocale) {
    if (StringUtils.isEmpty(pLocale))
      return null;
    // Splits on '_' or '-' into at most three parts: "fr_CA" gives fr and CA, and "a_b_c_d" gives
    // the variant "c_d".
    String[] parts = pLocale.split("[_-]", 3);
    Locale locale = new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    // Falls back to the JVM default locale when there is no current request or its locale is null.
    Locale shownIn = (request != null && request.getLocale() != null) ? request.getLocale() : Locale.getDefault();
    return locale.getDisplayName(shownIn);
  }

  /** A value of the language dimension is a locale name: its display name. */
  @Override
  public String getDimensionValueDisplayName(String pValue) {
    // "fr_CA" shown in an English locale gives "French (Canada)".
    return getLocaleDisplayName(pValue);
  }
}
