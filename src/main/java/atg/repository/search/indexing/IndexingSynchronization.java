package atg.repository.search.indexing;

/**
 * A component told by the loaders when a submitter session of an indexing run
 * has started and when it is about to end, so it can prepare or finish work
 * around the documents of the run.
 */
public interface IndexingSynchronization
{
  /** Called after the submitter session of pContext has begun. */
  public void afterSessionStart(Context pContext) throws IndexingException;

  /** Called before the submitter session of pContext ends. */
  public void beforeSessionEnd(Context pContext) throws IndexingException;
}
