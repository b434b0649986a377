package atg.search.formhandlers;

import atg.search.client.SearchSession;
import atg.search.routing.command.search.PagedRequest;
import atg.search.routing.command.search.PagedResponse;
import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.SearchResponse;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * An abstract form handler specifically oriented towards paged requests
 * in the response.  Be sure to consult the BaseSearchFormHandler to be aware
 * of the functionality present there.
 */
public abstract class PagedRequestFormHandler
  extends BaseSearchFormHandler
{
  
  
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/PagedRequestFormHandler.java#3 $$Change: 788278 $";

  /**
   * Returns the search request to run.  For a paging request with a
   * previously saved request, the previous request is returned with the
   * page number and request chain token of the new request.  For a
   * request that is not a paging request, the page number stored in the
   * search session is cleared.
   * 
   * @param pRequest The search request.
   * @param pSession The search session.
   * 
   * @return The search request.
   */
  protected SearchRequest beforeSearch (SearchRequest pRequest,
                              SearchSession pSession)
  {
    super.beforeSearch (pRequest, pSession);
    if (pRequest.isPagingRequest ()) {
      // A paging request with no saved request falls through, and pRequest is returned unchanged.
      if (pSession.getPreviousSearchRequest () != null) {
        
        // Set the search request to be the previous search request with the new page number.
        SearchRequest previousRequest = pSession.getPreviousSearchRequest ();
        ((PagedRequest)previousRequest).setPageNum (((PagedRequest) pRequest).getPageNum ());
        // The chain token is taken from the new request, so the run stays tied to the current
        // request chain.
        previousRequest.setRequestChainToken (pRequest.getRequestChainToken ());
        
        /* need to flag this as a paging request to prevent information in query form handler from being
         * copied into search request, which would set paging request to false, removing previously set page 
         * number, causing the page number to reset to 1, and adjacent paging links to have the same values 
         * as the current page*/
        previousRequest.setPagingRequest (true);
        
        vlogDebug ("Using request \"{0}\" as source for paging request", previousRequest);

        // Return the modified previous request.
        return previousRequest;
      } // end if
      else {
        vlogDebug ("beforeSearch() can not execute paged request with no previously saved request");
      } // end else
    }
    else if (!pRequest.isPagingRequest ()) {
      // clear the page number, as this is a new request but not a page request.
      SearchSession s=getSearchSession (getSearchRequest ().getRequestChainToken());
      if (s != null) {
        // Clearing the stored page makes getGoToPage() report 1 for the new search.
        s.setPageNum (null);
      }
      if (isLoggingDebug ()) {
        logDebug ("Reset request page in sesarch session:" + s + ", requestChainToken:"+ getSearchRequest ().getRequestChainToken ());
      }
    }

    // Return the request outright.
    return pRequest;
  } // end beforeSearch


  /**
   * Gets the number of search results pages currently available for this request.  
   * If no response is yet set for this form handler, or its page size is not
   * positive, 1 is returned.
   * 
   * When fast paging is enabled for a multi partition search, the page count
   * stored in the search session is used.  Otherwise the number of pages is
   * calculated from the group count and the page size.
   * 
   * @return The number of pages available for this current request.
   */
  public int getPagesAvailable ()
  {
    int pages = 1;

    PagedResponse resp = (PagedResponse) getSearchResponse ();
    // This returns 1 when there is no response or the page size is zero or negative.
    if ( (resp != null) && (resp.getPageSize () > 0)) {
      
      if (((SearchResponse) resp).isMultiPartitionSearch () && ((PagedRequest)getSearchRequest()).getFastPaging()) {
        // The fast paging path needs a session for the response's chain token. Without one, this
        // line throws.
        pages = getSearchSession (getSearchResponse ().getRequestChainToken ()).getPageCount ();
      } else {
        // This rounds up: 25 groups with page size 10 gives 2, then 3. Zero groups gives 0 pages,
        // not 1.
        pages = resp.getGroupCount () / resp.getPageSize ();
        if ( (resp.getGroupCount () % resp.getPageSize ()) != 0) {
          pages++;
        } // end if
      } // end else
    }
    return pages;
  } // end getPagesAvailable


  /**
   * The page number.
   * 
   * @return The page number.
   */
  public Integer getGoToPage ()
  {
    // UI pages are 1-based. The result is 1 when there is no request, no session or no stored
    // page.
    if (getSearchRequest () != null) {
      SearchSession s=getSearchSession (getSearchRequest ().getRequestChainToken());
      if (s != null) {
        Integer pageNum = s.getPageNum ();
        return pageNum != null ? pageNum : 1;
      }
    }
    return 1;
  }

  /**
   * Store the page number.
   * 
   * @param pPageNum The page number provided in the UI.
   */
  public void setGoToPage (Integer pPageNum)
  {
    if (getSearchRequest () != null) {
      SearchSession s=getSearchSession (getSearchRequest ().getRequestChainToken());
      if (s != null) {
        // The page is kept in the session so that getGoToPage() can report it later.
        s.setPageNum(pPageNum);
      }
      vlogDebug ("setGotoPage({0}), search session for request chain token {1} is {2}", pPageNum, getSearchRequest ().getRequestChainToken(), s);
    }
    if (pPageNum != null) {
      // This converts the 1-based UI page to the request's page number, so 3 becomes 2.
      // setRequestPageNum needs a non-null search request.
      setRequestPageNum (pPageNum.intValue () - 1);
    }
    else {
      setRequestPageNum (null);
    }
  }

  /**
   * Goes to the requested page when nonnull.
   * 
   * @param pRequest The Dynamo HTTP servlet request.
   * @param pResponse The Dynamo HTTP servlet response.
   * 
   * @return whether to continue processing this request.
   */
  public boolean handleGoToPage (DynamoHttpServletRequest pRequest,
                                 DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException
  {
    // getGoToPage() as written here never returns null, so in practice the request page number
    // decides which branch runs.
    if ((getRequestPageNum () != null) && (getGoToPage () != null)) {
      // Flag the request as a paging request before searching
      getSearchRequest ().setPagingRequest (true);
      return handleSearch (pRequest, pResponse);
    } // end if
    else {
      if (getSearchRequest ().isMultiSearchSession ()) {
        // When no page is given, a multi-session request has its chain token cleared. No search is
        // run in that case.
        getSearchRequest ().setRequestChainToken (null);
      } // end if
    } // end else

    return true;
  }

  /**
   * Sets the page number of the search request.
   * 
   * @param pPageNum The page number.
   */
  private void setRequestPageNum (Integer pPageNum)
  {
    ((PagedRequest) getSearchRequest ()).setPageNum (pPageNum);
  }

  /**
   * @return the request page number.
   */
  private Integer getRequestPageNum ()
  {
    return ((PagedRequest) getSearchRequest ()).getPageNum ();
  }
} // end class PagedRequestFormHandler
