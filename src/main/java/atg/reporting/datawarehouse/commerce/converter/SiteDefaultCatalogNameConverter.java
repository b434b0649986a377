package atg.reporting.datawarehouse.commerce.converter;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.DimensionConverter;
import atg.reporting.datawarehouse.process.ProcessorException;
import atg.repository.RepositoryItem;

/**
 * Gets a site's default catalog name for a given site configuration
 * 
 *
 */
public class SiteDefaultCatalogNameConverter
  extends GenericService
  implements DimensionConverter
{

  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/converter/SiteDefaultCatalogNameConverter.java#2 $"+
    "$Change: 768796 $";

  /*--------------------------------------------------------------------------
   * Properties
   *------------------------------------------------------------------------*/

  CatalogTools mCatalogTools;

  public CatalogTools getCatalogTools ()
  {
    return mCatalogTools;
  }

  public void setCatalogTools (CatalogTools pCatalogTools)
  {
    mCatalogTools = pCatalogTools;
  }

  String mCustomCatalogDefaultCatalogPropertyName = "defaultCatalog";

  /**
   * When a CustomCatalogTools object is used instead of a CatalogTools object, this
   * is the name of the default catalog property in the SiteConfiguration
   * (or any bean other than a repository item) object
   */
  public String getCustomCatalogDefaultCatalogPropertyName ()
  {
    return mCustomCatalogDefaultCatalogPropertyName;
  }

  public void setCustomCatalogDefaultCatalogPropertyName (String pCustomCatalogDefaultCatalogPropertyName)
  {
    mCustomCatalogDefaultCatalogPropertyName =
      pCustomCatalogDefaultCatalogPropertyName;
  }

  String mCustomCatalogDefaultCatalogNamePropertyName = "displayName";

  public String getCustomCatalogDefaultCatalogNamePropertyName ()
  {
    return mCustomCatalogDefaultCatalogNamePropertyName;
  }

  public void setCustomCatalogDefaultCatalogNamePropertyName (String pCustomCatalogDefaultCatalogNamePropertyName)
  {
    mCustomCatalogDefaultCatalogNamePropertyName =
      pCustomCatalogDefaultCatalogNamePropertyName;
  }

  String mInputPropertyName = "siteConfiguration";

  /**
   * When a CustomCatalogTools object is used instead of the CatalogTools object
   * there is a need to get a SiteProfile or SiteConfiguration
   * from the context of the object to be converted.
   * This is the name of the property of that configuration object.
   */
  public String getInputPropertyName ()
  {
    return mInputPropertyName;
  }

  public void setInputPropertyName (String pInputPropertyName)
  {
    mInputPropertyName = pInputPropertyName;
  }

  /**
   * Set only in doStartService, so before the service starts it stays false and convert takes the
   * standard path.
   */
  boolean mCustomCatalog = false;
  public boolean isCustomCatalog ()
  {
    return mCustomCatalog;
  }

  /*--------------------------------------------------------------------------
   * Service Methods
   *------------------------------------------------------------------------*/
  @Override
  public void doStartService () throws ServiceException
  {
    super.doStartService ();

    CatalogTools catalogTools = getCatalogTools ();
    // Start fails here, so convert never runs without knowing which lookup to use.
    if (catalogTools == null) throw new ServiceException ("catalogTools property not set");

    // The path is chosen once, from the type of catalogTools at start; setting a different
    // catalogTools later does not change it.
    if (catalogTools instanceof CustomCatalogTools)
      mCustomCatalog = true;
    else
      mCustomCatalog = false;
  }

  /*--------------------------------------------------------------------------
   * DimensionConverter Methods
   *------------------------------------------------------------------------*/
  public Object convert (Object pContext) throws ProcessorException
  {
    Object ret = null;

    if (mCustomCatalog)
      ret = customCatalogConvert(pContext);
    else
      ret = standardCatalogConvert(pContext);

    return ret;
  }

  /**
   * Lookup for the standard catalog; not implemented, always returns null
   * @todo implement
   */
  private Object standardCatalogConvert(Object pContext) throws ProcessorException
  {
    return null;
  }

  /**
   * Gets the catalog from a SiteConfiguration other JSP bean
   */
  private Object customCatalogConvert(Object pContext) throws ProcessorException
  {
    Object ret = null;

    if (isLoggingDebug ())
    {
      logDebug ("Using custom catalog lookup.  Will expect '" +
                getInputPropertyName () + "' in the context with a property of '" +
                getCustomCatalogDefaultCatalogPropertyName () + "'");
    }

    // With the default property names this reads
    // context.siteConfiguration.defaultCatalog.displayName, one DynamicBeans lookup per step.
    try
    {
      // get the SiteConfiguration sub object from the context object
      Object siteConfiguration =
        DynamicBeans.getPropertyValue(pContext, getInputPropertyName ());

      // A missing configuration is logged as a warning and yields null, not an exception.
      if (siteConfiguration == null)
      {
        if (isLoggingWarning ())
          logWarning ("No '" + getInputPropertyName () + "' passed in the context");
      }
      else
      {
        // get the default catalog repository item from the SiteConfiguration object
        // we don't know the particular implementation of the SiteConfiguration so
        // just get it as an Object and see what we get
        Object defaultCatalog =
          DynamicBeans.getPropertyValue(siteConfiguration,
                                      getCustomCatalogDefaultCatalogPropertyName ());

        // A null default catalog also yields null, with no warning logged.
        if (defaultCatalog != null)
        {
          // Only a RepositoryItem is accepted; any other non-null type fails the conversion with
          // ProcessorException instead of returning null.
          if (defaultCatalog instanceof RepositoryItem)
          {
            // The result is whatever the name property holds, which may itself be null.
            ret = DynamicBeans.getPropertyValue(defaultCatalog,
                                    getCustomCatalogDefaultCatalogNamePropertyName ());
          }
          else
          {
            throw new ProcessorException ("Property '" +
                                          getCustomCatalogDefaultCatalogPropertyName () +
                                          "' is not a RepositoryItem object as expected");
          }
        }
      }
    }
    catch (PropertyNotFoundException pnfe)
    {
      // A property missing on the context, the configuration or the catalog is downgraded to a
      // warning, and convert returns null.
      if (isLoggingWarning ())
        logWarning ("Failed to get an expected property from the context", pnfe);
      // fall through and return null
    }

    return ret;
  }
}
