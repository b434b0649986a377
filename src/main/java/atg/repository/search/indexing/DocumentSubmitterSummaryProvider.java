package atg.repository.search.indexing;

/**
 * A submitter session that reports the results of the run back into its context
 * once the run is over.
 */
public interface DocumentSubmitterSummaryProvider {

  /** Sets the context's counts and status from what the session's documents met. */
  public void updateFinalContextStatus(Context pContext) throws IndexingException;
}
