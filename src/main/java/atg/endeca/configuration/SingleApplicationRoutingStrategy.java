package atg.endeca.configuration;

import java.util.Set;

/**
 * This strategy maps all requests to the same single application and used by default
 * String as routing object.
 */

public class SingleApplicationRoutingStrategy<T>
	extends StaticApplicationRoutingStrategy<T>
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

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Base/src/java/classes/atg/endeca/configuration/SingleApplicationRoutingStrategy.java#2 $$Change: 768669 $";


//-------------------------------------
  /**
   * Property: routingObjectsSet
   * We override this definition to ensure it always has only one element.
   */

	@Override
	public void setRoutingObjectsSet(Set<T> pRoutingObjectsSet)
	{
		// This check also runs from the two-argument constructor, since the superclass constructor
		// calls this overridable setter. A null set or a set with other than one element is
		// rejected.
		if (pRoutingObjectsSet == null || pRoutingObjectsSet.size() != 1)
			throw new IllegalArgumentException("pRoutingObjectsSet must contain one object");

		super.setRoutingObjectsSet(pRoutingObjectsSet);
	}

//-------------------------------------
//
//Constructors
//
//-------------------------------------

	public SingleApplicationRoutingStrategy(Set<T> pSingleItemSet, ApplicationConfiguration pAppConfig)
	{ super(pSingleItemSet, pAppConfig); }

	/**
	 * The no-argument form leaves the set unset, so the one-element rule is checked only once a
	 * set is assigned.
	 */
	public SingleApplicationRoutingStrategy()
	{ super(); }

}
