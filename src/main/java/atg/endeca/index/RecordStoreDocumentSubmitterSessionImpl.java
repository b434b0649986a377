package atg.endeca.index;

import atg.core.util.StringUtils;
import atg.endeca.index.admin.IndexingTask;
import atg.endeca.index.record.Record;
import atg.repository.search.indexing.ConfigRepositoryItemChanged;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.DocumentIdGenerator;
import atg.repository.search.indexing.IndexingException;

import com.endeca.itl.record.PropertyValue;
import com.endeca.itl.record.RecordHelper;
import com.endeca.itl.recordstore.GenerationId;
import com.endeca.itl.recordstore.RecordStore;
import com.endeca.itl.recordstore.RecordStoreConfiguration;
import com.endeca.itl.recordstore.RecordStoreException;
import com.endeca.itl.recordstore.RecordStoreLocator;
import com.endeca.itl.recordstore.RecordStoreWriter;
import com.endeca.itl.recordstore.TransactionId;
import com.endeca.itl.recordstore.TransactionInfo;
import com.endeca.itl.recordstore.TransactionStatus;
import com.endeca.itl.recordstore.TransactionType;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This version of the RecordDocumentSubmitterSession handles the case when Endeca RecordStores 
 * (via JCAPI) are used.  In this case, we create an JCAPI Record that we insert into the 
 * RecordStore.
 *
 */
@SuppressWarnings("deprecation")
public class RecordStoreDocumentSubmitterSessionImpl extends RecordSubmitterSessionImpl {

    //-------------------------------------
    // Class version string

    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/custom/atg/endeca/index/RecordStoreDocumentSubmitterSessionImpl.java#2 $$Change: 768669 $";

    RecordStoreLocator mRecordStoreLocator;
    RecordStore mRecordStore;
    /**
     * mTransactionId and mWriter are set only by beginSession, and only when the submitter is
     * enabled. They stay null otherwise.
     */
    TransactionId mTransactionId;
    RecordStoreWriter mWriter;
    boolean mFull;
    // name of the recordstore we are creating.
    String mRecordStoreName;
    // used for getting record store name
    Object mSplittingObject;

    /**
     * Counts successful writes, plus built records while disabled. Deletes are not counted. It is
     * only read for the endSession log.
     */
    AtomicInteger mRecordsSubmitted = new AtomicInteger();
    

    /**
     * Accessor
     * @return mSplittingObject
     */
    public Object getSplittingObject() {
        return mSplittingObject;
    }

    /**
     * Return the submitter, but cast to the correct subclass so we can reuse anything available on the subclasses.
     */
    public RecordStoreDocumentSubmitter getRecordStoreSubmitter() {
        return (RecordStoreDocumentSubmitter) getSubmitter();
    }

    //-------------------------------------

    /**
     * Create a session Object.
     * 
     * @param pSubmitter the submitter this session belongs to
     * @param pIndexingMode Type of indexing we are doing, Incremental or Full
     * @param pLocale locale we are doing the indexing for.
     * @param pLanguage language of the session
     * @param pSplittingObject - the object this session is indexing.  This is used to determine which data store we are writing to.
     */
    public RecordStoreDocumentSubmitterSessionImpl(RecordSubmitter pSubmitter, String pIndexingMode, Locale pLocale, String pLanguage, Object pSplittingObject) {
        super(pSubmitter, pIndexingMode, pLocale);

        // get the submitter, with proper cast
        RecordStoreDocumentSubmitter submitter = getRecordStoreSubmitter();
        // reference for later
        mSplittingObject = pSplittingObject;

        // get the data store name from the submitter.
        mRecordStoreName = submitter.getRecordStoreName(getLocale(), pSplittingObject);


        // The context class loader is swapped to this class's loader for every record store call
        // and restored in finally. The restore also happens on an early return or an exception.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // use this class's class loader while working with the record store.
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());

        try {
            // Created before the enabled check, so a disabled session has a locator but no
            // RecordStore.
            mRecordStoreLocator = RecordStoreLocator.create(submitter.getCASHostName(), submitter.getCASPort(), mRecordStoreName);

            //  if we are disabled, we don't do anything.  
            if (! submitter.isEnabled()) {
                return;
            }

            if (submitter.isSynchronizeAroundGetService()) {
                // Serializes getService across all sessions of this class when
                // synchronizeAroundGetService is true.
                synchronized (getClass()) {
                    // get the actual working RecordStore to send data to.
                    mRecordStore = mRecordStoreLocator.getService();                
                }
            } else {
                // get the actual working RecordStore to send data to.
                mRecordStore = mRecordStoreLocator.getService();
            }
        } finally {
            Thread.currentThread().setContextClassLoader(cl);
        }
    }


    //-------------------------------------
    /**
     * <p>Begin full or incremental indexing by starting a transaction on the CAS data store.
     * If this is a true baseline index, the record store we are writing to will be 
     * emptied.</p>
     */
    public void beginSession() throws IndexingException {
        // The comparison with "Full" is case-sensitive. Any other mode, including null, is treated
        // as incremental.
        mFull = "Full".equals(getIndexingMode());        
        vlogInfo("Will attempt to contact record store \"{0}\" on host \"{1.CASHostName}\" on port {1.CASPort}", mRecordStoreName, getRecordStoreSubmitter());
        if (! getRecordStoreSubmitter().isEnabled()) {
            vlogWarning("This submitter is disabled, so no records will be written to the data store \"{0}\"", mRecordStoreName);
            return;
        }        
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // use this class's class loader while working with the record store.
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());

        try {
            // no configuration is applied to the record store here.
            RecordStoreConfiguration conf = null;
             
            try {
                if (conf != null) {
                    mRecordStore.setConfiguration(conf);
                }

                try {
                    mTransactionId = mRecordStore.startTransaction(TransactionType.READ_WRITE);
                } catch (RecordStoreException e) {
                    if (getRecordStoreSubmitter().isResetActive()) {
                        resetActive();
                        // A second failure is not caught by the surrounding catch. The outer catch
                        // wraps it in IndexingException. resetActive throws its own
                        // IndexingException directly.
                        mTransactionId = mRecordStore.startTransaction(TransactionType.READ_WRITE);
                    } else {
                        throw new IndexingException(e);
                    }
                }
                mWriter = RecordStoreWriter.createWriter(mRecordStore, mTransactionId, 100);

                // if this is a full index, we have to actually check to see if it's a true 
                // baseline one.  If not, we have to forget about it.
                // if it's a true baseline one, we can delete
                boolean bDeleteAll = shouldDeleteAll();

                if(bDeleteAll) {
                    vlogDebug("Deleting all from record store \"{0}\" before full index.", mRecordStoreName);
                    mWriter.deleteAll();
                } else {
                    vlogDebug("Skipping delete all of record store \"{0}\", because not a true baseline index.", mRecordStoreName);
                }
            } catch (RecordStoreException e) {
                throw new IndexingException(e);
            }
        } finally {
            Thread.currentThread().setContextClassLoader(cl);
        }
    }


    //-------------------------------------
    /** 
     * Work out whether we should delete all from the CAS data store based on whether
     * or not this is a new baseline index.
     * @return boolean true if we should call mWriter.deleteAll()
     * 
     * @see #mFull
     */
    protected boolean shouldDeleteAll() {
        // Truth table: incremental gives false. Full with a non-baseline task gives false. Full
        // with a baseline task gives true. Full with no task found also gives true.
        boolean bDeleteAll = mFull;
        
        // first, make sure it's even full.
        // if it isn't, it doesn't matter if it's baseline
        if (bDeleteAll) {
            // get current indexing task.  How we get this changes depending on the context.
            IndexingTask task = IndexingTask.getCurrentIndexingTask();
            if (task == null) {
                // try to get from context, if no context, too bad.
                Context context = CurrentContext.INSTANCE.getCurrentContext();
                if (context != null) {
                    // This key must match the one the indexing context is stored under. A value of
                    // another type throws ClassCastException.
                    task = (IndexingTask) context.getGlobalAttribute("atg.endeca.index.EndecaContext.indexingTask");
                }
            }
            // if task is not a baseline one, we don't delete all.
            if (task != null && ! task.getIndexingJob().isBaseline()) {
                bDeleteAll = false;
            }// else, do nothing, give users the benefit of the doubt
        }
        return bDeleteAll;
    }
    //-------------------------------------
    /**
     * <p>This is the heart of this service.  It writes data to the CAS record store.</p>
     *
     * @param pContext the indexing context
     * @param pRecord - data to be inserted into the index
     */
    public void submitRecord(Context pContext, Record pRecord) throws IndexingException {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // use this class's class loader while working with the record store.
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
        try {
            com.endeca.itl.record.Record rec = new com.endeca.itl.record.Record();

            RecordStoreDocumentSubmitter submitter = getRecordStoreSubmitter();
            Map<String, String> propertyNameReplacementMap = submitter.getPropertyNameReplacementMap();

            vlogDebug("Begin submitRecord({0}) to {1}", pRecord, mRecordStoreName);

            // if there are any per-record submitter overrides, do those first.
            if (getRecordStoreSubmitter().getEveryRecordPropertyValues() != null) {
                for(Map.Entry<String, String> entryCur : submitter.getEveryRecordPropertyValues().entrySet()) {
                    String strName = entryCur.getKey();
                    String strValues = entryCur.getValue();

                    String[] strValueArray;
                    if (-1 != strValues.indexOf(",")) {
                        // split the value at commas, respecting quoting.
                        strValueArray = StringUtils.splitStringAtCharacterWithQuoting(strValues, ',');
                    } else {
                        // just need a length-1 array in this case
                        strValueArray = new String[] {strValues};
                    }

                    for(String strValueCur : strValueArray) {
                        // build the value object
                        PropertyValue pv = new PropertyValue(strName, strValueCur);
                        rec.addPropertyValue(pv);
                    }

                }

            }
            
            
            // we need to get the map so we can add all our properties
            for(Map.Entry<String, List<String>> entryCur : pRecord.getNameToValuesMap().entrySet()) {
                String strName = entryCur.getKey();

                // if we use this to translate property names, rename the property here.
                if (propertyNameReplacementMap != null) {
                    String strReplacement = propertyNameReplacementMap.get(strName);
                    if (strReplacement != null) {
                        strName = strReplacement;
                    }
                }

                for(String strValueCur : entryCur.getValue()) {
                    // build the value object
                    PropertyValue pv = new PropertyValue(strName, strValueCur);
                    rec.addPropertyValue(pv);
                }
            }

            // A disabled session still builds and counts the record, but does not write it.
            if (! submitter.isEnabled()) {
                // we can exit now
                mRecordsSubmitted.incrementAndGet();
                return;
            }

            try {
                mWriter.write(rec);
                if (submitter.isFlushAfterEveryRecord()) {
                    mWriter.flush();
                }
                // Incremented only after the write, and the flush if configured, succeed.
                mRecordsSubmitted.incrementAndGet();
            } catch (RecordStoreException e) {
                // wrap the exception so we can get the data to debug
                throw new IndexingException("Error sending record " + pRecord + "\nto record store \"" + mRecordStoreName + " \" as " + rec + ".\n Root cause: " + e.getMessage(), e);
            }
        } finally {
            // replace class loader
            Thread.currentThread().setContextClassLoader(cl);
        }
    }




    //-------------------------------------
    /**
     * Writes a delete record for the given document URL to the record store.
     */
    public void deleteDocument(String pDocumentURL, String pIndexingHashString) throws IndexingException {
        vlogDebug("deleteDocument({0}, {1}) from {2}", pDocumentURL, pIndexingHashString, mRecordStoreName);	

        // The document URL is used as both the URL and the base URL.
        deleteDocumentInternal(pDocumentURL, pDocumentURL);        
    }

    /** 
     * Method that does the actual work of deleting a document. This is broken out 
     * into a separate method because we might call this multiple times per deleteDocument, if
     * a single document has multiple variant-mapped outputs
     * 
     * @param pDocumentURL
     * @param pDocumentBaseURL
     * @throws IndexingException
     */
    private void deleteDocumentInternal(String pDocumentURL, String pDocumentBaseURL) throws IndexingException {

        vlogDebug("deleteDocumentInternal({0}, {1}) from {2}", pDocumentBaseURL, pDocumentURL, mRecordStoreName);

        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // use this class's class loader while working with the record store.
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());

        try {

            // create a delete record; the id property added below selects the record to remove.

            com.endeca.itl.record.Record recToDelete = RecordHelper.createDeleteAllRecord();

            // use idPropertyName, or default of "record.spec", when you try to find the correct
            // entry to delete.
            String sIdPropertyName = "record.spec";
            if (getRecordStoreSubmitter().getIdPropertyName() != null) {
                sIdPropertyName = getRecordStoreSubmitter().getIdPropertyName();
            }

            // convert the URL into the document ID, if a DocumentIdGenerator is configured.

            Context context = CurrentContext.INSTANCE.getCurrentContext();
            // there may be no current context
            if (context != null) {
                DocumentIdGenerator docIdGenerator = context.getIndexingOutputConfig().getDocumentIdGenerator();    

                if (docIdGenerator != null) {
                    // what was the object in the repository?
                    ConfigRepositoryItemChanged objChange = (ConfigRepositoryItemChanged)context.getAttribute("atg.repository.search.indexing.deletedItemAttrName");
                    // An id is generated only when a generator and a deleted-item attribute are
                    // both present. Otherwise the URL itself is the id value.
                    if (objChange != null) {
                        // make sure the context holds the URL and base URL we are deleting
                        if ((context.getCurrentURL() == null) || (! context.getCurrentURL().equals(pDocumentURL))) {
                            context.setCurrentURL(pDocumentURL);
                        }
                        if ((context.getCurrentBaseURL() == null) || (! context.getCurrentBaseURL().equals(pDocumentBaseURL))) {
                            context.setCurrentBaseURL(pDocumentBaseURL);
                        }
                        String newUrl = docIdGenerator.generateDocumentId(context, objChange);
                        vlogDebug("deleteDocument: the URL is modified by DocumentIdGenerator to {0}", newUrl);
                        pDocumentURL = newUrl;
                    }
                }
            }
            recToDelete.addPropertyValue(new PropertyValue(sIdPropertyName, pDocumentURL));	

            // a disabled session has no writer, so nothing is written.
            if (! getRecordStoreSubmitter().isEnabled()) {
                return;
            }

            try {
                mWriter.write(recToDelete);

                RecordStoreDocumentSubmitter submitter = getRecordStoreSubmitter();
                if (submitter.isFlushAfterEveryRecord()) {
                    mWriter.flush();
                }

            } catch (RecordStoreException e) {
                throw new IndexingException("Error processing record " + recToDelete, e);
            }
        } finally {
            Thread.currentThread().setContextClassLoader(cl);
        }
    }


    /**
     * This is used to delete all the record suffixes of a single id.  This was needed to
     * support deletes in the case where you have defined variant mappers.  The ID is
     * derived from the base URL, the persisted variant suffixes for it are looked up,
     * and deleteDocumentInternal is called to delete all the variants.
     */
    public void deleteDocumentByProperty(String pPropertyName, String pValue) throws IndexingException {
        vlogDebug("deleteDocumentByProperty({0}, {1}) from {2}", pPropertyName, pValue, mRecordStoreName);

        if (! "$baseUrl".equals(pPropertyName)) {
            throw new IndexingException("deleteDocumentByProperty only supported for property $baseUrl");
        }

        Context context = CurrentContext.INSTANCE.getCurrentContext();
        if (context == null) {
            throw new IndexingException("Could not get current context.");
        }
        VariantSuffixPersister persister = (VariantSuffixPersister) context.getGlobalAttribute("atg.endeca.index.VariantSuffixPersister.persister");
        if (persister == null) {
            throw new IndexingException("Could not find the VariantSuffixPersister. Make sure that persistVariantSuffixesDir is configured on your RecordStoreDocumentSubmitter.");
        }

        // pValue  is something like /foo/bar/baz/quux_en; the id follows the third slash

        int iFirstSlash = pValue.indexOf("/");
        if (iFirstSlash == -1) {
            throw new IndexingException("Failed to find first slash in baseURL of " + pValue);
        }
        int iSecondSlash = pValue.indexOf("/", iFirstSlash + 1);
        if (iSecondSlash == -1) {
            throw new IndexingException("Failed to find second slash in baseURL of " + pValue);
        }
        int iThirdSlash = pValue.indexOf("/", iSecondSlash + 1);
        if (iThirdSlash == -1) {
            throw new IndexingException("Failed to find third slash in baseURL of " + pValue);
        }
        String id = pValue.substring(iThirdSlash + 1);

        // A null suffix set deletes nothing and raises no error. Each deleted URL is the base URL
        // followed by one suffix.
        Set<String> variantSuffixes = persister.getVariantSuffixes(context, id);
        vlogDebug("Found suffixes {0} for id of {1} from baseUri of {2}", variantSuffixes, id, pValue);

        if (variantSuffixes != null) {
            for(String strSuffix : variantSuffixes) {
                deleteDocumentInternal(pValue + strSuffix, pValue);
            }
        }
    }

    //-------------------------------------
    /**
     * At the end, we commit via RecordStore transaction via Endeca API.
     */
    public void endSession() throws IndexingException {
        vlogInfo("Ending session of record store {0} with transactionId {1} (submitted {2} records).", mRecordStoreName, mTransactionId, mRecordsSubmitted.get());

        if (! getRecordStoreSubmitter().isEnabled()) {
            return;
        }

        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // use this class's class loader while working with the record store.
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
        // Commit only after the writer closes cleanly, otherwise roll back. A rollback failure is
        // swallowed so the caller sees the close error. A commit failure is thrown.
        boolean bSuccess = false;
        try {
            try {
                mWriter.close();                
                bSuccess = true;
            } catch (RecordStoreException e) {
                throw new IndexingException(e);
            }

        } finally {
            try {
                if (bSuccess) {
                    mRecordStore.commitTransaction(mTransactionId);
                } else {
                    mRecordStore.rollbackTransaction(mTransactionId);
                }
            } catch (RecordStoreException e) {
                // if we have failed already, don't re-throw anything, we are trying to roll 
                // back at the data store level only
                if (bSuccess) {
                    throw new IndexingException(e);
                }
            } finally {
                Thread.currentThread().setContextClassLoader(cl);
            }
        }
    }

    //-------------------------------------
    /**
     * Roll back transaction.
     */
    public void cancelSession() throws IndexingException {
        vlogInfo("Rolling back session for record store {0} with transactionId {1}", mRecordStoreName, mTransactionId);
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // use this class's class loader while working with the record store.
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
        try {
            // The check sits inside try so the class loader is still restored on return.
            if (! getRecordStoreSubmitter().isEnabled()) {
                return;
            }

            mRecordStore.rollbackTransaction(mTransactionId);
        } catch (RecordStoreException e) {
            throw new IndexingException(e);
        } finally {
            // replace class loader
            Thread.currentThread().setContextClassLoader(cl);
        }
    }

    //-------------------------------------
    /**
     * Roll back active transactions for the record store.
     */
    public void resetActive() throws IndexingException {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // use this class's class loader while working with the record store.
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
        TransactionInfo ti = null;
        try {
            // Rolls back every ACTIVE READ_WRITE transaction on the store, including ones held by
            // other sessions. Read-only transactions are left alone. The first failure stops the
            // loop.
            List<TransactionInfo> trs = mRecordStore.listActiveTransactions();
            vlogInfo("Resetting active transactions for {0}", getRecordStoreName());
           
            // roll back every active READ_WRITE transaction
            for(TransactionInfo trinfo : trs){
            	// Remembered so that a failure log names the transaction being processed. A
            	// failure while listing logs null.
            	ti = trinfo;
                if ((trinfo.getTransactionStatus() == TransactionStatus.ACTIVE) && (TransactionType.READ_WRITE == trinfo.getTransactionType())) {
                    mRecordStore.rollbackTransaction(trinfo.getTransactionId());
                    vlogInfo("Rolled back active read-write transaction {0} for {1}", trinfo.getTransactionId(), getRecordStoreName());
                }
            }
        } catch (RecordStoreException e) {
            vlogInfo("Unable to rollback active read-write transaction {0} for {1}", (ti != null ? ti.getTransactionId() : null), getRecordStoreName());
            throw new IndexingException(e);
        } finally {
            // replace class loader
            Thread.currentThread().setContextClassLoader(cl);
        }
    }
    //-------------------------------------
    /**
     * Get transaction info, if available.  Returns null if our transaction is not among the active ones.
     */
    public TransactionInfo getTransactionInfo() throws IndexingException {
        try {
            List<TransactionInfo> trs = mRecordStore.listActiveTransactions();
            for(TransactionInfo trinfo : trs){
                // Returns null once the transaction is no longer listed as active.
                if (trinfo.getTransactionId().equals(mTransactionId)) {
                    return trinfo;
                }
            }
            return null;
        } catch (RecordStoreException e) {
            throw new IndexingException(e);
        }
    }

    //-------------------------------------
    /**
     * Get the write generation id of our transaction from the remote record store.
     */
    public GenerationId getGenerationId() throws IndexingException {
        try {
            return mRecordStore.getWriteGenerationId(mTransactionId);
        } catch (Exception e) {
            throw new IndexingException(e);
        }
    }
    //-------------------------------------
    /**
     * return the full name of the record store we are writing to
     */
    public String getRecordStoreName() {
        return mRecordStoreName;
    }


}
