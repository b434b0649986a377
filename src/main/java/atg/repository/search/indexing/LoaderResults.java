/*
 * Subclasses decide isSuccessful; the base holds only the index the load went to.
 */
package atg.repository.search.indexing;

import atg.search.index.IndexInfo;

/**
 * The outcome of one load of items into an index: whether it succeeded and
 * the index it went to.
 */
public abstract class LoaderResults
{
  private IndexInfo mIndexInfo;

  /** @return true if the load succeeded */
  public abstract boolean isSuccessful();

  public void setIndexInfo(IndexInfo pIndexInfo)
  {
    mIndexInfo = pIndexInfo;
  }

  public IndexInfo getIndexInfo()
  {
    return mIndexInfo;
  }

  public String toString()
  {
    // Gives the subclass name followed by "(successful=true)" or "(successful=false)".
    return getClass().getName() + "(successful=" + isSuccessful() + ")";
  }
}
