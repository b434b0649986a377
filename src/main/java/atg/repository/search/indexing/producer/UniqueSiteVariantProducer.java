package atg.repository.search.indexing.producer;

import atg.multisite.SiteContext;
import atg.multisite.SiteContextException;
import atg.multisite.SiteContextManager;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingOutputConfig;
import atg.repository.search.indexing.VariantProducer;
import atg.servlet.DynamoHttpServletRequest;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Utility class to convert to/from the appropriate var params.
 * This variant producer loops over the indexed sites each item belongs to.
 * 
 */
public class UniqueSiteVariantProducer extends GenericService implements VariantProducer, UpdateFromRequestVariantProducer 
{

  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/producer/UniqueSiteVariantProducer.java#3 $$Change: 768669 $";

  /** 
   * Default name of the unique parameter that holds the site id.
   */
  public static final String CONTEXT_UNIQUE_PARAM_NAME = "siteId";
  
  /**
   *  Private name of the sites that are available in the item that are related to the site config of 
   *  the collection.  This is used internally and cached in the attributes on the context.
   */
  public static final String SITE_CONTEXT_VALUES_NAME = "atg.siteVariantProdcer.siteValues";
  
  /** 
   * This is used internally in a map.  It is used to denote that the 
   * request parameters in a request do not need to be updated.  
   */
  public static final String NO_UPDATE = "NO_UPDATE";

  
  /** String value of the unique param name.*/
  private String mContextUniqueParamName = CONTEXT_UNIQUE_PARAM_NAME;

  //-------------------------------------
  // Property: ContextUniqueParamName
  //-------------------------------------
  /**
   * @return String value of the unique param name.
   */
  public String getContextUniqueParamName(){
    return mContextUniqueParamName;
  }
  
  /**
   * Set the name of the parameter that should be set in the map.
   * @param pName  Name to set.
   */
  public void setContextUniqueParamName(String pName){
    mContextUniqueParamName = pName;
  }


  //-------------------------------------
  // Property SiteContextManager
  //-------------------------------------
  
  /** SiteContextManager to be used to update the request. */
  private SiteContextManager mSiteContextManager;
  
  /**
   * Set the site context manager that is used. 
   * @param pSiteContextManager  The site context manager that will be used to 
   * update the context. 
   */
  public void setSiteContextManager(SiteContextManager pSiteContextManager) {
    this.mSiteContextManager = pSiteContextManager;
  }
  
  /**
   * Get the site context manager.
   * @return The site context manager.
   */
  public SiteContextManager getSiteContextManager()
  {
    return mSiteContextManager;
  }
  
  
  //---------------------------------------------------------------------------
  // METHOD: prepareNextVariant
  //---------------------------------------------------------------------------
  /**
   * @see atg.repository.search.indexing.VariantProducer#prepareNextVariant
   *    (atg.repository.search.indexing.Context, java.lang.String,
   *     atg.repository.RepositoryItem, int, java.util.Map)
   *
   * This looks at the sites the item belongs to that are also part of 
   * the index. If there are any "next" siteIds, then update the uniqueParams 
   * for the current key.
   */
  @Override
  public boolean prepareNextVariant(Context pContext, String pPropertyName,
      RepositoryItem pItem, int pIndex, Map pUniqueParams){
    
    // On the first variant collect the indexed sites of the item.
    String[] siteIds = null;
    // Site ids are worked out only when the index is 0 and cached on the context, so index 0 must
    // come first for each item; later indexes reuse whatever the last index-0 call stored.
    if (pIndex == 0){
      try {
        Collection siteContextValues = pItem.getContextMemberships();

          if (siteContextValues != null && siteContextValues.size() > 0) {
              // The set drops duplicate memberships, and its iteration order fixes which site each
              // index maps to; that order holds only because the array is built once and reused.
              Set<String> ids = new HashSet<String>(siteContextValues);
              // Keeps only the sites this index covers; an item with no such sites gets an empty
              // array, so index 0 already returns false.
              ids.retainAll(pContext.getIndexInfo().getSiteIndexInfo().getSiteIDs());
              siteIds = ids.toArray(new String[ids.size()]);
          }

      } catch (RepositoryException re) {
        // On failure siteIds stays null, so the item produces no site variants.
        vlogError(re, "Error getting context memberships from {0.repositoryId}", new Object[]{ pItem });
      }
      // Stored even when null, so a failed or site-less item never reuses the previous item's ids.
      pContext.setAttribute(SITE_CONTEXT_VALUES_NAME, siteIds);
    }else{
      siteIds = (String[])pContext.getAttribute(SITE_CONTEXT_VALUES_NAME);
    }
    
    // If the index is within the site ids, then
    // set the attribute/params on the map and the context.
    if(siteIds != null && pIndex < siteIds.length){
        pUniqueParams.put(getContextUniqueParamName(), siteIds[pIndex]);
        pContext.setAttribute("atg.siteVariantProdcer.siteValue", siteIds[pIndex]);
        return true;
    }
    // Otherwise remove all the keys and attributes.
    pUniqueParams.put(getContextUniqueParamName(), null);
    pContext.setAttribute(SITE_CONTEXT_VALUES_NAME, null);
    pContext.setAttribute("atg.siteVariantProdcer.siteValue", null);
    return false;
  }


  /**
   * Update the unique params and the context to reflect the 
   * current site of the request. 
   * 
   * @param pContext              Crawl context.
   * @param pRequest              Current request.
   * @param pUniqueParams         Unique Params from the context.
   */
  @Override
  public void updateContextToReflectRequest(Context pContext, DynamoHttpServletRequest pRequest, Map<String, String> pUniqueParams) {

    //  Get the current site id.
  String strSiteId = SiteContextManager.getCurrentSiteId();
    
  //  Either remove the param and attribute, or update with the value.
    if (strSiteId == null){
      // Unlike prepareNextVariant, the key and attribute are removed here rather than set to null.
      pUniqueParams.remove(getContextUniqueParamName());
      pContext.removeAttribute("atg.siteVariantProdcer.siteValue");
    }else{
      pUniqueParams.put(getContextUniqueParamName(), strSiteId);
      pContext.setAttribute("atg.siteVariantProdcer.siteValue", strSiteId);
    }
  }
  
  /**
   * From the map update, the request/context and return the 
   * appropriate state that should be pushed into the state.  This 
   * will return either NO_UPDATE or the appropriate site context.
   * 
   * @param pRequest Current Request.
   * @param pIndexingOutputConfig    IndexingOutputConfig.
   * @param pUniqueParams Map of parameters to be updated.
   * @return object to be saved on state.
   */
  @Override
  public Object updateRequestStateFromParameterMap(DynamoHttpServletRequest pRequest, IndexingOutputConfig pIndexingOutputConfig, Map<String, String> pUniqueParams) {

    //  If there is no site id or no manager, then return no update
    String strSiteId = pUniqueParams.get(getContextUniqueParamName());
    // A missing param or manager pushes nothing, so restoreRequestState has nothing to pop.
    if(strSiteId != null && getSiteContextManager() != null){
      try{
          SiteContext siteContextNew = getSiteContextManager().getSiteContext(strSiteId);

          // If a new siteContext could not be aquired, just return.
          if(null == siteContextNew) {
              vlogWarning("Unable to find site for {0}", new Object[]{ strSiteId });
              return NO_UPDATE;
          }
          // The pushed context is returned so restoreRequestState can pop this same instance; each
          // push must be matched by passing this result back.
          getSiteContextManager().pushSiteContext(siteContextNew);
          return siteContextNew;

      }catch(SiteContextException e){
          if (isLoggingError()) {
              logError(e);
          }
          return NO_UPDATE;
      }
    }
     
    return NO_UPDATE;
  }

  
  /**
   * Restore the save state if there is a save state to restore. 
   * 
   * If the previous state was either NO_UPDATE or null, then 
   * there is no state to update.
   * 
   * @param pRequest Current Request.
   * @param pRestoreObject The object to restore.
   */
  @Override
  public void restoreRequestState(DynamoHttpServletRequest pRequest, Object pRestoreObject){
    
    // NO_UPDATE is compared by reference, so only the constant returned above is recognised; any
    // other non-null value is cast to SiteContext.
    if(NO_UPDATE==pRestoreObject ||  null==pRestoreObject){
      return;
    }
    SiteContext          siteContextRestore = (SiteContext) pRestoreObject;
    getSiteContextManager().popSiteContext(siteContextRestore);
      
  }



}
