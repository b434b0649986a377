/*
 * Pairs one mapping value with its result count; both fields are final and there are no setters,
 * so an instance never changes after construction.
 */
package atg.search.routing.command.search;

/**
 * A value that selects a refine configuration (a category id, or "$map" for a term that maps to
 * none directly) and the number of results that carry it.
 */
public class SelectConfigMapping {

  private final String mMappingValue;
  private final int mCount;

  public SelectConfigMapping(String pMappingValue, int pCount) {
    mMappingValue = pMappingValue;
    mCount = pCount;
  }

  public String getMappingValue() {
    return mMappingValue;
  }

  public int getCount() {
    return mCount;
  }
}
