package atg.endeca.index;

import atg.endeca.index.admin.IndexingTask;
import atg.endeca.index.record.Record;
import atg.nucleus.logging.LoggingFormatter;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.ContextAwareDocumentSubmitterSession;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.IndexingOutputConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/** Abstract implementation for the {@link ContextAwareDocumentSubmitterSession} class.
 * It keeps an individual session per key, where a key is derived from the context
 * by the concrete class (see {@link #getKeyFromContext(Context)}).
 * Records are passed on to the session for their key.
 */
public abstract class AbstractRecordStoreAggregateSession<T> extends LoggingFormatter 
    implements ContextAwareDocumentSubmitterSession, RecordSubmitterSession {
    
    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/AbstractRecordStoreAggregateSession.java#2 $$Change: 768669 $"; //$NON-NLS-1$
    
    /**
     * Sessions by key. Entries are removed when commitPending or rollbackPending visits them, so a
     * later lookup for the same key creates and begins a fresh session. The concurrent map lets
     * the fast path in getSessionForKey read without the lock.
     */
    ConcurrentHashMap<T, RecordSubmitterSession> mKeyToSubmitter = new ConcurrentHashMap<T, RecordSubmitterSession>();

    /** Used to persist variant suffixes to a file. */
    protected VariantSuffixPersister mVariantSuffixPersister;
    
    /** Keys of all sessions, including keys read back from a previous session when incremental. */
    protected Set<T> mKnownKeys = new ConcurrentSkipListSet<T>();
    
    /** File for persisting keys. */
    protected File mPersistKeysFile;
    
    boolean mLoadedPersistKeysFile;

    /** Context passed to {@link #initSession(RecordSubmitterSession, Context, String)}, cleaned up when the session ends. */
    protected Context currentContextAtInit;
    
    /** Record submitter that created this session. */
    private RecordSubmitterImpl mSubmitter;
    
    /** Indexing mode, such as "Incremental". */
    private String mIndexingMode;

    /**
     * Synchronized on this, the same lock held while initSession, called from getSessionForKey,
     * may replace mKnownKeys with the set read from file.
     */
    protected synchronized Set<T> getKnownKeys() {
        return mKnownKeys;
    }
    

    /**
     * Returns the record submitter that created this session.
     */
    public RecordSubmitterImpl getSubmitter () {
        return mSubmitter;
    }

    /**
     * Indexing mode, such as "Incremental".
     */
    public String getIndexingMode () {
        return mIndexingMode;
    }
    
    /** Directory path to write out variant string map. */
    public void setPersistVariantSuffixesDir(File pPersistVariantSuffixesDir) {
        getVariantSuffixPersister().setPersistVariantSuffixesDir(pPersistVariantSuffixesDir);
    }

    public File getPersistVariantSuffixesDir() {
        return getVariantSuffixPersister().getPersistVariantSuffixesDir();
   }

    /**
     * If true, tag variant string mapping with the repository item ID.
     * Otherwise just use the variant string.
     */
    public void setPersistVariantsPerRepositoryId(boolean pPersistVariantsPerRepositoryId) {
        getVariantSuffixPersister().setPersistVariantsPerRepositoryId(pPersistVariantsPerRepositoryId);
    }
    
    /**
     * If true, tag variant string mapping with the repository item ID.
     * Otherwise just use the variant string.
     */
    public boolean isPersistVariantsPerRepositoryId() {
        return getVariantSuffixPersister().isPersistVariantsPerRepositoryId();
    }
    
    public VariantSuffixPersister getVariantSuffixPersister() {
        return mVariantSuffixPersister;
    }

    public AbstractRecordStoreAggregateSession(RecordSubmitterImpl pSubmitter, String pIndexingMode) throws IndexingException {
        super();
        mSubmitter = pSubmitter;
        mIndexingMode = pIndexingMode;
        
        // Runs inside the constructor, so an overriding createVariantSuffixPersister runs before
        // the subclass's own field initializers.
        mVariantSuffixPersister = createVariantSuffixPersister();
    }

    /**
     * Returns the key of the session that should be used for the given context.
     */
    protected abstract T getKeyFromContext(Context pContext); 
    
    /**
     * Subclasses may wish to extend {@link VariantSuffixPersister}
     * in order to provide constructor arguments.
     */
    public VariantSuffixPersister createVariantSuffixPersister() {
        return new VariantSuffixPersister(this);
    }

    /**
     * Returns the context of the current thread; throws if there is none.
     */
    protected Context getCurrentContext() {

        Context contextResult = CurrentContext.INSTANCE.getCurrentContext();

        if (contextResult == null) {
            throw new RuntimeException("Failed to find current context."); //$NON-NLS-1$
        }

        return contextResult;
    }


    /**
     * Returns the session for the current context key.
     * 
     * @return The session for the current {@link Context}.
     * @throws IndexingException if an error occurs.
     */
    protected RecordSubmitterSession getSessionForCurrentContext() throws IndexingException {

        return getSessionForContext(getCurrentContext());
    }


    /**
     * Returns the session corresponding to the given {@link Context} parameter.
     * 
     * @param pContext The current context.
     * @return The {@link RecordSubmitterSession} corresponding to the given context.
     * @throws IndexingException if an error occurs.
     */
    protected RecordSubmitterSession getSessionForContext(Context pContext) throws IndexingException {
       
        // First try and grab based on the context.
        T keyContext = getKeyFromContext(pContext);
        
        return getSessionForKey(pContext, keyContext);
    }
    
    /**
     * Grab a session for the key, without a context to get a locale from.
     */
    protected RecordSubmitterSession getSessionForKey(T pKey) throws IndexingException {

        // With a null context, the thread's context is used for init and variant suffixes, but the
        // locale is still taken from null, so a newly created session uses the global-language
        // record store.
        return getSessionForKey(null, pKey);
    }

    protected RecordSubmitterSession getSessionForKey(Context pContext, T pKey) throws IndexingException {

        Context context = pContext;

        if (context == null) {
            context = CurrentContext.INSTANCE.getCurrentContext();
        }

        // Double-checked lookup. The unlocked read serves existing sessions, and the re-read under
        // the lock ensures only one session is ever created per key.
        RecordSubmitterSession session = mKeyToSubmitter.get(pKey);

        if (session == null) {
            synchronized(this) {
                session = mKeyToSubmitter.get(pKey);
                
                if (session == null) {
                    Locale locale = getRecordStoreLocaleForContext(pContext);
    
                    // A session is created, initialized and begun before it is put in the map, so
                    // other threads never receive a session that has not begun.
                    session = createSession(getSubmitter(), getIndexingMode(), locale, pKey, context);

                    initSession(session, context, getIndexingMode());
                    
                    session.beginSession();

                    mKeyToSubmitter.put(pKey, session);
                    
                    // Track the keys, so operations can reach all sessions and the keys can be persisted.
                    getKnownKeys().add(pKey);
                }
            }
        }

        // Runs on every lookup with a context, including for sessions that already exist.
        if (context != null) {
            getVariantSuffixPersister().saveVariantStringIfNeeded(context);
        }
        
        return session;
    }
    
    /** 
     * Given a context, should return the {@link Locale} of the record store
     * that the session should be talking to.
     * If context is null or does not contain any locale                                                      
     * information, a session in the "global" language should be obtained.
     */
    protected abstract Locale getRecordStoreLocaleForContext (Context pContext);
    
    
    /**
     * Creates the session for the given key.
     */
    protected abstract RecordSubmitterSession createSession(RecordSubmitter pSubmitter, String pIndexingMode,
            Locale pLocale, T pKey, Context pContext);
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void submitDocument(Context pContext, String pContent) throws IndexingException {

        getSessionForContext(pContext).submitDocument(pContext, pContent);
    }

    /**
     * Uses the context from the current thread for submitting the record.
     * 
     * {@inheritDoc}
     */
    @Override
    public void submitRecord(Context pContext, Record pRecord) throws IndexingException {

        // The session is chosen by the thread's context, not pContext. Without a thread context
        // this throws RuntimeException.
        getSessionForCurrentContext().submitRecord(pContext, pRecord);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteDocument(String pDocumentURL, String pIndexingHashString) throws IndexingException {

        // Fans out to every known key, including keys read back from the persisted file, so a
        // session is created and begun for each key not yet opened in this run.
        for (T keyCur : getKnownKeys()) {
            getSessionForKey(keyCur).deleteDocument(pDocumentURL, pIndexingHashString);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteDocumentByProperty(String pPropertyName, String pValue) throws IndexingException {

        for (T keyCur : getKnownKeys()) {
            getSessionForKey(keyCur).deleteDocumentByProperty(pPropertyName, pValue);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteDocumentByProperties(Map pProperties) throws IndexingException {

        for (T keyCur : getKnownKeys()) {
            getSessionForKey(keyCur).deleteDocumentByProperties(pProperties);
        }
    }

    /**
     * Uses the context from the current thread for submitting the refinement config.
     * 
     * {@inheritDoc}
     */
    @Override
    public void submitRefinementConfig(String pRefinementXML) throws IndexingException {

        getSessionForCurrentContext().submitRefinementConfig(pRefinementXML);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteRefinementConfig(String pName) throws IndexingException {

        for (T keyCur : getKnownKeys()) {
            getSessionForKey(keyCur).deleteRefinementConfig(pName);
        }
    }
    
    /**
     * Set the context to the session corresponding to the current context.
     * 
     * {@inheritDoc}
     */
    @Override
    public void setContext(Context pContext) {
        try {
            // Only routed when a document locale is set; otherwise no session receives the
            // context. Failures are logged and swallowed.
            if (pContext.getCurrentDocumentLocale() != null) {
                getSessionForCurrentContext().setContext(pContext);
            }
        } catch (IndexingException e) {
            if (isLoggingError()) {
                logError(e);
            }
        }
    }

    /**
     * Begins the session for the context of the current thread.
     * 
     * {@inheritDoc}
     */
    @Override
    public void beginSession() throws IndexingException {

        getSessionForCurrentContext().beginSession();
    }

    /** 
     * Removes the global attribute named after this session from the context
     * captured in {@link #initSession(RecordSubmitterSession, Context, String)}.
     */
    private void cleanGlobalContextAttribute() {
        
        // The attribute is keyed by this.toString() and removed only when present.
        if (currentContextAtInit != null && currentContextAtInit.getGlobalAttribute(this.toString()) != null) {
            currentContextAtInit.removeGlobalAttribute(this.toString());
        }
    }

    /**
     * Commit info from all sessions.
     * 
     * {@inheritDoc}
     */
    @Override
    public void endSession() throws IndexingException {

        // Runs before committing, so the attribute is removed even if the commit fails.
        cleanGlobalContextAttribute();
        
        // If committing fails, roll back whatever sessions are left.
        try {
            // commitPending removes every session it visits, so the rollback below reaches only
            // sessions added since, for example when saving variant suffixes fails.
            commitPending();

            // Persist our current set of keys, if saving files.
            if (mPersistKeysFile != null) {
                
                // The file is cached after its first build, so the thread's context here only
                // matters if no earlier call built it.
                File filePersistKeys = getPersistKeysFile(CurrentContext.INSTANCE.getCurrentContext());

                if (filePersistKeys != null) {
                    try {
                        vlogDebug("Attempt to persist keys {0} to {1}", mKnownKeys, filePersistKeys);
                        createPersistUtils().saveObjectToFile (mKnownKeys, filePersistKeys);
                    } catch (IndexingException e) {
                        if (isLoggingError()) {
                            logError(e);
                        }
                        // Fall through. Don't fail commit just because can't update keys file.
                    }
                }
            }
            
            // Unlike a keys-file failure, a failure here rolls back and is rethrown.
            getVariantSuffixPersister().saveVariantSuffixesToFile();
            
        } catch (IndexingException e) {
            rollbackPending();

            throw new IndexingException(e);
        }
    }

    /**
     * Cancel info from all sessions.
     * 
     * {@inheritDoc}
     */
    @Override
    public void cancelSession() throws IndexingException {

        cleanGlobalContextAttribute();
        
        try {
            rollbackPending();
        } catch (IndexingException e) {
            throw new IndexingException(e);
        }
    }

    /**
     * All pending sessions are ended; once one fails, the remaining ones are cancelled.
     * 
     * @throws IndexingException if an error occurred.
     */
    protected synchronized void commitPending() throws IndexingException {

        // Sessions are visited in the map's unspecified order, so which ones are committed and
        // which are cancelled after a failure depends on that order.
        boolean success = true;

        ArrayList<T> keysToRemove = new ArrayList<T>();
        IndexingException eFirst = null;
        try {
            for (Map.Entry<T, RecordSubmitterSession> current : mKeyToSubmitter.entrySet()) {

                // Recorded before the attempt, so the key is removed even when its session throws.
                keysToRemove.add(current.getKey());

                try {
                    if (success) {
                        current.getValue().endSession();
                    } else {
                        current.getValue().cancelSession();
                    }
                } catch (IndexingException e) {
                    success = false;
                    if (eFirst == null) {
                        eFirst = e;
                    }
                }
            }
        } finally {
            for (T keyCur : keysToRemove) {
                mKeyToSubmitter.remove(keyCur);
            }
        }
        
        if (! success) {
            // Only the first failure is thrown; later ones are dropped.
            throw eFirst;
        }
    }

    /**
     * All sessions are cancelled.
     * 
     * @throws IndexingException if an error occurs.
     */
    protected synchronized void rollbackPending() throws IndexingException {

        ArrayList<T> keysToRemove = new ArrayList<T>();
        IndexingException eFirst = null;
        try {
            // Every session is cancelled even if an earlier cancel throws. The first failure is
            // rethrown after all keys are removed.
            for (Map.Entry<T, RecordSubmitterSession> current : mKeyToSubmitter.entrySet()) {

                keysToRemove.add(current.getKey());

                try {
                    // We should rollback in terms of document level, but we can't be that clever,
                    // so we just cancel.
                    current.getValue().cancelSession();
                } catch (IndexingException e) {
                    if (eFirst == null) {
                        eFirst = e;
                    }
                }
            }

            if (eFirst != null) {
                throw eFirst;
            }
        } finally {
            for (T keyCur : keysToRemove) {
                mKeyToSubmitter.remove(keyCur);
            }
        }
    }

    /**
     * This method can be used to perform additional session initialization. 
     * Sets {@link #currentContextAtInit}, initializes the variant suffixes and,
     * when incremental, reads the persist keys file if it exists.
     */
    protected void initSession(RecordSubmitterSession pSession, Context pContext, String pIndexingMode) {
        
        // Overwritten for each new session, so cleanGlobalContextAttribute acts on the context of
        // the last session initialized.
        currentContextAtInit = pContext;
        
        // Read in variant suffix file if available.
        try {
            getVariantSuffixPersister().initVariantsMap(pContext);
        } catch (IndexingException e) {
            if (isLoggingError()) {
                logError(e);
            }
            // Fall through. Let this be non-fatal for now.
        }

        
        File filePersistKeys = getPersistKeysFile(pContext);
        
        vlogDebug("Using file persist keys: \"{0}\"", filePersistKeys);
        
        try {
            // Case-sensitive match. A null mode throws NullPointerException, which the
            // IndexingException handler below does not catch.
            boolean bIncremental = pIndexingMode.equals("Incremental");

            // Otherwise check whether the current indexing task is not a baseline.
            if (! bIncremental) {
                IndexingTask taskCur = IndexingTask.getCurrentIndexingTask();
                // A running task whose job is not a baseline also counts as incremental.
                if (taskCur != null && ! taskCur.getIndexingJob().isBaseline()) {
                    bIncremental = true;
                    vlogDebug("Detected incremental on indexing task.");
                }
            }
            
            // If doing incremental and and we have persisted keys, then read them in.
            // At commit, we'll persist the current set out again.
            if (bIncremental) {                
                // Replaces the set instead of merging into it. The key of the session being
                // created is added after this method returns.
                if (filePersistKeys != null && filePersistKeys.exists()) {
                    // Read in the keys from last session:
                    mKnownKeys = (Set<T>) createPersistUtils().readObjectFromFile(filePersistKeys);
                    vlogDebug("Read known keys \"{0}\" from \"{1}\"", mKnownKeys, filePersistKeys);
                }
            }
        } catch (IndexingException e) {

            if (isLoggingError()) {
                logError(e);
            }
        }
    }
    
    protected PersistUtils createPersistUtils() {
        return new PersistUtils(this);
    }
    
    /** Returns the file to persist keys to, cached after it is first built; null if the submitter has no persist keys dir. */
    protected synchronized File getPersistKeysFile(Context pContext) {
 
        // Checked on every call and never cached, so a dir set later still takes effect.
        if (getSubmitter().getPersistKeysDir() == null) {
            vlogDebug("No persist key dir set, returning null for getPersistKeysFile().");
            return null;
        }
        
        // Cached for the lifetime of this object; later owners and contexts are ignored.
        if (mPersistKeysFile != null) {
            return mPersistKeysFile;
        }

        String strOwner = null;
        
        // Right now an individual owner would be a unique indexing task.
        IndexingTask taskCur = IndexingTask.getCurrentIndexingTask();
        if (taskCur != null) {
            strOwner = taskCur.getIndexingJob().getOwnerName();
        }
        
        // Otherwise fall back to the name of the indexing output config.
        if (strOwner == null && pContext != null) {
            IndexingOutputConfig config = pContext.getIndexingOutputConfig();
            if (config != null) {
                strOwner = config.getName();
            }
        }

        StringBuilder strbufName = new StringBuilder ();

        // Without an owner, every owner falls back to the same submitter-named file.
        if (strOwner == null) {
            vlogError("Unable to determine current owner, using RecordSubmitterName {0} only for key persist file.", 
                    getSubmitter().getName());
        } else {
            strbufName.append (strOwner).append("_"); //$NON-NLS-1$
        }
        
        // For example, owner "job1" and submitter "Sub" give "job1_Sub.ser"; with no owner,
        // "Sub.ser".
        strbufName.append(getSubmitter().getName());
        strbufName.append (".ser"); //$NON-NLS-1$

        File persistKeysDir = getSubmitter().getPersistKeysDir();
        if (! persistKeysDir.exists()) {
            persistKeysDir.mkdirs();
        }
        
        mPersistKeysFile = new File(persistKeysDir, strbufName.toString());
        
        return mPersistKeysFile;
    }


}
