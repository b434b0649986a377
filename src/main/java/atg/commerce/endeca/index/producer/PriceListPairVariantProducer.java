package atg.commerce.endeca.index.producer;

import atg.commerce.multisite.CommerceSitePropertiesManager;
import atg.commerce.pricing.priceLists.PriceListManager;
import atg.commerce.profile.CommerceProfileTools;
import atg.core.util.StringUtils;
import atg.multisite.SiteContextException;
import atg.multisite.SiteContextManager;
import atg.multisite.SiteRepositoryImpl;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.VariantProducer;
import atg.search.index.IndexInfo;
import atg.search.multisite.SiteIndexInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * This class is an implementation of the {@link atg.repository.search.indexing.VariantProducer}
 * interface that produces one Endeca variant per Commerce price list pair.
 * <p>
 * On the first call of the {@link #prepareNextVariant} method for an item, the method checks if
 * price lists are used.
 * If not, it sets the mPriceListIdArray property to a zero-size array and produces a single
 * variant without price lists. If price lists are used, the method constructs a List of price list ID
 * pairs (one pair for the default sale and list price lists, and
 * one pair for each indexed site).  Then, for each pair that applies
 * to the document's language, it creates an output variant with the unique param
 * priceListPair (value like sale_list) and an attribute set in the {@link Context} to pass back to the Context Indexer
 * that has the list of IDs.
 * <p>
 * Properties of this class:
 * <ul>
 *    <li>priceListManager
 *    <li>siteContextManager
 *    <li>priceListPairUniqueParamName - Name of the output variant unique param (default is 'priceListPair').
 * NOTE: it is important that this not collide with the name of a repository property
 *    <li>priceListIdArray - price list pairs to be used.
 *    This is set on the first {@link #prepareNextVariant} call. In each pair, the 0 element contains the sale price list ID,
 *    and the 1 element contains the list price list ID.
 *    It is possible that they are the same.
 *    <li>separator - separator character to be used between the ids in the variant unique param value (default is '_')
 *    <li>languagesPropertyName - Name of site item property, containing a list of site languages.
 * </ul>
 *
 *
 */
public class PriceListPairVariantProducer
  extends GenericService
  implements VariantProducer
{
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/endeca/index/producer/PriceListPairVariantProducer.java#4 $$Change: 795726 $";

  /** Internal property: key of the attribute placed in the context, containing a string array of priceListIds */
  public static final String PRICE_LIST_IDS_KEY = "atg.priceListVariantProdcer.priceListIds";

  //---------------------------------------------------------------------------

  // property: priceListManager
  private PriceListManager mPriceListManager;

  /**
   * Returns the price list manager.
   *
   * @return the price list manager.
   */
  public PriceListManager getPriceListManager()
  {
    return mPriceListManager;
  }

  /**
   * Sets the PriceListManager property.
   * @param pPriceListManager
   */
  public void setPriceListManager(PriceListManager pPriceListManager)
  {
    mPriceListManager = pPriceListManager;
  }

  //---------------------------------------------------------------------------

  // property: SiteContextManager
  private SiteContextManager mSiteContextManager;

  /**
   * Returns the Site Context Manager.
   *
   * @return the Site Context Manager.
   */
  public SiteContextManager getSiteContextManager()
  {
    return mSiteContextManager;
  }

  /**
   * Sets the SiteContextManager property.
   * @param pSiteContextManager
   */
  public void setSiteContextManager(SiteContextManager pSiteContextManager)
  {
    mSiteContextManager = pSiteContextManager;
  }

  //---------------------------------------------------------------------------

  // property: PriceListPairUniqueParamName
  private String mPriceListPairUniqueParamName = "priceListPair";

  /**
  * Set the unique parameter name
  * @param pPriceListPairUniqueParamName
  */
  public void setPriceListPairUniqueParamName(
    String pPriceListPairUniqueParamName)
  {
    mPriceListPairUniqueParamName = pPriceListPairUniqueParamName;
  }
  
  /**
  * @return the mPriceListPairUniqueParamName name
  */
 public String getPriceListPairUniqueParamName()
 {
   return mPriceListPairUniqueParamName;
 }

//---------------------------------------------------------------------------

  // property: PriceListIdArray
  private List <String>[] mPriceListIdArray;

  /**
  * Sets the PriceLlistIdArray
  * @param pPriceListIdArray
  */
  public void setPriceListIdArray(List <String>[] pPriceListIdArray)
  {
    mPriceListIdArray = pPriceListIdArray;
  }
  
  /**
  * @return the mPriceListIdArray
  */
 public List <String>[] getPriceListIdArray()
 {
   return mPriceListIdArray;
 }

//---------------------------------------------------------------------------

 // property: Separator
 private char mSeparator = '_';

 /**
  * Sets the the character that separates IDs in the list
  * @param pSeparator
  */
 public void setSeparator(char pSeparator)
 {
   mSeparator = pSeparator;
 }
 
 /**
  * @return  the the character that separates IDs in the list
  */
 public char getSeparator()
 {
   return mSeparator;
 }

 //---------------------------------------------------------------------------

 // property: LanguagesPropertyName
 /** Languages system property name */
 protected String mLanguagesPropertyName = null;
 /** Languages system property name getter */
 public String getLanguagesPropertyName()
 {
   return mLanguagesPropertyName;
 }
 /** Languages system property name setter */
 public void setLanguagesPropertyName(String pLanguagesPropertyName)
 {
   mLanguagesPropertyName = pLanguagesPropertyName;
 }
 
//---------------------------------------------------------------------------

 // Price list languages. Key = price list Id; value = site languages.
 protected Map<String, List<String>> mPriceListLanguages = new HashMap<String, List<String>>();

 //---------------------------------------------------------------------------
 /**
  * This method implements the {@link VariantProducer#prepareNextVariant(Context, String, RepositoryItem, int, Map)}
  * method in the {@link VariantProducer} interface.
  *
  * @see VariantProducer#prepareNextVariant(Context, String, RepositoryItem, int, Map)
  */
 public synchronized boolean prepareNextVariant(Context pContext, String pPropertyName,
                                   RepositoryItem pItem,
                                   int pIndex, Map pUniqueParams)
 {
   // this method is called repeatedly with pIndex incremented by one each time

   // on the first call, just identify what price lists are to be used
   if (pIndex == 0) {
     // The pair list is built once per item, on index 0, and kept in the instance field for the
     // later calls. This is why both methods are synchronized.
     determinePriceLists(pContext, pPropertyName, pItem, pIndex, pUniqueParams);
   }

   // We need to produce a variant for each price list pair defined (default, as well as site dependent)
   if (mPriceListIdArray != null
       && pIndex < mPriceListIdArray.length) {

     // With no document locale, docLanguage stays null. Then only pairs with a price list whose
     // language list is null (unknown) count as relevant.
     Locale docLocale = pContext.getCurrentDocumentLocale();
     String docLanguage = null;
     if (docLocale != null) {
       docLanguage = docLocale.getLanguage();
     }
     // - a pair is relevant if one of its price lists has no known languages
     //    or its languages contain the current document language
     int pricelistCount= 0;
     // pIndex counts relevant pairs only, so the variant for pIndex is the pIndex-th relevant pair
     // in array order. For example, if pairs 0 and 2 are relevant, index 1 yields pair 2. An empty
     // pair is never relevant.
     for (int k=0; k < mPriceListIdArray.length; k++) {
       String[] priceLists = new String[mPriceListIdArray[k].size()];
       priceLists = mPriceListIdArray[k].toArray(priceLists);
       boolean relevant = false;
       for (int n=0; n < priceLists.length; n++) {
          List<String> languages = mPriceListLanguages.get(priceLists[n]);
          // A price list with no entry in mPriceListLanguages, such as a default list not used by
          // any site, matches every document language.
          if (languages == null || languages.contains(docLanguage)) {
           relevant = true;
           break;
         }
       }
       if (relevant) {
         if (pIndex == pricelistCount) {
           // For this one, we will create a separate Endeca variant, identified by its unique parameter

           // build out a value for the unique variant parameter, which will be used internally by Endeca
           String priceListString = StringUtils.joinStrings(priceLists, mSeparator);

           // insert a variant attribute into the shared Context: the name of it is intended for internal use, and
           // probably will not collide with any future property names defined for repository items
           pContext.setAttribute(PRICE_LIST_IDS_KEY, priceLists);
           // Endeca tells the variants apart by this parameter, so the value must differ for every
           // pair produced for an item.
           pUniqueParams.put(mPriceListPairUniqueParamName, priceListString);
           return true; // got one!
         }
         pricelistCount++;
       }
     }
     // none of the ones we know about match the document locale, so no output happens
     return false;
   }
   // Special case: price lists are not in use
   if (pIndex == 0 && mPriceListIdArray != null && mPriceListIdArray.length == 0) {
     // We only produce a variant with no priceLists at all.
     pContext.setAttribute(PRICE_LIST_IDS_KEY, null);
     // Price lists are not in use, so only index 0 yields a variant. It carries no price list IDs.
     return true;

   } else if (mPriceListIdArray == null && isLoggingError()) {
     // price lists could not be determined
     logError("Price lists are undetermined");
   }
   // This covers a null pair array, an index past the end, and any index above 0 when price lists
   // are not in use.
   return false;
 }
 
 /**
  * Finds price lists.
  * 
  * If no price list pricing is enabled, initializes mPriceListIdArray with an empty list.
  * Otherwise,  determines default list and sale price lists and site-specific lists
  * and initializes mPriceListIdArray.
  *
  * @param pContext
  * @param pPropertyName
  * @param pItem
  * @param pIndex
  * @param pUniqueParams
  */
  public synchronized void determinePriceLists(Context pContext, String pPropertyName, RepositoryItem pItem,
                                  int pIndex, Map pUniqueParams)
  {
    
    // Returns without changing mPriceListIdArray.
    if (getPriceListManager() == null) {
      if (isLoggingError()) {
        logError("PriceListManager not defined");
      }
      return;
    }
    if (getSiteContextManager() == null) {
      if (isLoggingError()) {
        logError("SiteContextManager not defined");
      }    
      return;
    }
    CommerceProfileTools profileTools = getPriceListManager().getProfileTools();
    // If the pricing tools are null, this goes on as if price lists were in use.
    if (profileTools.getPricingTools() != null && !profileTools.getPricingTools().isUsingPriceLists()) {
      // A zero-length array means price lists are not in use, which prepareNextVariant handles
      // separately from null (undetermined).
      mPriceListIdArray = new ArrayList[0];
      return;
    }
    // Lists compare by content and order, so sites sharing the same sale/list pair collapse into
    // one entry and one variant. Iteration order is not defined.
    Set<List<String>> priceListIdLists = new HashSet<List<String>>();    
    try {
      List<String> priceListPair = new ArrayList<String>();
      String priceListId = null;
      
      // The sale ID goes first and the list ID second. If the sale ID is null, the list ID ends up
      // at element 0 and the pair has one entry.
      priceListId = getPriceListManager().getDefaultSalePriceListId();      
      if (priceListId != null) {
        priceListPair.add(priceListId);
      }
      priceListId = getPriceListManager().getDefaultPriceListId();      
      if (priceListId != null) {
        priceListPair.add(priceListId);
      }        
      
      // An empty default pair is left out. An empty site pair is still added below.
      if (priceListPair.size() > 0) {
        priceListIdLists.add(priceListPair);
      }
      // Determine if Multi-Site indexing is used and add sale and list price lists for each site, be it global or site-specific
      SiteIndexInfo siteIndexInfo = null;
      IndexInfo indexInfo = pContext.getIndexInfo();
      if (indexInfo != null) siteIndexInfo = indexInfo.getSiteIndexInfo();
      Set<String> siteIds = null;
      if (siteIndexInfo != null) {    
        siteIds = siteIndexInfo.getSiteIDs();
      
        CommerceSitePropertiesManager commerceSiteProperties = getPriceListManager().getCommerceSitePropertiesManager();  
        String defaultListPriceList = commerceSiteProperties.getDefaultListPriceListPropertyName();
        String defaultSalePriceList = commerceSiteProperties.getDefaultSalePriceListPropertyName();
              
        for (String siteId : siteIds) {
          priceListPair = new ArrayList<String>();

          // The site is cast to SiteRepositoryImpl, which getLanguagesForSite and
          // getPriceListForSite take.
          SiteRepositoryImpl site = (SiteRepositoryImpl) getSiteContextManager().getSite(siteId);
          if (site!=null) {
            if (isLoggingDebug()) logDebug("Price list set created for site: " + siteId);
            
            List<String> languages = null;
            if (mLanguagesPropertyName != null) {
              try {
                // IllegalArgumentException here means the site item has no such property. The
                // languages are then treated as unknown, which makes the site's lists match every
                // document language.
                languages = (List<String>)site.getPropertyValue(mLanguagesPropertyName);
              } catch (IllegalArgumentException e) {
                if (isLoggingError()) {                                             
                  logError("Property " + mLanguagesPropertyName + " not defined for site " + siteId);
                }                 
                languages = null;                 
              }
            } else {
              // The configured property name takes precedence. This hook is used only when no name
              // is set.
              languages = getLanguagesForSite(site);           
            }
            
            RepositoryItem salePriceList = getPriceListManager().getPriceListForSite(site, defaultSalePriceList);
            if (salePriceList != null) {
              priceListPair.add(salePriceList.getRepositoryId());
              // Languages are keyed by price list ID. If several sites share a list, the last site
              // processed sets its languages.
              mPriceListLanguages.put(salePriceList.getRepositoryId(), languages);
              if (isLoggingDebug()) logDebug("Sale pricelist added to the set: " + salePriceList.getRepositoryId());
            }

            RepositoryItem listPriceList = getPriceListManager().getPriceListForSite(site, defaultListPriceList);
            if (listPriceList != null) {
              priceListPair.add(listPriceList.getRepositoryId());                               
              mPriceListLanguages.put(listPriceList.getRepositoryId(), languages);
              if (isLoggingDebug()) logDebug("List pricelist added to the set: " + listPriceList.getRepositoryId());
            }
          }
          // This is added even when the site is not found or has no price lists. The empty pair
          // counts toward the size check below but never yields a variant.
          priceListIdLists.add(priceListPair);
        }
      }
      // The set is empty only when neither default ID exists and no site pairs were added.
      if (priceListIdLists.size() == 0) {
        if (isLoggingError()) {
          logError("Price lists are in use but were not found");
        }
        mPriceListIdArray = null;
        return;
      }
      // Each array element is one pair list, in the set's iteration order, which stays fixed for
      // the calls on this item.
      mPriceListIdArray = new ArrayList[priceListIdLists.size()];
      mPriceListIdArray = priceListIdLists.toArray(mPriceListIdArray);
      
    } catch (RepositoryException e) {
      if (isLoggingError()) {
        logError("Price list determination excaption: " + e.getMessage());
      }
    } catch (SiteContextException e) {
      if (isLoggingError()) {
        logError("Price list determination excaption: " + e.getMessage());
      }
    }
    
  }
  
  /**
   * Builds a list of site languages.
   * 
   * @param pSite a site
   * @return the site languages, or null if they are unknown
   */
  protected List <String> getLanguagesForSite(SiteRepositoryImpl pSite)
  {
    // Null means the languages are unknown, so the site's price lists match every document
    // language. A subclass can override this to supply them.
    return null;
  }
}
