package atg.endeca.configuration;

import java.util.Locale;

/**
 * This interface defines methods to get routing information related
 * to app configuration from some kind of context object, typically the
 * request or the session.
 */

public interface RoutingObjectAdapter<C, R>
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

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Base/src/java/classes/atg/endeca/configuration/RoutingObjectAdapter.java#2 $$Change: 768669 $";


//-------------------------------------
//
//Methods
//
//-------------------------------------

  //---------------------------------------------------------------------------
  /**
   * This sets the current application routing object to the given value.
   */

	public void setCurrentApplicationRoutingObject(C pContextObject, R pRoutingObject);

  //---------------------------------------------------------------------------
  /**
   * Gets the application routing object for the current contextual object. This
   * may return null.
   */

	public R getCurrentApplicationRoutingObject(C pContextObject);
	
	//---------------------------------------------------------------------------
   /**
	 * This method returns the Locale to use for the given context (typically
	 * passed in the form of a request). In a typical one-app-multiple-languages
	 * scenario this means the Locale in the request. In the global case this might
	 * mean something like the Locale of the site deployment, or perhaps the
	 * Locale of the parent environment.
    */

	public Locale getCurrentLocale(C pContextObject);
}
