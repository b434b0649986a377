/*
 * Holds one request's locale, which handleRequest resolves from the locale parameter, the
 * Accept-Language header or the JVM default. A process-wide map caches the Locale parsed from each
 * locale string.
 */
package atg.servlet;

import java.util.Locale;

/**
 * The locale a request is served in: taken from the locale parameter of the
 * request, else from its Accept-Language header, else the default locale.
 */
public class RequestLocale implements java.io.Serializable
{
  Locale mLocale;

  static final java.util.concurrent.ConcurrentHashMap<String, Locale> sLocales =
    new java.util.concurrent.ConcurrentHashMap<String, Locale>();

  /** Returns the Locale of a locale string such as en_US, shared between callers. */
  public static Locale getCachedLocale(String pLocaleString) {
    // Each string is parsed once and its Locale reused by later callers; a null string returns
    // null without touching the cache.
    if (pLocaleString == null)
      return null;
    Locale locale = sLocales.get(pLocaleString);
    if (locale == null) {
      locale = ServletUtil.localeFromString(pLocaleString);
      sLocales.put(pLocaleString, locale);
    }
    return locale;
  }

  public RequestLocale() {
  }

  public RequestLocale(Locale pLocale) {
    mLocale = pLocale;
  }

  public Locale getLocale() {
    return mLocale;
  }

  public void setLocale(Locale pLocale) {
    mLocale = pLocale;
  }

  /** Returns the locale as a string such as en_US, or null. */
  public String getLocaleString() {
    return mLocale == null ? null : mLocale.toString();
  }

  /**
   * Computes the locale of a request: the locale request parameter, else the
   * preferred locale of the Accept-Language header, else the default locale.
   */
  public void handleRequest(DynamoHttpServletRequest pRequest) {
    Locale locale = null;
    // The parameter may already be a Locale object or a string such as fr_FR; an empty string is
    // skipped.
    Object param = pRequest.getObjectParameter(ServletUtil.LOCALE_PARAM.getName());
    if (param instanceof Locale)
      locale = (Locale) param;
    else if (param instanceof String && ((String) param).length() > 0)
      locale = ServletUtil.localeFromString((String) param);
    // Checking for the header first means the container's locale is taken only when the client
    // actually sent a preference, because a container's getLocale returns the server default when
    // that header is missing.
    if (locale == null && pRequest.getRequest() != null
        && pRequest.getHeader("Accept-Language") != null)
      locale = pRequest.getRequest().getLocale();
    if (locale == null)
      locale = Locale.getDefault();
    mLocale = locale;
  }

  public String toString() {
    return getLocaleString();
  }
}
