package atg.endeca.configuration;

import java.util.Locale;
import java.util.Set;

/**
 * This interface defines the methods required for routing to different
 * applications. By default, the application {@link ApplicationConfiguration}
 * uses an instance of {@link SingleApplicationRoutingStrategy} which routes
 * all requests to the same single application.
 */

public interface ApplicationRoutingStrategy<T>
{


//-------------------------------------
//
//Class variables
//
//-------------------------------------

  //---------------------------------------------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Base/src/java/classes/atg/endeca/configuration/ApplicationRoutingStrategy.java#2 $$Change: 768669 $";


//-------------------------------------
//
//Methods
//
//-------------------------------------

	//---------------------------------------------------------------------------
	/**
	 * This tells the routing strategy which application configuration is being
	 * used for routing. It is used to get information about the base application
	 * name and other key variables.
	 */
	 
	public void setApplicationConfiguration(ApplicationConfiguration pApplicationConfiguration);

	//---------------------------------------------------------------------------
  /**
   * This method returns an application key for a given locale and routing object.
   * Null may be used for the routing object if it is not needed to compute a key.
   * If pAlsoRoutingByLanguage is true then the config is intended for scenarios
   * involving one application per language. In this case the routing strategy
   * might or might not need to incorporate a language name in the key. If
   * it is false, then the strategy shouldn't worry about putting a language
   * name in the key. But it is still useful for the strategy to decide whether
   * or not to so that the behavior is a combination of the strategy and
   * the override configuration (ApplicationConfiguration subclass).
   */

  public String getApplicationKey
  	(Locale pLocale, T pRoutingObject, boolean pAlsoRoutingByLanguage);


	//---------------------------------------------------------------------------
  /**
   * This method returns an application name for a given locale and routing object.
   * The name is a user friendly name, eg. "ATG Store CA, en".
   * See getApplicationKey description for parameter semantics.
   */

  public String getApplicationName
  	(Locale pLocale, T pRoutingObject, boolean pAlsoRoutingByLanguage);

  //---------------------------------------------------------------------------
  /**
   * <p>
   * Returns the set of routing objects which apply for a given Locale.
   * Each routing object contributes application to the overall site, with
   * each routing object generally mapping to a single application per
   * locale. Application keys and names are composed using the locale and routing
   * object.
   * </p>
   * <p>
   * An application key is generated using the routing object's toString() method
   * and combining that with a locale. By default this is similar to
   * "myPriceList_en". However if you need a more concise application
   * key or a more user-friendly name like "myPriceList, en" then you
   * can implement this strategy of your own.
   * </p>
   */
  
  public Set<T> getApplicationRoutingSet(java.util.Locale pLocale);
}
