package atg.web.viewmapping;

import atg.core.util.StringUtils;
import atg.multisite.SiteManager;
import atg.nucleus.Nucleus;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.web.viewmapping.r2j.ItemMapping;
import atg.web.viewmapping.r2j.ItemViewMapping;
import atg.web.viewmapping.r2j.PropertyViewMapping;
import atg.web.viewmapping.r2j.PropertyViewMappingHome;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.ejb.FinderException;

/**
 * Extension of the RepositoryItemMapper for mapping each of the configured 
 * site configuration repository item  properties to the ViewMapping configured. If the repository item for the
 * site configuration has a template set it will try to set the ItemMapping name with a value preset in the 
 * template item.  
 */

public class SiteConfigurationRepositoryItemMapper extends RepositoryItemMapper {

  public static String CLASS_VERSION =
    "$Id: //product/SiteAdmin/version/10.2/src/classes/atg/web/viewmapping/SiteConfigurationRepositoryItemMapper.java#3 $$Change: 788278 $";
  
  protected SiteManager mSiteManager = null;

  public SiteManager getSiteManager() {
    return mSiteManager;
  }

  public void setSiteManager(SiteManager pSiteManager) {
    mSiteManager = pSiteManager;
  }

  //---------------------------------------------------------------------------------------------------------------
  // property: ViewMappingRepository
  // description: viewmapping repository.  One of its descriptors will serve as the source of ItemMappingName.
  // To determine if the itemMappingName received belongs to that descriptor.
  //-------------------------------------------------------------------------------------------------------------------
  protected Repository mViewMappingRepository = null;

  public Repository getViewMappingRepository() {
    return mViewMappingRepository;
  }

  public void setViewMappingRepository(Repository pViewMappingRepository) {
    mViewMappingRepository = pViewMappingRepository;
  }
      
  //---------------------------------------------------------------------------------------------------------------
  // property: ItemMappingViewName
  // description: ItemMapping viewname within the viewmapping repository.  One of its descriptors will serve as the source of ItemMappingName.
  // To determine if the itemMappingName received belongs to that descriptor, this property is used to keep track of such views.
  //-------------------------------------------------------------------------------------------------------------------
  protected String mItemMappingViewName = "";

  public String getItemMappingViewName() {
    return mItemMappingViewName;
  }

  public void setItemMappingViewName(String pItemMappingViewName) {
    mItemMappingViewName = pItemMappingViewName;
  }
  //---------------------------------------------------------------------------------------------------------------
  // property: ItemMappingPropertyName
  // description: ItemMapping.name propertyname within the viewmapping repository.  
  // To determine if the itemMappingName received belongs to that descriptor, this itemMappingPropertyName is used to keep track of such views.
  //-------------------------------------------------------------------------------------------------------------------
  protected String mItemMappingPropertyName = "";

  public String getItemMappingPropertyName() {
    return mItemMappingPropertyName;
  }

  public void setItemMappingPropertyName(String pItemMappingPropertyName) {
    mItemMappingPropertyName = pItemMappingPropertyName;
  }
  //---------------------------------------------------------------------------------------------------------------
  // property: PropertyViewRelacementsMap
  // description: Map used to keep track of the config properties that will be replaced with the results 
  // looked up from the view passed in from this mapping
  //-------------------------------------------------------------------------------------------------------------------
  protected Properties mPropertyViewRelacementsMap = new Properties();

  /**
   * Keys are site item property names. Values are primary keys of PropertyViewMapping records that
   * replace the view for that property.
   */
  public Properties getPropertyViewRelacementsMap() {
    return mPropertyViewRelacementsMap;
  }

  public void setPropertyViewRelacementsMap(Properties pPropertyViewRelacementsMap) {
    mPropertyViewRelacementsMap = pPropertyViewRelacementsMap;
  }  
  
  // -------------------------------------
  /**
   * Method to generate the ItemMappingName based on the site item's template.
   * @return the item mapping name to use
   */
  public String  generateItemMappingName()
  {
    // This is never reassigned, so the isEmpty check further down is always true, and only
    // isTransient picks that branch.
    String itemMappingName = "";
    
    RepositoryView rv = null;

    RepositoryItem siteItem =  (RepositoryItem)getItem();
    
    if(getLogger().isLoggingDebug())
    {
        getLogger().logDebug("In SiteConfigurationRepositoryItemMapper.generateItemMappingName()");
    }
    
    //If no siteItem is available (ie: 1st time site is created) then using the itemmappingname derived from the taskconfiguration
    if (siteItem == null) {
        if(getLogger().isLoggingDebug())
        {
            getLogger().logDebug("RepositoryItem 'siteItem' is null, returning itemMappingName defined in taskConfiguration");
        }
        return getItemMappingName();
    }
    else
    {
      
      RepositoryItem templateItem = (RepositoryItem)siteItem.getPropertyValue(getSiteManager().getSiteTemplatePropertyName());
      
      
      if (templateItem != null)
      {
        String templateItemPropertyValue = (String)templateItem.getPropertyValue(getSiteManager().getSiteTemplateItemMappingIdPropertyName());

        
        
        // Stays 0 when the query throws, which makes the method return the site manager's default
        // name. The exception is logged only at debug level.
        int result = 0;
        // Check if the templateItem name exists in the ViewMappingRepository
        try {
          rv = getViewMappingRepository().getView(getItemMappingViewName());
          QueryBuilder queryBuilder = rv.getQueryBuilder();

          QueryExpression imName =  queryBuilder.createPropertyQueryExpression(getItemMappingPropertyName());
          QueryExpression imValue =  queryBuilder.createConstantQueryExpression(templateItemPropertyValue);

          // 4: equality comparison
          Query query = queryBuilder.createComparisonQuery(imName, imValue, QueryBuilder.EQUALS);
          // Counts view mapping items whose name property equals the template's value. Any count
          // above zero accepts that value as the mapping name.
          result = rv.executeCountQuery(query);
        } catch (RepositoryException e) {
          if (getLogger().isLoggingDebug()) {
              getLogger().logDebug("RepositoryException occurred when trying to build and execute the repository query:"+
                                   "\n"+"If "+templateItemPropertyValue+" is in the item mapper repository item, return how many times it was found or else return 0.\n"+
                                   e);
          }
        }
        // the preset templateItemPropertyValue form the site configuration item found in the viewmappingRepository
        if(result>0)
        {
          if(getLogger().isLoggingDebug()) 
          {
              getLogger().logDebug("Template item mapping name found in viewmapping repository: " + templateItemPropertyValue);
          }
          
          return templateItemPropertyValue;
        }
        else
        {
          if(getLogger().isLoggingDebug()) 
          {
              getLogger().logDebug("Template item mapping name not found in viewmapping repository: " + templateItemPropertyValue +
                                   ", returning default template item mapping name: " + getSiteManager().getDefaultItemMappingName());
          }
          return getSiteManager().getDefaultItemMappingName();
        }
      }
      else
      {
        // An unsaved (transient) site without a template keeps the task configuration name. A
        // stored site without a template gets the default name.
        if(StringUtils.isEmpty(itemMappingName) && siteItem.isTransient()) 
        {
          if(getLogger().isLoggingDebug()) 
          {
              getLogger().logDebug("The site configuration template hasn't been set and the item is transient, returning taskConfiguration item mapping name: " + getItemMappingName());
          }
        
          return getItemMappingName();
        }
        else
        {
          if(getLogger().isLoggingDebug()) 
          { getLogger().logDebug("The site configuration template hasn't been set and the item is not transient returning default template item mapping name: " +
                                 getSiteManager().getDefaultItemMappingName());
          }
          return getSiteManager().getDefaultItemMappingName();
        }
      }
    }
  }

  /**
   * Initializes the mapper, sets the generated item mapping name and replaces the configured property views.
   */
  @Override
  public void initialize()
    throws ItemMappingException
    {
      // The generated name is set before replaceViewPropertyServices fetches the ItemMapping.
      super.initialize();
      
      // Figure out what ItemMappingName to use
      String itemMappingName = generateItemMappingName();
      
      // Set the generated ItemMapping name
      setItemMappingName(itemMappingName);

      //only want to do this if we have an item otherwise this will break
      if(super.getItem()!=null)
      {
        replaceViewPropertyServices();
      }
      
    } 
  
  /**
   * Replaces property views found in the ItemMapping with property view mappings based on the configuration
   * 
   */
  public void   replaceViewPropertyServices()
  {
    // If the mapping cannot be fetched, the error is logged and im stays null, so the method
    // returns with no replacement.
    ItemMapping im = null;
    try{
      im = getRepositoryItemMapping();
    }catch(ItemMappingException ie)
    {
      
      if(getLogger().isLoggingError())
      {
        getLogger().logError("There was an exception trying to get the site item's ItemMapper",ie);
      }
    }
    RepositoryItem item = (RepositoryItem)super.getItem();
    if ((item==null)||(im==null))
    {
      return;
    }
    RepositoryItemDescriptor rid = null;
    try{
      rid = item.getItemDescriptor();
    }catch(RepositoryException re)
    {
      if(getLogger().isLoggingError())
      {
        getLogger().logError("There was an exception trying to get the site item's RepositoryItemDescriptor",re);
      }
      return;
    }
    if (rid!=null)
    {
      String[] propNames = rid.getPropertyNames();
      if (propNames!=null)
      {
        // For each descriptor property, every replacement key is scanned. Only exact,
        // case-sensitive name matches are replaced. Keys with no matching property are ignored.
        for (String name:propNames)
        {
          // With a null replacement map, nothing is replaced.
          if (getPropertyViewRelacementsMap()!=null)
          {
            Set<String> propertyNames = getPropertyViewRelacementsMap().stringPropertyNames();
            for (String pName: propertyNames)
            {
              
              if (name.equals(pName))
              {
                String viewMappingId = (String)getPropertyViewRelacementsMap().get(pName);
                if (getLogger().isLoggingDebug()) 
                {
                  getLogger().logDebug("Found a match for property "+pName+" will attempt to replace view with " + viewMappingId);
                }
                
                List<ItemViewMapping> viewMappings = im.getViewMappings();
                if ((viewMappings!=null)&&(viewMappings.size()>0))
                {
                  //gets the first mapping
                  ItemViewMapping ivm = viewMappings.get(0);
                  Map<String,PropertyViewMapping> propViewMappings = ivm.getPropertyMappings();
                  try{
                    PropertyViewMapping pvm = null;
                    PropertyViewMappingHome pvmHome = RepositoryItemMapper.getRepositoryHomes().getPropertyViewMappingHome();
                    if (pvmHome!=null)
                    {
                      // An unknown id is only logged at debug level. A null result leaves the
                      // existing property mapping in place.
                      pvm = pvmHome.findByPrimaryKey(viewMappingId);
                      
                      if (pvm!=null)
                      {
                        // Overwrites any mapping already stored under this property name in the
                        // map returned by the first view mapping.
                        propViewMappings.put(pName, pvm);
                      }
                    }
                    
                    
                  }catch(FinderException ime)
                  {
                    if (getLogger().isLoggingDebug()) 
                    {
                      getLogger().logDebug("Exception " + ime.getMessage() + " could not find " + viewMappingId);
                    }
                    
                  }
                }
              }
            }
          }
        }
      }
    }
  }
  /**
   * Returns true if this RepositoryItem is associated with the the site descriptor in the current configuration
   * of this ItemMapper, otherwise false
   * @param pNucleus
   *   the current Nucleus instance
   * @param pObject
   *   the object to test
   * @return
   *   true if this given object is an atg.repository.RepositoryItem and belongs to
   *   the site descriptor configured, otherwise false
   */
  public boolean canMap (Nucleus pNucleus, Object pObject) {
    // True only for a RepositoryItem whose descriptor name equals the site manager's site
    // configuration descriptor name. A failed descriptor lookup counts as not mappable.
    RepositoryItem item = null;
    if (pObject instanceof RepositoryItem) {
      item = (RepositoryItem) pObject;

      try {
        if (!item.getItemDescriptor().getItemDescriptorName().equals(getSiteManager().getSiteConfigurationItemDescriptorName())) {
          return false;
        }
      }
      catch (RepositoryException e) {
        e.printStackTrace();
        return false;
      }
    } else {
      return false;
    }

    return true;
  }
  /**
   * Determines if a given object in Nucleus can be mapped by this ItemMapper.
   * @param pNucleus
   *  the current Nucleus instance
   * @param pPath
   *  the path to the object in Nucleus
   * @param pType
   *  the item type to test
   * @return
   *   true if this ItemMapper can handle the specified object, otherwise false
   */ 
  public boolean canMap(Nucleus pNucleus, String pPath, String pType) {
    Object obj = pNucleus.resolveName(pPath, true);

    // Requires both a Repository at pPath and a type name equal to the site configuration
    // descriptor name. pType must not be null.
    if (obj instanceof Repository && pType.equals(getSiteManager().getSiteConfigurationItemDescriptorName())) {
      return true;
    }

    return false;
  }
  
  @Override
  public void cloneConfiguredProperties(ItemMapper pItemMapper) {
  
    super.cloneConfiguredProperties(pItemMapper);  
  
    // These copy references, not contents. Both mappers then share one replacement Properties
    // object, so a change made through either mapper is seen by both.
    if (pItemMapper instanceof SiteConfigurationRepositoryItemMapper) {
      mSiteManager = ((SiteConfigurationRepositoryItemMapper)pItemMapper).getSiteManager();
      mViewMappingRepository = ((SiteConfigurationRepositoryItemMapper)pItemMapper).getViewMappingRepository();
      mItemMappingViewName = ((SiteConfigurationRepositoryItemMapper)pItemMapper).getItemMappingViewName();
      mItemMappingPropertyName = ((SiteConfigurationRepositoryItemMapper)pItemMapper).getItemMappingPropertyName();
      mPropertyViewRelacementsMap = ((SiteConfigurationRepositoryItemMapper)pItemMapper).getPropertyViewRelacementsMap();
    }
  }

  
}
