package atg.commerce.search;

import atg.adapter.gsa.EnumPropertyDescriptor;
import atg.multisite.SiteManager;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.repository.search.MetaProperty;
import atg.repository.search.MetaPropertyProvider;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This SitePropertyProvider implementation adds a meta property to index
 * the site context used at indexing time. The site is indexed against the 
 * $siteId dynamic property whose value will be set either to the repository
 * id of each site or to the special "currentSite" EnumeratedOption value.
 * 
 * This property provider only supplies an additional meta property
 * when the MultiSite functionality is enabled.
 */
public class SitePropertyProvider 
  extends GenericService 
  implements MetaPropertyProvider
{

    //--------------------------------------
    /** Class version string. */

    public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/search/SitePropertyProvider.java#2 $$Change: 768796 $";

    //--------------------------------------------------------------------------
    // PROPERTY: SiteManager

    private SiteManager mSiteManager;
    
    /**
     * Returns this provider's SiteManager instance.
     * @return site manager component.
     */
    public SiteManager getSiteManager ()
    {
        return mSiteManager;
    }

    /**
     * This is called by the framework to set the SiteManager property
     * of this component. The SiteManager is used to access the sites.
     */
    public void setSiteManager (SiteManager pSiteManager)
    {
        mSiteManager = pSiteManager;
    }

    //--------------------------------------------------------------------------
    // PROPERTY: ResourceBundleName

    /**
     * Resource bundle name for the locale-specific property name and 
     * display name for each enumerated value.
     */
    private String mResourceBundleName = "atg.commerce.search.SitePropertyProviderResources";
    
    /**
     * Returns the Resource bundle name for the locale-specific property name
     * and display name for each enumerated value.
     */
    public String getResourceBundleName ()
    {
        return mResourceBundleName;
    }

    /**
     * Sets the Resource bundle name to be used for the display name
     * of the property and property value names.
     */
    public void setResourceBundleName (String pResourceBundleName)
    {
        this.mResourceBundleName = pResourceBundleName;
    }

    //--------------------------------------------------------------------------
    // PROPERTY: PropertyName

    /**
     * The name of the property as it is indexed into the search engine.
     * Defaults to {@code $siteId}
     */
    private String mPropertyName = "$siteId";

    /**
     * Returns the name of the property as it is indexed into the search 
     * engine.
     */
    public String getPropertyName ()
    {
        return mPropertyName;
    }

    /**
     * Sets the name of the property as it is indexed into the search 
     * engine. This property must always be prefixed with the {@code $} symbol
     * to indicate that it will not be stored, but only indexed within the
     * search engine.
     */
    public void setPropertyName (String pPropertyName)
    {
        this.mPropertyName = pPropertyName;
    }

    //--------------------------------------------------------------------------
    // PROPERTY: PropertyDisplayNameResource

    /**
     * The localized display name for the indexed site property.
     * Defaults to {@code property.displayName}
     */
    private String mPropertyDisplayNameResource = "property.displayName";
    
    /**
     * Returns the localized display name for the indexed site property.
     */
    public String getPropertyDisplayNameResource ()
    {
        return mPropertyDisplayNameResource;
    }

    /**
     * Sets the localized display name for the indexed site property.
     */
    public void setPropertyDisplayNameResource (String pPropertyDisplayNameResource)
    {
        this.mPropertyDisplayNameResource = pPropertyDisplayNameResource;
    }

    //--------------------------------------------------------------------------
    // PROPERTY: ValueCurrentSite

    /**
     * Special EnumeratedOption value indicating that the value of 
     * $siteId should be set to the currently active site at the time
     * the index is executed, and not the current site object of a specific 
     * product. By default, the value of this property is set to {@code $currentSite}.
     */
    private String mValueCurrentSite = "$currentSite";
    
    /**
     * Returns the special property value indicating that the value of 
     * $siteId should be set to the currently active site at the time
     * the index is executed.
     */
    public String getValueCurrentSite ()
    {
        return mValueCurrentSite;
    }

    /**
     * Sets the special property value indicating that the value of 
     * $siteId should be set to the currently active site at the time
     * the index is executed.
     */
    public void setValueCurrentSite (String pValueCurrentSite)
    {
        this.mValueCurrentSite = pValueCurrentSite;
    }

    //--------------------------------------------------------------------------
    // PROPERTY: ValueCurrentSiteDisplayNameResource

    /**
     * The resource name for the localized display name of the 
     * currentSite property value.
     * Defaults to {@code value.currentSite.displayName} 
     */
    private String mValueCurrentSiteDisplayNameResource = "value.currentSite.displayName";
    
    /**
     * Returns the resource name for the localized display name of the 
     * currentSite property value.
     */
    public String getValueCurrentSiteDisplayNameResource ()
    {
        return mValueCurrentSiteDisplayNameResource;
    }

    /**
     * Sets the the resource name for the localized display name of the 
     * currentSite property value.
     */
    public void setValueCurrentSiteDisplayNameResource (String pValueCurrentSiteDisplayNameResource)
    {
        this.mValueCurrentSiteDisplayNameResource = pValueCurrentSiteDisplayNameResource;
    }

    /**
     * Constructs and returns an additional MetaProperty for use in the
     * configuration of an index engine.
     *
     * <p>The returned MetaProperty is always an enumerated property. Its
     * available values are the ids of the sites returned by the SiteManager
     * component, plus the special value {@code $currentSite}.</p>
     *
     * @param pAcceptableTypes A restriction on which data types are
     * acceptable for a meta property. If this value is null, an empty set
     * or contains STRING, the site property is returned.
     * @return a Set of MetaProperty items; empty if multisite is disabled
     * or no acceptable type matches
     */
    public Set<MetaProperty> getProperties (Set<String> pAcceptableTypes)
    {
        // At most one property is ever added, hence the capacity of one. Callers get an empty set
        // rather than null when nothing applies.
        Set<MetaProperty> props = new HashSet<MetaProperty>(1);
        
        // The siteManager property must be set before this runs. With multisite off, no site
        // property is offered, whatever types are acceptable.
        if (!(mSiteManager.isMultisiteEnabled())) {
          // No additional properties required
          return props;
        }
        
        // A null or empty type set means no restriction. The site values are strings, so accepting
        // STRING admits the property even though it is declared as ENUM.
        if (pAcceptableTypes == null || pAcceptableTypes.isEmpty() ||
            pAcceptableTypes.contains(PropertyTypeEnum.STRING.toString())) {
            // A new property is built on each call. Its descriptor copies the name, display
            // resource and bundle name from this provider when it is built, so later setter
            // changes only affect properties built afterwards.
            props.add(new SiteMetaProperty());
        }

        return props;
    }


  /**
   * The SiteMetaProperty class extends MetaProperty to provide support
   * for enumerated lists of site identifiers.
   */
  public class SiteMetaProperty extends MetaProperty
  {
    public SiteMetaProperty ()
    {
      // The descriptor is an inner instance bound to this provider, so its options are read from
      // the SiteManager when asked for rather than fixed here.
      super(new SiteEnumPropertyDescriptor(), 
            PropertyTypeEnum.ENUM.toString());
    }

    /**
     * Reloads the values and resources from the current site list before delegating, so sites
     * added after construction are indexed.
     */
    @Override
    public Map<String, MetaPropertyValue> getIndexedValuesMap()
    {
      EnumPropertyDescriptor enumDesc = 
                             (EnumPropertyDescriptor) getPropertyDescriptor ();
      // Values and resources come from two separate site lookups. They line up index by index only
      // while the site list does not change between them.
      String[] indexedValues = enumDesc.getEnumeratedValues();
      setMetaPropertyValues(indexedValues, enumDesc.getEnumeratedResources());
      return super.getIndexedValuesMap();
    }
  } // end of: class SiteMetaProperty

  /**
   * The SiteEnumPropertyDescriptor class provides the enumerated options 
   * of the site property based on the sites returned by the SiteManager component. 
   */
  public class SiteEnumPropertyDescriptor
    extends EnumPropertyDescriptor
  {
    private static final long serialVersionUID = 9103708767839681377L;

    /**
     * Private, so only this provider's code creates it. The name, display name resource and bundle
     * are snapshots of the provider's settings at this moment.
     */
    private SiteEnumPropertyDescriptor ()
    {
      super ();

      // String fits both the site repository ids and the currentSite token.
      setPropertyType (String.class);
      setName(SitePropertyProvider.this.getPropertyName());
      setDisplayNameResource(SitePropertyProvider.this.getPropertyDisplayNameResource());
      setResourceBundleName(SitePropertyProvider.this.getResourceBundleName());
    }

    /**
     * Gets the enumerated options for the property.
     */
    public synchronized EnumeratedOption[] getEnumeratedOptions() 
    {
        // Nothing is cached: every call asks the SiteManager for all sites. Any failure, checked
        // or not, is rethrown unchecked with the original as its cause.
        try
        {
          SiteManager sm = SitePropertyProvider.this.getSiteManager();
          RepositoryItem[] items = sm.getAllSites();
          // A null site list counts as no sites, which leaves only the currentSite option.
          int size = (items == null) ? 0 : items.length;
          
          // add 1 to size for the 'currentSite' option
          size = size+1;
          // Index 0 is reserved for the currentSite token. For example, three sites give an array
          // of four: the token first, then the sites in getAllSites order.
          EnumeratedOption[] options = new EnumeratedOption[size];
          // Always add the special option for the "current site"
          options[0] = new EnumeratedOption(this, 
                                            SitePropertyProvider.this.getValueCurrentSite(), 
                                            0, 
                                            SitePropertyProvider.this.getValueCurrentSiteDisplayNameResource(), 
                                            this);
          // Option i holds site i-1 because of the reserved first slot. A site option takes the
          // item display name where the currentSite option takes a resource key. Every option gets
          // 0 as its third argument, so that argument does not tell options apart.
          for (int i = 1; i < size; i++) {
            options[i] =  new EnumeratedOption(this, 
                                               items[i-1].getRepositoryId(), 
                                               0, 
                                               items[i-1].getItemDisplayName(), 
                                               this);
          }
          return options;
        }
        catch (Exception ex)
        {
          throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * Gets an array of enumerated resources.
     */
    @Override
    public String[] getEnumeratedResources()
    {
      // For currentSite this yields the configured resource key; for each site it yields the
      // display name given when the option was built.
      EnumeratedOption[] options = getEnumeratedOptions();
      String[] res = new String[options.length];
      // The loop direction makes no difference: res[i] always matches options[i], and both come
      // from a single lookup.
      for (int i = options.length-1; i>=0; i--)
      {
        // Return the resource names rather than pre-translated values.
        res[i] = options[i].getResource();
      }
      return res;
    }

    /**
     * Gets an array of enumerated values.
     */
    @Override
    public String[] getEnumeratedValues()
    {
      // One lookup per call, so these values agree with each other, but not necessarily with a
      // separate getEnumeratedResources call.
      EnumeratedOption[] options = getEnumeratedOptions();
      String[] res = new String[options.length];
      for (int i = options.length-1; i>=0; i--)
      {
        res[i] = options[i].getValue();
      }
      return res;
    }
  } // end of: class SiteEnumPropertyDescriptor

} // end of class: SitePropertyProvider
