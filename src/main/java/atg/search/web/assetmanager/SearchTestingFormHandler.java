/*
 * Keeps the state of a search test between requests and runs it through a separate query form
 * handler. handleSearch builds a new query and fills it in preSearch, and handleApplyFacets and
 * gotoPage reuse that query. All three end in runSearch, which picks the environment, sizes the
 * query to the current page, delegates, copies back the delegate's errors and stores the response.
 * getResults and getTotal then read that stored response, cutting out the current page. clear
 * drops the query, the response and the page state.
 */
package atg.search.web.assetmanager;

import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.droplet.DropletException;
import atg.repository.search.refinement.FacetSearchTools;
import atg.repository.search.testing.admin.SearchTestingPropertyManager;
import atg.search.formhandlers.QueryFormHandler;
import atg.search.routing.command.search.QueryRequest;
import atg.search.routing.command.search.SearchResponse;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.web.assetmanager.editor.TreeAssetRepositoryFormHandler;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletException;

/**
 * Tests a search configuration: runs the query of a search test (its search text, or its
 * category) through the query form handler against the environment of the test environment
 * model, and shows the results a page at a time. The values of the test are the form values
 * (value.searchText, value.categoryId); applyFacets runs the last query again with the facets
 * of its results applied.
 */
public class SearchTestingFormHandler extends TreeAssetRepositoryFormHandler
{
  protected SearchTestingPropertyManager mPropertyManager;
  protected MultiBundleFormatter mMultiBundleFormatter;
  protected TestEnvironmentModel mTestEnvironmentModel;
  private QueryFormHandler mQueryFormHandler;
  private FacetSearchTools mFacetSearchTools;

  /** The query of the last search. */
  protected QueryRequest mSearchRequest;
  /**
   * Set only by runSearch; it is null before the first search, after a failed run or after clear.
   */
  private QueryRequest.Response mSearchResponse;

  /** keyword: the test searches for its text; category: in its category. */
  protected String mSearchInputMode = "keyword";
  /** cooperative: the text is searched for within the category. */
  protected String mCategoryAndSearchTextMode;
  /** True when applyFacets refines by the facets of the last results. */
  protected boolean mApplyChangedFacets;
  /** The category the last results were found to lie in. */
  protected String mDeterminedCategoryId;

  private String mSearchSite;
  private boolean mAllowCrossSiteSearch;
  private int mPageSize = 10;
  /**
   * One-based and without a setter: only handleSearch, handleApplyFacets, gotoPage and clear
   * change it, and gotoPage refuses values below 1.
   */
  private int mCurrentPage = 1;

  public SearchTestingPropertyManager getPropertyManager() { return mPropertyManager; }
  public void setPropertyManager(SearchTestingPropertyManager pPropertyManager) { mPropertyManager = pPropertyManager; }
  public MultiBundleFormatter getMultiBundleFormatter() { return mMultiBundleFormatter; }
  public void setMultiBundleFormatter(MultiBundleFormatter pMultiBundleFormatter) { mMultiBundleFormatter = pMultiBundleFormatter; }
  public TestEnvironmentModel getTestEnvironmentModel() { return mTestEnvironmentModel; }
  public void setTestEnvironmentModel(TestEnvironmentModel pTestEnvironmentModel) { mTestEnvironmentModel = pTestEnvironmentModel; }
  public QueryFormHandler getQueryFormHandler() { return mQueryFormHandler; }
  public void setQueryFormHandler(QueryFormHandler pQueryFormHandler) { mQueryFormHandler = pQueryFormHandler; }
  public void setFacetSearchTools(FacetSearchTools pFacetSearchTools) { mFacetSearchTools = pFacetSearchTools; }
  public String getSearchInputMode() { return mSearchInputMode; }
  public void setSearchInputMode(String pSearchInputMode) { mSearchInputMode = pSearchInputMode; }
  public String getCategoryAndSearchTextMode() { return mCategoryAndSearchTextMode; }
  public void setCategoryAndSearchTextMode(String pMode) { mCategoryAndSearchTextMode = pMode; }
  public boolean isApplyChangedFacets() { return mApplyChangedFacets; }
  public void setApplyChangedFacets(boolean pApplyChangedFacets) { mApplyChangedFacets = pApplyChangedFacets; }
  public String getDeterminedCategoryId() { return mDeterminedCategoryId; }
  public void setDeterminedCategoryId(String pDeterminedCategoryId) { mDeterminedCategoryId = pDeterminedCategoryId; }
  /** The site the test searches as; its catalog limits the search unless cross-site search is allowed. */
  public String getSearchSite() { return mSearchSite; }
  public void setSearchSite(String pSearchSite) { mSearchSite = pSearchSite; }
  public boolean isAllowCrossSiteSearch() { return mAllowCrossSiteSearch; }
  public void setAllowCrossSiteSearch(boolean pAllowCrossSiteSearch) { mAllowCrossSiteSearch = pAllowCrossSiteSearch; }
  public int getPageSize() { return mPageSize; }
  public void setPageSize(int pPageSize) { mPageSize = pPageSize; }
  public int getCurrentPage() { return mCurrentPage; }

  /** @return the facet search tools of the searches */
  public FacetSearchTools getCurrentFacetSearchTools() {
    return mFacetSearchTools;
  }

  /** @return the query of the last search, or null */
  public QueryRequest getSearchRequest() {
    return mSearchRequest;
  }

  /** @return the answer to the last search, or null */
  public QueryRequest.Response getSearchResponse() {
    return mSearchResponse;
  }

  /** @return the results of the current page */
  public List<QueryRequest.Result> getResults() {
    if (mSearchResponse == null)
      return Collections.emptyList();
    List<QueryRequest.Result> results = mSearchResponse.getResults();
    // The response holds every result up to the current page, so the page is cut from its end:
    // with page size 10 and page 3, from is 20 and to is 30; with only 25 results the page is 20
    // to 25; with 15 results, from is capped to 15 and the page is empty.
    int from = Math.min(results.size(), (mCurrentPage - 1) * mPageSize);
    return results.subList(from, Math.min(results.size(), from + mPageSize));
  }

  /** @return the number of documents that match the last search */
  public long getTotal() {
    return (mSearchResponse == null) ? 0 : mSearchResponse.getTotal();
  }

  /**
   * Runs the query of the test, from its first page.
   */
  public boolean handleSearch(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    mCurrentPage = 1;
    // A new query each time, so refinements or settings of an earlier search are not carried over.
    mSearchRequest = new QueryRequest();
    preSearch(pRequest, pResponse);
    // Any error preSearch reported (missing text or category) stops the run; the previous response
    // is left as it was.
    if (!getFormError()) {
      // Without facet search tools the query carries no refine configuration.
      if (getCurrentFacetSearchTools() != null)
        mSearchRequest.setRefineConfigXml(getCurrentFacetSearchTools().getRefineConfigXml());
      runSearch(pRequest, pResponse);
    }
    return checkFormRedirect(null, null, pRequest, pResponse);
  }

  /**
   * Runs the last query again with the facets of its results applied (applyChangedFacets), or
   * without any facet refinement.
   */
  public boolean handleApplyFacets(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Both the query and its answer must exist; gotoPage, by contrast, needs only the query.
    if (mSearchRequest == null || mSearchResponse == null)
      addFormException(new DropletException(mMultiBundleFormatter.format("searchTestingFormHandler.error.noSearch", pRequest)));
    else if (mApplyChangedFacets && mSearchResponse.getRefinements() == null)
      addFormException(new DropletException(mMultiBundleFormatter.format("searchTestingFormHandler.error.noFacets", pRequest)));
    else {
      // Hook for subclasses, run after the checks pass and before the refine configuration is
      // replaced.
      preApplyFacetChanges(pRequest, pResponse);
      // Only with applyChangedFacets is the refine configuration taken anew from the facet search
      // tools; otherwise the query runs with the configuration it already holds.
      if (mApplyChangedFacets && getCurrentFacetSearchTools() != null)
        mSearchRequest.setRefineConfigXml(getCurrentFacetSearchTools().getRefineConfigXml());
      mCurrentPage = 1;
      runSearch(pRequest, pResponse);
    }
    return checkFormRedirect(null, null, pRequest, pResponse);
  }

  /** Shows the page (gotoPage, from 1) of the results of the last search. */
  public boolean handleGotoPage(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    return gotoPage(pRequest, pResponse, mGotoPage);
  }

  private int mGotoPage = 1;
  public int getGotoPage() { return mGotoPage; }
  public void setGotoPage(int pGotoPage) { mGotoPage = pGotoPage; }

  /**
   * Shows a page of the results of the last search: the query is run again for as many results
   * as the pages up to this one hold.
   */
  public boolean gotoPage(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse,
      int pPageNumber) throws ServletException, IOException
  {
    // The query is run again rather than paged from the stored response, because the stored
    // response holds only the results up to the earlier page.
    if (mSearchRequest == null)
      addFormException(new DropletException(mMultiBundleFormatter.format("searchTestingFormHandler.error.noSearch", pRequest)));
    else if (pPageNumber < 1)
      addFormException(new DropletException(mMultiBundleFormatter.format("searchTestingFormHandler.error.badPage", Integer.valueOf(pPageNumber))));
    else {
      mCurrentPage = pPageNumber;
      runSearch(pRequest, pResponse);
    }
    return checkFormRedirect(null, null, pRequest, pResponse);
  }

  /** Forgets the test and its last search. */
  public boolean handleClear(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    clear();
    return checkFormRedirect(null, null, pRequest, pResponse);
  }

  protected void clear() {
    // Only the query, response, category and page are reset here; the input modes, page size and
    // facet flag keep their values.
    clearForm();
    mSearchRequest = null;
    mSearchResponse = null;
    mDeterminedCategoryId = null;
    mCurrentPage = 1;
  }

  /**
   * Fills the query from the test: its text, and the environment of the test environment model
   * (the deployed one when the query form handler may find deployed assets only). A test in
   * keyword mode needs its text, one in category mode its category.
   */
  protected void preSearch(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    String text = (String) getValueProperty(mPropertyManager.getSearchTestSearchTextPropertyName());
    // Any mode other than "category" is handled as keyword mode and needs search text.
    if ("category".equals(mSearchInputMode)) {
      // In category mode the category id is only checked for presence here; it is not set on the
      // query.
      if (StringUtils.isEmpty((String) getValueProperty(mPropertyManager.getSearchTestCategoryIdPropertyName())))
        addFormException(new DropletException(mMultiBundleFormatter.format("searchTestingFormHandler.error.noCategory", pRequest)));
    }
    else if (StringUtils.isEmpty(text))
      addFormException(new DropletException(mMultiBundleFormatter.format("searchTestingFormHandler.error.noSearchText", pRequest)));
    // A null text becomes the empty question, so a category-mode test still sends a question.
    mSearchRequest.setQuestion((text == null) ? "" : text);
    // With the flag cleared, runSearch takes the model's current environment name for a new
    // search.
    getQueryFormHandler().setForceDeployedOnlyAssets(false);
  }

  /** Called before applyFacets runs the last query again. */
  protected void preApplyFacetChanges(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
  }

  /** Runs the query through the query form handler for the results up to the current page. */
  private void runSearch(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    QueryFormHandler query = getQueryFormHandler();
    // The delegate's flag decides: deployed-only takes the deployed environment, otherwise the
    // model's current one, which depends on its testing mode.
    mSearchRequest.setSearchEnvironmentName(query.isForceDeployedOnlyAssets()
      ? mTestEnvironmentModel.getDeployedEnvironmentName() : mTestEnvironmentModel.getEnvironmentName());
    // Fetches every result up to the current page: page size 10 on page 3 asks for 30, and
    // getResults keeps the last 10.
    mSearchRequest.setMaxResults(mPageSize * mCurrentPage);
    // Clears the delegate's earlier errors, so only this run's errors are copied back by the loop
    // below.
    query.resetFormExceptions();
    query.setSearchRequest(mSearchRequest);
    query.handleSearch(pRequest, pResponse);
    for (Object e : query.getFormExceptions())
      addFormException((DropletException) e);
    SearchResponse response = query.getFormError() ? null : query.getSearchResponse();
    // A response of another type is dropped just like a failed run, so getTotal is 0 and
    // getResults is empty.
    mSearchResponse = (response instanceof QueryRequest.Response) ? (QueryRequest.Response) response : null;
    if (isLoggingDebug())
      logDebug("Search test in " + mSearchRequest.getSearchEnvironmentName() + ": " + getTotal() + " results");
  }
}
