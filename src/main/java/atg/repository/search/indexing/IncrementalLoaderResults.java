package atg.repository.search.indexing;

import java.util.Set;

/** The outcome of an incremental load, with the index generations it wrote. */
public class IncrementalLoaderResults extends LoaderResults
{
  private final boolean mSuccessful;
  private final Set<Integer> mGenerations;

  public IncrementalLoaderResults(boolean pSuccessful, Set<Integer> pGenerations)
  {
    mSuccessful = pSuccessful;
    mGenerations = pGenerations;
  }

  public boolean isSuccessful()
  {
    return mSuccessful;
  }

  public Set<Integer> getGenerations()
  {
    return mGenerations;
  }
}
