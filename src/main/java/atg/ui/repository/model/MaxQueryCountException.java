/*
 * Carries both counts so that a caller can report them. The message leaves out the query count
 * when it is 0 or less.
 */
package atg.ui.repository.model;

import atg.repository.RepositoryException;

/**
 * Thrown by a repository agent when a query would return more items than the
 * agent sends to a client. The query count is 0 when it is not known.
 */
public class MaxQueryCountException extends RepositoryException
{
  private int mQueryCount;
  private int mMaxQueryCount;

  public MaxQueryCountException(int pQueryCount, int pMaxQueryCount)
  {
    // Example: (250, 200) gives "The query returns 250 items, more than 200 items", and (0, 200)
    // gives "The query returns more than 200 items".
    super("The query returns " + (pQueryCount > 0 ? pQueryCount + " items, more than " : "more than ")
          + pMaxQueryCount + " items");
    mQueryCount = pQueryCount;
    mMaxQueryCount = pMaxQueryCount;
  }

  public int getQueryCount()
  {
    return mQueryCount;
  }

  public int getMaxQueryCount()
  {
    return mMaxQueryCount;
  }
}
