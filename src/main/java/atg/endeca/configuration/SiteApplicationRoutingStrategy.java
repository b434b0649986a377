package atg.endeca.configuration;

import atg.multisite.SiteManager;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * This routing strategy uses the site id as the routing object.
 * By default it loads the active sites from the SiteManager
 * and creates an application per site. This supports one-locale-per-application
 * based on the locales configuration and the site configuration.
 */

public class SiteApplicationRoutingStrategy
	extends AbstractApplicationRoutingStrategy<String>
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

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Base/src/java/classes/atg/endeca/configuration/SiteApplicationRoutingStrategy.java#2 $$Change: 768669 $";


//-------------------------------------
   /**
    * Property: siteManager
   */

	private SiteManager mSiteManager;

	public void setSiteManager(SiteManager pSiteManager)
	{ mSiteManager = pSiteManager; }

	@NotNull
	public SiteManager getSiteManager()
	{ return mSiteManager; }


//-------------------------------------
   /**
    * Property: filterByLocale
    * This tells the routing strategy whether sites should be filtered
    * by a matching locale before creating an application for a given
    * locale.
   */

	private boolean mFilterByLocale;

	public void setFilterByLocale(boolean pFilterByLocale)
	{ mFilterByLocale = pFilterByLocale; }

	public boolean isFilterByLocale()
	{ return mFilterByLocale; }

	//-------------------------------------
	//
	//Methods
	//
	//-------------------------------------

	//-------------------------------------
	/**
	 * This returns a list of all site repository items available for
	 * application configuration. This default implementation uses
	 * {@link #getSiteManager} to get the active site repository items.
	 */

	protected RepositoryItem[] getSites()
		throws RepositoryException
	{ return getSiteManager().getActiveSites(); }

	//---------------------------------------------------
	/**
	 * This determines whether or not a given site item should create
	 * an application for the given locale. This implementation always
	 * returns true, so all sites are always added as applications
	 * for all locales such as when there is one application per locale.
	 * A custom strategy can be written to first create sites per locale
	 * and then return true if the sites are the same. Or you might also
	 * prefer to use a caching technique to avoid full site lookups.
	 * <p>
	 * <code>pSite</code> parameter could be shared between multiple invocations of
	 * <code>doesSiteSupportLocale</code> so it should be considered as read-only.
	 */

	protected boolean	doesSiteSupportLocale(RepositoryItem pSite, Locale pLocale)
	{ return true; }

	//-------------------------------------
	/**
    * {@inheritDoc}
    */

	@Override
	public Set<String> getApplicationRoutingSet(java.util.Locale pLocale)
	{
		// A fresh set is built on every call. Ids are deduplicated and have no defined order.
		Set<String> setResult = new HashSet();
		try
		{
			// Sites are fetched again for every locale, and nothing is cached between calls.
			RepositoryItem[] sites = getSites();

			for (RepositoryItem itemSite : sites)
			{
				// With filtering off, every active site applies to every locale. With it on, the
				// default doesSiteSupportLocale still accepts all sites, so only an override
				// narrows the set.
				if (!isFilterByLocale() || doesSiteSupportLocale(itemSite, pLocale))
					setResult.add(itemSite.getRepositoryId());
			}

			// The set holds site repository ids, and those ids become routing objects and parts of
			// keys.
			return setResult;
		}
		catch (RepositoryException e)
		{ throw new RuntimeException(e); }
	}

}
