package atg.endeca.index;

import atg.endeca.index.record.Record;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.ContextAwareDocumentSubmitterSession;
import atg.repository.search.indexing.IndexingException;

/**
 * A submitter session that takes records as well as documents, and is begun
 * and ended by itself (an aggregate session begins and ends one per key).
 */
public interface RecordSubmitterSession extends ContextAwareDocumentSubmitterSession
{
  /** Starts the session. */
  public void beginSession() throws IndexingException;

  /** Submits the record made for pContext's current item. */
  public void submitRecord(Context pContext, Record pRecord) throws IndexingException;

  /** Ends the session, making its records take effect. */
  public void endSession() throws IndexingException;

  /** Ends the session, dropping its records where it can. */
  public void cancelSession() throws IndexingException;
}
