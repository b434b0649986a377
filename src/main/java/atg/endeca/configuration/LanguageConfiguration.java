package atg.endeca.configuration;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.Locale;

/**
 * This class simply defines Endeca configuration related to language.<BR>
 * @beaninfo
A generic service class for configuration
 */



public class LanguageConfiguration
	extends GenericService
{

	//---------------------------------------------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Base/src/java/classes/atg/endeca/configuration/LanguageConfiguration.java#2 $$Change: 768669 $";
  
//-------------------------------------
   /**
    * Property: locales
    * Locales for which configuration applies. The default strategy is one
    * application per locale.
   */

   private Locale[] mLocales;

   public void setLocales(Locale[] pLocales)
   { mLocales = pLocales; }

   public Locale[] getLocales()
   { return mLocales; }

//-------------------------------------
  /**
   * Property: defaultLanguageForApplications
   * By default there is one and only one application per each language
   * supported.
   * If you would like to have just one language for the set of applications
   * set this here. For example, if you would have 5 languages for a site
   * and would like to have just one application for one language, set this.
   * It is a two-character ISO code.
  */

	private String mDefaultLanguageForApplications = null;

	/**
	 * This is derived from mDefaultLanguageForApplications.
	 */
	
	Locale mDefaultLocaleForApplications;

   public void setDefaultLanguageForApplications(String pDefaultLanguageForApplications)
   {
   	// Only a language is given, so the derived Locale has no country. For example, "fr" gives a
   	// Locale whose language is "fr".
   	mDefaultLanguageForApplications = pDefaultLanguageForApplications;
   	if (pDefaultLanguageForApplications == null)
   		mDefaultLocaleForApplications = null;
   	else
   		mDefaultLocaleForApplications = new Locale(pDefaultLanguageForApplications);
   }

   public String getDefaultLanguageForApplications()
   { return mDefaultLanguageForApplications; }

   public Locale getDefaultLocaleForApplications()
   { return mDefaultLocaleForApplications; }

   /**
    * This returns the set of locales for all applications. Normally
    * this is the same as getLocales(), but if an app is configured
    * to have one and only one application then only that one locale
    * is returned.
    */
    
	public Locale[] getPerApplicationLocales()
	{
		Locale localeDefault = getDefaultLocaleForApplications();
		// A forced language replaces the whole locales list with a single-element array.
		if (localeDefault != null)
			return new Locale[] {localeDefault};
			
		return getLocales();
	}


	//-------------------------------------
	/**
	 * Property: defaultLocale
	 * This is the only way to establish the language for the application at a
	 * global level like for Studio and other code that is locale-specific but
	 * not app locale-specific.
	*/
	
	private Locale mDefaultLocale = Locale.getDefault();
	
	/**
	 * By default, the default locale is the JVM's default locale. It is used
	 * as the language source when no locale is given.
	 */

	public void setDefaultLocale(Locale pLocale)
	{ mDefaultLocale = pLocale; }
	
	public Locale getDefaultLocale()
	{ return mDefaultLocale; }

//-------------------------------------
//
//Methods
//
//-------------------------------------

	//---------------------------------------------------------------------------
	/**
	 * This method returns the language name of the given locale.
	 * The primary purpose is for application naming but there may be
	 * others uses as well.
	 */



	public String getLanguageNameForLocale(Locale pLocale)
	{
		// A null locale falls back to defaultLocale, which starts as the JVM default.
		if (pLocale != null)
			return pLocale.getLanguage();

		return getDefaultLocale().getLanguage();
	}

	//---------------------------------------------------------------------------
	/**
	 * This method returns the language name used to construct application
	 * names for a given locale.
	 */

	public String getApplicationLanguageNameForLocale(Locale pCurrentLocale)
	{
		// When a language is forced, the configured string is returned exactly as set. It is not
		// normalized through Locale, so "FR" stays "FR" here while the derived Locale reports
		// "fr".
		if (getDefaultLocaleForApplications() == null)
			return getLanguageNameForLocale(pCurrentLocale);

		return getDefaultLanguageForApplications();
	}

	//---------------------------------------------------------------------------
	/**
	 * This returns the locale for the viewer's application. This
	 * might or might not be the same as the pCurrentLocale.
	 * <p>
	 * For example, if defaultLanguageForApplications is "en" but the
	 * current project supports French and English, then it is going to
	 * return the locale for English.
	 * </p>
	 * <p>
	 * There can also be cases where the application configuration might be
	 * global (like for Studio or exports). In that case the current Locale
	 * of the incoming request is somewhat irrelevant. The most likely result
	 * for the caller would be the default locale of the deployment, since
	 * it isn't related to a given application request.
	 * </p>
	 */

	public Locale getApplicationLocale(Locale pCurrentLocale)
	{
		// A forced language wins over any current locale. Without one, a null locale falls back to
		// defaultLocale.
		Locale localeDefault = getDefaultLocaleForApplications();
		if (localeDefault == null)
		{
			if (pCurrentLocale == null)
				return getDefaultLocale();

			return pCurrentLocale;
		}

		return localeDefault;
	}
    
   //---------------------------------------------------------------------------
	/**
	 * This method returns true if the application only supports one language.
	 */
	 
	public boolean isAlwaysUseSingleLanguage()
	{
	   // The always language override decides this, since that might be used even
	   // if multiple languages are present.
	   boolean bResult =
	   	getDefaultLanguageForApplications() != null;
	   
	   // This depends only on defaultLanguageForApplications being set, not on how many locales
	   // are configured.
	   return bResult;
	}

   //---------------------------------------------------------------------------
	/**
	 * This method returns true if a single application language is forced
	 * while the configured locales span more than one language, so that
	 * multiple languages share one application.
	 */
	 
	public boolean isMultipleLanguagesInOneApplication()
	{
	   // Only a forced single language puts several languages in one application.
	   if (isAlwaysUseSingleLanguage())
	   {
	   	Locale[] locales = getLocales();
	   	// No locales, or a single locale, can never put several languages into one application.
	   	if (locales == null || locales.length < 2)
	   		return false;
	   	
	   	// Ok we have more than one locale defined.
	   	String langFirst = locales[0].getLanguage();
	   	// Only languages are compared, so US and UK (both "en") give false, while US and FRANCE
	   	// give true.
	   	for (Locale localeCur : locales)
	   	{
	   		if (!langFirst.equals(localeCur.getLanguage()))
	   			return true;
	   	}
	   }
	   
	   return false;		
	}

	@Override
	public void doStartService() throws ServiceException {
		super.doStartService();
		// At least one source of per-application locales must exist before the service starts.
		if (getDefaultLanguageForApplications() ==null &&
				getLocales() == null) {
			throw new ServiceException("Either locales property or defaultLocaleForApplications property must be set.");	
		}
		
	}
}
