package atg.repository.search.indexing;

import atg.nucleus.GenericService;

/**
 * The configuration of one kind of output document: how many threads process
 * items, and the accessor that reads property values by default.
 */
public class IndexingOutputConfig extends GenericService
{
  private int mMaxNumberProcessItemThreads = 1;
  private PropertyAccessor mDefaultPropertyAccessor;

  public int getMaxNumberProcessItemThreads() { return mMaxNumberProcessItemThreads; }
  public void setMaxNumberProcessItemThreads(int pMax) { mMaxNumberProcessItemThreads = pMax; }

  public PropertyAccessor getDefaultPropertyAccessor() { return mDefaultPropertyAccessor; }
  public void setDefaultPropertyAccessor(PropertyAccessor pAccessor) { mDefaultPropertyAccessor = pAccessor; }
}
