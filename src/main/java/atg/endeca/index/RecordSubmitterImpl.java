/*
 * Creates one aggregate session per indexing run through the subclass's createSession and
 * configures it in initSession. It later ends or cancels that session by casting it back to
 * RecordSubmitterSession. The persist-keys directory is only stored here, for subclasses and
 * sessions to read.
 */
package atg.endeca.index;

import atg.nucleus.GenericService;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.IndexingException;

import java.io.File;

/**
 * Base of the submitters that turn documents into records: each run gets an
 * aggregate session, which opens one record session per key (application,
 * locale, ...) as documents arrive, and ends or cancels them all together.
 */
public abstract class RecordSubmitterImpl extends GenericService implements RecordSubmitter
{
  private File mPersistKeysDir;

  /** @return the directory where the keys of the sessions of a run are kept between runs; null for none */
  public File getPersistKeysDir() { return mPersistKeysDir; }
  /**
   * Only holds the directory; nothing here creates or reads it.
   */
  public void setPersistKeysDir(File pPersistKeysDir) { mPersistKeysDir = pPersistKeysDir; }

  /** @return a new aggregate session for a run in pIndexingMode */
  protected abstract AbstractRecordStoreAggregateSession createSession(String pIndexingMode) throws IndexingException;

  /** Configures pSession after it is created: it logs through this submitter. */
  protected void initSession(AbstractRecordStoreAggregateSession pSession, String pIndexingMode)
  {
    // Subclasses that override initSession must call this method to keep logging routed through
    // the submitter.
    pSession.setLogger(this);
  }

  public DocumentSubmitterSession beginSession(String pIndexingMode) throws IndexingException
  {
    // the record sessions of the keys begin as the first document of each key arrives
    AbstractRecordStoreAggregateSession session = createSession(pIndexingMode);
    initSession(session, pIndexingMode);
    return session;
  }

  /**
   * pSubmitterSession must implement RecordSubmitterSession, otherwise the cast throws
   * ClassCastException; cancelSession follows the same rule.
   */
  public void endSession(DocumentSubmitterSession pSubmitterSession) throws IndexingException
  {
    ((RecordSubmitterSession)pSubmitterSession).endSession();
  }

  public void cancelSession(DocumentSubmitterSession pSubmitterSession) throws IndexingException
  {
    ((RecordSubmitterSession)pSubmitterSession).cancelSession();
  }
}
