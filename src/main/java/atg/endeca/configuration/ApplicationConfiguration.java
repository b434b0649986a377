package atg.endeca.configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
   This class defines a complete application configuration for an Endeca
   implementation spanning multiple applications. It provides a high level
   description of the overall site which is a superset of the usual Endeca
   scenario.Each individual application variant is defined by a combination of
   a locale and a "routing object". The "routing object" allows some arbitrary
   means to split the entire site into multiple applications (usually this is
   a pricelist but in some cases you might choose company or division). In
   either case, the variants still need a locale.

   The usual single-application scenario involves only a locale and 
   no routing object, creating a single application per locale. Extended
   scenarios may include N applications per site locale (or N/number of languages).
   To distinguish the cases here, the locale and routing object are referred to
   as the "routing determinants".

   This class defines the "routing determinants" as a set of pairs of locales
   and routing objects. Routing objects are data value serving as the second
   item in the pair - 9 out of 10 times this will just be a string (pricelist id)
   but it doesn't have to be.

   Associated with each routing determinant, this class supports a default
   application name and key plus overrides. The name and key by default are
   computed somewhat methodically based on the routing determinant. But sometimes
   you want to "brand" your applications with a meaningful short name. So there
   is a way to override the application name and key for a routing determinant. 
   See {@link #setKeyToApplicationName}

   PLATFORM REQUIREMENT: Every ApplicationConfiguration must have at least
   one routing determinant.
   
   */
   
public class ApplicationConfiguration<T>
	extends atg.endeca.configuration.LanguageConfiguration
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
   
   public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Base/src/java/classes/atg/endeca/configuration/ApplicationConfiguration.java#2 $$Change: 768669 $";
   
   
   //-------------------------------------
   //
   //Properties
   //
   //-------------------------------------
   
   
   //-------------------------------------
     /**
      * Property: baseApplicationName
      * This is the base name for the web application mapped to the global
      * context.
   	*/
   
   private String mBaseApplicationName;

   public void setBaseApplicationName(String pBaseApplicationName)
   {
   	mBaseApplicationName = pBaseApplicationName;
   }
   
   public String getBaseApplicationName()
   { return mBaseApplicationName; }
   
   //-------------------------------------
     /**
      * Property: keyToApplicationName
      * This maps application keys to application names.
   	*/
   
   private Map<String, String> mKeyToApplicationName;

   public void setKeyToApplicationName(Map<String, String> pKeyToApplicationName)
   { mKeyToApplicationName = pKeyToApplicationName; }
   
   public Map<String, String> getKeyToApplicationName()
   { return mKeyToApplicationName; }
   
   //-------------------------------------
   /**
    * Property: applicationRoutingStrategy
    * This defines the strategy being used for application routing.
    */

   private ApplicationRoutingStrategy mApplicationRoutingStrategy = new SingleApplicationRoutingStrategy<String>(new HashSet(Arrays.asList(new String[] {""})), this);

   /**
    * Each strategy is bound back to this configuration, which it needs for the base name and
    * language. A null strategy is stored as is.
    */
   public void setApplicationRoutingStrategy(ApplicationRoutingStrategy pApplicationRoutingStrategy)
   {
      mApplicationRoutingStrategy = pApplicationRoutingStrategy;
      if (pApplicationRoutingStrategy != null)
      	pApplicationRoutingStrategy.setApplicationConfiguration(this);
   }

   public ApplicationRoutingStrategy getApplicationRoutingStrategy()
   { return mApplicationRoutingStrategy; }

   //-------------------------------------
   /**
    * Property: defaultApplicationKey
    * This is the key of the application which will be default for typing
    * the root URL to tools. If this is not specified then the first application
    * key in the set of keys will be used.
    */

	private String mDefaultApplicationKey;

   public void setDefaultApplicationKey(String pDefaultApplicationKey)
   { mDefaultApplicationKey = pDefaultApplicationKey; }

   public String getDefaultApplicationKey()
   {
   	// The fallback is computed on every call and is never cached. It is the first key in
   	// getRoutingDeterminants order.
   	if (mDefaultApplicationKey == null)
   	{
   		String[] astrKeys = getApplicationKeys();
   		// With no determinants the result is null, unless a key was set explicitly.
   		if (astrKeys != null && astrKeys.length > 0)
   			return astrKeys[0];
   	}

   	return mDefaultApplicationKey;
   }

   /**
    * Returns the name of the application whose key is the default
    * application key, or null if none matches.
    */

   public String getDefaultApplicationName()
   {
   	// The name is found by recomputing keys, so an explicit defaultApplicationKey that matches no
   	// determinant logs an error and gives null.
   	String strDefaultKey = getDefaultApplicationKey();
   	if (strDefaultKey == null)
   		return null;

   	for (RoutingDeterminant determinant : getRoutingDeterminants())
   	{
   		// The first determinant whose key matches wins. Keys that repeat across determinants
   		// resolve to the earliest one.
   		String strKey = getApplicationKey(determinant.getLocale(), determinant.getRoutingObject());
   		if (strKey.equals(strDefaultKey))
   			return getApplicationName(determinant.getLocale(), determinant.getRoutingObject());
   	}

   	vlogError(
   		"Failed to find name for default application key of {0}",
   		strDefaultKey);
   	return null;
}
//-------------------------------------
/**
    * This is the host name of the Workbench server.
*/

private String mWorkbenchHostName = "localhost";

  public void setWorkbenchHostName(String pWorkbenchHostName)
  { mWorkbenchHostName = pWorkbenchHostName; }
  
  public String getWorkbenchHostName()
  { return mWorkbenchHostName; }

//-------------------------------------
/**
    * This is the port of the Workbench server.
    */

private int mWorkbenchPort = 8006;

  public void setWorkbenchPort(int pWorkbenchPort)
  { mWorkbenchPort = pWorkbenchPort; }

  public int getWorkbenchPort()
  { return mWorkbenchPort; }
  
  //-------------------------------------
  //
  //Methods
  //
  //-------------------------------------
  
  
   //---------------------------------------------------------------------------
   /**
    * This method returns a list of objects each of which represents one
    * application. The actual contents of the returned items is anything
    * which RoutingObjectAdapter will understand. The set of Application
    * objects should be the same for a given configuration regardless of
    * the current app.
    */
   
   public List<RoutingDeterminant> getRoutingDeterminants()
   {
   	// Determinants are ordered by locale first and then by each strategy set's iteration order.
   	// getApplicationNames and getApplicationKeys rely on that order.
   	List<RoutingDeterminant> result = new ArrayList();

   	// Enumerate the per-application locales rather than the configured
   	// locales, since a single application language may be forced.
   	Locale[] locales = getPerApplicationLocales();
		
		// Either locales or defaultLanguageForApplications must be set, which doStartService
		// requires. A forced language gives exactly one locale here.
		for (Locale localeCur : locales)
		{
			// The strategy is asked once per locale, so it may return a different set for each
			// locale.
			Set<T> routingObjects = getApplicationRoutingStrategy().getApplicationRoutingSet(localeCur);
			for (T routingObject : routingObjects)
				result.add(new RoutingDeterminant(localeCur, routingObject));
		}
		
   	return result;
   }
   
   /**
    * This method returns the set of routing objects for the given locale,
    * as given by the routing strategy.
    */
    
   public Set<T> getApplicationRoutingSet(Locale pLocale)
   { return getApplicationRoutingStrategy().getApplicationRoutingSet(pLocale); }
   
   //---------------------------------------------------------------------------
   /**
    * This method returns a set of strings each of which is a name of an
    * application, in the same order as getRoutingDeterminants()
    */
    
   public String[] getApplicationNames()
   {
   	List<RoutingDeterminant> determinants = getRoutingDeterminants();
   	// The array is sized from one determinant list, and index i always lines up with determinant
   	// i.
   	String[] result = new String[determinants.size()];
   	int i = 0;
   	for (RoutingDeterminant rd : determinants)
   	{
   		result[i++] = getApplicationNameForDeterminant(rd);
   	}
   	return result;
   }

   //---------------------------------------------------------------------------
   /**
    * This method returns a set of strings each of which is a key of an
    * application, in the same order as getRoutingDeterminants()
    */
    
   public String[] getApplicationKeys()
   {
   	List<RoutingDeterminant> keyDets = getRoutingDeterminants();
   	String[] result = new String[keyDets.size()];
   	int i = 0;
   	for (RoutingDeterminant ad : keyDets)
   	{
   		// Keys may repeat. For example, two routing objects with the same toString under one
   		// locale give the same key.
   		result[i++] = getApplicationKey(ad.getLocale(), ad.getRoutingObject());
   	}
   	return result;
   }

   //---------------------------------------------------------------------------
   /**
    * This method returns the name of the application defined by the given
    * determinant.
    */
   
   protected String getApplicationNameForDeterminant(RoutingDeterminant pDeterminant)
   { return getApplicationName(pDeterminant.getLocale(), pDeterminant.getRoutingObject()); }
   
   //-------------------------------------------------------
     //This method will provide null safe equality testing for
     // objects as it takes two objects and checks whether they
     // are equal.
     //-------------------------------------------------------
     
    private static boolean nullSafeEquals(Object pOne, Object pTwo) 
    {
        // The same reference or two nulls count as equal. Only the first argument needs a null
        // check, because equals handles a null argument.
        if (pOne == pTwo) 
        {
            return true;
        }
        if ( pOne == null ) 
        {
            return false;
        }

        return pOne.equals( pTwo );
    }

   //---------------------------------------------------------------------------
   /**
    * This method returns the key for a given routing determinant.
    */
    
   public String getApplicationKey(Locale pLocale, T pRoutingObject)
   {
   	// The language becomes part of the key only when no single application language is forced.
   	return getApplicationRoutingStrategy().getApplicationKey(
   		pLocale,
   		pRoutingObject, 
   		!isAlwaysUseSingleLanguage());
   }

   //---------------------------------------------------------------------------
   /**
    * This method returns the name for a given routing determinant.
    */
    
   public String getApplicationName(Locale pLocale, T pRoutingObject)
   {
   	// First check the key-to-name map if there is one.
   	String strResult = null;
   	Map<String, String> keyToApplicationName = getKeyToApplicationName();
   	// An empty map is treated exactly like no map, which skips computing the key.
   	if (keyToApplicationName != null && !keyToApplicationName.isEmpty())
   	{
   		String strKey = getApplicationKey(pLocale, pRoutingObject);
   		
   		// A key absent from the map falls through to the strategy's computed name. So overrides
   		// may cover only some applications.
   		strResult = keyToApplicationName.get(strKey);
   	}
   	
   	if (strResult == null)
   		strResult = getApplicationRoutingStrategy().getApplicationName(
   			pLocale,
   			pRoutingObject,
   			!isAlwaysUseSingleLanguage());
   		
   	return strResult;
   	
   }

   //---------------------------------------------------------------------------
   /**
    * This method gets the key for the current site by first determining
    * it's routing object ({@link atg.endeca.configuration.RoutingObjectAdapter#getCurrentApplicationRoutingObject})
    * and then finding the key for that app.
    */
	
	public <C> String getApplicationKey(RoutingObjectAdapter<C, T> pAdapter, C pContextObject)
	{
		// The adapter supplies both the locale and the routing object, and either may differ from
		// the configured locales.
		return getApplicationKey(pAdapter.getCurrentLocale(pContextObject), 
			pAdapter.getCurrentApplicationRoutingObject(pContextObject));
	}

   //---------------------------------------------------------------------------
   /**
    * This method gets the name for the current application by first determining
    * the current routing object ({@link atg.endeca.configuration.RoutingObjectAdapter#getCurrentApplicationRoutingObject})
    * and then finding the name for that app.
    */
	
	public <C> String getApplicationName(RoutingObjectAdapter<C, T> pAdapter, C pContextObject)
	{
		// The override map is checked for this name as well, just as in the Locale-based overload.
		return getApplicationName(pAdapter.getCurrentLocale(pContextObject), 
			pAdapter.getCurrentApplicationRoutingObject(pContextObject));
	}

   //-------------------------------------
   //
   //Inner classes
   //
   //-------------------------------------
   
   public class RoutingDeterminant
   {
   
   	//-------------------------------------
   	//
   	//Properties
   	//
   	//-------------------------------------
   	
   	//-------------------------------------
   	/**
   	 * Locale associate with this variant.
   	*/
   	
   	private Locale mLocale;
   	
   	public Locale getLocale()
   	{ return mLocale; }
   	
   	//-------------------------------------
   	/**
   	 * Property: routingObject
   	 * Arbitrary object which distinguishes this variant.
   	*/
   	
   	private T mRoutingObject;
   	
   	public T getRoutingObject()
   	{ return mRoutingObject; }
   	
   	//-------------------------------------
   	//
   	//Constructors
   	//
   	//-------------------------------------
   	
   	public RoutingDeterminant(Locale pLocale, T pRoutingObject)
   	{
   		// The locale is required, while the routing object may be null. hashCode relies on the
   		// locale being non-null.
   		if (pLocale == null)
   			throw new IllegalArgumentException("pLocale != null");
   			
   		mLocale = pLocale;
   		mRoutingObject = pRoutingObject;
   	}
   	
   	//-------------------------------------
   	//
   	//Methods
   	//
   	//-------------------------------------
   	
   	@Override
   	public boolean equals(Object pOther)
   	{
   		if (this == pOther)
   			return true;
   			
   		try
   		{
   			// An object of another class fails the cast and is reported as unequal instead of
   			// throwing.
   			RoutingDeterminant adOther = (RoutingDeterminant)pOther;
   			
   			if (!nullSafeEquals(getLocale(), adOther.getLocale()))
   				return false;
   			if (!nullSafeEquals(getRoutingObject(), adOther.getRoutingObject()))
   				return false;
   				
   			return true;
   		}
   		catch (ClassCastException e)
   		{ return false; }
   	}
   	
   	@Override
   	public int hashCode()
   	{
   		// Equal determinants always get equal hashes, since both parts used here are the parts
   		// compared in equals.
   		int hashCode = getLocale().hashCode();
   		if (getRoutingObject() != null)
   			hashCode += 31 + getRoutingObject().hashCode();
   		return hashCode;
   	}
   	
   	@Override
   	public String toString()
   	{ 
   		StringBuilder strbuf = new StringBuilder(getClass().getName());
   		strbuf.append("(locale=").append(getLocale());
   		strbuf.append(", routingObject=").append(getRoutingObject());
   		strbuf.append(")");
   		return strbuf.toString(); 
   	}
   
   }
   
   
//-------------------------------------
//
//Main
//
//-------------------------------------

	public static void main(String[] pArgs)
	{
			// Demo with the default strategy, whose single routing object is "". The first pass
			// prints keys [en, fr, de] and names [ATGen, ATGfr, ATGde].
			ApplicationConfiguration config = new ApplicationConfiguration();
			Locale[] locales = new Locale[] {Locale.US, Locale.FRANCE, Locale.GERMANY};
			config.setLocales(locales);
			config.setBaseApplicationName("ATG");
			
			for (int i = 0; i < 2; i++) {
				System.out.println("-----");
				// Forcing "fr" collapses to one application with key "default" and name "ATGfr".
				if (i > 0)
					config.setDefaultLanguageForApplications("fr");
				System.out.println("Keys: " + new ArrayList(Arrays.asList(config.getApplicationKeys())));
				System.out.println("Names: " + new ArrayList(Arrays.asList(config.getApplicationNames())));
			}
	}

}
