/*
 * Extends FacetSearchTools so the refine configuration comes from the configured category, with
 * the configured catalog as fallback, both looked up through CatalogTools. The catalog and
 * category ids are per-instance state and must be set before getRefineConfig is called. The
 * catalog ids and the facet source generator are only held; neither method here reads them.
 * reorderCategories uses the same CatalogTools to sort category ids by how many ancestors each
 * has.
 */
package atg.commerce.search.refinement.custom;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.search.refinement.CommerceFacetSourceGenerator;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.search.refinement.FacetSearchTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Facet search tools of a catalog that holds several catalogs: a search is refined by the
 * refineConfig of its category, or else by that of its catalog; the catalogs a search is limited
 * to are kept with them.
 */
public class CustomCatalogFacetSearchTools extends FacetSearchTools {

  private CatalogTools mCatalogTools;
  private CommerceFacetSourceGenerator mFacetSourceGenerator = new CommerceFacetSourceGenerator();
  private String mCatalogId;
  private String mCategoryId;
  private String[] mCatalogIds = new String[0];
  private String mRefineConfigPropertyName = "refineConfig";

  public CatalogTools getCatalogTools() {
    return mCatalogTools;
  }

  public void setCatalogTools(CatalogTools pCatalogTools) {
    mCatalogTools = pCatalogTools;
  }

  public CommerceFacetSourceGenerator getFacetSourceGenerator() {
    return mFacetSourceGenerator;
  }

  public void setFacetSourceGenerator(CommerceFacetSourceGenerator pFacetSourceGenerator) {
    mFacetSourceGenerator = pFacetSourceGenerator;
  }

  /** The catalog whose refineConfig a search without category is refined by. */
  public String getCatalogId() {
    return mCatalogId;
  }

  public void setCatalogId(String pCatalogId) {
    mCatalogId = pCatalogId;
  }

  /** The category a search is limited to, or null. */
  public String getCategoryId() {
    return mCategoryId;
  }

  public void setCategoryId(String pCategoryId) {
    mCategoryId = pCategoryId;
  }

  /** The catalogs a search is limited to; empty for all. */
  public String[] getCatalogIds() {
    return mCatalogIds;
  }

  public void setCatalogIds(String[] pCatalogIds) {
    mCatalogIds = pCatalogIds;
  }

  /** The property of a catalog and of a category that holds its refineConfig. */
  public String getRefineConfigPropertyName() {
    return mRefineConfigPropertyName;
  }

  public void setRefineConfigPropertyName(String pName) {
    mRefineConfigPropertyName = pName;
  }

  /** The refineConfig of the category, or else of the catalog; null when neither has one. */
  @Override
  public RepositoryItem getRefineConfig() {
    try {
      // A category id that names no category also falls through to the catalog, just like a null
      // id.
      RepositoryItem owner = (mCategoryId != null) ? mCatalogTools.findCategory(mCategoryId) : null;
      // The catalog lookup needs both an id and a catalog repository. Without either, owner stays
      // null and the result is null.
      if (owner == null && mCatalogId != null && mCatalogTools.getCatalog() != null)
        owner = mCatalogTools.getCatalog().getItem(mCatalogId, "catalog");
      // Once a category is found, its refineConfig is returned even when null. The catalog is
      // consulted only when no category item was found.
      return (owner == null) ? null : (RepositoryItem) owner.getPropertyValue(mRefineConfigPropertyName);
    }
    catch (RepositoryException e) {
      // Lookup failures are logged and treated as no configuration, so callers get null rather
      // than an exception.
      if (isLoggingError())
        logError(e);
      return null;
    }
  }

  /**
   * Orders categories from the top of the hierarchy down: a category comes after all of its
   * parent categories that are in the list.
   * @param pCategoryIds category ids
   * @return the known categories, parents first; ids that name no category are left out
   */
  public List<String> reorderCategories(List<String> pCategoryIds) {
    List<String> ordered = new ArrayList<String>();
    List<Integer> depths = new ArrayList<Integer>();
    for (String id : pCategoryIds) {
      try {
        RepositoryItem category = mCatalogTools.findCategory(id);
        if (category == null)
          continue;
        // Depth is the number of ancestors, so a top-level category has depth 0. Nothing checks
        // that the listed categories are related to one another.
        int depth = mCatalogTools.getAncestors(category).size();
        int i = 0;
        // The new id goes after every entry of equal or smaller depth, which keeps input order
        // among equal depths. For A(2), B(0), C(1), D(0) the list grows [A], then [B, A], then [B,
        // C, A], then [B, D, C, A].
        while (i < depths.size() && depths.get(i) <= depth)
          i++;
        ordered.add(i, id);
        depths.add(i, depth);
      }
      catch (RepositoryException e) {
        // A failing id is logged and skipped, and the remaining ids are still ordered.
        if (isLoggingError())
          logError(e);
      }
    }
    return ordered;
  }
}
