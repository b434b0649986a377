/*
 * Collects sort directives in the order they are added, and that order is their precedence, so the
 * first one added sorts first.
 */
package atg.repository;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort order of query results: the directives in order of precedence.
 */
public class SortDirectives
{
  List<SortDirective> mDirectives = new ArrayList<SortDirective>();

  public SortDirectives() {
  }

  public void addDirective(SortDirective pDirective) {
    mDirectives.add(pDirective);
  }

  public SortDirective[] getDirectives() {
    // Returns a new array each time, so changing it leaves the held list alone.
    return mDirectives.toArray(new SortDirective[mDirectives.size()]);
  }

  public int getDirectiveCount() {
    return mDirectives.size();
  }
}
