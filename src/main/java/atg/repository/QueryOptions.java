/*
 * Value holder passed along with a query: the start and end result indexes, the sort directives,
 * and the names of properties to load with the items. All values are set in the constructor and
 * read back through getters; there are no setters.
 */
package atg.repository;

/**
 * The range and sort order of a query's results.
 */
public class QueryOptions
{
  int mStartIndex;
  int mEndIndex;
  SortDirectives mSortDirectives;
  String[] mPrecachePropertyNames;

  /**
   * @param pEndIndex the index after the last result, or -1 for all
   * @param pPrecachePropertyNames properties to load with the items (may be null)
   */
  public QueryOptions(int pStartIndex, int pEndIndex, SortDirectives pSortDirectives, String[] pPrecachePropertyNames) {
    mStartIndex = pStartIndex;
    mEndIndex = pEndIndex;
    mSortDirectives = pSortDirectives;
    // The array is stored as given, not copied, so later changes the caller makes to it show
    // through getPrecachePropertyNames.
    mPrecachePropertyNames = pPrecachePropertyNames;
  }

  public int getStartIndex() {
    return mStartIndex;
  }

  public int getEndIndex() {
    return mEndIndex;
  }

  public SortDirectives getSortDirectives() {
    return mSortDirectives;
  }

  public String[] getPrecachePropertyNames() {
    return mPrecachePropertyNames;
  }
}
