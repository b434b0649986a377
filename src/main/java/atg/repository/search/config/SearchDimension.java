/*
 * Holds one search dimension's settings: its name, an optional display name, and the values a
 * folder may take. All three are plain bean properties filled through setters. The value list is
 * never null, because the field starts as an empty list and the setter swaps a null argument for a
 * new empty list. The display name for a single value is that value unchanged.
 */
package atg.repository.search.config;

import atg.nucleus.GenericService;

import java.util.ArrayList;
import java.util.List;

/**
 * A search dimension: a named way of dividing the search configurations (by language, by
 * site...), with the values a dimension folder can take for it.
 */
public class SearchDimension extends GenericService {

  private String mDimensionName;
  private String mDisplayName;
  private List<String> mDimensionValues = new ArrayList<String>();

  /** The name dimension folders store as their dimension service. */
  public String getDimensionName() {
    return mDimensionName;
  }

  public void setDimensionName(String pDimensionName) {
    mDimensionName = pDimensionName;
  }

  /** The name shown for the dimension; null when none is set. */
  public String getDisplayName() {
    return mDisplayName;
  }

  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  /** The values a folder of this dimension can take. */
  public List<String> getDimensionValues() {
    // Returns the stored list itself rather than a copy, so a caller that changes it changes this
    // dimension's values.
    return mDimensionValues;
  }

  public void setDimensionValues(List<String> pDimensionValues) {
    mDimensionValues = (pDimensionValues == null) ? new ArrayList<String>() : pDimensionValues;
  }

  /** The name shown for one value of the dimension: the value itself. */
  public String getDimensionValueDisplayName(String pValue) {
    return pValue;
  }
}
