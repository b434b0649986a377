package atg.endeca.index;

import atg.core.util.StringUtils;
import atg.endeca.index.admin.IndexingTask;
import atg.nucleus.GenericService;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.OutputDocumentContent;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Implementation of {@link PerDocumentIndexingSynchronization} to remove any records
 * that are no longer in the content tree.
 * 
 * The ID of each record output is collected into the set held in the
 * {@value #ATTR_IDS} attribute. At the end of a non-baseline session, documents
 * whose IDs were persisted by the previous session (see
 * {@link #getPreviouslyPersistedIds(Context)}) but are missing from the current set
 * are deleted with {@link DocumentSubmitterSession#deleteDocument(String, String)}.
 * The current set of IDs is then persisted to a file in {@link #getPersistIdsDir()}.
 */
public class DeleteMissingIndexingSynchronization extends GenericService
        implements PerDocumentIndexingSynchronization {
    
    public static String CLASS_VERSION =
            "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/DeleteMissingIndexingSynchronization.java#2 $$Change: 768669 $"; //$NON-NLS-1$
    
    /** Attribute holding the accumulated processed IDs. */
    public static final String ATTR_IDS = "atg.endeca.index.DeleteMissingIndexSynchronization.ids";

    /** Task attribute holding the file to serialize to. */
    public static final String ATTR_FILE = "atg.endeca.index.DeleteMissingIndexSynchronization.file";
    
    /** Directory within which to write serialized Ids. */
    private File mPersistIdsDir;

    /** Directory within which to write serialized Ids. */
    public void setPersistIdsDir(File pPersistIdsDir) {
        mPersistIdsDir = pPersistIdsDir;
    }

    
    /** Directory within which to write serialized Ids. */
    public File getPersistIdsDir() {
        return mPersistIdsDir;
    }
    
    /**
     * Creates the set of IDs and stores it in the context and the indexing task.
     */
    public void afterSessionStart(Context pContext) throws IndexingException {

        // Documents may be processed by multiple threads, so the set is synchronized.
        Set<String> setIds = Collections.synchronizedSet (new HashSet<String> ());
        // The same set object goes to both the context and the task, so cleanup, which receives
        // only the task, still reaches the IDs after the context is gone.
        pContext.setGlobalAttribute(ATTR_IDS, setIds);
        
        IndexingTask task = getIndexingTask(pContext);
        if (task != null) {
            task.getAttributes().put(ATTR_IDS, setIds);
        }
        
        // Invoke method to cache the file on the task.
        getPersistIdsFile(pContext, null);
    }
    
    /** Returns the file to persist IDs to. Once built, the file is cached in the task's attributes,
     * so later calls with that task ignore the passed-in context. */
    protected File getPersistIdsFile(Context pContext, IndexingTask pTask) {
        
        IndexingTask task = pTask;
        if (task == null) {
            task = getIndexingTask(pContext);
        }
        
        File fileResult = null;
        if (task != null) {
            // A file cached on the task wins, so a later call with that task can pass a null
            // context.
            fileResult = (File) task.getAttributes().get(ATTR_FILE);
            if (fileResult != null) {
                return fileResult;
            }
        }
        
        // Only persist if a directory is configured.
        if (getPersistIdsDir() != null && pContext.getIndexingOutputConfig() != null) {

            if (! getPersistIdsDir().exists()) {
                getPersistIdsDir().mkdirs();
            }
    
            // Name the file after the indexing output config.
            fileResult = new File(getPersistIdsDir(), pContext.getIndexingOutputConfig().getName() + ".ser");
            
            if (task != null) {
                task.getAttributes().put(ATTR_FILE, fileResult);
            }
            
            return fileResult;
        }
        
        return null;
    }
    
    protected PersistUtils createPersistUtils() {
        return new PersistUtils(this);
    }
    
    /** Reads the IDs persisted by the previous session, or returns null if there is no file. */
    public Set<String> getPreviouslyPersistedIds(Context pContext) throws IndexingException {
        
        File fileIds = getPersistIdsFile(pContext, null);
        if (fileIds == null || ! fileIds.exists()) {
            vlogError("File {0} does not exist, so cannot get persisted IDs.", fileIds);
            // A missing file yields null, which beforeSessionEnd treats as nothing to delete.
            return null;
        }
        return (Set<String>) createPersistUtils().readObjectFromFile(fileIds);
    }
    
    /**
     * Handle case where previous we had documents that are missing now:
     * unless baseline, deletes documents for previously persisted IDs that
     * were not seen this time, then persists the current IDs if no cleanup is needed.
     */
    public void beforeSessionEnd(Context pContext) throws IndexingException {

        IndexingTask task = getIndexingTask(pContext);
        // Without a task, no deletion and no persistence happen in this session.
        if (task == null) {
            vlogError("Failed to find indexing task while indexing "
                    + pContext.getIndexingOutputConfig().getAbsoluteName());
            return;
        }
        
        // Expected to have been set by afterSessionStart or afterDocument.
        Set<String> setCurrentIds = (Set<String>) pContext.getGlobalAttribute(ATTR_IDS);
        
        DocumentSubmitterSession session = pContext.getDocumentSubmitterSession();
        

        // If full mode, whatever we had from last time does not matter.
        // Delete documents for any that we did not get this time.
        if (! task.getIndexingJob().isBaseline()) {

            Set<String> setPreviousIds = getPreviouslyPersistedIds(pContext);

            Locale localeRestore = pContext.getCurrentDocumentLocale();

            try {
                // Delete without a current document locale; the previous locale is restored afterwards.
                pContext.setCurrentDocumentLocale(null);
    
    
                if (setPreviousIds != null) {
                    for (String strID : setPreviousIds) {
                        if (! setCurrentIds.contains(strID)) {
                            vlogDebug("Deleting document for ID {0}", strID);
                            // The ID serves as the document URL; no indexing hash is passed.
                            session.deleteDocument(strID, null);
                        }
                    }
                }
            } finally {
                pContext.setCurrentDocumentLocale(localeRestore);
            }
        }

        // If the output config may need cleanup, the IDs are persisted later in cleanup().
        boolean bPersistNow = ! (pContext.getIndexingOutputConfig() instanceof EndecaIndexingOutputConfig)
                || ! ((EndecaIndexingOutputConfig) pContext.getIndexingOutputConfig()).mayNeedCleanup();
        if (bPersistNow) {
            persistIds(pContext, task, setCurrentIds);
        }
    }
    
    /** Get the enclosing task. If not available, uses the context. */
    protected IndexingTask getIndexingTask(Context pContext) {
        
        IndexingTask task = IndexingTask.getCurrentIndexingTask();
        if (task == null && pContext != null) {
            // Fallback attribute through which the task may be stored on the context.
            task = (IndexingTask) pContext.getGlobalAttribute("atg.endeca.index.EndecaContext.indexingTask");
        }
        
        if (task == null) {
            String strMessage = "Failed to find indexing task. Enable loggingDebug for stack trace."; //$NON-NLS-1$            
            if (isLoggingDebug()) {
                // The exception is built only to log a stack trace; it is not thrown.
                logDebug(new IndexingException(strMessage));
            } else {
                vlogWarning(strMessage);
            }
        }
        
        return task;
    }

    /** Actually write out the Ids to the serialized file. */
    protected void persistIds (Context pContext, IndexingTask pTask,
            Set<String> pSetIds) throws IndexingException {

        File fileToSave = getPersistIdsFile(pContext, pTask);
        // A null file means no directory or output config, so the IDs are silently not saved.
        if (fileToSave != null) {
            createPersistUtils().saveObjectToFile(pSetIds, fileToSave);
            
            vlogDebug("Saved {0} to file {1}.", pSetIds, fileToSave);
        }
    }

    /** Adds the ID of the record just output to the set of IDs.
     * The ID is read from the output config's ID output property name,
     * or "record.spec" if none is set.
     * 
     * {@inheritDoc}
     */
    @Override
    public void afterDocument(Context pContext) throws IndexingException {
        
        vlogDebug("Calling afterDocument for {0}", pContext.getCurrentURL());
        
        // The attribute may be missing if afterSessionStart() was not called.
        Set<String> setIds = (Set<String>) pContext.getGlobalAttribute(ATTR_IDS);
        
        // Created lazily and shared with the task, mirroring afterSessionStart.
        if (setIds == null) {
            setIds = Collections.synchronizedSet(new HashSet<String>());
            pContext.setGlobalAttribute(ATTR_IDS, setIds);
            
            IndexingTask task = getIndexingTask(pContext);
            if (task ==null) {
                vlogWarning("Failed to find enclosing IndexingTask.");
            } else {
                task.getAttributes().put(ATTR_IDS, setIds);
            }
        }
        
        OutputDocumentContent content = pContext.getOutputDocumentContent();
        
        if ((! (content instanceof RecordStoreOutputDocumentContent))) {
            vlogWarning("Record {0} OutputDocumentContent not a RecordStoreOutputDocumentContent. Presumably because not " +
                    "using EndecaIndexingOutputConfig.", pContext.getCurrentURL());
        } else {
            
            RecordStoreOutputDocumentContent rsContent = (RecordStoreOutputDocumentContent) content;
            
            String strIdPropertyName = "record.spec";

            if (pContext.getIndexingOutputConfig() instanceof EndecaIndexingOutputConfig) {
                
                String strName = ((EndecaIndexingOutputConfig) pContext.getIndexingOutputConfig()).getIdOutputPropertyName();

                if (! StringUtils.isEmpty(strName)) {
                    // Trimmed so surrounding spaces in the configured name do not break the
                    // lookup.
                    strIdPropertyName = strName.trim();
                }
            }

            String strId = rsContent.getRecord().getOnlyValueForPropertyName(strIdPropertyName);
            
            if (strId != null) {
                setIds.add(strId);
            } else {
                vlogWarning("Failed to find value output property \"{0}\" on record \"{1}\"", strIdPropertyName, pContext.getCurrentURL());
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void cleanup (IndexingTask pTask, boolean pSuccess) throws IndexingException {
        // On failure nothing is written, so the next run compares against the last successfully
        // persisted set.
        if (pSuccess) {
            
            Set<String> setIds = (Set<String>) pTask.getAttributes().get(ATTR_IDS);
            if (setIds == null) {
                vlogWarning("Failed to find set of IDs to persist.");
                return;
            }
            
            // The context is null, so the file must already be cached on the task, as
            // afterSessionStart does; otherwise getPersistIdsFile dereferences the null context.
            persistIds(null, pTask, setIds);
        }
    }

}
