package atg.endeca.index.submitter;

import atg.endeca.index.RecordStoreOutputDocumentContent;
import atg.endeca.index.RecordSubmitterSession;
import atg.endeca.index.record.Record;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.OutputDocumentContent;
import atg.repository.search.indexing.submitter.RAMDocumentSubmitterSession;

/**
 * An implementation of <code>RecordSubmitterSession</code> that stores
 * the invocation <code>Actions</code> in an in-memory list for later processing.
 * <p>
 * This is a simple convenience class for testing and automated 
 * loads. For an end-user friendly submitter, use one of the submitters specific 
 * to a search engine.
 */
public class RAMRecordSubmitterSession extends RAMDocumentSubmitterSession
  implements RecordSubmitterSession
{
  // class version string
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/submitter/RAMRecordSubmitterSession.java#2 $$Change: 768669 $";

  /**
   * Creates a new RAMRecordSubmitterSession, which will belong to the given
   * RAMRecordSubmitter.
   * @param pSubmitter the parent submitter
   * @param pIndexingMode the current indexing mode
   */
  public RAMRecordSubmitterSession(RAMRecordSubmitter pSubmitter,
                                   String pIndexingMode)
  {
    super(pIndexingMode);
    // Kept so that ending, cancelling and error logging all go through the parent submitter.
    mSubmitter = pSubmitter;
  }

  /**
   * Called before any submission calls. Does nothing.
   * @exception IndexingException if a session-initialization error occurs.
   */
  @Override
  public void beginSession() throws IndexingException {
  }

  /**
   * Adds a <code>SubmitRecordAction</code> for the given <code>Record</code>
   * to the in-memory action list.
   *
   * @param          pContext   The ATG Search <code>Context</code>
   * represents the item represented by the <code>Record</code>.
   * @param          pRecord    The <code>Record</code> to index.
   *
   * @exception IndexingException
   */
  @Override
  public void submitRecord(Context pContext, Record pRecord)
    throws IndexingException
  {
    // The context argument is dropped, so every stored action has a null context and a null
    // indexing hash value.
    getActions().add(new SubmitRecordAction(null, pRecord));
  }

  /**
   * Adds a <code>SubmitRecordAction</code> for the given <code>Record</code>
   * to the in-memory action list.
   *
   * @param          pRecord    The <code>Record</code> to index.
   *
   * @exception IndexingException
   */
  public void submitRecord(Record pRecord)
    throws IndexingException
  {
    // This delegates with a null context, which the overload above ignores anyway.
    this.submitRecord(null, pRecord);
  }
  
  /**
   * Adds the given document content using the given context. A given
   * context may add multiple documents from the same context.
   *
   * @param pContext   the context of the document to submit
   * @param pOutputDocumentContent the appropriately formatted document
   */
  @Override
  public void submitDocument(Context pContext, String pOutputDocumentContent) 
  {
  	OutputDocumentContent content = pContext.getOutputDocumentContent();
    // Content that does not wrap a record falls back to the base in-memory handling of the
    // document string.
    if (!(content instanceof RecordStoreOutputDocumentContent)) {
      super.submitDocument(pContext, pOutputDocumentContent);
      return;
    }
    
    RecordStoreOutputDocumentContent rscontent = 
      (RecordStoreOutputDocumentContent) content;
    // This method declares no checked exception, so a failure is logged on the parent and not
    // rethrown. That record is then missing from the action list.
    try {
      this.submitRecord(rscontent.getRecord());
    } catch (IndexingException e) {
      if (mSubmitter.isLoggingError()) {
        mSubmitter.logError(e);
      }
    }
  }

  /**
   * Called after all submissions are complete. Ends this session
   * in the parent submitter.
   *
   * @exception IndexingException if ending the session fails.
   */
  @Override
  public void endSession() throws IndexingException
  {
    // The parent receives this session so it can close the matching session.
    mSubmitter.endSession(this);
  }
  
  /**
   * Cancels the submitter session
   */
  @Override
  public void cancelSession() throws IndexingException
  {
    mSubmitter.cancelSession(this);
  }

  /**
   * Does nothing; this session does not keep a context.
   * @param pContext  The ATG Search <code>Context</code>, ignored.
   *
   */  
  @Override
  public void setContext(Context pContext) {
  }
  
  
  // member variables..
  RAMRecordSubmitter mSubmitter;
}
