/*
 * Turns each submitted document into records for one key and hands them to the subclass's
 * submitRecord, logging through the submitter when it is an ApplicationLogging. A document whose
 * context already holds record store content is submitted as that record; otherwise its text is
 * parsed as XML records. Deletion by several properties and the refinement configuration calls
 * always throw.
 */
package atg.endeca.index;

import atg.endeca.index.record.Record;
import atg.endeca.index.record.Records;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.logging.LoggingFormatter;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.OutputDocumentContent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the record sessions of one key (one record store, one application
 * and locale): documents submitted are turned into records, which the
 * subclass writes with submitRecord.
 */
public abstract class RecordSubmitterSessionImpl extends LoggingFormatter implements RecordSubmitterSession
{
  private final RecordSubmitter mSubmitter;
  private final String mIndexingMode;
  private final Locale mLocale;
  private Context mContext;

  public RecordSubmitterSessionImpl(RecordSubmitter pSubmitter, String pIndexingMode, Locale pLocale)
  {
    // A submitter that is not an ApplicationLogging gives the formatter a null logger.
    super((pSubmitter instanceof ApplicationLogging) ? (ApplicationLogging)pSubmitter : null);
    mSubmitter = pSubmitter;
    mIndexingMode = pIndexingMode;
    // A null locale falls back to the submitter's default locale, which stays fixed for the life
    // of the session.
    mLocale = (pLocale != null) ? pLocale : pSubmitter.getDefaultLocale();
  }

  public RecordSubmitter getSubmitter() { return mSubmitter; }

  /** @return "Full" or "Incremental" */
  public String getIndexingMode() { return mIndexingMode; }

  /** @return the locale of the records of this session */
  public Locale getLocale() { return mLocale; }

  /**
   * setContext only stores the value; submitDocument takes its context as an argument instead.
   */
  public void setContext(Context pContext) { mContext = pContext; }
  public Context getContext() { return mContext; }

  /**
   * Submits the record of the document: the one the record store content of
   * pContext built, or else the records of pContent read as XML.
   */
  public void submitDocument(Context pContext, String pContent) throws IndexingException
  {
    OutputDocumentContent content = (pContext == null) ? null : pContext.getOutputDocumentContent();
    if (content instanceof RecordStoreOutputDocumentContent) {
      // The prebuilt record is used as it is, and pContent is ignored.
      submitRecord(pContext, ((RecordStoreOutputDocumentContent)content).getRecord());
      return;
    }
    Records records = new Records();
    try {
      // The content is encoded as UTF-8 before parsing, and a parse failure surfaces as an
      // IndexingException wrapping the IOException.
      records.readFromXML(new ByteArrayInputStream(pContent.getBytes(StandardCharsets.UTF_8)));
    }
    catch (IOException e) {
      throw new IndexingException(e);
    }
    // Every record in the XML is submitted with the same context, so one document may yield
    // several records.
    for (Record record : records.getRecords())
      submitRecord(pContext, record);
  }

  /** Records are deleted by one property only. */
  public void deleteDocumentByProperties(Map pProperties) throws IndexingException
  {
    throw new IndexingException("Deleting records by several properties is not supported by " + getClass().getName());
  }

  /** Record stores hold no refinement configurations. */
  public void submitRefinementConfig(String pRefinementXML) throws IndexingException
  {
    throw new IndexingException("Refinement configurations are not supported by " + getClass().getName());
  }

  /** Record stores hold no refinement configurations. */
  public void deleteRefinementConfig(String pName) throws IndexingException
  {
    throw new IndexingException("Refinement configurations are not supported by " + getClass().getName());
  }
}
