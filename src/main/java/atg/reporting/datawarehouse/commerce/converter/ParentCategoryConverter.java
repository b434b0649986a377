package atg.reporting.datawarehouse.commerce.converter;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.DimensionConverter;
import atg.reporting.datawarehouse.process.ProcessorException;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * A converter that retrieves the parent category for a catalog item passed in.  
 * It works with both standard Commerce catalogs and custom catalogs.
 * 
 * For standard Commerce catalogs the converter expects an item in the context that has
 * a property with the parent category.  The name of that property is taken from the
 * CatalogTools component's <code>parentCategoryPropertyName</code> property.
 * 
 * For custom catalogs, the CustomCatalogTools component is used to obtain the name of
 * the parent categories for catalogs property (as defined in the <code>catalogProperties</code>
 * property on the CustomCatalogTools component).
 * In addition, the custom catalog base item type and the site's catalog repository are
 * also looked up from the bean.
 * The converter will look for the passed in context to have an item that has the
 * parent categories for catalog property in it and it should be a Map object.  The converter
 * will look in that Map to try and find the parent category for the same id as the
 * reportingCatalogId property, falling back to the first parent category found.
 * If reportingCatalogId is not configured, on startup the converter will search for all
 * catalogs using the custom catalog search statement.  If it finds just one catalog it will
 * set the reportingCatalogId to that catalog.
 */
public class ParentCategoryConverter
  extends GenericService
  implements DimensionConverter
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/converter/ParentCategoryConverter.java#2 $$Change: 768796 $";
  
  /**
   * Required: doStartService fails without it, and its type decides between the custom and
   * standard catalog lookup.
   */
  CatalogTools mCatalogTools;
  
  RqlStatement mCustomCatalogSearchStatement;
  
  /**
   * Neither this nor mStandardCatalogParentPropertyName has a setter. doStartService fills them
   * from the catalog tools.
   */
  String mCustomCatalogParentPropertyName;
  String mInputItemPropertyName;
  String mStandardCatalogParentPropertyName;
  /**
   * When unset, doStartService fills it if the custom catalog search finds exactly one catalog.
   */
  String mReportingCatalogId;

  /**
   * @return Returns the catalogTools.
   */
  public CatalogTools getCatalogTools() {
    return mCatalogTools;
  }
  
  /**
   * @param pCatalogTools The catalogTools to set.
   */
  public void setCatalogTools(CatalogTools pCatalogTools) {
    mCatalogTools = pCatalogTools;
  }

  /**
   * @return Returns the customCatalogParentPropertyName.
   */
  public String getCustomCatalogParentPropertyName() {
    return mCustomCatalogParentPropertyName;
  }
  
  
  /**
   * @return Returns the inputItemPropertyName.
   */
  public String getInputItemPropertyName() {
    return mInputItemPropertyName;
  }
  
  /**
   * @param pInputItemPropertyName The inputItemPropertyName to set.
   */
  public void setInputItemPropertyName(String pInputItemPropertyName) {
    mInputItemPropertyName = pInputItemPropertyName;
  }

  /**
   * @return Returns the standardCatalogParentPropertyName.
   */
  public String getStandardCatalogParentPropertyName() {
    return mStandardCatalogParentPropertyName;
  }
  
  
  /**
   * @return Returns the reportingCatalogId.
   */
  public String getReportingCatalogId() {
    return mReportingCatalogId;
  }
  
  /**
   * @param pReportingCatalogId The default catalog id that will be used if one can't be 
   * inferred (for custom catalogs only).
   */
  public void setReportingCatalogId(String pReportingCatalogId) {
    mReportingCatalogId = pReportingCatalogId;
  }
  
  /**
   * Decided by doStartService. Before startup, convert takes the standard path.
   */
  boolean mCustomCatalog = false;
  
  /**
   * @return Returns the customCatalog.
   */
  public boolean isCustomCatalog() {
    return mCustomCatalog;
  }

  /**
   * Verifies that all properties have been configured.  If using the custom catalogs, then 
   * the catalog repository is queried using the custom catalog base item type.  The catalog
   * base item type should be the name of the item descriptor directly holding the catalogs
   * for the site.
   * 
   * @see atg.nucleus.GenericService#doStartService()
   */
  @Override
  public void doStartService() throws ServiceException {
    super.doStartService();
    
    CatalogTools catalogTools = getCatalogTools();
    if (catalogTools == null) {
      throw new ServiceException("catalogTools property not set");
    } 
    // A CustomCatalogTools instance takes the custom path; any other CatalogTools takes the
    // standard one.
    if (catalogTools instanceof CustomCatalogTools) {
      setupForCustomCatalog((CustomCatalogTools) catalogTools);
    } else {
      setupForStandardCatalog(catalogTools);
    }
  }
  
  private void setupForStandardCatalog(CatalogTools pCatalogTools) {
    mCustomCatalog = false;

    // Read once at startup. A later change on the catalog tools is not seen until the service
    // restarts.
    mStandardCatalogParentPropertyName = pCatalogTools.getParentCategoryPropertyName();
    if (isLoggingDebug()) {
      logDebug("Found standard catalog tools, using property '" + mStandardCatalogParentPropertyName 
                   + "' for '" + mInputItemPropertyName + "' parent category");
    }
        
  }

  private void setupForCustomCatalog(CustomCatalogTools pCustomCatalogTools)
    throws ServiceException
  {
    // The parent property name is read once from the catalog properties. convert expects that
    // property to hold a Map keyed by catalog id.
    mCustomCatalog = true;
    
    // Look for a map of parent categories for a catalog in the property
    // named by the catalog properties of the custom catalog tools.
    mCustomCatalogParentPropertyName = 
      pCustomCatalogTools.getCatalogProperties().getParentCategoriesForCatalogPropertyName();
    
    // A configured reporting id skips the catalog query. The repository, base item type and search
    // statement are then never checked.
    if (StringUtils.isEmpty(getReportingCatalogId())) {
      if (isLoggingDebug()) {
        logDebug("Found custom catalog tools and a no reporting catalog id property, using property '" + mCustomCatalogParentPropertyName 
                     + "' for '" + mInputItemPropertyName + "' parent category");
      }
      
      Repository catalogRepository = pCustomCatalogTools.getCatalog();
      if (catalogRepository == null) {
        throw new ServiceException("catalogTools.catalogRepository property not set");
      }        
      
      // Find out what the base catalog item type is so we can query it directly for catalogs
      String catalogItemType = pCustomCatalogTools.getBaseCatalogItemType();
      if (StringUtils.isEmpty(catalogItemType)) {
        throw new ServiceException("catalogTools.baseCatalogItemType property not set");
      } 
      
      if (mCustomCatalogSearchStatement == null)
        throw new ServiceException("customCatalogSearchStatement property not set");
      
      try {
        RepositoryView catalogRepositoryView = catalogRepository.getView(catalogItemType);
        
        // Counting first means the full query runs only when exactly one catalog exists. The
        // statement gets no parameters.
        int numberCatalogs = mCustomCatalogSearchStatement.executeCountQuery(catalogRepositoryView, null);
        // Zero or several catalogs leave the id unset. convert then takes the first parent
        // category in each map.
        if (numberCatalogs  == 1) {
          // Found only 1 catalog, use it as the reporting catalog
          RepositoryItem[] catalogItems = mCustomCatalogSearchStatement.executeQuery(catalogRepositoryView, null);
          // Guards against the query returning something other than the single catalog the count
          // reported.
          if ((catalogItems != null) && (catalogItems.length == 1)) {
            setReportingCatalogId(catalogItems[0].getRepositoryId());
            if (isLoggingDebug()) {
              logDebug("Set reportingCatalogId property to '" + getReportingCatalogId() + "' since there is only 1 catalog");
            }
          } else {
            if (isLoggingWarning()) {
              logWarning("reportingCatalogId property not set");
            }
          }
          
        } else {
          if (isLoggingWarning()) {
            logWarning("reportingCatalogId property not set");
          }
        }
      } catch (RepositoryException re) {
        // A failing catalog query stops the service from starting.
        throw new ServiceException(re);
      }
      
    } else {
      if (isLoggingDebug()) {
        logDebug("Found custom catalog tools and a reporting catalog id property of '" + getReportingCatalogId() 
                     + "', using property '" + mCustomCatalogParentPropertyName 
                     + "' for '" + mInputItemPropertyName + "' parent category");
      }
    }
  }

  /**
   * Will attempt to get the parent category using the property named by the CatalogTool's
   * getParentCategoryPropertyName() method and looking in the parameter passed in.  If the site
   * is using custom catalogs then this method will try to get the parent category from the Map
   * of categories that exists on the input item.
   */
  public Object convert(Object pContext) throws ProcessorException {
    
    Object result = null;
    
    // Fixed by doStartService; convert does not re-check the catalog tools.
    if (mCustomCatalog) {
      result = customCatalogConvert(pContext);
    } else {
      result = standardCatalogConvert(pContext);
    }
    
    return result;
  }

  private Object standardCatalogConvert(Object pContext)
    throws ProcessorException
  {
    Object result = null;
    
    if (isLoggingDebug()) {
      logDebug("Using standard catalog lookup.  Will expect '" + getInputItemPropertyName() 
                   + "' in the context with a property of '" 
                   + getStandardCatalogParentPropertyName() + "'");
    }
    
    try {
      // Both paths read the input item from the context under inputItemPropertyName. A null item
      // gives null with a warning.
      Object inputItem = DynamicBeans.getPropertyValue(pContext, getInputItemPropertyName());
      if (inputItem == null) {
        if (isLoggingWarning()) {
          logWarning("No '" + getInputItemPropertyName() + "' passed in the context");
        }
      } else {
        result = DynamicBeans.getPropertyValue(inputItem, getStandardCatalogParentPropertyName());
      }      
    } catch (PropertyNotFoundException pnfe) {
      // A missing property is only logged and gives null. Nothing is thrown from this path.
      if (isLoggingWarning()) {
        logWarning("Failed to get an expected property from the context", pnfe);
      }
    }
    
    return result;
  }

  private Object customCatalogConvert(Object pContext)
    throws ProcessorException
  {
    Object result = null;
    
    if (isLoggingDebug()) {
      logDebug("Using custom catalog lookup.  Will expect '" + getInputItemPropertyName() 
                   + "' in the context with a property of '" 
                   + getCustomCatalogParentPropertyName() + "'");
    }
    
    try {
      Object inputItem = DynamicBeans.getPropertyValue(pContext, getInputItemPropertyName());
      if (inputItem == null) {
        if (isLoggingWarning()) {
          logWarning("No '" + getInputItemPropertyName() + "' passed in the context");
        }
      } else {        
        // Determine the parent category for the appropriate catalog
        Object parentCategoriesForCatalog = DynamicBeans.getPropertyValue(inputItem, getCustomCatalogParentPropertyName());
        if (parentCategoriesForCatalog != null) {
          // Thrown outside the catch, so a non-Map value fails the conversion instead of yielding
          // null.
          if (!(parentCategoriesForCatalog instanceof Map)) {
            throw new ProcessorException("Property '" + getCustomCatalogParentPropertyName() + "' is not a Map object as expected");
          } 
          
          Map parentCategoriesForCatalogMap = (Map) parentCategoriesForCatalog;
          
          if (StringUtils.isEmpty(mReportingCatalogId)) {
            // No idea what the reporting id is, use the 1st parent category we find
            if (isLoggingDebug()) {
              logDebug("reportingCatalogId is NOT set");
            }
            // Which value counts as first depends on the Map's iteration order.
            Collection parentCategories = parentCategoriesForCatalogMap.values();
            if (parentCategories.size() > 0) {
              // Several parent categories only produce a warning; the first is still used.
              if (parentCategories.size() > 1) {
                if (isLoggingWarning()) {
                  logWarning("There is more than one parent category for '" + mInputItemPropertyName + "': " + inputItem +", will use first one");
                }
              }
              Iterator parentCategoriesIter = parentCategories.iterator();
              if (parentCategoriesIter.hasNext())
                result = parentCategoriesIter.next();
            }            
          } else {
            // Use the reporting catalog id to decide which parent category to look for:
            // look for an entry in the map for the same id as the reportingCatalogId property.
            if (isLoggingDebug()) {
              logDebug("reportingCatalogId is set to: " + mReportingCatalogId);
            }
            // The map is looked up by catalog id.
            result = parentCategoriesForCatalogMap.get(mReportingCatalogId); 
                        
            // Also reached when the reporting catalog's entry maps to null.
            if (result == null) {
              // We weren't able to find a parent category for the reporting id --> just use the 1st parent category we find
              if (isLoggingDebug()) {
                logDebug("No matching catalog found, will use 1st if any set");
              }
              
              Collection parentCategories = parentCategoriesForCatalogMap.values();
              if ((parentCategories != null) && (parentCategories.size() > 0)) {
                if (isLoggingWarning()) {
                  logWarning("The '" + mInputItemPropertyName + "': " + inputItem +", is not in the reporting catalog: " + mReportingCatalogId + ", will use first parent category");
                }

                Iterator parentCategoriesIter = parentCategories.iterator();
                if (parentCategoriesIter.hasNext())
                  result = parentCategoriesIter.next();
              }
            }
          }                    
        }
      }      
    } catch (PropertyNotFoundException pnfe) {
      if (isLoggingWarning()) {
        logWarning("Failed to get an expected property from the context", pnfe);
      }
    }
    
    // Null when the input item, the parent property or the map entries are missing, or when a
    // property lookup failed.
    return result;
  }

  /**
   * @return Returns the customCatalogSearchStatement.
   */
  public RqlStatement getCustomCatalogSearchStatement() {
    return mCustomCatalogSearchStatement;
  }
  
  /**
   * @param pCustomCatalogSearchStatement The customCatalogSearchStatement to set.
   */
  public void setCustomCatalogSearchStatement(RqlStatement pCustomCatalogSearchStatement) {
    mCustomCatalogSearchStatement = pCustomCatalogSearchStatement;
  }
}
