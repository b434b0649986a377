package atg.endeca.configuration;

import atg.nucleus.logging.LoggingFormatter;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Set;

/**
   <p>
   This class is a partial implementation of ApplicationRoutingStrategy which
   handles common functionality.
   </P>
   
    <P>
   By default, this class composes application keys (returned by
   {@link ApplicationRoutingStrategy#getApplicationKey}) using an underscore
   character (_) to concatenate the routing object's toString with the
   language of the given Locale.
   </P>
   
    <P>
   Application names (returned by
   {@link ApplicationRoutingStrategy#getApplicationName}) are composed of the
   base application name, the routing object's toString and the language of the
   given locale. The default format for this is "{0}{1}{2}". Thus this
   allows for an application name to be composed of the following three parts:
   
   <dl>
   <dt>{0}</dt>
   <dd>The base application name</dd>
   <dt>{1}</dt>
   <dd>The routing object's toString</dd>
   <dt>{2}</dt>
   <dd>The language part of the locale</dd>
   </dl>
   </P>
   
   <P>
   For example, {0}_{1}_{2} would produce "ATG Store_CA_en".
   </P>
   
*/

public abstract class AbstractApplicationRoutingStrategy<T>
      extends LoggingFormatter 
		implements ApplicationRoutingStrategy<T>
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

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Base/src/java/classes/atg/endeca/configuration/AbstractApplicationRoutingStrategy.java#2 $$Change: 768669 $";


//-------------------------------------
//
//Properties
//
//-------------------------------------

  //-------------------------------------

  static String DEFAULT_NAMING_FORMAT_STRING = "{0}{1}{2}";
  /**
   * One MessageFormat is shared by every instance until a format string is set; the setter below
   * replaces the reference and never modifies this shared object.
   */
  static MessageFormat DEFAULT_NAMING_FORMAT = new MessageFormat(DEFAULT_NAMING_FORMAT_STRING);
  
//-------------------------------------
  /**
   * Property: applicationNameFormat
   * This defines a java format template for creating application names
   * based on the following arguments:
   * <dl>
   * <dt>{0}</dt><dd>base application name</dd>
   * <dt>{1}</dt><dd>routing object for this variant</dd>
   * <dt>{2}</dt><dd>language name (language part of Locale)</dd>
   * </dl>
   * So format string "{0}_{1}_{2}" produces a result like "ATG Store_CA_en".
   */
   
	private MessageFormat mApplicationNameFormat = DEFAULT_NAMING_FORMAT;

  public MessageFormat getApplicationNameFormat()
  { return mApplicationNameFormat; }
  
//-------------------------------------
  /**
   * Property: applicationNameFormatString
   * This defines a java format template for creating application names
   * based on the following arguments:
   * <dl>
   * <dt>{0}</dt><dd>Base application name.</dd>
   * <dt>{1}</dt><dd>Routing object for this variant.</dd>
   * <dt>{2}</dt><dd>Language part of the Locale for this variant.</dd>
   * </dl>
   * So format string "{0}_{1}_{2}" produces a result like "ATG Store_CA_en".
   */
   
	private String mApplicationNameFormatString = DEFAULT_NAMING_FORMAT_STRING;

  //---------------------------------------------------------------------------
  /**
   * Sets the format string and keeps applicationNameFormat in step with it.
   */
   
  public void setApplicationNameFormatString(String pApplicationNameFormatString)
  {
  	// The string and the parsed format are always updated together. A null string leaves both
  	// null.
  	mApplicationNameFormatString = pApplicationNameFormatString;
  	
  	if (pApplicationNameFormatString == null)
  		mApplicationNameFormat = null;
  	else
	  	mApplicationNameFormat = new MessageFormat(pApplicationNameFormatString);
  }
  
  public String getApplicationNameFormatString()
  { return mApplicationNameFormatString; }
  
//-------------------------------------
  /**
   * Property: applicationConfiguration
   */
   
	private ApplicationConfiguration mApplicationConfiguration;

  @Override
  public void setApplicationConfiguration
  	(ApplicationConfiguration pApplicationConfiguration)
  {
  	// The logger is taken from the configuration before the configuration itself is stored.
  	setApplicationLogger(pApplicationConfiguration);
  	mApplicationConfiguration = pApplicationConfiguration;
  }
  
  public ApplicationConfiguration getApplicationConfiguration()
  { return mApplicationConfiguration; }
  
//-------------------------------------
//
//Methods
//
//-------------------------------------

  //---------------------------------------------------------------------------
  /**
   * This method converts a routing value to a string. The default is simply
   * to return pRoutingObject.toString() unless this is null, in which case
   * "" is returned.
   */
   
	protected String routingObjectToString(T pRoutingObject)
	{
		// A null routing object becomes "". getApplicationKey treats that as having no routing
		// part at all.
		if (pRoutingObject == null)
			return "";
			
		return pRoutingObject.toString();
	}

  //---------------------------------------------------------------------------
  /**
   * This default implementation of this method composes application keys using
   * an underscore character (_) to concatenate the routing object's toString
   * with the language of the given Locale.
   */
   
  @Override
  public String getApplicationKey(Locale pLocale, T pRoutingObject, 
  	boolean pAlsoRoutingByLanguage)
  {
  	// Worked keys for routing object "CA": "CA_en" when routing by language and "CA" when not. For
  	// a null or "" routing object they are "en" and "default".
  	String strSplit = routingObjectToString(pRoutingObject);

  	if (!pAlsoRoutingByLanguage)
  	{
  		// A key is never empty. With no routing part and no language part, the fixed key "default"
  		// is used.
  		if ("".equals(strSplit))
  			return "default";
  				
  		return strSplit;
  	}
  	
  	// Otherwise, a language name is part of the key, and if there is no split value
  	// at all, then just use the language name to make things simple.
  	String strLanguage = getApplicationConfiguration().
  		getApplicationLanguageNameForLocale(pLocale);
  	// A missing routing part yields the bare language, such as "en", rather than "_en".
  	if ("".equals(strSplit))
  		return strLanguage;
  	
  	return strSplit + "_" + strLanguage;
  }

  
  //---------------------------------------------------------------------------
  /**
   * This default implementation of this method composes application names
   * using the applicationNameFormatString where the arguments are as follows:
   * <dl>
   * <dt>{0}</dt><dd>Base application name for entire site defined by ApplicationConfiguration.</dd>
   * <dt>{1}</dt><dd>Routing object value as a string.</dd>
   * <dt>{2}</dt><dd>Language part of Locale.</dd>
   * </dl>
   * So format string {0}_{1}_{2} produces result like "ATG Store_CA_en".
   */
   
  @Override
  public String getApplicationName(Locale pLocale, T pRoutingObject, 
  	boolean pAlsoRoutingByLanguage)
  {
		// setApplicationConfiguration must have been called first, because a null configuration
		// fails here.
		ApplicationConfiguration appConfig = getApplicationConfiguration();
		MessageFormat nameFormat = getApplicationNameFormat();
		// With "{0}_{1}_{2}", "ATG Store", "CA" and "en" this gives "ATG Store_CA_en". The default
		// "{0}{1}{2}" gives "ATG StoreCAen". MessageFormat treats single quotes in the pattern as
		// quoting, so a literal apostrophe must be written as two.
		return MessageFormat.format(
			getApplicationNameFormatString(),
			appConfig.getBaseApplicationName(),
			routingObjectToString(pRoutingObject),
			appConfig.getApplicationLanguageNameForLocale(pLocale));
  }

  //---------------------------------------------------------------------------
  /**
   * <p>
   * Returns the set of routing objects which apply for a given Locale.
   * Each routing object contributes application to the overall site, with
   * each routing object generally mapping to a single application per
   * locale. 
   * </p>
   * <p>
   * An application name is generated using the routing object's toString() method
   * and combining that with a locale.
   * </p>
   */
  
  @Override
  public abstract Set<T> getApplicationRoutingSet(java.util.Locale pLocale);
}
