package atg.search.formhandlers;

import atg.search.client.SearchClient;
import atg.search.client.SearchClientException;
import atg.search.client.SearchSession;
import atg.search.routing.command.search.QueryRequest;
import atg.search.routing.command.search.Result;
import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.SearchResponse;
import atg.service.collections.filter.CachedCollectionFilter;
import atg.service.collections.filter.FilterException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A ResultsFetchingProxy that retrieves results then filters the results
 * with a CachedCollectionFilter.  This implementation supports page
 * aware pagination.  See the setUseCache, setUpdateCache and 
 * getCacheKey methods for details on how the cache is used.
 */
public class CollectionFilterFetchingProxy
  implements ResultsFetchingProxy
{
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/CollectionFilterFetchingProxy.java#2 $$Change: 768669 $";

  //-------------------------
  /**
   * The filter.
   */
  private CachedCollectionFilter mCachedCollectionFilter;

  //-------------------------
  /**
   * The fetch factor used as: getPageSize () * getFetchFactor ().
   * Defaults to 1.2.
   */
  private double mFetchFactor = 1.2;

  //-------------------------
  /**
   * The base cache key.
   */
  private String mCacheKey;

  //-------------------------
  /**
   * Whether to use the cache.  Defaults to false.
   */
  private boolean mUseCache = false;

  //-------------------------
  /**
   * Whether to update the cache.  Defaults to false.
   */
  private boolean mUpdateCache = false;

  //-------------------------
  /**
   * Set the filter.  The input filter.
   * 
   * @param pCachedCollectionFilter The filter.
   */
  public void setFilter (CachedCollectionFilter pCachedCollectionFilter)
  {
    mCachedCollectionFilter = pCachedCollectionFilter;
  }

  //-------------------------
  /**
   * Returns the input filter.
   * 
   * @return The filter.
   */
  public CachedCollectionFilter getFilter ()
  {
    return mCachedCollectionFilter;
  }

  //-------------------------
  /**
   * The base cache key.  The key that should be used was originally 
   * specific to the result set for which filtering was being applied.
   * 
   * @param pCacheKey The cache key.
   */
  public void setCacheKey (String pCacheKey)
  {
    mCacheKey = pCacheKey;
  }
  
  //-------------------------
  /**
   * The base cache key.
   * 
   * @return The cache key.
   */
  public String getCacheKey ()
  {
    return mCacheKey;
  }
  
  //-------------------------
  /**
   * Whether to use the cache or not.  If the data is batched, these cache results
   * will be used for requests involving batches 2 and greater and should remain
   * same for as in the previous batch.
   * 
   * @param pUseCache Whether to use the cache or not.
   */
  public void setUseCache (boolean pUseCache)
  {
    mUseCache = pUseCache;
  }

  //-------------------------
  /**
   * Whether to use the cache or not.  If the data is batched, these cache results
   * will be used for requests involving batches 2 and greater and should remain
   * same for as in the previous batch.
   * @return Whether to use the cache or not.
   */
  public boolean getUseCache ()
  {
    return mUseCache;
  }

  //-------------------------
  /**
   * Whether to update the cache with the results of this retrieval.
   * 
   * @param pUpdateCache Whether to update the cache with the results of this retrieval.
   */
  public void setUpdateCache (boolean pUpdateCache)
  {
    mUpdateCache = pUpdateCache;
  }

  //-------------------------
  /**
   * Whether to update the cache with the results of this retrieval.
   * 
   * @return whether to update the cache with the results of this retrieval.
   */
  public boolean getUpdateCache ()
  {
    return mUpdateCache;
  }

  //-------------------------
  /**
   * Sets the fetch factor used as: getPageSize () * getFetchFactor ().
   * Defaults to 1.2.
   * 
   * @param pFetchFactor The fetch factor.
   */
  public void setFetchFactor (double pFetchFactor)
  {
    mFetchFactor = pFetchFactor;
  }

  //-------------------------
  /**
   * Gets the fetch factor used as: getPageSize () * getFetchFactor ().
   * Defaults to 1.2.
   * 
   * @return The fetch factor.
   */
  public double getFetchFactor ()
  {
    return mFetchFactor;
  }

  /**
   * Called to get results for the request.  Uses the search client
   * supplied by the form handler and the filter to retrieve and obtain
   * the results. All of the results are enveloped in the returned
   * SearchResponse object, and therefore constitute a final set of results.
   * In some instances, the client might have to make multiple requests.  Details
   * of this behavior should be documented in the concrete instance.
   * 
   * @param pFormHandler The BaseSearchFormHandler invoking the search call (for logs).
   * @param pSearchRequest The search request.
   * @param pSearchSession The search session.
   * @return The results.
   * @throws SearchClientException If an internal exception is encountered during the
   * search client's execution.
   */
  public SearchResponse fetch (BaseSearchFormHandler pFormHandler,
                         SearchRequest pSearchRequest, SearchSession pSearchSession)
    throws SearchClientException
  {
    SearchClient searchService = pFormHandler.getSearchClient ();
    // The request must be a QueryRequest. Any other type throws ClassCastException.
    QueryRequest pRequest = (QueryRequest) pSearchRequest;
    
    int pageSize = pRequest.getPageSize ();
    int pageNumber = pRequest.getPageNum ();
    int currentPageNumber = pageNumber;
    // For example, page size 10 with factor 1.2 fetches 12 items per call. The cast truncates, so
    // page size 7 gives 8 (from 8.4). A factor below 1 asks for fewer items than a page holds.
    int fetchSize =  getFetchSize (pageSize);
    // A value of -1 for either the page number or the page size turns paging off. The whole result
    // set is then filtered once, with no further searches.
    boolean usingPaging = (pageNumber != -1) && (pageSize != -1);
    //gets the desired page size
    if (usingPaging) {
      // The caller's request is changed here and restored after the loop. An exception thrown by
      // search propagates before that restore runs.
      pRequest.setPageSize (fetchSize);
    } // end if
   
    QueryRequest.Response results = searchService.search (pRequest, pSearchSession);
    // The results are copied before the response's list is replaced. The response object is then
    // refilled with filtered items only. The response and its result list must be non-null here.
    List unfilteredItems = new ArrayList (results.getResults ());
    results.setResults (new ArrayList ());

    boolean done = false;
    do {
      // A null or empty batch means there is nothing more to filter, so the loop ends.
      done |= ((unfilteredItems == null) || (unfilteredItems.size () == 0));
      if (!done) {
        // filterItems returns true once a full page has been collected or the filter has failed.
        done = filterItems (pFormHandler, results, unfilteredItems, pageSize, usingPaging);
        if (!done) {
          if (usingPaging) {
            currentPageNumber++;             
            // Later calls keep the enlarged page size and ask for the next page at that size. Only
            // the result list of each extra response is used.
            pRequest.setPageNum (currentPageNumber);
            QueryRequest.Response additionalResults = searchService.search (pRequest, pSearchSession);
            if (additionalResults != null) {
              unfilteredItems = additionalResults.getResults ();
            }
            else {
              unfilteredItems = null;
            } 
          } // end if
          else {
            // Without paging, one pass over the first response is all that happens.
            done = true;
          } // end if
        } // end if
      } // end if
    } 
    while (!done);

    if (usingPaging) {
      // The caller's original page number and page size are put back on the request.
      pRequest.setPageNum (pageNumber);
      pRequest.setPageSize (pageSize);
    } // end if
    
    return (results);
  } // end fetch ()


  /**
   * Gets the cache key for the list of unfiltered items.
   * 
   * @param pFormHandler The form handler.
   * @param pResults The results.
   * @param pUnfilteredItems The unfiltered items.
   * 
   * @return The cache key.
   */
  protected String getCacheKey (BaseSearchFormHandler pFormHandler,
                      QueryRequest.Response pResults,
                      List pUnfilteredItems)
  {
    // This ignores its arguments and returns the configured base key, so every batch of one fetch
    // uses the same key.
    return (getCacheKey ());
  }
  
  //-------------------------
  /**
   * Filters a set of items.  This is a single iteration of the 
   * do loop in fetch. Adds items that satisify the filter to the 
   * response.
   * 
   * @param pFormHandler The form handler to use for user logins and logs.
   * @param pResults The results.
   * @param pUnfilteredItems The unfiltered collection of items.
   * @param pPageSize The number of items being requested.
   * @param pUsingPaging If the request is using pagination.
   * 
   * @return If done iterating.
   */
  protected boolean filterItems (BaseSearchFormHandler pFormHandler,
                      QueryRequest.Response pResults,
                      List pUnfilteredItems,
                      int pPageSize,
                      boolean pUsingPaging)
  {
    boolean done = false;
    Collection filteredItems = null;
    try {
      // The filter must be set before fetching. The cache flags and the user profile are passed
      // straight to it.
      filteredItems = getFilter ().filterCollection (pUnfilteredItems,
                                                              getCacheKey (pFormHandler,
                                                                           pResults,
                                                                           pUnfilteredItems),
                                                              pFormHandler.getUserProfile (),
                                                              getUseCache (),
                                                              getUpdateCache ());
      
      Iterator ii = filteredItems.iterator ();
      // Filtered items that come after a full page are dropped. For example, with page size 10 and
      // 8 items already collected, a batch that yields 5 filtered items adds only 2.
      while (!done && ii.hasNext ()) {
        pResults.addResult ((Result)ii.next ());
        // The response count rises by one for each item that is added.
        pResults.setResponseCount (pResults.getResponseCount () + 1);
        if (pUsingPaging) {
          // Without paging, every filtered item is added and false is returned. fetch then ends
          // the loop itself.
          done = pResults.getResults ().size () >= pPageSize;
        } // end if
      } // end while
    }// end try
    catch (FilterException fe) {
      // After a filter failure, the items collected so far are returned as the result.
      pFormHandler.logError ("Error filtering collection", fe);
      done = true;
    }// end catch
    
    return done;
  }// end filterItems ()

  //-------------------------
  /**
   * Gets the number of items that should be fetched at a time.  This is a multiple
   * of getPageSize ().
   * 
   * @param pPageSize The page size.
   * 
   * @return The fetch size.
   */
  protected int getFetchSize (int pPageSize)
  {
    return ((int) (pPageSize * getFetchFactor ()));
  }
}
