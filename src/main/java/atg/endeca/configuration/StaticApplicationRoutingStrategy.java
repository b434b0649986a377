package atg.endeca.configuration;

import java.util.Locale;
import java.util.Set;

/**
 * This routing strategy supports multiple routing objects statically configured
 * and supporting locale names. It is useful if you have a definitive set of
 * routing objects but don't want to do complex application name and key
 * management.
 */

public class StaticApplicationRoutingStrategy<T>
	extends AbstractApplicationRoutingStrategy<T>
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

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Base/src/java/classes/atg/endeca/configuration/StaticApplicationRoutingStrategy.java#2 $$Change: 768669 $";


//-------------------------------------
   /**
    * Property: routingObjectsSet
    * The set of routing objects for this strategy. This is initially
    * unset.
   */

	private Set<T> mRoutingObjectsSet;

	public void setRoutingObjectsSet(Set<T> pRoutingObjectsSet)
	{ mRoutingObjectsSet = pRoutingObjectsSet; }

	public Set<T> getRoutingObjectsSet()
	{ return mRoutingObjectsSet; }
	
	//-------------------------------------
	/**
    * {@inheritDoc}
    * This implementation always returns the same routing set no matter what the
    * locale.
    */

	@Override
	public Set<T> getApplicationRoutingSet(java.util.Locale pLocale)
	{
		// The configured set is returned itself, so every locale shares one instance. It is null
		// until a set is assigned.
		return getRoutingObjectsSet();
	}

//-------------------------------------
//
//Constructors
//
//-------------------------------------

	public StaticApplicationRoutingStrategy(Set<T> pRoutingObjectsSet, ApplicationConfiguration pAppConfig)
	{ 
		// The routing set is assigned through the overridable setter, so subclass checks run
		// during construction before the configuration is bound.
		setRoutingObjectsSet(pRoutingObjectsSet);
		setApplicationConfiguration(pAppConfig);
	}

	/**
	 * The set and the configuration both stay unset until they are assigned later.
	 */
	public StaticApplicationRoutingStrategy()
	{ super(); }
}
