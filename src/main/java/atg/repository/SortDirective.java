/*
 * Holds one sort key for query results: a property name, a direction code and a case-sensitivity
 * flag, all fixed once the object is built.
 */
package atg.repository;

/**
 * Sorts query results by one property.
 */
public class SortDirective
{
  public static final int DIR_ASCENDING = 1;
  public static final int DIR_DESCENDING = 2;

  String mPropertyName;
  int mDirection;
  /**
   * Defaults to true, and only the three-argument constructor changes it, after delegating to the
   * two-argument one for the name and direction.
   */
  boolean mCaseSensitive = true;

  public SortDirective(String pPropertyName, int pDirection) {
    mPropertyName = pPropertyName;
    mDirection = pDirection;
  }

  public SortDirective(String pPropertyName, int pDirection, boolean pCaseSensitive) {
    this(pPropertyName, pDirection);
    mCaseSensitive = pCaseSensitive;
  }

  public String getPropertyName() {
    return mPropertyName;
  }

  public int getDirection() {
    return mDirection;
  }

  public boolean isCaseSensitive() {
    return mCaseSensitive;
  }
}
