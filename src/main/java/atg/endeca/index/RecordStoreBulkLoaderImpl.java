package atg.endeca.index;

import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.IndexingSynchronization;

/**
 * A version of BulkLoaderImpl that can be used with the various
 * record store DPS submitters.
 */
public class RecordStoreBulkLoaderImpl extends atg.repository.search.indexing.BulkLoaderImpl {
    public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/RecordStoreBulkLoaderImpl.java#2 $$Change: 768669 $";

    //-------------------------------------------------------------------------

    public RecordStoreBulkLoaderImpl() {

    }

    //-------------------------------------------------------------------------
    /**
     * Returns a new instance of RecordStoreOutputDocumentContent, rather than
     * an ODC
     */
    protected atg.repository.search.indexing.OutputDocumentContent createEmptyOutputDocumentContent() {
        // The record store content fills a record as properties are written. The pretty-print
        // setting is copied from the loader.
        RecordStoreOutputDocumentContent odcNew = new RecordStoreOutputDocumentContent();
        odcNew.setPrettyPrint(isPrettyPrint());
        return odcNew;
    }
    
    //-------------------------------------------------------------------------
		/**
		 * Assigns the EndecaContext to the current thread.
		 */
    protected Context createContext() {
        EndecaContext context = new EndecaContext();
        // The context is bound to the calling thread, and releaseContext must run on that same
        // thread to unbind it.
        CurrentContext.INSTANCE.setCurrentContext(context);
        return context;
    }

    //-------------------------------------------------------------------------
		/**
		 * Sets the current thread's context as null (it releases the current thread).
		 */
  	protected void releaseContext(Context pContext) {
        // The superclass release runs first, then the thread is unbound. A mismatch is only logged
        // and not thrown, and the thread is cleared either way.
        super.releaseContext(pContext);

  		// unhook current context from the thread
  		if(pContext != CurrentContext.INSTANCE.setCurrentContext(null)) {
        if(isLoggingError()) {
        	  logError(new RuntimeException("Released context does not match current context."));
        }
  		}
  }

    //-------------------------------------------------------------------------
		protected void outputAndSubmitDocument(Context pContext)
    throws IndexingException {
        // Per-document synchronizations run only after the superclass has submitted the document.
        // A failure in one is logged and the rest still run, while ThreadDeath is rethrown so the
        // thread can stop.
        super.outputAndSubmitDocument(pContext);

        // let the indexing synchronizations run, one by one
        IndexingSynchronization[] syncs = pContext.getIndexingOutputConfig().getIndexingSynchronizations();
        if(syncs!=null) {
            for(IndexingSynchronization syncCur : syncs) {
                if(syncCur instanceof PerDocumentIndexingSynchronization) {
                    try {
                        ((PerDocumentIndexingSynchronization)syncCur).afterDocument(pContext);
                    } catch(ThreadDeath e) {
                        throw e;
                    } catch(IndexingException e) {
                        logError(e);
                    } catch(Throwable e) {
                        vlogError(e, "Error while executing {0}", syncCur);
                    }
                }
            }
        }
    }    
}
