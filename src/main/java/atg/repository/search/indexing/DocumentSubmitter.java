package atg.repository.search.indexing;

/**
 * Where the documents made from repository items go: a submitter opens a session
 * per indexing run, in the run's indexing mode.
 */
public interface DocumentSubmitter {

  /** @return a new session for a run in the indexing mode */
  public DocumentSubmitterSession beginSession(String pIndexingMode) throws IndexingException;

  /** Ends the session, making what it submitted take effect. */
  public void endSession(DocumentSubmitterSession pSubmitterSession) throws IndexingException;

  /** Ends the session, dropping what it submitted where the submitter can. */
  public void cancelSession(DocumentSubmitterSession pSubmitterSession) throws IndexingException;
}
