/*
 * Gives indexing what it needs about the target applications: the application configuration, the
 * CAS and EAC hosts and ports, and record store names. The indexing Context carries the current
 * application as its document locale plus a routing-object attribute. executeForEachApplication
 * sets both for each routing determinant, and the context-based lookups of key, name and locale
 * read them back. Those lookups therefore give per-application answers only inside an action run
 * this way, or after a caller sets the same values. Most methods dereference the application
 * configuration without a null check, so it must be set before use.
 */
package atg.endeca.index.configuration;

import atg.endeca.configuration.ApplicationConfiguration;
import atg.nucleus.GenericService;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingException;

import java.util.List;
import java.util.Locale;

/**
 * What indexing needs to know of the applications it feeds: the application
 * configuration (which applications exist, per locale and routing object),
 * where the record stores (CAS) and the application controller (EAC) run,
 * and how record stores are named. Runs an action once per application with
 * the context set to that application's locale and routing object.
 */
public class IndexingApplicationConfiguration extends GenericService
{
  /** The context attribute holding the routing object of the current application. */
  public static final String ATTR_ROUTING_OBJECT = "atg.endeca.index.configuration.routingObject";

  /** An action run once per application. */
  public interface WithEachApplicationContextAction
  {
    public void performActionForApplication(Context pContext) throws IndexingException;
  }

  private ApplicationConfiguration mApplicationConfiguration;
  private String mCASHostName;
  private int mCASPort;
  private String mEACHostName;
  private int mEACPort;
  private String mDefaultLanguageForRecordStores;

  public ApplicationConfiguration getApplicationConfiguration() { return mApplicationConfiguration; }
  public void setApplicationConfiguration(ApplicationConfiguration pConfig) { mApplicationConfiguration = pConfig; }

  public String getCASHostName() { return mCASHostName; }
  public void setCASHostName(String pCASHostName) { mCASHostName = pCASHostName; }

  public int getCASPort() { return mCASPort; }
  public void setCASPort(int pCASPort) { mCASPort = pCASPort; }

  public String getEACHostName() { return mEACHostName; }
  public void setEACHostName(String pEACHostName) { mEACHostName = pEACHostName; }

  public int getEACPort() { return mEACPort; }
  public void setEACPort(int pEACPort) { mEACPort = pEACPort; }

  /** @return the language of records with no locale; the default locale's language if not set */
  public String getDefaultLanguageForRecordStores()
  {
    // An explicitly set language wins; otherwise the default locale's language is used, and null
    // comes back only when neither is available.
    if (mDefaultLanguageForRecordStores == null && mApplicationConfiguration != null &&
        mApplicationConfiguration.getDefaultLocale() != null)
      return mApplicationConfiguration.getDefaultLocale().getLanguage();
    return mDefaultLanguageForRecordStores;
  }
  public void setDefaultLanguageForRecordStores(String pLanguage) { mDefaultLanguageForRecordStores = pLanguage; }

  public String[] getApplicationNames()
  {
    return mApplicationConfiguration.getApplicationNames();
  }

  /** @return the locale of the records of pContext's current document; the default locale if none */
  public Locale getCurrentRecordStoreLocaleForContext(Context pContext)
  {
    Locale locale = pContext.getCurrentDocumentLocale();
    // A context with no document locale falls back to the configured default locale, and this
    // fallback also feeds the key and name lookups below.
    return (locale != null) ? locale : mApplicationConfiguration.getDefaultLocale();
  }

  /** @return the routing object of the application pContext is at (see executeForEachApplication) */
  public Object getCurrentApplicationRoutingObject(Context pContext)
  {
    return pContext.getAttribute(ATTR_ROUTING_OBJECT);
  }

  /** @return the key of the application pContext's current document goes to */
  public String getApplicationKeyFromContext(Context pContext)
  {
    // The key is found from the same locale and routing-object pair that executeForEachApplication
    // writes into the context.
    return mApplicationConfiguration.getApplicationKey(getCurrentRecordStoreLocaleForContext(pContext),
                                                       pContext.getAttribute(ATTR_ROUTING_OBJECT));
  }

  /** @return the name of the application pContext's current document goes to */
  public String getApplicationName(Context pContext)
  {
    return mApplicationConfiguration.getApplicationName(getCurrentRecordStoreLocaleForContext(pContext),
                                                        pContext.getAttribute(ATTR_ROUTING_OBJECT));
  }

  /**
   * @return the record store of the application for pLocale and pRoutingObject,
   * named "application_language_type" (the type, such as "data", last)
   */
  public String getRecordStoreName(Locale pLocale, Object pRoutingObject, String pDataStoreType)
  {
    // With a null pLocale the application is chosen by the default locale, but the language suffix
    // comes from getDefaultLanguageForRecordStores, so an explicitly set language can differ from
    // the locale that chose the application.
    Locale locale = (pLocale != null) ? pLocale : mApplicationConfiguration.getDefaultLocale();
    String appName = mApplicationConfiguration.getApplicationName(locale, pRoutingObject);
    String language = (pLocale != null) ? pLocale.getLanguage() : getDefaultLanguageForRecordStores();
    StringBuilder sb = new StringBuilder(appName);
    // A null or empty language or type is left out together with its underscore. For example,
    // application "shop" with locale en_US and type "data" gives "shop_en_data", and with a null
    // type gives "shop_en".
    if (language != null && language.length() > 0)
      sb.append('_').append(language);
    if (pDataStoreType != null && pDataStoreType.length() > 0)
      sb.append('_').append(pDataStoreType);
    return sb.toString();
  }

  /**
   * Runs pAction once per application, with pContext's document locale and
   * routing object set to the application's; they are restored afterwards.
   */
  public void executeForEachApplication(Context pContext, WithEachApplicationContextAction pAction)
    throws IndexingException
  {
    // The caller's locale and routing object are saved so that the finally block can restore them
    // even when an action throws; a throw also stops the loop at that application.
    Locale oldLocale = pContext.getCurrentDocumentLocale();
    Object oldRouting = pContext.getAttribute(ATTR_ROUTING_OBJECT);
    try {
      List<ApplicationConfiguration.RoutingDeterminant> determinants = mApplicationConfiguration.getRoutingDeterminants();
      for (ApplicationConfiguration.RoutingDeterminant determinant : determinants) {
        // Each determinant stands for one application, and the action sees which one only through
        // the context.
        pContext.setCurrentDocumentLocale(determinant.getLocale());
        pContext.setAttribute(ATTR_ROUTING_OBJECT, determinant.getRoutingObject());
        pAction.performActionForApplication(pContext);
      }
    }
    finally {
      pContext.setCurrentDocumentLocale(oldLocale);
      // A routing attribute that was absent before is removed rather than set to null, which
      // leaves the context exactly as it was.
      if (oldRouting == null)
        pContext.removeAttribute(ATTR_ROUTING_OBJECT);
      else
        pContext.setAttribute(ATTR_ROUTING_OBJECT, oldRouting);
    }
  }
}
