package atg.commerce.search.web.assetmanager;

import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.commerce.search.refinement.CommerceFacetSourceGenerator;
import atg.commerce.search.refinement.custom.CustomCatalogFacetSearchTools;
import atg.core.util.StringUtils;
import atg.droplet.DropletException;
import atg.multisite.SiteManager;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.search.routing.command.search.SelectConfigMapping;
import atg.search.web.assetmanager.SearchTestingFormHandler;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletException;
import javax.xml.transform.TransformerException;

/**
 * Search testing form handler that scopes facet searches to the search site's catalog and to a
 * category, and keeps the selected category's display name.
 */
public class CommerceSearchTestingFormHandler extends SearchTestingFormHandler
{

  public static final String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/search/src/classes/atg/commerce/search/web/assetmanager/CommerceSearchTestingFormHandler.java#2 $$Change: 768825 $";

  protected String mCategoryName;

  protected Repository mMerchandisingProductCatalogRepository;

  // Display name of the currently selected category, or null.
  public String getCategoryName()
  {
    return mCategoryName;
  }

  public Repository getMerchandisingProductCatalogRepository()
  {
    return mMerchandisingProductCatalogRepository;
  }

  public void setMerchandisingProductCatalogRepository(Repository pMerchandisingProductCatalogRepository)
  {
    mMerchandisingProductCatalogRepository = pMerchandisingProductCatalogRepository;
  }

  /**
   * Stores the category ID and resolves its display name at once.
   */
  public void setPreloadedCategoryId(String pId)
  {
    setValueProperty(mPropertyManager.getSearchTestCategoryIdPropertyName(), pId);
    prepareCategoryName();
  }

  @Override
  public void setRepositoryId(String pId)
  {
    super.setRepositoryId(pId);
    // A null ID skips the lookup, so the category name is not recomputed.
    if (pId == null)
      return;

    prepareCategoryName();
  }

  @Override
  protected void preSearch(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    super.preSearch(pRequest, pResponse);
    // Runs after the parent's preSearch, so the catalog filter reflects the current search site.
    setCatalogIds();
    // we will only do this for certain modes
    if ("cooperative".equals(mCategoryAndSearchTextMode) || "category".equals(mSearchInputMode)) {
      CustomCatalogFacetSearchTools facetSearchTools = (CustomCatalogFacetSearchTools)getCurrentFacetSearchTools();
      // set the default catalog ID
      String siteId = getSearchSite();
      if (!StringUtils.isEmpty(siteId)) {
        try {
          RepositoryItem site = SiteManager.getSiteManager().getSite(siteId);
          RepositoryItem defaultCatalog = ((CustomCatalogTools) facetSearchTools.getCatalogTools()).getCatalogForSite(site);
          // With no default catalog for the site, the catalog ID is left unchanged.
          if (null != defaultCatalog) {
            facetSearchTools.setCatalogId(defaultCatalog.getRepositoryId());
          }
        } catch (Exception ex) {
          if (isLoggingError()) {
            logError(ex.getMessage(), ex);
          }
        }
      } 
      if (mApplyChangedFacets) {
        // in these modes if we were originally in keyword mode, there likely
        // will have been a top-level category so use the determined category
        facetSearchTools.setCategoryId(mDeterminedCategoryId);
      } else {
        // in these modes if we were originally in category mode
        // then use the category ID
        String categoryId = (String)getValueProperty(mPropertyManager.getSearchTestCategoryIdPropertyName());
        // An empty ID is passed on as null, meaning no category restriction.
        if (StringUtils.isEmpty(categoryId))
          categoryId = null;
        facetSearchTools.setCategoryId(categoryId);
      }
      // only deployed assets are queried unless in testing mode.
      getQueryFormHandler().setForceDeployedOnlyAssets(!mTestEnvironmentModel.isTestingMode());
    }
  }

  @Override
  public boolean gotoPage(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse,
      int pPageNumber) throws ServletException, IOException
  {
    // Re-applies the site catalog filter before paging so the new page uses the current search
    // site.
    setCatalogIds();
    return super.gotoPage(pRequest, pResponse, pPageNumber);
  }

  @Override
  protected void clear()
  {
    // Own state is reset before the parent's.
    mCategoryName = null;
    super.clear();
  }

  public boolean handleSelectCategory(DynamoHttpServletRequest pRequest,
                                      DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Refresh the category name for the selected category ID
    prepareCategoryName();
    return true;
  }

  // Refresh the category name before clearing.
  @Override
  public boolean handleClear(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
      throws ServletException, IOException
  {
    // The category name is refreshed before the parent's clear runs, so an out-of-date category
    // error is added first.
    handleSelectCategory(pRequest, pResponse);
    return super.handleClear(pRequest, pResponse);
  }

  private void prepareCategoryName()
  {
    // Reset first so that any early return or swallowed exception leaves no stale name behind.
    mCategoryName = null;
    try {
      String catId = (String)getValueProperty(mPropertyManager.getSearchTestCategoryIdPropertyName());
      if (catId == null || catId.length() == 0)
        return;
      RepositoryItem categoryRepositoryItem = mMerchandisingProductCatalogRepository.getItem(
          catId, "category");
      // Null value indicates that item is no longer in repository so lets
      // add a form error to indicate this fact
      if (categoryRepositoryItem == null) {
        // The saved ID no longer resolves to a category, so it is dropped and not used by later
        // searches.
        setValueProperty(mPropertyManager.getSearchTestCategoryIdPropertyName(), null);
        String msg = mMultiBundleFormatter.format(
            "searchTestFolderFormHandler.error.outOfDateSavedItems.category", ServletUtil.getCurrentRequest());
        addFormException(new DropletException(msg));
        return;
      }
      mCategoryName = categoryRepositoryItem.getItemDisplayName();
    } catch (Exception ex) {
      if (isLoggingError()) {
        logError(ex.getMessage(), ex);
      }
    }
  }

  // Returns category facet values in special form.
  public List getFacetSources()
      throws TransformerException
  {
    // Stays null unless facet tools, response, refinements and a source string are all present.
    List result = null;
    CustomCatalogFacetSearchTools commerceFacetSearchTools = (CustomCatalogFacetSearchTools) getCurrentFacetSearchTools();
    if (commerceFacetSearchTools != null && getSearchResponse() != null &&
        getSearchResponse().getRefinements() != null && 
        getSearchResponse().getRefinements().getSource() != null) {
      CommerceFacetSourceGenerator commerceFacetSourceGenerator =
          commerceFacetSearchTools.getFacetSourceGenerator();
      String facetSource = getSearchResponse().getRefinements().getSource().getSource();
      if (facetSource != null) {
        result = commerceFacetSourceGenerator.parseSource(facetSource);
      }
    }
    return result;
  }

  protected void preApplyFacetChanges(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
  {
    CustomCatalogFacetSearchTools facetSearchTools = (CustomCatalogFacetSearchTools) getCurrentFacetSearchTools();
    // Cleared first so that, if no category matches the total below, no category ID from an
    // earlier search remains.
    facetSearchTools.setCategoryId(null);
    if (mApplyChangedFacets) {
      // by setting the category ID in the facetSearchTools object, the
      // generation of ordinary facet selects will be restricted to just
      // the products in the category.
      // If there are more than one category being presented the assumption
      // here is that the lowest "category change" in the hierarchy will have
      // all products as children. So these determined categories need to
      // be reordered to take this into account.
      List<SelectConfigMapping> determinedCategories = getSearchResponse().getRefinements()
          .getSelectConfig().getMappings();
      // A category qualifies only when its count equals this total, meaning every result item is
      // in it.
      int totalItemsCount = getSearchResponse().getRefinements()
          .getSelectConfig().getTotal();
      List<String> categoriesContainAllItems = new ArrayList<String>();
      for (SelectConfigMapping category : determinedCategories) {
        // In addition to getting count equal to total, the mapping value
        // should not be "$map" as this indicates that the count is for
        // a term that doesn't map to a category directly in this set.
        if (totalItemsCount == category.getCount() &&
            !category.getMappingValue().equals("$map")) {
          categoriesContainAllItems.add(category.getMappingValue());
        }
      }
      if (categoriesContainAllItems.size() > 0) {
        // Reorder the results.
        categoriesContainAllItems = ((CustomCatalogFacetSearchTools)
            getCurrentFacetSearchTools()).reorderCategories(categoriesContainAllItems);
        // Set the category ID.
        if (categoriesContainAllItems.size() > 0) {
          // Takes the last entry of the reordered list; a category is used only when its count
          // equals the total item count.
          facetSearchTools.setCategoryId(categoriesContainAllItems.get(categoriesContainAllItems.size() - 1));
        }
      }
    } else {
      // We need to deal with the case where the category mode was selected,
      // but facet buttons were not clicked. In this case we re-execute the query
      // we originally executed. So we must get rid of any facet refinement that
      // we have.
      mSearchRequest.setRefineConfigXml(null);
    }
  }

  /**
   * Set catalog ids to search in which are used to filter the results
   */
  private void setCatalogIds()
  {
    CustomCatalogFacetSearchTools facetSearchTools = (CustomCatalogFacetSearchTools)getCurrentFacetSearchTools();

    // check to see if it is cross site search
    String siteId = getSearchSite();

    // Initialize a set of up to one item to place the catalog id to filter on:
    Set<String> catalogIds = new HashSet<String>();
    // The set holds at most one ID, the default catalog of the search site.
    if (!isAllowCrossSiteSearch() && !StringUtils.isEmpty(siteId)) {
      try {
        RepositoryItem site = SiteManager.getSiteManager().getSite(siteId);
        if (site != null) {
          RepositoryItem defaultCatalog = ((CustomCatalogTools) facetSearchTools.getCatalogTools()).getCatalogForSite(site);
          if (defaultCatalog != null) {
            catalogIds.add(defaultCatalog.getRepositoryId());
          }
        } else {
          logWarning("SiteManager returned null for site id = " + siteId);
        }
      } catch (RepositoryException ex) {
        logError(ex.getMessage(), ex);
      }
    }
    // Runs on every call, so an empty array (cross-site search allowed, no site, or no catalog
    // found) replaces any earlier catalog filter.
    facetSearchTools.setCatalogIds(catalogIds.toArray(new String[catalogIds.size()]));
  }
}
