/*
 * Turns every top item that a config's bulk-load query selects into a document inside one
 * full-mode submitter session. The items are read in pages of getBatchSize, and each page is
 * bracketed by a transaction when a transaction manager is set. The counts kept on the context
 * decide whether the run succeeded, and that outcome both closes the session and is returned as
 * Results. createTestContext builds a context the same way but opens no session.
 */
package atg.repository.search.indexing;

import atg.dtm.TransactionDemarcationException;
import atg.repository.Query;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;

/**
 * Outputs every top item of an indexing output config as a document, in one
 * "Full" submitter session, reading the items in batches (each batch in a
 * transaction when a transaction manager is set).
 */
public class BulkLoaderImpl extends LoaderImpl
{
  /**
   * Values below 1 are treated as 1 by bulkLoad.
   */
  private int mBatchSize = 100;

  /** @return the number of items read (and output in one transaction) at a time */
  public int getBatchSize() { return mBatchSize; }
  public void setBatchSize(int pBatchSize) { mBatchSize = pBatchSize; }

  /**
   * @return a context for a test run of pConfig into pIndexInfo, bound to
   * this loader but to no submitter session
   */
  public Context createTestContext(IndexingOutputConfig pConfig, atg.search.index.IndexInfo pIndexInfo)
    throws IndexingException
  {
    // Unlike bulkLoad, this opens no submitter session, so only the loader, config, index info and
    // accessor map are set.
    Context context = createContext();
    context.setIndexingOutputConfig(pConfig);
    context.setLoader(this);
    context.setIndexInfo(pIndexInfo);
    // The accessor map is built from the config's specifier, starting from an empty HashMap.
    context.setPropertyPathToAccessor(buildPropertyPathToAccessor(pConfig.loadOutputItemSpecifier(), new java.util.HashMap()));
    return context;
  }

  /** Outputs all items of pConfig's top item descriptor; @return the results */
  public BulkLoaderResults bulkLoad(IndexingOutputConfig pConfig) throws IndexingException
  {
    // A null query makes getBulkLoadQuery fall back to the config's own bulk-load query.
    return bulkLoad(pConfig, null);
  }

  /** Outputs the top items that pOptionalQuery (or else the config's bulk load query) selects. */
  public BulkLoaderResults bulkLoad(IndexingOutputConfig pConfig, Query pOptionalQuery) throws IndexingException
  {
    // Both checks run before any session is opened, so a config without a definition file or item
    // descriptor fails without starting a run.
    OutputItemSpecifier spec = pConfig.loadOutputItemSpecifier();
    if (spec == null)
      throw new IndexingException("No definitionFile is set for " + pConfig.getAbsoluteName());
    RepositoryItemDescriptor desc = spec.getItemDescriptor();
    if (desc == null)
      throw new IndexingException("Item descriptor " + spec.getItemDescriptorName() + " not found in the repository of " +
                                  pConfig.getAbsoluteName());
    Context context = startSession(pConfig, IndexingOutputConfig.MODE_FULL, true);
    // Stays false unless the loop ends normally, so an exception leaves the session ended as a
    // failure.
    boolean success = false;
    try {
      RepositoryView view = desc.getRepositoryView();
      Query query = pConfig.getBulkLoadQuery(view, pOptionalQuery);
      // Guards the page arithmetic; a batch size of 0 or less would otherwise never advance start.
      int batch = Math.max(1, getBatchSize());
      // Pages run [0,100), [100,200), and so on. A cancel request stops the loop before the next
      // page is read.
      for (int start = 0; !isCancelRequested(); start += batch) {
        // With no transaction manager, pages run without demarcation and the finally below ends
        // nothing.
        if (getTransactionManager() != null)
          context.beginTransaction(getTransactionManager());
        RepositoryItem[] items;
        try {
          // For example, with 250 matching items and a batch of 100, the third page returns 50
          // items and the check after the finally ends the loop.
          items = view.executeQuery(query, start, start + batch);
          if (items != null)
            for (RepositoryItem item : items) {
              // Cancelling in the middle of a page stops that page; the outer loop condition then
              // stops the run.
              if (isCancelRequested())
                break;
              processDocument(context, item, spec);
            }
        }
        finally {
          // The transaction is ended even when a query or document throws, so no page leaves one
          // open.
          if (context.hasTransactionDemarcation())
            context.endTransaction();
        }
        // A short, empty or null page means the query is used up; a full page always triggers
        // another query, even if it comes back empty.
        if (items == null || items.length < batch)
          break;
      }
      // A run that was cancelled, or whose failures exceed the config's allowance for committing,
      // is reported as unsuccessful.
      success = !isCancelRequested() &&
        context.getNumFailures() <= pConfig.getMaxFailuresAllowedForCommitting();
      if (isLoggingInfo())
        logInfo("Bulk load of " + pConfig.getAbsoluteName() + ": " + context.getNumSuccesses() +
                " documents, " + context.getNumFailures() + " failures");
    }
    catch (RepositoryException e) {
      throw new IndexingException(e);
    }
    catch (TransactionDemarcationException e) {
      throw new IndexingException(e);
    }
    finally {
      // Always ends the session, passing the outcome on, including when an exception is
      // propagating.
      endSession(context, success);
    }
    // Built from the context's counts after the session has ended.
    return new Results(success, context.getNumSuccesses(), context.getNumFailures());
  }

  /** The outcome of a bulk load: documents submitted and failed. */
  public static class Results extends BulkLoaderResults
  {
    /**
     * Set only in the constructor and never changed afterwards.
     */
    private final boolean mSuccessful;
    private final int mNumSubmitted;
    private final int mNumFailed;

    public Results(boolean pSuccessful, int pNumSubmitted, int pNumFailed)
    {
      mSuccessful = pSuccessful;
      mNumSubmitted = pNumSubmitted;
      mNumFailed = pNumFailed;
    }

    public boolean isSuccessful() { return mSuccessful; }

    /** @return the number of documents submitted */
    public int getNumSubmitted() { return mNumSubmitted; }

    /** @return the number of items whose document failed */
    public int getNumFailed() { return mNumFailed; }

    public String toString()
    {
      return getClass().getName() + "(successful=" + mSuccessful + ",submitted=" + mNumSubmitted +
        ",failed=" + mNumFailed + ")";
    }
  }
}
