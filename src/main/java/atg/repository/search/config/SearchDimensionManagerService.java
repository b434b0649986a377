/*
 * Keeps an ordered array of SearchDimension services and looks one up either by its dimension name
 * or by its being a LanguageDimensionService. The array is never null: it starts empty, and the
 * setter replaces null with an empty array, so both lookups can loop without a check. Each lookup
 * returns the first match in array order, and null when nothing matches.
 */
package atg.repository.search.config;

import atg.nucleus.GenericService;

/**
 * Knows the search dimensions that dimension folders can divide the search configurations by.
 */
public class SearchDimensionManagerService extends GenericService {

  private SearchDimension[] mSearchDimensions = new SearchDimension[0];

  /** The dimensions, in the order they are offered. */
  public SearchDimension[] getSearchDimensions() {
    return mSearchDimensions;
  }

  public void setSearchDimensions(SearchDimension[] pSearchDimensions) {
    mSearchDimensions = (pSearchDimensions == null) ? new SearchDimension[0] : pSearchDimensions;
  }

  /** The dimension of the given name, or null. */
  public SearchDimension getSearchDimensionByName(String pName) {
    if (pName == null)
      return null;
    for (SearchDimension dimension : mSearchDimensions) {
      // Null entries are skipped. A dimension whose name is null never matches, because equals is
      // called on pName, which is already known to be non-null.
      if (dimension != null && pName.equals(dimension.getDimensionName()))
        return dimension;
    }
    return null;
  }

  /** The language dimension among the dimensions, or null when there is none. */
  public LanguageDimensionService getLanguageDimensionService() {
    for (SearchDimension dimension : mSearchDimensions) {
      // With two language dimensions configured, only the earlier one in the array is ever
      // returned.
      if (dimension instanceof LanguageDimensionService)
        return (LanguageDimensionService) dimension;
    }
    return null;
  }
}
